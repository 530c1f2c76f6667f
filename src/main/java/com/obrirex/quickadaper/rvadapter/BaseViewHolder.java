/*
 * Holder that caches child views by id and offers chainable setters. addOnClickListener wires
 * child views so that a click reports the holder's current adapter position to the adapter's
 * OnItemChildClickListener. BaseQuickAdapter fills the adapter field when it creates the holder.
 */
package com.obrirex.quickadaper.rvadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseQuickAdapter: cached child lookup, text and visibility setters, child click ids.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each id to its child view, filled on the first lookup.
     */
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        // A missing id gives null here, and setText then throws NullPointerException.
        TextView view = findViewById(viewId);
        view.setText(value);
        return this;
    }

    /**
     * false 时为 INVISIBLE，仍占位
     */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            // Ids not found in this row are skipped.
            if (view == null) {
                continue;
            }
            view.setOnClickListener(v -> {
                // Read at click time, so rows moved or removed since binding report their current
                // position; a click during a pending update gets NO_POSITION and is dropped.
                int position = getAdapterPosition();
                if (adapter != null && position != RecyclerView.NO_POSITION
                        && adapter.getOnItemChildClickListener() != null) {
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }

    /**
     * 与 addOnClickListener 相同
     */
    public BaseViewHolder addOnClickListener2(@IdRes int... viewIds) {
        return addOnClickListener(viewIds);
    }
}
