package com.obrirex.view.recyclerview.adapter;

import android.view.View;

/**
 * Empty holder for a view type that has no registered creator.
 */
class TypeNotFoundHolder extends BaseViewHolder<BaseAdapterViewModel> {

    TypeNotFoundHolder(View view, AbstractMultiAdapter adapter, int viewType) {
        super(view, adapter, viewType);
    }

    @Override
    protected void onBindView(BaseAdapterViewModel data, int position) {
    }
}
