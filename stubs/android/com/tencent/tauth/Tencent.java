// Stand-in for the QQ Connect SDK: QQ sign-in is not available here, so each call reports an error to its listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(UiError.notAvailable());
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        listener.onError(UiError.notAvailable());
        return false;
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }
}
