package com.obrirex.view.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.view.recyclerview.adapter.internal.IPoolHelper;

/**
 * One recycled view pool shared by every view type of an adapter.
 */
class SimpleRecycledViewPoolHelper implements IPoolHelper {
    private final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();

    @Override
    public RecyclerView.RecycledViewPool get(int viewType) {
        return pool;
    }
}
