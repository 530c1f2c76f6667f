/*
 * Returns the Application held by AppContextHelper. If that is null it asks
 * ActivityThread.currentApplication by reflection, and it gives null if both come back empty.
 */
package com.obrirex.util;

import android.app.Application;

import com.obrirex.AppContextHelper;

/**
 * 取得 Application
 */
public class Utils {

    private Utils() {
    }

    public static Application getApp() {
        Application app = AppContextHelper.application();
        if (app == null) {
            // AppContextHelper 尚未 init 时，从 ActivityThread 取当前的 Application
            app = (Application) ReflectionUtil.invokeStatic("android.app.ActivityThread", "currentApplication");
        }
        return app;
    }
}
