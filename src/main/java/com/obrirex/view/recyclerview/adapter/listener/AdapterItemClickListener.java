package com.obrirex.view.recyclerview.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * Whole-row click callback. It returns nothing, so it cannot consume the click. The adapter may be
 * null.
 */
public interface AdapterItemClickListener {

    /**
     * View点击事件
     *
     * @param position
     * @param viewType
     * @param adapter  这个很大几个可能会用到,因为可能请求接口后,更新数组后,直接能更新ui,省的跑到最底下面去刷新
     * @param holder   点击的itemView
     */
    void onItemClick(int position, int viewType, @Nullable AbstractMultiAdapter adapter, @NonNull View holder);
}
