/*
 * Keeps one shared Handler bound to the main looper and routes posts, delayed posts,
 * front-of-queue posts and removals through it. When the isRemove flag is set, earlier queued
 * copies of the same Runnable are dropped before it is queued again. After destroy() the handler
 * is null, so every call quietly does nothing (post returns false) until refreshOperatorHandler()
 * builds a new one.
 */
package com.obrirex.http.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collection;

public final class UiHandlerHelper {

    //UI线程
    private Handler operatorHandler;


    /**
     * The holder class is only loaded on the first call here, so the instance is created lazily,
     * and class initialization makes sure it is created once.
     */
    public static UiHandlerHelper getInstance() {
        return Singleton.INSTANCE;
    }

    private static class Singleton {
        private static final UiHandlerHelper INSTANCE = new UiHandlerHelper();
    }

    private UiHandlerHelper() {
        refreshOperatorHandler();
    }


    /**
     * 刷新主线程Handler的Looper对象
     */
    public void refreshOperatorHandler() {
        // Clears the old handler's queue before replacing it, so runnables queued on it do not run
        // later next to the new one.
        if (operatorHandler != null) {
            destroy();
        }
        operatorHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 释放资源
     */
    public void destroy() {
        if (operatorHandler != null) {
            // A null token matches every callback and message, so the whole queue this handler
            // posted is emptied.
            operatorHandler.removeCallbacksAndMessages(null);
            operatorHandler = null;
        }
    }


    public boolean isUiThread() {
        // Returns false after destroy() even on the main thread, because the handler is null then.
        return operatorHandler != null && Looper.myLooper() == operatorHandler.getLooper();
    }


    public Handler get() {
        return operatorHandler;
    }


    public boolean post(Runnable runnable) {
        return post(runnable, false);
    }


    /**
     * 如果已经存在相同的，去除后添加
     */
    public boolean removeAndPost(Runnable runnable) {
        return post(runnable, true);
    }


    /**
     * Returns true whenever a handler exists, without checking the result of Handler.post itself.
     */
    public boolean post(Runnable runnable, boolean isRemove) {
        if (operatorHandler == null) {
            return false;
        }
        if (isRemove) {
            // removeCallbacks matches by instance, so posting one Runnable object repeatedly with
            // isRemove leaves only the newest copy queued.
            operatorHandler.removeCallbacks(runnable);
        }
        operatorHandler.post(runnable);
        return true;
    }


    /**
     * 单次延迟
     */
    public void postDelayed(Runnable runnable, long delayTime) {
        postDelayed(runnable, delayTime, false);
    }


    /**
     * 单次延迟
     */
    public void postDelayed(Runnable runnable, long delayTime, boolean isRemove) {
        if (operatorHandler != null) {
            if (isRemove) {
                operatorHandler.removeCallbacks(runnable);
            }
            // Same as postDelayed: at uptime 10000 with delayTime 500, the runnable runs at 10500
            // on the uptime clock, which does not count deep sleep.
            operatorHandler.postAtTime(runnable, SystemClock.uptimeMillis() + delayTime);
        }
    }


    /**
     * 在队头
     */
    public void postAtFront(Runnable runnable) {
        postAtFront(runnable, false);
    }


    /**
     * 在队头
     */
    public void postAtFront(Runnable runnable, boolean isRemove) {
        if (operatorHandler != null) {
            if (isRemove) {
                operatorHandler.removeCallbacks(runnable);
            }
            // Runs ahead of every message already waiting, including ones posted earlier.
            operatorHandler.postAtFrontOfQueue(runnable);
        }
    }


    public void removeCallbacks(Runnable runnable) {
        if (operatorHandler != null) {
            operatorHandler.removeCallbacks(runnable);
        }
    }


    public void removeCallbacks(Collection<Runnable> runnableCollection) {
        if (operatorHandler != null) {
            for (Runnable runnable : runnableCollection) {
                operatorHandler.removeCallbacks(runnable);
            }
        }
    }
}
