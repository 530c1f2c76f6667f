/*
 * Lazily builds the single ApiService that the app shares. The service uses two converters, an
 * RxJava 2 call adapter and an OkHttp client with two interceptors and the timeouts from
 * HttpConstants.
 */
package com.common.http;

import com.common.http.api.ApiService;
import com.common.http.intercept.HttpIntercept;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitRepository {

    private static volatile ApiService apiService;

    /**
     * Double-checked locking on a volatile field means only one thread builds the service. Other
     * threads then see a fully built object without locking again.
     */
    public static ApiService getApi() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                if (apiService == null) {
                    apiService = new RetrofitRepository().getRetrofit();
                }
            }
        }
        return apiService;
    }

    private RetrofitRepository() {
    }

    public ApiService getRetrofit() {
        Retrofit retrofit = initRetrofit();
        return retrofit.create(ApiService.class);
    }

    /**
     * Retrofit asks converter factories in the order they were added. Scalars takes String and
     * primitive values, and every other type, such as BaseResponse, falls through to
     * ResponseConvertFactory.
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
     * Application interceptors run in the order they are added. The header interceptor therefore
     * sees each request before the body interceptor does.
     */
    private static OkHttpClient initOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpIntercept())
                .addInterceptor(new HttpIntercept().httpBodyIntercept())
                .connectTimeout(HttpConstants.TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(HttpConstants.TIME_OUT_READ, TimeUnit.SECONDS)
                .build();
    }

}
