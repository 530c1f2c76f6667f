/*
 * Holds the server base address, the result codes that responses are checked against, and timeouts
 * in seconds. RetrofitRepository reads BASE_URL once, when it builds its client.
 */
package com.common.http;

public class HttpConstants {

    public static String BASE_URL = "https://www.app.example/"; // 基础地址

    public static final int CODE_SUCCESS = 1000;  // 请求成功
    public static final int ERROR_CODE = 1001;    // 请求错误
    public static final int TOKEN_ERROR = 1002;   // token错误,请重新登录
    public static final int BIND_PHONE_ERROR = 1003;   // phone未绑定

    public static final int TIME_OUT_CONNECT = 8;    // 连接服务器时间8秒
    public static final int TIME_OUT_READ = 8;       // 读取服务器结果时间8秒

}
