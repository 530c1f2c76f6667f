/*
 * Supplies a RecycledViewPool for a given view type.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder缓存池
 */
public interface IPoolHelper {
    RecyclerView.RecycledViewPool get(int viewType);
}
