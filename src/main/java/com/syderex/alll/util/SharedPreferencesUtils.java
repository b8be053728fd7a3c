/*
 * Thin typed wrapper over one named SharedPreferences file. Each overloaded putValue applies a
 * single write through a fresh editor, and each getValue reads with a caller-supplied default. The
 * file is looked up by name on every call rather than cached, so instances given the same name
 * share data.
 */
package com.syderex.alll.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferencesUtils
 * 用sharedperference来存字符串，int等
 */

public class SharedPreferencesUtils {

    public static final String SP = "sp";
    public static final String TIMES = "times";
    private final Context mContext;
    private final String mName;

    public SharedPreferencesUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public void putValue(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously, so a following getValue
        // already sees the new value.
        getEditor().putString(key, value).apply();
    }

    /**
     * Shows a fixed busy-network toast only; it does not touch any preferences.
     */
    public void showError() {
        Toast.makeText(mContext, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    public String getValue(String key, String defaultValue) {
        return getSharedPreferences().getString(key, defaultValue);
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public int getValue(String key, int defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException rather than
        // returning the default.
        return getSharedPreferences().getInt(key, defaultValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defaultValue) {
        return getSharedPreferences().getBoolean(key, defaultValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defaultValue) {
        return getSharedPreferences().getFloat(key, defaultValue);
    }

    public long getValue(String key, long defaultValue) {
        return getSharedPreferences().getLong(key, defaultValue);
    }

    public void putValue(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public void putValue(String key, Set<String> value) {
        getEditor().putStringSet(key, value).apply();
    }

    public Set<String> getValue(String key, Set<String> defaultValue) {
        // The returned set must not be modified; copy it before changing and storing it again.
        return getSharedPreferences().getStringSet(key, defaultValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    public void clear() {
        // Removes every key in this named file only.
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }

}
