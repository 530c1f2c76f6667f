/*
 * View callbacks that deliver a use case's result model or error message, keyed by event code.
 */
package com.obrirex.mvp.base;

public interface ICaseView extends IViewController{
    void onCaseResult(int eventCode, final Object model);

    void onCaseError(int eventCode, String message);
}
