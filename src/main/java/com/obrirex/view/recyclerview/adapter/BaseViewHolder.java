/*
 * Holder base that stores the model it was last bound to and caches child views by id. It can also
 * forward a tap on the whole row to the adapter's onItemClick with the current adapter position.
 * Binding goes through onBindViewTrigger, which records the data before calling the subclass's
 * onBindView. The attach, detach and recycle hooks are empty here, for subclasses to override.
 */
package com.obrirex.view.recyclerview.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of AbstractMultiAdapter: binds one view model and can report row clicks to its adapter.
 */
public abstract class BaseViewHolder<T extends BaseAdapterViewModel> extends RecyclerView.ViewHolder {
    /**
     * Child views already looked up, keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private AbstractMultiAdapter adapter;
    private final int viewType;
    private T data;

    public BaseViewHolder(@NonNull View itemView, AbstractMultiAdapter adapter, int viewType) {
        super(itemView);
        this.adapter = adapter;
        this.viewType = viewType;
    }

    protected abstract void onBindView(T data, int position);

    public void setAdapter(AbstractMultiAdapter adapter) {
        this.adapter = adapter;
    }

    public AbstractMultiAdapter getAdapter() {
        return adapter;
    }

    public T getData() {
        return data;
    }

    /**
     * Storing the data first means getData already returns the new model inside onBindView.
     */
    public void onBindViewTrigger(T data, int position) {
        this.data = data;
        onBindView(data, position);
    }

    /**
     * true 时整行点击交给 adapter 的 onItemClick
     */
    protected void setDefaultOnClick(boolean enable) {
        itemView.setOnClickListener(enable ? v -> {
            if (adapter != null) {
                // The position is read at click time, so a row that has moved reports its current
                // place.
                adapter.onItemClick(getAdapterPosition(), v);
            }
        } : null);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // A missing id stores null, which the next call treats as not cached and looks up
            // again.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public void attachedToWindow() {
    }

    public void detachedFromWindow() {
    }

    public void onViewRecycled() {
    }
}
