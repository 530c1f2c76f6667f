/*
 * Logs info and verbose messages under one fixed tag; String.valueOf turns a null message into the
 * text null.
 */
package com.obrirex.util;

import android.util.Log;

/**
 * 统一 TAG 的日志
 */
public class MLog {

    private static final String TAG = "HeyTower";

    private MLog() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
