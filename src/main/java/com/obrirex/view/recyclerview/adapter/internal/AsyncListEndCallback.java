/*
 * Notified after a submitted list has been applied and its updates dispatched.
 */
package com.obrirex.view.recyclerview.adapter.internal;

/**
 * 提交数据结束回调
 * 在{@link AsyncListDifferWithEndCallback}提交数据结束时调用
 */
public interface AsyncListEndCallback {
    void onAsyncListEnd();
}
