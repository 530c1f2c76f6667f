/*
 * Accepts new item lists for an adapter, optionally with a minimum item count.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 数据源辅助类
 */
public interface ISourceHelper<T> {
    /**
     * 提交列表
     */
    void submitList(@Nullable final List<T> newList);

    void submitList(@Nullable final List<T> newList, int minItemCount);
}
