/*
 * Base for typed settings stores. Subclasses pass a Context and use the protected save and get
 * pairs, which all read and write one private SharedPreferences file named after the package.
 */
package totem.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to the settings file (package name + "_settings").
 */
public class BasePerferencesManager {

    private final SharedPreferences preferences;

    protected BasePerferencesManager(Context context) {
        // The file name is the package name plus _settings, and MODE_PRIVATE keeps it to this app.
        preferences = context.getSharedPreferences(context.getPackageName() + "_settings", Context.MODE_PRIVATE);
    }

    protected void saveString(String key, String value) {
        // Each save commits on its own with apply: the value is readable at once, and the disk
        // write happens in the background.
        preferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        // defValue comes back when the key is missing; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return preferences.getString(key, defValue);
    }

    protected void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    protected int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    protected void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    protected void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
