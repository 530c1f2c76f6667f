/*
 * A RecyclerView that stops intercepting touches once a second finger lands, leaving multi-touch
 * gestures to its children. dispatchTouchEvent sets a flag on ACTION_POINTER_DOWN and clears it on
 * ACTION_UP. onInterceptTouchEvent also clears it on ACTION_DOWN and sets it on
 * ACTION_POINTER_DOWN. ACTION_POINTER_UP does not clear the flag, so interception stays off until
 * the gesture ends.
 */
package com.obrirex.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 忽略非第一触点事件
 */
public class IgnorePointerRecyclerView extends RecyclerView {
    /**
     * True from a non-first pointer's press until the next ACTION_UP or ACTION_DOWN.
     */
    private boolean isPointerDown;
    private boolean isInterceptPointerTouch = true;

    public IgnorePointerRecyclerView(Context context) {
        super(context);
    }

    public IgnorePointerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IgnorePointerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing false restores normal RecyclerView interception even during multi-touch.
     */
    public void setInterceptPointerTouch(boolean interceptPointerTouch) {
        isInterceptPointerTouch = interceptPointerTouch;
    }

    /**
    * 拦截非第一触点滑动事件
    * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                isPointerDown = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                isPointerDown = true;
                break;
        }
        // Returning false keeps the RecyclerView from taking the gesture away from children while
        // extra pointers are involved.
        if(isPointerDown && isInterceptPointerTouch) return false;
        else return super.onInterceptTouchEvent(ev);
    }

    /**
     * 记录非第一触点按下状态后分发事件
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_POINTER_DOWN:
                isPointerDown = true;
                break;
            case MotionEvent.ACTION_UP:
                isPointerDown = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
