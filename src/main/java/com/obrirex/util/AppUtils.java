/*
 * Reads this app's version code and name from the package manager, using the Application that
 * Utils.getApp returns.
 */
package com.obrirex.util;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * 当前应用的版本信息
 */
public class AppUtils {

    private AppUtils() {
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            Application app = Utils.getApp();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            // Any failure during the lookup yields null, which the getters turn into 0 or an empty
            // name.
            return null;
        }
    }
}
