/*
 * Keeps the list an adapter shows and applies new lists to it, diffing off the main thread and
 * reporting inserts, removals and moves through a ListUpdateCallback. submitList applies a null
 * list or a first list at once. Otherwise it diffs against the old list on the config's background
 * executor and posts the result to its main-thread executor. A generation counter drops results
 * that a later submitList has overtaken, and after each applied list the optional end callback
 * runs.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class AsyncListDifferWithEndCallback<T> {
    private final ListUpdateCallback         mUpdateCallback; //更新回调，包含对于数据集合的变化进行通知
    private final AsyncDifferConfig<T>       mConfig;         //配置: BackgroundThreadExecutor-后台线程执行器，MainThreadExecutor-主线程执行器
    /**
     * Incremented by every non-identical submitList, including null and first lists, so any diff
     * still running from an earlier call is discarded when it returns.
     */
    private       int                        mMaxScheduledGeneration;
    private       List<T>                    mList;
    /**
     * Unmodifiable view of mList, or an empty list when none is set; getCurrentList returns it by
     * default.
     */
    private       List<T>                    mReadOnlyList = Collections.emptyList();
    private       boolean                    isReadOnlyList = true;
    private       AsyncListEndCallback endCallback;


    public AsyncListDifferWithEndCallback(@NonNull RecyclerView.Adapter adapter, @NonNull DiffUtil.ItemCallback<T> diffCallback) {
        mUpdateCallback = new AdapterListUpdateCallback(adapter);
        mConfig = new AsyncDifferConfig.Builder<>(diffCallback).build();
    }

    public AsyncListDifferWithEndCallback(@NonNull ListUpdateCallback listUpdateCallback,
                                          @NonNull AsyncDifferConfig<T> config) {
        mUpdateCallback = listUpdateCallback;
        mConfig = config;
    }

    public void setEndCallback(AsyncListEndCallback endCallback) {
        this.endCallback = endCallback;
    }


    @NonNull
    public List<T> getCurrentList() {
        // By default returns the unmodifiable view. With read-only off, returns the instance that
        // was last latched, or an empty list if there is none.
        return isReadOnlyList || mList == null ? mReadOnlyList : mList;
    }


    /**
     * Turning read-only off makes getCurrentList hand out the submitted list itself, so callers
     * can modify the adapter's data directly.
     */
    public void setReadOnlyList(boolean readOnly) {
        this.isReadOnlyList = readOnly;
    }

    /**
     * 提交列表
     */
    public void submitList(@Nullable final List<T> newList) {
        // Resubmitting the same instance does nothing and fires no end callback, so a list mutated
        // in place is not re-diffed.
        if (newList == mList) {
            return;
        }

        //递增 runGeneration
        final int runGeneration = ++mMaxScheduledGeneration;

        //新列表为空,移除前一个列表的全部数据
        if (newList == null) {
            int countRemoved = mList.size();
            mList = null;
            mReadOnlyList = Collections.emptyList();
            mUpdateCallback.onRemoved(0, countRemoved);
            if (endCallback != null) {
                endCallback.onAsyncListEnd();
            }
            return;
        }

        //列表回调为新,前一个列表为空
        if (mList == null) {
            // The submitted list is stored as is, not copied, so changing it later changes what
            // the adapter reports.
            mList = newList;
            mReadOnlyList = Collections.unmodifiableList(newList);
            mUpdateCallback.onInserted(0, newList.size());
            if (endCallback != null) {
                endCallback.onAsyncListEnd();
            }
            return;
        }

        //否则,列表回调和前一个列表都已存在
        //比对差异
        final List<T> oldList = mList;
        // oldList is captured above so the diff keeps comparing against the list shown when this
        // call was made, even if mList changes meanwhile.
        mConfig.getBackgroundThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return newList.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        T oldItem = oldList.get(oldItemPosition);
                        T newItem = newList.get(newItemPosition);
                        return mConfig.getDiffCallback().areItemsTheSame(oldItem, newItem);
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        T oldItem = oldList.get(oldItemPosition);
                        T newItem = newList.get(newItemPosition);
                        return mConfig.getDiffCallback().areContentsTheSame(oldItem, newItem);

                    }

                    @Nullable
                    @Override
                    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                        T oldItem = oldList.get(oldItemPosition);
                        T newItem = newList.get(newItemPosition);
                        return mConfig.getDiffCallback().getChangePayload(oldItem, newItem);
                    }
                });

                mConfig.getMainThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Example: submits of generations 3 and 4 both finish diffing. Only the
                        // result of 4 is latched, because the counter already reads 4 when the
                        // result of 3 arrives.
                        if (mMaxScheduledGeneration == runGeneration) {
                            latchList(newList, result);
                        }
                    }
                });
            }
        });
    }

    private void latchList(@NonNull List<T> newList, @NonNull DiffUtil.DiffResult diffResult) {
        mList = newList;
        mReadOnlyList = Collections.unmodifiableList(newList);
        // The list is swapped before dispatching so adapter callbacks that read getCurrentList see
        // the new data.
        diffResult.dispatchUpdatesTo(mUpdateCallback);
        if (endCallback != null) {
            endCallback.onAsyncListEnd();
        }
    }
}
