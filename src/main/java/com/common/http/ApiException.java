/*
 * Builds a runtime exception from a server result code. The two-argument constructor may swap the
 * message or trigger AccountHelper.tokenError() before the exception exists.
 */
package com.common.http;

import com.common.data.helper.AccountHelper;

/**
 * 功能：自定义异常
 */
public class ApiException extends RuntimeException {
    public ApiException(int resultCode, String message) {
        this(getApiExceptionMessage(resultCode, message));
    }

    public ApiException(String message) {
        super(message);
    }

    /**
     * For example, 1001 keeps the server's text, 1002 logs the user out and gives "请先登录", and 1000
     * or 1003 gives "未知错误".
     */
    private static String getApiExceptionMessage(int resultCode, String message) {
        switch (resultCode) {
            case HttpConstants.ERROR_CODE:
                break;
            case HttpConstants.TOKEN_ERROR:
                AccountHelper.tokenError();
                message = "请先登录";
                break;
            default:
                message = "未知错误";

        }
        return message;
    }

}
