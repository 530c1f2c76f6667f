package com.common.view.recyclerview.adapter.listener;

import android.view.View;

import com.common.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * 长按事件监听
 */
public interface AdapterItemLongClickListener {
    /**
     * item长按事件
     *
     * @param positon   长按的item的索引
     * @param viewType  长按的item的类型
     * @param itemView 长按视图
     */
    boolean onItemLongClick(int positon, int viewType, AbstractMultiAdapter adapter, View itemView);
}
