// Stand-in for Sugar ORM's com.orm.SugarRecord as this app calls it. A record's table and columns
// are named by com.orm.helper.NamingHelper and made from the record class's own fields (and those
// of its superclasses below SugarRecord) of type int, long, double, float, boolean, String and
// their boxed forms; static and transient fields are left out. Each table has the key column ID.
// Records are read back through their no-argument constructor. Values go to SQLite as bound
// parameters. The class is Serializable so that a record's id travels with it in an Intent.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.orm.annotation.MultiUnique;
import com.orm.helper.NamingHelper;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Fields of any other type are neither stored nor read back here, so they keep whatever the
 * no-argument constructor gives them. Sugar ORM's own SugarRecord also stores and restores fields
 * such as java.util.Date, Calendar, byte arrays, enums and references to other records.
 */
public class SugarRecord implements Serializable {

    private static final String ID = "ID";
    private static final List<Class<?>> INTEGER_TYPES = Arrays.<Class<?>>asList(int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class);
    private static final List<Class<?>> REAL_TYPES = Arrays.<Class<?>>asList(double.class, Double.class,
            float.class, Float.class);

    private Long id;

    public Long getId() {
        return id;
    }

    // Inserts the record, or replaces its row when it has an id, and returns the row id. A record of
    // a @MultiUnique class replaces the row that holds the same values in those fields.
    public long save() {
        SQLiteDatabase db = SugarContext.database(getClass());
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put(ID, id);
        }
        try {
            for (Field field : fields(getClass())) {
                String column = NamingHelper.toColumnName(field);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        long rowId = db.insertWithOnConflict(NamingHelper.toTableName(getClass()), ID, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1) {
            id = rowId;
        }
        return rowId;
    }

    public boolean delete() {
        if (id == null) {
            return false;
        }
        SQLiteDatabase db = SugarContext.database(getClass());
        return db.delete(NamingHelper.toTableName(getClass()), ID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    public static boolean delete(Object object) {
        return object instanceof SugarRecord && ((SugarRecord) object).delete();
    }

    // Saves all records in one transaction; their tables are made before it begins.
    public static void saveInTx(Collection<? extends SugarRecord> objects) {
        SQLiteDatabase db = null;
        for (SugarRecord object : objects) {
            db = SugarContext.database(object.getClass());
        }
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (SugarRecord object : objects) {
                object.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static <T extends SugarRecord> List<T> listAll(Class<T> type) {
        return query(type, null, null, null);
    }

    public static <T extends SugarRecord> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        return query(type, whereClause, whereArgs, null);
    }

    public static <T extends SugarRecord> T first(Class<T> type) {
        List<T> list = query(type, null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T extends SugarRecord> T singleFindByQuery(Class<T> type, String whereClause, String... whereArgs) {
        List<T> list = query(type, whereClause, whereArgs, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T extends SugarRecord> int deleteAll(Class<T> type) {
        return SugarContext.database(type).delete(NamingHelper.toTableName(type), null, null);
    }

    public static <T extends SugarRecord> int deleteAll(Class<T> type, String whereClause, String... whereArgs) {
        return SugarContext.database(type).delete(NamingHelper.toTableName(type), whereClause, whereArgs);
    }

    // Rows in the order they were stored (by ID), as new records of the class.
    private static <T extends SugarRecord> List<T> query(Class<T> type, String whereClause, String[] whereArgs, String limit) {
        SQLiteDatabase db = SugarContext.database(type);
        List<Field> fields = fields(type);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.query(NamingHelper.toTableName(type), null, whereClause, whereArgs, null, null, ID, limit);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T record = constructor.newInstance();
                ((SugarRecord) record).id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(NamingHelper.toColumnName(field));
                    Class<?> fieldType = field.getType();
                    if (cursor.isNull(index)) {
                        if (!fieldType.isPrimitive()) {
                            field.set(record, null);
                        }
                    } else if (fieldType == int.class || fieldType == Integer.class) {
                        field.set(record, cursor.getInt(index));
                    } else if (fieldType == long.class || fieldType == Long.class) {
                        field.set(record, cursor.getLong(index));
                    } else if (fieldType == boolean.class || fieldType == Boolean.class) {
                        field.set(record, cursor.getInt(index) != 0);
                    } else if (fieldType == double.class || fieldType == Double.class) {
                        field.set(record, cursor.getDouble(index));
                    } else if (fieldType == float.class || fieldType == Float.class) {
                        field.set(record, cursor.getFloat(index));
                    } else {
                        field.set(record, cursor.getString(index));
                    }
                }
                list.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    // The stored fields of a record class, its superclasses' first.
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        if (type.getSuperclass() != null && type.getSuperclass() != SugarRecord.class && type.getSuperclass() != Object.class) {
            fields.addAll(fields(type.getSuperclass()));
        }
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                    && (INTEGER_TYPES.contains(field.getType()) || REAL_TYPES.contains(field.getType()) || field.getType() == String.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static String createTableSql(Class<?> type, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
        List<Field> fields = fields(type);
        for (Field field : fields) {
            sql.append(", ").append(NamingHelper.toColumnName(field))
                    .append(INTEGER_TYPES.contains(field.getType()) ? " INTEGER" : REAL_TYPES.contains(field.getType()) ? " REAL" : " TEXT");
        }
        MultiUnique multiUnique = type.getAnnotation(MultiUnique.class);
        if (multiUnique != null) {
            List<String> columns = new ArrayList<>();
            for (String name : multiUnique.value().split(",")) {
                String column = NamingHelper.toSQLNameDefault(name.trim());
                for (Field field : fields) {
                    if (field.getName().equals(name.trim())) {
                        column = NamingHelper.toColumnName(field);
                    }
                }
                columns.add(column);
            }
            sql.append(", UNIQUE(").append(String.join(", ", columns)).append(") ON CONFLICT REPLACE");
        }
        return sql.append(")").toString();
    }
}
