package com.obrirex.quickadaper.rvadapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * BaseQuickAdapter base of the reorderable image lists; the code calls no drag API on it.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }
}
