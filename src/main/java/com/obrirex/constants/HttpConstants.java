/*
 * Holds the request base address, the numeric result codes a response is compared against, and the
 * connect and read timeouts in seconds.
 */
package com.obrirex.constants;

public class HttpConstants {

    /**
     * Unlike the other fields this one is not final, so it can be reassigned at run time.
     */
    public static String BASE_URL ="https://api.app.example/";
    public static final int CODE_SUCCESS = 1000;
    /***
     * 请求异常
     */
    public static final int ERROR_CODE = 1001;

    /**
     * 错误码: token失效
     */
    public static final int TOKEN_ERROR = 1002;

    /**
     * 未绑定手机号
     */
    public static final int BIND_PHONE_ERROR = 1003;


    /**
     * 访问超时时间60s
     */
    public static final int TIME_OUT_CONNECT = 60;
    public static final int TIME_OUT_READ = 60;


}
