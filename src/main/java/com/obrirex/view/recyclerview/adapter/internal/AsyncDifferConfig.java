/*
 * Immutable bundle of a DiffUtil item callback, an executor that runs the diff off the main thread
 * and an executor that posts results back to it; only the Builder creates one. All built configs
 * share one lazily created fixed pool of two threads, while each config gets its own main-thread
 * Handler.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Diff settings of AsyncListDifferWithEndCallback: the item callback, a background executor for the diff and the main thread executor for the result.
 */
public final class AsyncDifferConfig<T> {
    /**
     * Shared by all configs and created on the first build, under the Builder class lock.
     */
    private static Executor sDiffExecutor;
    private final Executor mainThreadExecutor;
    private final Executor backgroundThreadExecutor;
    private final DiffUtil.ItemCallback<T> diffCallback;

    private AsyncDifferConfig(Executor mainThreadExecutor, Executor backgroundThreadExecutor, DiffUtil.ItemCallback<T> diffCallback) {
        this.mainThreadExecutor = mainThreadExecutor;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.diffCallback = diffCallback;
    }

    @NonNull
    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    @NonNull
    public Executor getBackgroundThreadExecutor() {
        return backgroundThreadExecutor;
    }

    @NonNull
    public DiffUtil.ItemCallback<T> getDiffCallback() {
        return diffCallback;
    }

    public static final class Builder<T> {
        private final DiffUtil.ItemCallback<T> diffCallback;

        public Builder(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
            this.diffCallback = diffCallback;
        }

        @NonNull
        public AsyncDifferConfig<T> build() {
            // 所有配置共用同一个两线程的 diff 线程池
            synchronized (Builder.class) {
                if (sDiffExecutor == null) {
                    // Two threads allow two diffs at once; further diffs queue until a thread is
                    // free.
                    sDiffExecutor = Executors.newFixedThreadPool(2);
                }
            }
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // mainHandler::post serves as an Executor that runs each task on the main looper.
            return new AsyncDifferConfig<>(mainHandler::post, sDiffExecutor, diffCallback);
        }
    }
}
