/*
 * Adds the same set of headers to every request that passes through OkHttp. The values come from
 * app constants, the account token, the distribution channel, device identifiers and the user
 * agent. The ad channel is a mutable field set from outside and is sent as an empty string while
 * unset. A separate factory gives a body-level logging interceptor that writes through MLog.
 */
package com.obrirex.http.intercept;

import android.content.Context;
import android.text.TextUtils;

import com.obrirex.AppContextHelper;
import com.obrirex.constants.TowerJsConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.util.DeviceUtil;
import com.obrirex.util.MLog;
import com.meituan.android.walle.WalleChannelReader;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpIntercept implements Interceptor {


    /**
     * Read again on each request, so a value set later applies to the next call.
     */
    String adChannel;


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url().newBuilder().build();
        // header() replaces any existing value with that name instead of adding one, and every
        // value is read fresh per request, so a new token is used at once.
        request = request.newBuilder().url(url)
                .header("version", String.valueOf(TowerJsConstants.appVersionCode))
                .header("ostype", TowerJsConstants.osType)
                .header("from", TowerJsConstants.OS_TYPE)
                .header("ctime", TowerJsConstants.cTime)
                .header("Authorization", AccountHelper.getInstance().getToken())
                .header("channel", getChannel(AppContextHelper.getContext()))
                .header("adChannel", adChannel == null ? "" : adChannel)
                .header("User-Agent", getUserAgent())
                .header("imei", DeviceUtil.getDeviceId(AppContextHelper.getContext()))
                .header("oaid", DeviceUtil.getOaid())
                .build();

        // The changed request goes on down the chain, and the response comes back untouched.
        return chain.proceed(request);
    }


    /**
     * body拦截器
     */
    public HttpLoggingInterceptor httpBodyIntercept() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> MLog.i(message));
        // BODY level logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    public static String getChannel(Context context) {
        // Falls back to "official" when Walle finds no channel or an empty one.
        if (TextUtils.isEmpty(WalleChannelReader.getChannel(context))){
            return "official";
        }
        return WalleChannelReader.getChannel(context);
    }

    public String getUserAgent() {
        return DeviceUtil.getUserAgent();
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }
}
