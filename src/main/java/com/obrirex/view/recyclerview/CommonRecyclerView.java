/*
 * A RecyclerView whose overscroll effect, vertical scrollbar and horizontal fading edge stay off
 * whatever callers request, and whose flings run at half speed. Children are measured against the
 * parent's full specs, without subtracting used space or margins.
 */
package com.obrirex.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonRecyclerView extends RecyclerView {
    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Passes the parent specs straight to the child, so widthUsed, heightUsed, the child's margins
     * and the parent's padding do not shrink the space the child is measured in.
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthSpec, int widthUsed, int parentHeightSpec, int heightUsed) {
        child.measure(parentWidthSpec, parentHeightSpec);
    }
    @Override
    public void setOverScrollMode(int overscrollMode) {
        // The caller's value is discarded, so every call sets OVER_SCROLL_NEVER.
        overscrollMode = OVER_SCROLL_NEVER;
        super.setOverScrollMode(overscrollMode);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        verticalScrollBarEnabled = false;
        super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean horizontalFadingEdgeEnabled) {
        horizontalFadingEdgeEnabled = false;
        super.setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled);
    }

    /**
     * Integer division truncates toward zero: a velocity of 1001 becomes 500, and -3 becomes -1.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        //设置滑动速度为原来的1/2
        return super.fling(velocityX/2, velocityY/2 );
    }
}
