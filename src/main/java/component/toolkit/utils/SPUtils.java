/*
 * Caches one wrapper per SharedPreferences file name, created on the first getInstance with the
 * application context from App, which must already be set. Reads take a default; writes go through
 * apply, which saves in the background. Objects and arbitrary values are stored as strings, JSON
 * through fastjson or String.valueOf text.
 */
package component.toolkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name. Objects are stored as JSON.
 */
public class SPUtils {
    /**
     * Guarded by getInstance's class lock and never emptied, so each name keeps one wrapper for
     * the life of the process.
     */
    private static final Map<String, SPUtils> instances = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = App.getInstance().context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(String name) {
        SPUtils utils = instances.get(name);
        if (utils == null) {
            utils = new SPUtils(name);
            instances.put(name, utils);
        }
        return utils;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    /** null when the key is absent. */
    public <T> T getObject(String key, Class<T> clazz) {
        // Expects the JSON that putObject wrote under this key.
        return JSON.parseObject(sp.getString(key, null), clazz);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * putString and putBoolean only pick the put overload matching their parameter type.
     */
    public void putString(String key, String value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** Written with class names, so numbers read back with their own type (a Long stays a Long). */
    public void putObject(String key, Object value) {
        put(key, JSON.toJSONString(value, SerializerFeature.WriteClassName));
    }

    /** null removes the key. */
    public void putValue(String key, Object value) {
        // Non-null values are stored as String.valueOf text, so they read back only through
        // getString; for example 3L comes back as "3".
        if (value == null) sp.edit().remove(key).apply();
        else put(key, String.valueOf(value));
    }
}
