/*
 * Rx transformers for compose: upstream work subscribes on the io scheduler and results are
 * delivered on the Android main thread.
 */
package com.obrirex.http.helper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换：io 线程订阅，主线程接收
 */
public class RxJavaHelper {

    private RxJavaHelper() {
    }

    public static <T> ObservableTransformer<T, T> applySchedule() {
        // subscribeOn affects the whole chain above it, observeOn only what follows.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 与 applySchedule 相同
     */
    public static <T> ObservableTransformer<T, T> observeOnMainThread() {
        return applySchedule();
    }
}
