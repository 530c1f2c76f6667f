/*
 * Contract for adapter items: a content id, and the view type that AbstractMultiAdapter uses to
 * pick a holder.
 */
package com.obrirex.view.recyclerview.adapter;

public interface BaseAdapterViewModel {
    String getContentId();

    int getViewType();
}
