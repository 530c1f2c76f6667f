/*
 * Gson target for the server envelope; its code field alone decides success, the bind-phone demand
 * and, in ResponseConvertFactory, a token error.
 */
package com.obrirex.http.base;

import com.obrirex.constants.HttpConstants;

/**
 * The server's envelope: {"code":..., "msg":..., "data":...}.
 */
public class BaseResponse<T> {

    /**
     * Filled by Gson from the JSON; there are no setters.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == HttpConstants.CODE_SUCCESS;
    }

    /**
     * 服务器要求先绑定手机号
     */
    public boolean isBindPhone() {
        return code == HttpConstants.BIND_PHONE_ERROR;
    }
}
