/*
 * Base adapter for lists of BaseAdapterViewModel items, each supplying its own view type. Holder
 * creation and binding go to a BaseHolderHelper, and list submission goes to a
 * BaseMultiSourceHelper. Both are created on first use, and the pool helper likewise. Holders
 * report clicks, long clicks, child clicks and generic events through the onItem methods, which
 * check the position and forward it, with the view type and this adapter, to the optional
 * listener. Attach, detach and recycle callbacks are passed on to the holder after the superclass
 * runs.
 */
package com.obrirex.view.recyclerview.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.view.recyclerview.adapter.internal.BaseDifferAdapter;
import com.obrirex.view.recyclerview.adapter.internal.IHolderHelper;
import com.obrirex.view.recyclerview.adapter.internal.IPoolHelper;
import com.obrirex.view.recyclerview.adapter.internal.ISourceHelper;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemChildClickListener;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemClickListener;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemEventListener;
import com.obrirex.view.recyclerview.adapter.listener.AdapterItemLongClickListener;

public abstract class AbstractMultiAdapter<T extends BaseAdapterViewModel> extends BaseDifferAdapter<T, BaseViewHolder> {
    /**
     * Exposed through getHostContext. Holder creation uses the parent view's context, not this
     * one.
     */
    private final Context hostContext;


    /**
     * The diff callback goes to BaseDifferAdapter, which compares submitted items.
     */
    public AbstractMultiAdapter(Context context, DiffUtil.ItemCallback<T> callback) {
        super(callback);
        hostContext = context;
    }

    /**
     * Package-private and created on the first getPoolHelper call, so classes in this package may
     * also set it directly.
     */
    IPoolHelper poolHelper;

    public IPoolHelper getPoolHelper() {
        if (poolHelper == null) {
            poolHelper = new SimpleRecycledViewPoolHelper();
        }
        return poolHelper;
    }

    public Context getHostContext() {
        return hostContext;
    }

    private AdapterItemClickListener itemClickListener;

    public void setItemClickListener(AdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private AdapterItemLongClickListener itemLongClickListener;

    public void setItemLongClickListener(AdapterItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    private AdapterItemChildClickListener itemChildClickListener;

    public void setItemChildClickListener(AdapterItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    private AdapterItemEventListener itemEventListener;

    public void setItemEventListener(AdapterItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    /**
     * Positions outside [0, getItemCount()) are dropped, which includes -1
     * (RecyclerView.NO_POSITION). With 5 items, position 5 is ignored.
     */
    public void onItemClick(int position, View view) {
        if (position <= -1 || position >= getItemCount()) {
            return;
        }
        if (itemClickListener != null) {
            final int viewType = getItemViewType(position);
            itemClickListener.onItemClick(viewType, position, this, view);
        }
    }

    /**
     * An invalid position reports true, a missing listener reports false, and otherwise the
     * listener's result is returned. The two methods below follow the same pattern.
     */
    public boolean onItemLongClick(int position, View view) {
        if (position <= -1 || position >= getItemCount()) {
            return true;
        }
        if (itemLongClickListener == null) return false;
        final int viewType = getItemViewType(position);
        return itemLongClickListener.onItemLongClick(viewType, position, this, view);
    }

    /**
     * The extra bundle is passed through unchanged, so the holder and the listener agree on its
     * keys.
     */
    public boolean onItemChildClick(int position, View view, Bundle extra) {
        if (position <= -1 || position >= getItemCount()) {
            return true;
        }
        if (itemChildClickListener == null) return false;
        final int viewType = getItemViewType(position);
        return itemChildClickListener.onItemChildClick(viewType, position, this, view, extra);
    }

    public boolean onItemEvent(int position, View view, Bundle bundle) {
        if (position <= -1 || position >= getItemCount()) {
            return true;
        }
        if (itemEventListener == null) return false;
        final int viewType = getItemViewType(position);
        return itemEventListener.onItemEvent(viewType, position, this, view, bundle);
    }

    /**
     * View types with no registered creator get a TypeNotFoundHolder placeholder from
     * BaseHolderHelper rather than an exception.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getHolderHelper().create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        getHolderHelper().bind(holder, position);
    }

    /**
     * A null item maps to -1, which yields the placeholder holder unless a creator is registered
     * for -1.
     */
    @Override
    public int getItemViewType(int position) {
        T t = getItem(position);
        return t != null ? t.getViewType() : -1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.attachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.detachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.onViewRecycled();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The holderHelper field belongs to BaseDifferAdapter. Creating it lazily lets subclasses
     * register view types through this getter before the first layout.
     */
    @Override
    protected IHolderHelper getHolderHelper() {
        if (holderHelper == null) {
            holderHelper = new BaseHolderHelper<>(this);
        }
        return holderHelper;
    }

    /**
     * Created lazily, like the holder helper. It holds this adapter and feeds lists back through
     * submitListUnsafe.
     */
    @Override
    protected ISourceHelper<T> getSourceHelper() {
        if(sourceHelper == null){
            sourceHelper = new BaseMultiSourceHelper<>(this);
        }
        return sourceHelper;
    }
}
