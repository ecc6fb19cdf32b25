/*
 * Wraps one private SharedPreferences file named config for reading and writing string values.
 */
package pelvovex.com.jsyg.kit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息存储（SharedPreferences）
 */
public class ConfigKit {

    private static final String PREFS_NAME = "config";
    private SharedPreferences sp;

    public ConfigKit(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * A missing key reads as an empty string.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * Returns the editor without saving. The caller must call apply or commit on it, or the value
     * is never stored.
     */
    public SharedPreferences.Editor putString(String key, String value) {
        return sp.edit().putString(key, value);
    }
}
