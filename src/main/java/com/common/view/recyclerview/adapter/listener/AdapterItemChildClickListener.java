package com.common.view.recyclerview.adapter.listener;

import android.os.Bundle;
import android.view.View;

import com.common.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * RecyclerView item中的子view的点击事件
 */
public interface AdapterItemChildClickListener {
    /**
     * item中子View点击事件，
     *
     * @param position    view在item中的索引
     * @param viewType    item的ViewType
     * @param view        点击视图
     * @return 返回true 终止该事件继续分发，否则继续传递分发
     */
    boolean onItemChildClick(int position, int viewType, AbstractMultiAdapter multiAdapter, View view, Bundle args);
}
