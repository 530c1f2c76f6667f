/*
 * Keeps the process's Application and a debug flag in static fields set by init, and derives
 * resources, assets and system services from that stored Application. Queries about the foreground
 * task all start from getTopComponent, which asks ActivityManager for a single running task; the
 * class-name, foreground and reflection lookups build on its result. getTopActivityByReflection
 * searches the activity thread's activity records for the live Activity whose launching intent
 * names that top class. getProcessName reads the process command line from /proc. resources(),
 * assets() and the service getters dereference the stored Application, so they throw
 * NullPointerException until init has stored a non-null one.
 */
package com.obrirex;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obrirex.util.ReflectionUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AppContextHelper {
    private AppContextHelper() {
    }

    /**
     * Written only by init; stays null until then.
     */
    private static Application appInstance;
    private static boolean debugApp;

    public static ComponentName getTopComponent() {
        try {
            ActivityManager am = (ActivityManager) application().getSystemService(Context.ACTIVITY_SERVICE);
            // The task list is ordered most recent first, so a limit of one yields just the front
            // task.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
                ActivityManager.RunningTaskInfo rti = runningTaskInfos.get(0);
                if (rti == null) return null;
                return rti.topActivity;
            }
        } catch (Exception e) {
            // Any exception is printed and control falls through to return null, so a failed query
            // looks the same to callers as finding no task.
            e.printStackTrace();
        }
        return null;
    }

    public static String getTopComponentClassName() {
        ComponentName cn = getTopComponent();
        if (cn != null)
            return cn.getClassName();
        // Returns an empty string rather than null when no top component is found;
        // getTopActivityByReflection tests for exactly this with TextUtils.isEmpty.
        return "";
    }

    public static boolean isForegroundRunning() {
        ComponentName cn = getTopComponent();
        if (cn == null)
            return false;
        // True only when the top task's activity belongs to this app's own package; false when no
        // top component could be read.
        return cn.getPackageName().equals(getContext().getPackageName());
    }

    /**
     * App calls this from attachBaseContext and again from onCreate, so the stored Application is
     * the one set by the later call.
     */
    public static void init(Application application, boolean debug) {
        appInstance = application;
        debugApp = debug;
    }

    public static boolean isDebugApp() {
        return debugApp;
    }

    public static Context getContext() {
        return appInstance;
    }

    public static Application application() {
        return appInstance;
    }

    public static Resources resources() {
        return appInstance.getResources();
    }

    public static AssetManager assets() {
        return appInstance.getAssets();
    }

    public static ConnectivityManager connectivityManager() {
        return (ConnectivityManager) appInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static TelephonyManager telephonyManager() {
        return (TelephonyManager) appInstance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WindowManager windowManager() {
        return (WindowManager) appInstance.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Returns null whenever a step fails: no top class name, no activity thread, or no activity
     * map.
     */
    public static Activity getTopActivityByReflection() {
        String topActivityClassName = getTopComponentClassName();
        if (TextUtils.isEmpty(topActivityClassName))
            return null;
        try {
            Object currentActivityThread = ReflectionUtil.invokeStatic("android.app.ActivityThread", "currentActivityThread");
            if (currentActivityThread == null)
                return null;
            // Each value in this map is an activity record; its intent and activity fields are
            // read by name.
            Map activities = (Map) ReflectionUtil.getFieldValue(currentActivityThread, "mActivities");
            if (activities == null)
                return null;
            for (Object obj : activities.values()) {
                Intent intent = (Intent) ReflectionUtil.getFieldValue(obj, "intent");
                if (intent == null)
                    continue;
                ComponentName cn = intent.getComponent();
                if (cn == null)
                    continue;
                // The first record whose intent names the top class wins, so with two live
                // instances of that class the one returned depends on map iteration order.
                if (topActivityClassName.equals(cn.getClassName()))
                    return (Activity) ReflectionUtil.getFieldValue(obj, "activity");
            }
        } catch (Exception e) {
        }
        // Exceptions from the reflection calls or casts are swallowed silently and end here with
        // null.
        return null;
    }

    public static String getProcessName() {
        return getProcessName(android.os.Process.myPid());
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the arguments separated by NUL characters; readLine keeps those
            // characters, and trim removes trailing ones because they are below the space
            // character, e.g. "com.obrirex:push\0" becomes "com.obrirex:push".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            // Null when the file is empty, because readLine returns null and the isEmpty check
            // skips trimming.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only after an exception; the reader is already closed by the finally block.
        return null;
    }
}
