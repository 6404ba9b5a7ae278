/*
 * Wraps the private SharedPreferences file "agri_smart" in a process-wide singleton with typed put
 * and get methods. setInstance must run with a Context before any getInstance call, because
 * getInstance returns null until then. Each put writes through the one editor made in the
 * constructor and commits at once, so the value is on disk when put returns.
 */
package pk.gov.valletia.agrismart.database;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private static AppPreference instance;

    /**
     * Replaces any earlier instance; stored values survive because they live in the preference
     * file, not in the object.
     */
    public static void setInstance(Context context) {
        AppPreference.instance = new AppPreference(context);
    }

    public static AppPreference getInstance() {
        return AppPreference.instance;
    }

    public AppPreference(Context context) {
        this.sharedPreferences = context.getSharedPreferences("agri_smart", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();
    }

    public void put(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    /**
     * The double is cast to long before putLong, so 2.9 is kept as 2 and must be read back with
     * getLong.
     */
    public void put(String key, double value) {
        this.editor.putLong(key, (long) value);
        this.editor.commit();
    }

    public void put(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void put(String key, long value) {
        this.editor.putLong(key, value);
        this.editor.commit();
    }

    public void put(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public void put(String key, float value) {
        this.editor.putFloat(key, value);
        this.editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return this.sharedPreferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return this.sharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return this.sharedPreferences.getLong(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return this.sharedPreferences.getFloat(key, defaultValue);
    }
}
