/*
 * Wraps one SharedPreferences file in a process-wide singleton that implements the same interface,
 * so it can stand in wherever SharedPreferences is expected. Reads pass straight through, while
 * each put helper opens an editor and calls apply for a single value.
 */
package com.vellevan.ewalking.pro;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * 应用设置（默认 SharedPreferences 文件），如 useMobileStepCounter、mobileKeepLigint。
 * put 方法立即保存。
 */
public class Preferences implements SharedPreferences {

    /**
     * Created by the first getPreferences call; any context passed on later calls is ignored.
     */
    private static Preferences instance;
    private final SharedPreferences mPreferences;

    private Preferences(Context context) {
        // The application context is held instead of the caller's, so the singleton does not keep
        // an activity alive. The packageName_preferences name is the same file the platform's
        // default preferences use.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getPreferences(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the put already sees the value.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return mPreferences.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return mPreferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return mPreferences.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    @Override
    public Editor edit() {
        // Returns the underlying editor; unlike the put helpers, the caller must apply or commit
        // it.
        return mPreferences.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
