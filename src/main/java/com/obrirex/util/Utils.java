package com.obrirex.util;

import android.app.Application;

import com.obrirex.AppContextHelper;

public class Utils {

    private Utils() {
    }

    public static Application getApp() {
        Application app = AppContextHelper.application();
        if (app == null) {
            app = (Application) ReflectionUtil.invokeStatic("android.app.ActivityThread", "currentApplication");
        }
        return app;
    }
}
