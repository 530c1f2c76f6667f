/*
 * Serializes a parameter map or a list of integers to JSON with a new Gson, then wraps it as an
 * OkHttp body typed application/json with utf-8.
 */
package com.common.http.helper;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyHelper {

    public static RequestBody getRequestBody(HashMap<String, Object> map) {
        String bodyJson = new Gson().toJson(map);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson);
    }

    public static RequestBody getRequestBody(List<Integer> list) {
        String bodyJson = new Gson().toJson(list);
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyJson);
    }
}
