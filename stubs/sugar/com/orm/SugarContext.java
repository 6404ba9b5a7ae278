// Stand-in for Sugar ORM's com.orm.SugarContext as this app calls it: init(Context) sets up the app's
// SQLite database "agrismart.db". Calling it again for the same database file changes nothing; a
// context with another database file (a new app data folder) starts afresh.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.orm.helper.NamingHelper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SugarContext {

    private static final String DATABASE_NAME = "agrismart.db";

    private static volatile SugarContext instance;

    private final Context context;
    private final String path;
    private final Set<String> tables = ConcurrentHashMap.newKeySet();
    private SQLiteDatabase database;

    private SugarContext(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public static synchronized void init(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (instance == null || !instance.path.equals(path)) {
            // An activity is not kept: its application context serves as long as the app runs.
            Context appContext = context.getApplicationContext();
            instance = new SugarContext(appContext != null ? appContext : context, path);
        }
    }

    // The context given to init, for ManifestHelper and ContextUtil.
    public static Context getContext() {
        return instance.context;
    }

    // The open database, with the table of the record class created if this is its first use.
    // The table is made outside any lock, so that no thread waits here on another's transaction.
    static SQLiteDatabase database(Class<?> type) {
        SugarContext current = instance;
        SQLiteDatabase db = current.open();
        String table = NamingHelper.toTableName(type);
        if (!current.tables.contains(table)) {
            db.execSQL(SugarRecord.createTableSql(type, table));
            current.tables.add(table);
        }
        return db;
    }

    private synchronized SQLiteDatabase open() {
        if (database == null) {
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
