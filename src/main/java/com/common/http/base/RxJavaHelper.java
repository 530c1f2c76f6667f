/*
 * Generic ObservableTransformer to pass to compose on a BaseResponse stream. It leaves the element
 * type unchanged and only sets the two schedulers.
 */
package com.common.http.base;

import com.obrirex.http.base.BaseResponse;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求线程切换：在 io 线程请求，回到主线程处理结果
 */
public class RxJavaHelper {

    public static <T> ObservableTransformer<BaseResponse<T>, BaseResponse<T>> observeOnMainThread() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
