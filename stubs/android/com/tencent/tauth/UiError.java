// Stand-in for the QQ Connect SDK's error value.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    static UiError notAvailable() {
        return new UiError(-1, "QQ sign-in is not available here");
    }
}
