/*
 * Adapter of TypeViewModels whose constructor registers each given layout and holder class, using
 * the argument's index as its view type, on a fresh holder helper. Items are diffed with
 * TypeViewModel's differ.
 */
package com.obrirex.view.recyclerview.adapter;

import android.content.Context;
import android.util.Pair;

import com.obrirex.view.recyclerview.adapter.model.TypeViewModel;

/**
 * AbstractMultiAdapter of TypeViewModels: the i-th (layout, holder class) pair serves view type i.
 */
public class SimpleTypeAdapter extends AbstractMultiAdapter<TypeViewModel> {

    @SafeVarargs
    public SimpleTypeAdapter(Context context, Pair<Integer, Class<? extends BaseViewHolder>>... holders) {
        super(context, TypeViewModel.TYPE_VIEW_DIFFER);
        BaseHolderHelper<TypeViewModel> helper = new BaseHolderHelper<>(this);
        // With pairs (A, HA) and (B, HB), view type 0 maps to A and HA and view type 1 to B and
        // HB.
        for (int i = 0; i < holders.length; i++) {
            helper.register(i, holders[i].first, holders[i].second);
        }
        // The helper is assigned only after every pair is registered.
        holderHelper = helper;
    }
}
