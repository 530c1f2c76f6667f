/*
 * Adds no behaviour of its own: each constructor forwards to BottomFinishLayout, so dragging and
 * finishing work exactly as they do there, under a separate class name.
 */
package com.obrirex.view.common_layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-page variant of BottomFinishLayout: dragging the page down finishes it.
 */
public class TopToBottomFinishLayout extends BottomFinishLayout {

    public TopToBottomFinishLayout(Context context) {
        super(context);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopToBottomFinishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
