/*
 * Builds one shared Retrofit ApiService, created lazily on first getApi call, backed by an
 * OkHttpClient with two interceptors, 60-second connect and read timeouts and no retry on
 * connection failure.
 */
package com.obrirex.http;

import com.obrirex.constants.HttpConstants;
import com.obrirex.constants.api.ApiService;
import com.obrirex.http.intercept.HttpIntercept;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 初始化Retrofit，包括okhttp和Interceptor
 */
public class RetrofitRepository {

    private static volatile ApiService apiService;

    private RetrofitRepository() {
    }

    public static ApiService getApi() {
        // Double-checked locking: volatile makes the fully built service visible to other threads,
        // and the inner check stops two threads that both saw null from building two services.
        if (apiService == null) {
            //线程安全
            synchronized (ApiService.class) {
                if (apiService == null) {
                    apiService = new RetrofitRepository().getRetrofit();
                }
            }
        }
        return apiService;
    }

    /**
     * 获取Retrofit接口
     */
    public ApiService getRetrofit() {
        // Builds a new Retrofit and OkHttpClient on each call; only getApi caches the result.
        return initRetrofit().create(ApiService.class);
    }

    /**
     * 初始化Retrofit
     */
    private static Retrofit initRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(HttpConstants.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(initOkHttpClient())
                .build();
    }

    /**
     * 初始化OkHttpClient
     */
    private static OkHttpClient initOkHttpClient() {
        return new OkHttpClient.Builder()
                //不允许重试
                .retryOnConnectionFailure(false)
                .addInterceptor(new HttpIntercept())
                .addInterceptor(new HttpIntercept().httpBodyIntercept())
                .connectTimeout(60, TimeUnit.SECONDS) //连接超时
                .readTimeout(60, TimeUnit.SECONDS)    //读取超时
                .build();
    }
}
