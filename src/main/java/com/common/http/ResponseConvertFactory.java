/*
 * Retrofit converter factory. Its converter reads the whole body into a string and parses it once
 * as a BaseResponse to check the code. It then parses the same string again into the requested
 * type.
 */
package com.common.http;

import com.google.gson.Gson;
import com.obrirex.http.base.BaseResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses the response envelope with Gson. A token error becomes an ApiException; any other code
 * reaches BaseObserver as a BaseResponse.
 */
public class ResponseConvertFactory extends Converter.Factory {

    private final Gson gson;

    private ResponseConvertFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConvertFactory create() {
        return new ResponseConvertFactory(new Gson());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return value -> {
            String json;
            try {
                // A response body can be consumed only once, so it is kept as a string. The close
                // sits in finally so it happens even when reading throws.
                json = value.string();
            } finally {
                value.close();
            }
            // Gson returns null for an empty body. A null envelope skips the token check and goes
            // straight to the typed parse.
            BaseResponse<?> envelope = gson.fromJson(json, BaseResponse.class);
            if (envelope != null && envelope.getCode() == HttpConstants.TOKEN_ERROR) {
                throw new ApiException(envelope.getCode(), envelope.getMsg());
            }
            return gson.fromJson(json, type);
        };
    }
}
