/*
 * Base RecyclerView adapter whose item count and items come from an AsyncListDifferWithEndCallback
 * that notifies this adapter of changes. The public submitList calls go through the subclass's
 * source helper, while submitListUnsafe feeds the differ directly. Holder creation and binding are
 * left to the IHolderHelper a subclass supplies.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.view.recyclerview.adapter.BaseAdapterViewModel;

import java.util.List;

public abstract class BaseDifferAdapter<T extends BaseAdapterViewModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements ISourceHelper<T> {
    /**
     * 数据集变更的差异比对器
     */
    private AsyncListDifferWithEndCallback<T>                     differHelper;

    protected ISourceHelper<T>                                   sourceHelper;

    protected IHolderHelper holderHelper;

    protected abstract IHolderHelper getHolderHelper();

    protected abstract ISourceHelper<T> getSourceHelper();

    /**
     * Passing this to AdapterListUpdateCallback makes the differ's inserts, removals and changes
     * notify this adapter.
     */
    public BaseDifferAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        differHelper = new AsyncListDifferWithEndCallback<>(new AdapterListUpdateCallback(this),
                new AsyncDifferConfig.Builder<>(diffCallback).build());
    }

    public BaseDifferAdapter(AsyncDifferConfig<T> config) {
        differHelper =  new AsyncListDifferWithEndCallback<>(new AdapterListUpdateCallback(this), config);
    }

    public void setEndCallback(AsyncListEndCallback endCallback) {
        differHelper.setEndCallback(endCallback);
    }

    public void setDiffHelperReadOnly(boolean readOnly) {
        differHelper.setReadOnlyList(readOnly);
    }

    @Override
    public void submitList(List<T> newList) {
        // getSourceHelper is called on each submit rather than read from the sourceHelper field.
        getSourceHelper().submitList(newList);
    }

    @Override
    public void submitList(List<T> newList, int minItemCount) {
        getSourceHelper().submitList(newList,minItemCount);
    }

    public void submitListUnsafe(List<T> newList) {
        differHelper.submitList(newList);
    }

    @Override
    public int getItemCount() {
        return differHelper.getCurrentList().size();
    }


    public List<T> getItems() {
        return differHelper.getCurrentList();
    }

    public T getItem(int position) {
        // Out-of-range positions, such as -1 or getItemCount(), give null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return differHelper.getCurrentList().get(position);
        } else {
            return null;
        }
    }

    /**
     * 获取类型安全的ViewModel
     */
    public <ReturnT> ReturnT getSafeItem(int position, Class<ReturnT> clazz) {
        T viewModel = getItem(position);
        // The class must match exactly, so an instance of a subclass of clazz yields null, as does
        // an out-of-range position.
        if (viewModel != null && clazz.equals(viewModel.getClass())) {
            return (ReturnT) viewModel;
        } else {
            return null;
        }
    }

}
