/*
 * Ties a Glide RequestManager to a RecyclerView's scroll state: once added as a scroll listener,
 * each state change either pauses or resumes that manager's requests.
 */
package com.obrirex.glide.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

/**
 * Pauses image loads while the list scrolls and resumes them once it stops.
 */
public class RecyclerViewGlideScrollListener extends RecyclerView.OnScrollListener {
    private final RequestManager requestManager;

    public RecyclerViewGlideScrollListener(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        // Dragging and fling settling both count as scrolling; only the idle state lets loading go
        // on.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            requestManager.resumeRequests();
        } else {
            requestManager.pauseRequests();
        }
    }
}
