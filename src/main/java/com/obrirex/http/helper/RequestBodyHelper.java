/*
 * Serializes a map or a list of integers with Gson into a JSON request body labelled as UTF-8 JSON
 * for OkHttp.
 */
package com.obrirex.http.helper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description: RequestBody 辅助类
 */
public class RequestBodyHelper {

    public static RequestBody getRequestBody(HashMap<String, Object> paramsMap) {
        Gson gson = new Gson();
        // A new Gson is made per call; a null map becomes the JSON literal null.
        String params = gson.toJson(paramsMap);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params);
    }

    public static RequestBody getRequestBody(List<Integer> paramsMap) {
        Gson gson = new Gson();
        String params = gson.toJson(paramsMap);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params);
    }
}
