/*
 * Reads go straight to the file named by PREFS_NAME and give an empty string or false for a
 * missing key. Writes gather in one shared editor, which the setters create on demand if connectDB
 * was not called. They reach storage only when closeDB commits them synchronously and drops the
 * editor.
 */
package com.lanridor.marathavivaha.constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member's saved login and settings, kept in the app's SharedPreferences. connectDB opens the
 * editor that the setters write through; closeDB commits it.
 */
public class SharedPreferenceManager {
    private static final String PREFS_NAME = "MarathaVivahaPrefs";
    private final SharedPreferences preferences;
    /**
     * Null until connectDB or the first setter runs; every setter writes into this one instance,
     * so a batch of values commits together.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void connectDB() {
        editor = preferences.edit();
    }

    public void closeDB() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setString(String key, String value) {
        edit().putString(key, value);
    }

    public void setBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }
}
