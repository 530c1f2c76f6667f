/*
 * Retrofit converter that turns every response body into the requested type with one shared Gson.
 * The body is read to a string once and parsed twice: first as the generic envelope to check its
 * code, then as the target type. A token error stops the call with ApiException before any typed
 * parsing. A failed response whose data does not fit the target type is parsed again without its
 * data field.
 */
package com.obrirex.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.obrirex.constants.HttpConstants;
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
        // Used for every return type, so every response passes through the envelope check.
        return new GsonResponseBodyConverter<>(gson, type);
    }

    private static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final Type type;

        GsonResponseBodyConverter(Gson gson, Type type) {
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String json;
            // The body stream can be read only once, so it is buffered into a string and closed
            // even if reading fails.
            try {
                json = value.string();
            } finally {
                value.close();
            }
            BaseResponse<?> envelope = gson.fromJson(json, BaseResponse.class);
            if (envelope != null && envelope.getCode() == HttpConstants.TOKEN_ERROR) {
                throw new ApiException(envelope.getCode(), envelope.getMsg());
            }
            try {
                return gson.fromJson(json, type);
            } catch (JsonSyntaxException e) {
                // a failed request may carry data of another shape (e.g. []): keep code and msg
                if (envelope == null || envelope.isSuccess()) {
                    throw e;
                }
                // For a failed body like {"code":N,"msg":"x","data":[]} read into a type whose
                // data is an object, the second parse gets {"code":N,"msg":"x"} and leaves data
                // null.
                JsonObject object = gson.fromJson(json, JsonObject.class);
                object.remove("data");
                return gson.fromJson(object, type);
            }
        }
    }
}
