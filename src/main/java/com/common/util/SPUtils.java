package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrirex.util.Utils;

/**
 * SharedPreferences by file name; a missing key reads as "", 0 or false.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // Looked up in the running application on each call; the platform keeps one SharedPreferences per name.
    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
