package com.obrirex.view.recyclerview.adapter.listener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * Child click callback. Return true to consume the click and false to pass it up. The adapter may
 * be null, so check it before refreshing.
 */
public interface AdapterItemChildClickListener {

    /**
     * 内部元素点击事件
     *
     * @param position
     * @param viewType
     * @param adapter  这个很大几个可能会用到,因为可能请求接口后,更新数组后,直接能更新ui,省的跑到最底下面去刷新
     * @param holder   点击的itemView
     * @param bundle   点击的数据
     * @return true 代表消耗掉此次事件，false 代表非重要事件，向上传递
     */
    boolean onItemChildClick(int position, int viewType, @Nullable AbstractMultiAdapter adapter, @NonNull View holder, @Nullable Bundle bundle);
}
