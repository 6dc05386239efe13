/*
 * Wraps one private SharedPreferences file, "myPrefs", with typed getters and setters; every
 * instance opens the same file, so a value set through one is read through any other.
 */
package com.belralia.tamilsms.Provider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file. A key never set reads as "" or 0.
 */
public class PrefManager {
    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply() saves in the background, but a following get on this file already sees the new
        // value.
        pref.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
