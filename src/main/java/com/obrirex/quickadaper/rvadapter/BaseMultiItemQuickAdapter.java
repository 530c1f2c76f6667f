/*
 * Chooses each row's layout from its item: subclasses register layouts with addItemType, each item
 * reports its type through getItemType, and holders are inflated from the layout registered for
 * that type.
 */
package com.obrirex.quickadaper.rvadapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.obrirex.quickadaper.rvadapter.entity.MultiItemEntity;

import java.util.List;

/**
 * BaseQuickAdapter whose row layout is chosen by each item's type (see addItemType).
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        // Layout 0 is passed up because the per-type map replaces the single row layout.
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        return item != null ? item.getItemType() : super.getDefItemViewType(position);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // An unregistered type yields layout 0, because SparseIntArray.get returns 0 for a missing
        // key, so every type must be added before its rows are created.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }
}
