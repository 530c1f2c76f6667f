/*
 * Turns each wrapped server response into subclass callbacks: onNext sends the whole response to a
 * hook, then calls onSuccess or onError based on the response's flags. onError(Throwable) maps
 * failure types to string-resource messages. The Context constructor creates and shows an empty
 * dialog right away, at construction rather than at subscription, and onError or onComplete
 * dismisses it. The no-argument constructor shows no dialog. The Disposable passed to onSubscribe
 * is kept in a field.
 */
package com.common.http.base;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.R;
import com.obrirex.util.NetworkUtils;
import com.obrirex.util.ResourceUtil;
import com.common.util.SPUtils;
import com.obrirex.http.base.BaseResponse;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private Context mContext;
    private AlertDialog mLoadingStub;
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T t);

    /**
     * 失败回调
     */
    public abstract void onError(String errorMsg);

    /**
     * Hook that gets the whole response on every onNext, before any other callback; the default
     * does nothing.
     */
    public void onSuccess(BaseResponse<T> response) {

    }

    public BaseObserver() {

    }

    public BaseObserver(Context context) {
        mContext = context;
        if (null == mLoadingStub) {
            mLoadingStub = new AlertDialog.Builder(mContext).create();
        }
        mLoadingStub.show();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // Runs whatever the response flags say, so the hook also sees failed responses.
        onSuccess(response);
        if (response.isSuccess()) {
            onSuccess(response.getData());
        } else if (response.isBindPhone()) {
            // Records in the "heyTower" preferences that no phone is bound, then calls both
            // onError and onSuccess in that order, so subclasses must handle getting both.
            SPUtils.getInstance("heyTower").put("is_bind_phone", false);
            // 当前未绑定手机号
            onError(response.getMsg());
            onSuccess(response.getData());
        } else {
            onError(response.getMsg());
        }
    }


    @Override
    public void onError(Throwable e) {
        // The dialog is closed before any message is reported.
        if (mLoadingStub != null && mLoadingStub.isShowing()) {
            mLoadingStub.dismiss();
        }
        // Connectivity is checked before the exception type, so when offline even a timeout
        // reports the network message.
        if (!NetworkUtils.isConnected()) {
            // Offline, server and timeout cases always report; parse failures report only when
            // the exception has a non-empty message.
            onError(ResourceUtil.getString(R.string.error_net));
        } else if (e instanceof HttpException || e instanceof UnknownHostException || e instanceof SocketException) {
            onError(ResourceUtil.getString(R.string.error_server));
        } else if (e instanceof SocketTimeoutException) {
            onError(ResourceUtil.getString(R.string.error_time_out));
        } else if (e instanceof JSONException || e instanceof JsonParseException || e instanceof ParseException) {
            // A parse failure with an empty message calls no callback at all.
            if (!TextUtils.isEmpty(e.getMessage())) {
                onError(ResourceUtil.getString(R.string.error_data_parse));
            }
        } else {
            // Any other throwable passes its raw message on, which may be null.
            onError(e.getMessage());
        }
    }

    @Override
    public void onComplete() {
        // Completion only closes the dialog; no subclass callback runs.
        if (mLoadingStub != null && mLoadingStub.isShowing()) {
            mLoadingStub.dismiss();
        }
    }
}
