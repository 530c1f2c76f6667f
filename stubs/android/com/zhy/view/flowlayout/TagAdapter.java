// Replacement for the FlowLayout library (com.zhy.view.flowlayout), written from the app's call sites.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The layout redraws only through setSelectedList, whereas the library's TagAdapter also redraws
 * on notifyDataChanged.
 */
public abstract class TagAdapter<T> {
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private OnDataChangedListener listener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public TagAdapter(T[] datas) {
        this.datas = datas == null ? null : new ArrayList<>(Arrays.asList(datas));
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    /** Marks these positions as selected and redraws the layout that shows this adapter. */
    public void setSelectedList(int... poses) {
        checkedPositions.clear();
        for (int pos : poses) {
            checkedPositions.add(pos);
        }
        if (listener != null) {
            listener.onChanged();
        }
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }
}
