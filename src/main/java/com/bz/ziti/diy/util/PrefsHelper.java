/*
 * Wraps one private SharedPreferences file, named when the helper is built, with typed getters
 * that fall back to the given default and setters that save one key per call. Each call looks the
 * preferences up again through the stored context instead of keeping a reference. Writes use
 * apply, so they return before reaching disk, while later reads in the same process already see
 * the new value.
 */
package com.bz.ziti.diy.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final Context context;
    private final String prefsName;

    public PrefsHelper(Context context, String prefsName) {
        this.context = context;
        this.prefsName = prefsName;
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
}
