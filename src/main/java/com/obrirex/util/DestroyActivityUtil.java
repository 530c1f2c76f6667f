package com.obrirex.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class DestroyActivityUtil {

    private static final Map<String, Activity> DESTROY_MAP = new HashMap<>();

    private DestroyActivityUtil() {
    }

    public static void addDestroyActivityToMap(Activity activity, String activityName) {
        DESTROY_MAP.put(activityName, activity);
    }

    public static void destroyActivity(String activityName) {
        Activity activity = DESTROY_MAP.remove(activityName);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
