/*
 * Drag-to-dismiss container. onInterceptTouchEvent records the down point and takes a move once it
 * is mainly downward and past the touch slop, unless setFlag(true) was called. onTouchEvent then
 * moves the layout with the finger through moveTo, which reports the translation and a fading
 * alpha to the listener. A release past a quarter of the height calls onFinishAction; any other
 * release snaps the layout back to 0.
 */
package com.obrirex.view.common_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout that follows a downward drag and asks its page to finish when dragged past a quarter of its height.
 * setFlag(true) (the content is scrolled away from its top) leaves the drag to the content.
 */
public class BottomFinishLayout extends FrameLayout {

    /**
     * System touch slop in pixels; smaller movements never count as a drag.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates of the last down. Interception and onTouchEvent share them, so the
     * translation equals the finger's total drop.
     */
    private float downX, downY;
    private boolean flag;
    private onAlphaChangedListener listener;

    public BottomFinishLayout(Context context) {
        this(context, null);
    }

    public BottomFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay fixed while this view translates, whereas view-relative
                // ones would shift with it.
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // 只接管向下、以竖向为主的拖动
                if (!flag && dy > touchSlop && dy > Math.abs(dx)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming the down keeps later moves coming here when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // An upward drag is clamped to 0, so the layout never rises above its resting
                // place.
                moveTo(Math.max(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // e.g. height 800: a release at 250 exceeds 200 and calls onFinishAction, while
                // one at 150 snaps back. Without a listener the layout stays where it was
                // released.
                if (getHeight() > 0 && getTranslationY() > getHeight() / 4f) {
                    if (listener != null) {
                        listener.onFinishAction();
                    }
                } else {
                    moveTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float translationY) {
        setTranslationY(translationY);
        // Alpha falls linearly from 1 at rest to 0 at a full-height drag; e.g. 200 of 800 gives
        // 0.75. A zero height keeps 1 instead of dividing by zero.
        float alpha = getHeight() > 0 ? 1 - Math.min(1f, translationY / getHeight()) : 1;
        if (listener != null) {
            // The translation is reported before the alpha on every move.
            listener.onTranslationYChanged(translationY);
            listener.onAlphaChanged(alpha);
        }
    }

    public interface onAlphaChangedListener {
        void onAlphaChanged(float alpha);

        void onTranslationYChanged(float translationY);

        void onFinishAction();
    }
}
