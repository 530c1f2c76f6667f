/*
 * View callbacks that receive a request's result object or error message, keyed by requestId.
 */
package com.common.base.mvp;

/**
 * 分发网络请求结果的接口
 */
public interface ICaseView extends BaseView {

    void onCaseResult(int requestId, Object t);

    void onCaseError(int requestId, String errorMessage);

}
