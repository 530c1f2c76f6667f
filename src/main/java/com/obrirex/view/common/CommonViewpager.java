/*
 * ViewPager whose swiping can be switched off while paging from code keeps working. The
 * isCanScroll flag gates both onInterceptTouchEvent and onTouchEvent, so when it is false the
 * pager neither takes touches from its children nor handles drags itself, while setCurrentItem and
 * scrollTo still move pages. It also forces over-scroll, the vertical scroll bar and the
 * horizontal fading edge off whatever value callers pass.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 描述: 可控制是否滑动的ViewPager
 */
public class CommonViewpager extends ViewPager {
    /**
     * 是否可以滑动
     */
    private boolean isCanScroll = true;

    public CommonViewpager(Context context) {
        super(context);
    }

    public CommonViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOverScrollMode(int mode) {
        // The requested mode is ignored; over-scroll effects are always disabled.
        super.setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enabled) {
        super.setHorizontalFadingEdgeEnabled(false);
    }

    /**
     * 设置是否可以滑动
     *
     * @param b
     */
    public void setScanScroll(boolean b) {
        // Read on every touch event, so the change applies from the next event onward.
        isCanScroll = b;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits when disabled: the base class never sees the event, and returning false
        // leaves it to other views.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager never intercepts, so children keep receiving the
        // gesture.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
