/*
 * Keeps a static name-to-Activity map so one page can close another by name. destroyActivity
 * removes the entry before finishing, so each registration closes a page at most once.
 */
package com.obrirex.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字登记页面，以便从别的页面关闭它；同名只保留最后登记的一个
 */
public class DestroyActivityUtil {

    /**
     * Each entry is held until destroyActivity runs for its name.
     */
    private static final Map<String, Activity> DESTROY_MAP = new HashMap<>();

    private DestroyActivityUtil() {
    }

    public static void addDestroyActivityToMap(Activity activity, String activityName) {
        DESTROY_MAP.put(activityName, activity);
    }

    public static void destroyActivity(String activityName) {
        Activity activity = DESTROY_MAP.remove(activityName);
        // A page that is already finishing is not finished again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
