/*
 * Forwards Application lifecycle events for one chosen activity to one callback and filters out
 * every other activity. Both are held weakly, so the mediator keeps neither alive. Each event
 * reads both references afresh and forwards only if both still exist and the event concerns the
 * target.
 */
package com.obrirex.http.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.obrirex.AppContextHelper;

import java.lang.ref.WeakReference;

public class ActivityLifecycleListenerMediator implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Application.ActivityLifecycleCallbacks> targetCallbackRef;
    private WeakReference<Activity> targetActivityRef;

    /**
     * Private, so instances come only from start, which also registers them.
     */
    private ActivityLifecycleListenerMediator(Activity activity, Application.ActivityLifecycleCallbacks mediatedCallback) {
        targetActivityRef = new WeakReference<>(activity);
        targetCallbackRef = new WeakReference<>(mediatedCallback);
    }

    /**
     * The mediator unregisters itself once the target activity is destroyed or collected.
     * Until then, if the callback is collected, it drops every event.
     */
    public static void start(Activity activity, Application.ActivityLifecycleCallbacks mediatedCallback) {
        // Registration goes through the application, so the mediator receives events for every
        // activity and relies on the identity checks to filter them.
        Application application = AppContextHelper.application();
        ActivityLifecycleListenerMediator mediator = new ActivityLifecycleListenerMediator(activity, mediatedCallback);
        application.registerActivityLifecycleCallbacks(mediator);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Repeated in every override: the match is by identity with ==, so a new instance of the
        // same activity class, such as one recreated after rotation, does not match.
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();
        if (target != null && callback != null && target == activity) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        if (target != null && callback != null && target == activity) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        if (target != null && callback != null && target == activity) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        if (target != null && callback != null && target == activity) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        if (target != null && callback != null && target == activity) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        if (target != null && callback != null && target == activity) {
            // The same outState bundle is passed through, so the callback can write into it.
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Application.ActivityLifecycleCallbacks callback = targetCallbackRef.get();
        Activity target = targetActivityRef.get();

        // The destroy event is forwarded before unregistering, so the callback still sees it.
        if (target != null && callback != null && target == activity) {
            callback.onActivityDestroyed(activity);
        }
        // A collected target is only noticed here, on the next destroy of any activity; until then
        // the mediator stays registered and drops every event.
        if (target == null || target == activity) {
            // Unregisters through the destroyed activity's application, which needs no reference
            // to the collected target.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
