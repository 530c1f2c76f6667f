/*
 * Tracks Activities in one process-wide deque, reached through get(), with the most recently
 * pushed one at the tail. push and remove keep the deque in step with the Activities, the top
 * lookups read its tail, and clearAndFinish empties it while finishing each entry.
 */
package com.obrirex.application;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

public class ActivityRecorder {
    private Deque<Activity> activityStack = new ArrayDeque<>();

    private ActivityRecorder() {
    }

    public void push(Activity activity) {
        if (activity == null) {
            return;
        }

        // The contains check keeps each activity at most once, so pushing one that is already
        // recorded does not move it to the top.
        if(!activityStack.contains(activity)){
            activityStack.addLast(activity);
        }
    }

    public void remove(Activity activity) {
        if (activity != null) {
            // Removing an activity that was never pushed leaves the deque unchanged.
            activityStack.removeLastOccurrence(activity);
        }
    }

    public Activity getTopActivity() {
        // the most recently pushed activity sits at the end of the deque
        return activityStack.peekLast();
    }

    public boolean isTopActivityClazz(Class clazz) {
        Activity activity = getTopActivity();
        if (activity == null) {
            return false;
        }

        // Exact class match only: an instance of a subclass of clazz gives false.
        return activity.getClass().equals(clazz);
    }

    public void clearAndFinish() {
        try {
            Iterator<Activity> activityIterator = activityStack.iterator();
            while (activityIterator.hasNext()) {
                Activity activity = activityIterator.next();
                // Each entry is removed from the deque before it is finished, so the deque is
                // emptied even when finishing throws, since safeFinish swallows those exceptions.
                activityIterator.remove();
                safeFinish(activity);
            }
        } catch (Exception e) {

        }
    }

    public Deque<Activity> getActivityStack() {
        // The field is assigned only at its declaration, so this returns the internal deque
        // itself, and callers that modify it change the recorder's state.
        return null != activityStack ? activityStack : new ArrayDeque<>();
    }

    private static final class Singleton {
        /**
         * The holder class is initialised on the first call to get(), and JVM class initialisation
         * creates the instance exactly once.
         */
        private static final ActivityRecorder INSTANCE = new ActivityRecorder();
    }

    public static ActivityRecorder get() {
        return Singleton.INSTANCE;
    }

    private void safeFinish(Activity activity) {
        try {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        } catch (Exception e) {

        }
    }
}
