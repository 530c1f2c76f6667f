/*
 * Maps view types to ViewHolderCreator factories: register stores a factory per type, create
 * builds a holder for a parent and type, and bind fills it for a position.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import android.view.ViewGroup;

import com.obrirex.view.recyclerview.adapter.BaseViewHolder;

public interface IHolderHelper {
    /**
     * 注册ViewHolder工厂
     */
    void register(int viewType, ViewHolderCreator creator);

    /**
     * 创建ViewHolder
     */
    BaseViewHolder create(ViewGroup parent, int viewType);

    /**
     * 绑定ViewHolder
     */
    void bind(BaseViewHolder holder, int position);

    @FunctionalInterface
    interface ViewHolderCreator {
        BaseViewHolder create(ViewGroup parent);
    }

}
