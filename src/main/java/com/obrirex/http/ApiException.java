/*
 * Unchecked exception for API failures whose message comes from the error code: server text for
 * the generic error code, a localized login-error string for a token error, and a fixed fallback
 * otherwise.
 */
package com.obrirex.http;

import com.obrirex.R;
import com.obrirex.constants.HttpConstants;
import com.obrirex.database.AccountHelper;
import com.obrirex.util.ResourceUtil;

public class ApiException extends RuntimeException {

    /**
     * The message is resolved before super runs; for TOKEN_ERROR, creating the exception also
     * calls AccountHelper.tokenError() every time.
     */
    public ApiException(int errorCode, String error) {
        this(getApiExceptionMessage(errorCode, error));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }


    /**
     * 根据错误码生成异常信息
     */
    private static String getApiExceptionMessage(int code,String error) {
        String message = "";
        switch (code) {
            case HttpConstants.ERROR_CODE:
                // The error argument is used only here; every other code ignores it.
                message = error;
                break;
            case HttpConstants.TOKEN_ERROR: //登录错误
                AccountHelper.tokenError();
                message = ResourceUtil.getString(R.string.login_error);
                break;
            default:
                message = "未知错误";
                break;
        }
        return message;
    }
}
