package com.obrirex.view.recyclerview.adapter.listener;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrirex.view.recyclerview.adapter.AbstractMultiAdapter;

/**
 * Callback for custom events. True means the event is fully handled. False passes it on to other
 * custom-event handling. The adapter may be null.
 */
public interface AdapterItemEventListener {

    /**
     * 外部元素任意，自定义事件的点击
     *
     * @param position
     * @param viewType
     * @param adapter  这个很大几个可能会用到,因为可能请求接口后,更新数组后,直接能更新ui,省的跑到最底下面去刷新
     * @param holder   事件监听者
     * @param bundle   任意数据
     * @return 是否已经完全处理，true 代表更新ui重要，false 代表非重要事件，和自定义事件回调传递
     */
    boolean onItemEvent(int position, int viewType, @Nullable AbstractMultiAdapter adapter, @NonNull View holder, @Nullable Bundle bundle);
}
