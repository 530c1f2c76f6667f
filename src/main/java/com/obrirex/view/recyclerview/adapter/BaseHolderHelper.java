/*
 * Maps view types to holder creators and builds and binds holders for AbstractMultiAdapter. create
 * looks up the creator for a type and falls back to a TypeNotFoundHolder around a blank View. bind
 * fetches the item at the position and hands it to the holder. The layout-based register builds a
 * creator that inflates a layout and constructs the holder class reflectively.
 */
package com.obrirex.view.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;

import com.obrirex.util.ReflectionUtil;
import com.obrirex.view.recyclerview.adapter.internal.IHolderHelper;

public class BaseHolderHelper<T extends BaseAdapterViewModel> implements IHolderHelper {
    private SparseArrayCompat<ViewHolderCreator> holderMap = new SparseArrayCompat<>(3);
    protected final AbstractMultiAdapter<T> adapter;

    public BaseHolderHelper(AbstractMultiAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void register(int viewType, ViewHolderCreator creator) {
        // Registering a type again replaces its earlier creator.
        holderMap.put(viewType, creator);
    }

    /**
     * tClass must declare a constructor taking (View, AbstractMultiAdapter, int). The view is
     * inflated with attachToRoot false, so the parent's layout params apply but the RecyclerView
     * does the attaching.
     */
    public <CT extends BaseViewHolder> void register(final int viewType, final int layoutId, final Class<CT> tClass) {
        register(viewType, new ViewHolderCreator() {
            @Override
            public BaseViewHolder create(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(getHostContext(parent));
                return ReflectionUtil.create(tClass,
                        new Class[]{View.class, AbstractMultiAdapter.class, int.class},
                        new Object[]{inflater.inflate(layoutId, parent, false), adapter, viewType}
                );
            }
        });
    }

    @Override
    public BaseViewHolder create(ViewGroup parent, int viewType) {
        ViewHolderCreator creator = holderMap.get(viewType, null);
        if (creator != null) {
            BaseViewHolder viewHolder = creator.create(parent);
            // A creator that returns null falls through to the placeholder below.
            if (viewHolder != null) return viewHolder;
        }
        return new TypeNotFoundHolder(new View(getHostContext(parent)), adapter, viewType);
    }

    @Override
    public void bind(BaseViewHolder holder, int position) {
        T vm = adapter.getItem(position);
        // A null holder or item skips binding. setAdapter runs first, so the holder has its
        // adapter during onBindViewTrigger.
        if (holder != null && vm != null) {
            holder.setAdapter(adapter);
            holder.onBindViewTrigger(vm, position);
        }
    }

    /**
     * Yields null when there is no parent.
     */
    private Context getHostContext(ViewGroup parent) {
        return parent != null ? parent.getContext() : null;
    }
}
