/*
 * RecyclerView that, after openAutoScroll, moves itself SCROLL_STEP pixels every SCROLL_INTERVAL
 * milliseconds along its layout manager's scroll axis. When it can no longer scroll that way and
 * looping is on with a non-empty adapter, it jumps back to the first item, or to the last in
 * reverse. Otherwise the task keeps polling without moving. The task is removed when the view
 * leaves the window and posted again on reattach if autoScroll is set.
 */
package com.obrirex.view.recyclerview.autorecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.view.recyclerview.autorecyclerview.widget.IScrollInfo;

/**
 * RecyclerView that scrolls itself slowly once opened, and starts over at the end when looping.
 */
public class AutoScrollRecyclerView extends RecyclerView implements IScrollInfo {
    private static final long SCROLL_INTERVAL = 16;
    private static final int SCROLL_STEP = 2;

    private boolean loopEnabled;
    private boolean reverseLayout;
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            int step = reverseLayout ? -SCROLL_STEP : SCROLL_STEP;
            LayoutManager manager = getLayoutManager();
            // Without a layout manager it assumes vertical scrolling.
            boolean vertical = manager == null || manager.canScrollVertically();
            // Checks for room in the step's own direction, so a reverse step checks toward the
            // start.
            boolean canScroll = vertical ? canScrollVertically(step) : canScrollHorizontally(step);
            if (canScroll) {
                scrollBy(vertical ? 0 : step, vertical ? step : 0);
            } else if (loopEnabled && getAdapter() != null && getAdapter().getItemCount() > 0) {
                // Loop restart: with 20 items, reverse jumps to position 19, otherwise to position
                // 0.
                scrollToPosition(reverseLayout ? getAdapter().getItemCount() - 1 : 0);
            }
            // Reposted after every run, whether it scrolled or not, so it keeps going until it
            // finds autoScroll false or its callbacks are removed.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 每 16ms 滚动 2px；离开窗口时暂停，回到窗口后继续
     */
    public void openAutoScroll() {
        autoScroll = true;
        // Removing the task first keeps repeated calls from running two tasks at double speed.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public boolean getReverseLayout() {
        return reverseLayout;
    }

    /**
     * 只决定自动滚动的方向，不改变布局
     */
    @Override
    public void setReverseLayout(boolean reverseLayout) {
        this.reverseLayout = reverseLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling resumes only if openAutoScroll was called before.
        if (autoScroll) {
            openAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no step runs on a detached view.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
