/*
 * Checked exception for a failed use case, holding an event code and a sub code; UNKNOWN_SUB_CODE,
 * which is zero, fills the sub code when none is given.
 */
package com.obrirex.mvp.error;

public class UseCaseError extends Exception{
    public static final int FORMAT_ERROR = -1;
    public static final int RESPONSE_EMPTY = -2;
    public static final int PARAMS_ERROR = -3;
    public static final int STEP_ERROR = -4;

    public static final int UNKNOWN_SUB_CODE = 0;

    private final int eventCode;

    private final int subCode;

    public UseCaseError(int eventCode, String detailMessage, Throwable throwable, int subCode) {
        super(detailMessage, throwable);
        this.eventCode =  eventCode;
        this.subCode = subCode;
    }

    public UseCaseError(int eventCode, String detailMessage, Throwable throwable){
        this(eventCode, detailMessage, throwable, UNKNOWN_SUB_CODE);
    }

    /**
     * The message comes from the cause, since Exception(Throwable) uses the cause's toString, or
     * null when the cause is null.
     */
    public UseCaseError(int eventCode, Throwable throwable) {
        super(throwable);
        this.eventCode = eventCode;
        this.subCode = UNKNOWN_SUB_CODE;
    }

    public int getSubCode(){
        return subCode;
    }
}
