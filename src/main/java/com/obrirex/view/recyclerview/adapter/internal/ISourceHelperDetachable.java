/*
 * Lets a source helper react when its adapter is detached from a RecyclerView.
 */
package com.obrirex.view.recyclerview.adapter.internal;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持从RecyclerView分离
 */
public interface ISourceHelperDetachable {
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView);
}
