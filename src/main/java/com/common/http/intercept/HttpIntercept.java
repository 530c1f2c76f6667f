/*
 * Adds identifying headers to every OkHttp request: the app version code, OS type and ctime from
 * BaseConfig, and the current account token. It then passes the changed copy down the chain.
 */
package com.common.http.intercept;

import com.common.contants.BaseConfig;
import com.common.data.helper.AccountHelper;
import com.obrirex.util.MLog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        // Rebuilding the URL with no changes gives the same URL.
        HttpUrl baseUrl = oldRequest.url()
                .newBuilder()
                .build();
        Request newRequest = oldRequest.newBuilder()
                .url(baseUrl)
                .header("version", String.valueOf(BaseConfig.appVersionCode))
                .header("ostype", BaseConfig.osType)
                .header("ctime", BaseConfig.cTime)
                .header("token", AccountHelper.getInstance().getToken())
                .build();
        return chain.proceed(newRequest);
    }

    /**
     * Builds a separate logging interceptor that writes each line through MLog.
     */
    public HttpLoggingInterceptor httpBodyIntercept() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                MLog.i(message);
            }
        });
        // BODY level logs headers and bodies of both requests and responses, including the token
        // header added above.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }
}
