package com.common.view.recyclerview.adapter.listener;

import android.view.View;

import com.common.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * RecyclerView item点击事件
 */
public interface AdapterItemClickListener {

    /**
     * item点击事件
     *
     * @param positon   点击的item的索引
     * @param viewType  点击的item的类型
     * @param itemView 点击视图
     */
    void onItemClick(int positon, int viewType, AbstractMultiAdapter adapter, View itemView);
}
