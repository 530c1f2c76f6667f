/*
 * Implements TJSSharePreferenceConfig over one SharedPreferences file at a time, through a
 * singleton built by init. Until init runs, getTjsConfigImpl returns null. Every get and set goes
 * through the preferences field, which loadConfig points at the base file and loadConfig(userId)
 * switches to a per-user file. Each int-key overload turns the key into decimal text and calls the
 * String overload, so key 7 and "7" reach the same entry. Writes use apply, so they are queued
 * rather than committed before the call returns. Types SharedPreferences lacks are mapped: byte
 * arrays to Base64 text, doubles to long bits, shorts to ints.
 */
package com.obrirex.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Class: SharedPreferences 键值存储，与老版本 AccountHelper 共用 "heyTower" 文件；int 键按十进制文本保存
 */
public class TJSKVConfigImpl implements TJSSharePreferenceConfig {

    private static final String DEFAULT_NAME = "heyTower";
    /**
     * Each init call replaces this, and the earlier instance is discarded.
     */
    private static TJSKVConfigImpl tjsConfigImpl;

    private final Application application;
    private final String name;
    /**
     * Not final because both loadConfig overloads reassign it. Values written before a switch stay
     * in the previous file.
     */
    private SharedPreferences preferences;

    private TJSKVConfigImpl(Application application, String name) {
        this.application = application;
        // A null or empty name falls back to DEFAULT_NAME, so init(app, "") opens "heyTower".
        this.name = name == null || name.isEmpty() ? DEFAULT_NAME : name;
        loadConfig();
    }

    public static void init(Application application, String name) {
        tjsConfigImpl = new TJSKVConfigImpl(application, name);
    }

    public static TJSSharePreferenceConfig getTjsConfigImpl() {
        return tjsConfigImpl;
    }

    /**
     * Decimal text with no prefix. key(42) gives "42", which collides with any String key "42".
     */
    private static String key(int key) {
        return String.valueOf(key);
    }

    @Override
    public void setString(int key, String data) {
        setString(key(key), data);
    }

    @Override
    public void setString(String keyString, String data) {
        preferences.edit().putString(keyString, data).apply();
    }

    @Override
    public String getString(int key, String defaultValue) {
        return getString(key(key), defaultValue);
    }

    @Override
    public String getString(String keyString, String defaultValue) {
        return preferences.getString(keyString, defaultValue);
    }

    @Override
    public void setInt(int key, int data) {
        setInt(key(key), data);
    }

    @Override
    public void setInt(String keyString, int data) {
        preferences.edit().putInt(keyString, data).apply();
    }

    @Override
    public int getInt(int key, int defaultValue) {
        return getInt(key(key), defaultValue);
    }

    @Override
    public int getInt(String keyString, int defaultValue) {
        return preferences.getInt(keyString, defaultValue);
    }

    @Override
    public void setLong(int key, long data) {
        setLong(key(key), data);
    }

    @Override
    public void setLong(String keyString, long data) {
        preferences.edit().putLong(keyString, data).apply();
    }

    @Override
    public long getLong(int key, Long defaultValue) {
        return getLong(key(key), defaultValue);
    }

    @Override
    public long getLong(String keyString, Long defaultValue) {
        // A null default becomes 0L; any other default is unboxed and passed through.
        return preferences.getLong(keyString, defaultValue == null ? 0L : defaultValue);
    }

    @Override
    public void setBoolean(int key, Boolean data) {
        setBoolean(key(key), data);
    }

    @Override
    public void setBoolean(String keyString, Boolean data) {
        // A null Boolean is stored as false, so a key is never left holding null.
        preferences.edit().putBoolean(keyString, data != null && data).apply();
    }

    @Override
    public boolean getBoolean(int key, Boolean defaultValue) {
        return getBoolean(key(key), defaultValue);
    }

    @Override
    public boolean getBoolean(String keyString, Boolean defaultValue) {
        // A null default reads back as false.
        return preferences.getBoolean(keyString, defaultValue != null && defaultValue);
    }

    @Override
    public byte[] getByte(int key, byte[] defaultValue) {
        return getByte(key(key), defaultValue);
    }

    @Override
    public byte[] getByte(String keyString, byte[] defaultValue) {
        // Read as text because setByte stores Base64 strings. A missing key returns defaultValue
        // unchanged.
        String value = preferences.getString(keyString, null);
        // Decoded with NO_WRAP to match setByte. A stored string that isn't valid Base64 makes
        // decode throw IllegalArgumentException.
        return value == null ? defaultValue : Base64.decode(value, Base64.NO_WRAP);
    }

    @Override
    public void setByte(int key, byte[] data) {
        setByte(key(key), data);
    }

    @Override
    public void setByte(String keyString, byte[] data) {
        // Null data puts a null string, which SharedPreferences treats as removal, so a later
        // getByte returns its default.
        preferences.edit().putString(keyString, data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }

    @Override
    public float getFloat(int key, Float defaultValue) {
        return getFloat(key(key), defaultValue);
    }

    @Override
    public float getFloat(String keyString, Float defaultValue) {
        // A null default reads back as 0f.
        return preferences.getFloat(keyString, defaultValue == null ? 0f : defaultValue);
    }

    @Override
    public void setFloat(int key, float data) {
        setFloat(key(key), data);
    }

    @Override
    public void setFloat(String keyString, float data) {
        preferences.edit().putFloat(keyString, data).apply();
    }

    @Override
    public double getDouble(int key, Double defaultValue) {
        return getDouble(key(key), defaultValue);
    }

    @Override
    public double getDouble(String keyString, Double defaultValue) {
        // The contains check is needed because every long is a valid double bit pattern, so
        // there's no sentinel that getLong could return for a missing key.
        if (!preferences.contains(keyString)) {
            return defaultValue == null ? 0d : defaultValue;
        }
        // Rebuilds the double from its bits. For example, a stored 0x3FF0000000000000 reads back
        // as 1.0.
        return Double.longBitsToDouble(preferences.getLong(keyString, 0L));
    }

    @Override
    public void setDouble(int key, double data) {
        setDouble(key(key), data);
    }

    @Override
    public void setDouble(String keyString, double data) {
        // Raw bits keep the exact value, NaN payloads included, and share the long slot, so
        // getLong on the same key returns the bit pattern.
        preferences.edit().putLong(keyString, Double.doubleToRawLongBits(data)).apply();
    }

    @Override
    public short getShort(int key, Short defaultValue) {
        return getShort(key(key), defaultValue);
    }

    @Override
    public short getShort(String keyString, Short defaultValue) {
        // Stored as an int; the cast keeps the low 16 bits. An int 70000 written by setInt under
        // the same key reads back as 4464.
        return (short) preferences.getInt(keyString, defaultValue == null ? 0 : defaultValue);
    }

    @Override
    public void setShort(int key, short data) {
        setShort(key(key), data);
    }

    @Override
    public void setShort(String keyString, short data) {
        preferences.edit().putInt(keyString, data).apply();
    }

    @Override
    public void loadConfig(String userId) {
        // With name "heyTower" and userId "12" this opens "heyTower_12"; a null userId opens
        // "heyTower_null".
        preferences = application.getSharedPreferences(name + "_" + userId, Context.MODE_PRIVATE);
    }

    @Override
    public void remove(String... key) {
        SharedPreferences.Editor editor = preferences.edit();
        // All removals go into one editor and are applied together once.
        for (String k : key) {
            editor.remove(k);
        }
        editor.apply();
    }

    @Override
    public void remove(String keyString) {
        preferences.edit().remove(keyString).apply();
    }

    @Override
    public void clear() {
        // Empties only the file loaded at the moment; the base or other per-user files are
        // untouched.
        preferences.edit().clear().apply();
    }

    @Override
    public void loadConfig() {
        preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
