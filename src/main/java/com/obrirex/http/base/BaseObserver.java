/*
 * Adapts an RxJava stream of BaseResponse wrappers to two callbacks: onSuccess receives the
 * unwrapped data and onError receives a display message. Failures flagged inside the wrapper and
 * transport or parsing exceptions both end up as one string passed to onError, so subclasses
 * handle a single error shape.
 */
package com.obrirex.http.base;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.obrirex.R;
import com.obrirex.util.NetworkUtils;
import com.obrirex.util.ResourceUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private Context context;
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(BaseResponse<T> t) {
        // Runs for every response before the status check, so a subclass that overrides it sees
        // the whole wrapper even when the call then fails.
        onSuccess(t);
        if (t.isSuccess()) {
            onSuccess(t.getData());
        } else if (t.isBindPhone()) {
            onError(t.getMsg());
            onSuccess(t.getData());
        } else {
            onError(t.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked first, so while offline any exception, even a timeout or an HTTP
        // error, yields the network message.
        if (!NetworkUtils.isConnected()) {
            onError(ResourceUtil.getString(R.string.error_net));
        } else if (e instanceof HttpException) {
            onError(convertStatusCode((HttpException) e));
        } else if (e instanceof UnknownHostException) {
            onError(ResourceUtil.getString(R.string.error_unknow));
        } else if (e instanceof SocketTimeoutException) {
            onError(ResourceUtil.getString(R.string.error_time_out));
        } else if (e instanceof JSONException
                || e instanceof JsonParseException
                || e instanceof ParseException) {
            onError(ResourceUtil.getString(R.string.error_data_parse));
        } else {
            onError(e.getMessage());
        }
    }

    /**
     * Maps by status range. For example, 503 gives the server-error resource, 404 and 302 give
     * fixed texts, and a code outside 300 to 599 falls back to the exception's own message.
     */
    private static String convertStatusCode(HttpException httpException) {
        if (httpException.code() >= 500 && httpException.code() < 600) {
            return ResourceUtil.getString(R.string.error_server);
        } else if (httpException.code() >= 400 && httpException.code() < 500) {
            return "服务器无法处理请求";
        } else if (httpException.code() >= 300 && httpException.code() < 400) {
            return "请求被重定向到其他页面";
        }
        return httpException.message();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(String message);

    public abstract void onSuccess(T t);

    public void onSuccess(BaseResponse<T> t) {

    }
}
