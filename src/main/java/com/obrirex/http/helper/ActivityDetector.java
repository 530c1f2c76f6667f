/*
 * Tracks which activity is on top and roughly where it is in its lifecycle, and passes lifecycle
 * and foreground changes on to subscribed listeners. The first subscriber registers an Application
 * lifecycle callback, and the last one to leave unregisters it and clears the top-activity
 * reference. Each lifecycle event updates topActivityRef and topLastLifeCycle, then notifies a
 * snapshot of the listeners. When enabled, an inner poller checks foreground state every second
 * and reports flips; isForegroundRunning combines both sources.
 */
package com.obrirex.http.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.obrirex.AppContextHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityDetector {

    /**
     * Values for topLastLifeCycle. Create, resume and pause count as active in
     * isForegroundRunning; stop and destroy do not.
     */
    public static final int LIFE_ON_CREATE = 0;
    public static final int LIFE_ON_RESUME = 1;
    public static final int LIFE_ON_PAUSE = 2;
    public static final int LIFE_ON_STOP = 3;
    public static final int LIFE_ON_DESTROY = -1;
    private ForegroundDetector foregroundDetector;
    private boolean detectorStarted;
    private List<ActivityChangedListener> holdingListener = new ArrayList();
    private List<ActivityChangedListener> runningListener = new ArrayList();
    private Application.ActivityLifecycleCallbacks activityCallback;
    private WeakReference<Activity> topActivityRef;
    /**
     * Starts at 0, which equals LIFE_ON_CREATE, so before any event isForegroundRunning reports
     * the app as active when polling is off.
     */
    private int topLastLifeCycle;
    private boolean isForegroundDetectorOn;

    private ActivityDetector() {
        foregroundDetector = new ForegroundDetector();
    }

    public static ActivityDetector getInstance() {
        return ActivityDetector.Singleton.INSTANCE;
    }

    /**
     * Starts or stops polling only when the flag really changes; turning it on begins polling at
     * once even if no listener has started tracking.
     */
    public void setForegroundDetectorOn(boolean isOn) {
        if (!isForegroundDetectorOn && isOn) {
            foregroundDetector.start();
        } else if (isForegroundDetectorOn && !isOn) {
            foregroundDetector.stop();
        }
        isForegroundDetectorOn = isOn;
    }

    public void observeActivityChange(ActivityChangedListener listener) {

        // Duplicate registrations are ignored, and start() does nothing once running, so only the
        // first subscriber activates tracking.
        if (!holdingListener.contains(listener)) {
            holdingListener.add(listener);
            start();
        }
    }

    public void unsubscribeActivityChange(ActivityChangedListener listener) {
        if (holdingListener.contains(listener)) {
            holdingListener.remove(listener);

            // Removing the last subscriber shuts down tracking and forgets the top activity.
            if (holdingListener.isEmpty()) {
                stop();
            }
        }
    }

    public boolean isForegroundRunning() {
        boolean isActivityActive = topLastLifeCycle == LIFE_ON_CREATE
                || topLastLifeCycle == LIFE_ON_RESUME
                || topLastLifeCycle == LIFE_ON_PAUSE;

        if (!isForegroundDetectorOn) {
            return isActivityActive;
        }

        // With polling on, the lifecycle state and the last polled foreground flag must both say
        // active.
        return isActivityActive && foregroundDetector.isForeGround();
    }

    public Activity getTopActivity() {
        // 一开始topActivity，如果传入null ，每次去topActivityRef.get() 都是null
        if (topActivityRef == null) {
            // Seeded lazily when nothing is tracked yet; the reference is then kept and reused
            // until a lifecycle event or stop() replaces it.
            topActivityRef = new WeakReference<>(AppContextHelper.getTopActivityByReflection());
        }
        return topActivityRef.get();
    }

    private void setTopActivity(Activity activity) {
        topActivityRef = new WeakReference<>(activity);
    }

    /**
     * Used when the top activity is confirmed again without a specific stage: a missing or
     * finishing activity counts as destroyed, anything else as resumed.
     */
    private void newUnknownLife(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            topLastLifeCycle = LIFE_ON_DESTROY;
        } else {
            topLastLifeCycle = LIFE_ON_RESUME;
        }
    }

    private void syncAllListener() {
        // Copies the subscribers before each dispatch, so a listener may subscribe or unsubscribe
        // from inside its callback without changing the list being iterated.
        runningListener.clear();
        runningListener.addAll(holdingListener);
    }

    private void signalOnForegroundChanged(boolean isForeground, ComponentName component) {
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onForegroundChanged(isForeground, component);
        }
    }

    private void signalOnPaused(Activity activity) {
        // Lifecycle state follows only the tracked top activity, but listeners hear about every
        // activity.
        if (topActivityRef != null && topActivityRef.get() == activity) {
            topLastLifeCycle = LIFE_ON_PAUSE;
        }
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onActivityPaused(activity);
        }
    }

    /**
     * Stop updates state but, unlike the other events, notifies no listener.
     */
    private void signalOnStop(Activity activity) {
        if (topActivityRef != null && topActivityRef.get() == activity) {
            topLastLifeCycle = LIFE_ON_STOP;
        }
    }

    private void signalOnCreate(Activity activity) {
        if (topActivityRef != null && topActivityRef.get() == activity) {
            topLastLifeCycle = LIFE_ON_CREATE;
        }
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onActivityCreate(activity);
        }
    }

    private void signalOnDestroy(Activity activity) {
        if (topActivityRef != null && topActivityRef.get() == activity) {
            topLastLifeCycle = LIFE_ON_DESTROY;
        }
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onActivityDestroy(activity);
        }
    }

    private void signalOnChanged(Activity before, Activity after) {
        syncAllListener();
        for (ActivityChangedListener listener : runningListener) {
            listener.onActivityChanged(before, after);
        }
    }

    /**
     * Called on create, start and resume. Example: with A resumed, creating B first sends
     * onActivityCreate(B) and leaves the state unchanged. It then makes B the top and sends
     * onActivityChanged(A, B); B's start then finds B already on top and sets the state to
     * resumed.
     */
    private void signalActivityChange(Activity activity) {
        // Nothing tracked yet, as after stop(), so the activity is reported as a change from null.
        if (topActivityRef == null) {
            setTopActivity(activity);
            signalOnChanged(null, activity);
            newUnknownLife(activity);
            return;
        }

        Activity preActivity = topActivityRef.get();
        // A cleared weak reference gives null here, so a collected predecessor is reported as
        // before = null.
        if (preActivity == activity) {
            newUnknownLife(activity);
        } else {
            setTopActivity(activity);
            signalOnChanged(preActivity, activity);
        }
    }

    private void registerActivityCallback() {
        activityCallback = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                signalOnCreate(activity);
                signalActivityChange(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                signalActivityChange(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                signalActivityChange(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                signalOnPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                signalOnStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                signalOnDestroy(activity);
            }
        };

        // Registered on the application, so events from every activity arrive until
        // unregisterActivityCallback runs.
        AppContextHelper.application().registerActivityLifecycleCallbacks(activityCallback);
    }

    private void unregisterActivityCallback() {
        AppContextHelper.application().unregisterActivityLifecycleCallbacks(activityCallback);
        activityCallback = null;
    }

    private void start() {
        if (!detectorStarted) {
            // stop() nulls the callback, so a restart registers a fresh one.
            if (activityCallback == null) {
                registerActivityCallback();
            }
            if (isForegroundDetectorOn) {
                foregroundDetector.start();
            }
            detectorStarted = true;

            // Pulls in the activity already on screen, so listeners get an initial
            // onActivityChanged without waiting for the next lifecycle event.
            Activity activity = AppContextHelper.getTopActivityByReflection();
            if (activity != null && !activity.isFinishing()) {
                signalActivityChange(activity);
            }
        }
    }

    private void stop() {
        if (detectorStarted) {
            unregisterActivityCallback();
            foregroundDetector.stop();
            detectorStarted = false;

            // Dropping the reference makes the next tracked activity be reported as a change from
            // null.
            if (topActivityRef != null) {
                topActivityRef.clear();
                topActivityRef = null;
            }
        }
    }

    public interface ActivityChangedListener {
        /**
         * 启动了一个新的Activity，又或者跳回旧的Activity
         *
         * @param before
         * @param after
         */
        void onActivityChanged(Activity before, Activity after);

        void onActivityCreate(Activity activity);

        void onActivityDestroy(Activity activity);

        void onActivityPaused(Activity activity);

        /**
         * 应用从后台回到前台，又或者从前台退去后台
         *
         * @param foreground
         * @param top
         */
        void onForegroundChanged(boolean foreground, ComponentName top);
    }

    public @interface ActivityLifeCycle {
    }

    /**
     * Polls foreground state every 1000 ms through UiHandlerHelper and signals only on flips. The
     * flag starts from the state when the singleton is first built.
     */
    private class ForegroundDetector {

        private boolean isForeground;
        private Runnable detectorTask;

        public ForegroundDetector() {
            isForeground = AppContextHelper.isForegroundRunning();
        }

        public boolean isForeGround() {
            return isForeground;
        }

        public void start() {
            // Removing a pending run first keeps a restart from leaving two polling loops.
            if (detectorTask != null) {
                UiHandlerHelper.getInstance().removeCallbacks(detectorTask);
            }
            detectorTask = new Runnable() {

                @Override
                public void run() {
                    boolean before = isForeground;
                    boolean after = AppContextHelper.isForegroundRunning();

                    if (after != before) {
                        isForeground = after;
                        ActivityDetector.this.signalOnForegroundChanged(isForeground, AppContextHelper.getTopComponent());
                    }

                    // Reposts whichever task is current; stop() nulls the field, so the loop ends
                    // after the run in progress.
                    if (detectorTask != null) {
                        UiHandlerHelper.getInstance().postDelayed(detectorTask, 1000);
                    }
                }
            };
            UiHandlerHelper.getInstance().postDelayed(detectorTask, 1000);
        }

        public void stop() {
            if (detectorTask != null) {
                UiHandlerHelper.getInstance().removeCallbacks(detectorTask);
                detectorTask = null;
            }
        }
    }

    private static class Singleton {
        /**
         * Holder idiom: the instance is built on the first getInstance call, and class
         * initialization makes that thread-safe.
         */
        private static final ActivityDetector INSTANCE = new ActivityDetector();
    }
}
