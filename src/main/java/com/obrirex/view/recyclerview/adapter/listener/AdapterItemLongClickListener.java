package com.obrirex.view.recyclerview.adapter.listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * Long-press callback. Return true if the press is consumed. The adapter may be null, so check it
 * before refreshing.
 */
public interface AdapterItemLongClickListener {
    /**
     * View长按事件
     *
     * @param position
     * @param viewType
     * @param adapter  这个很大几个可能会用到,因为可能请求接口后,更新数组后,直接能更新ui,省的跑到最底下面去刷新
     * @param holder   点击的itemView
     * @return 是否消耗事件
     */
    boolean onItemLongClick(int position, int viewType, @Nullable AbstractMultiAdapter adapter, @NonNull View holder);
}
