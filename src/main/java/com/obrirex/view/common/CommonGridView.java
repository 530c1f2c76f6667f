/*
 * Grid view that measures its full height instead of a scroll-limited one, so it can sit inside a
 * scrolling parent and show every row.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 描述: 网格视图
 */
public class CommonGridView extends GridView {
    public CommonGridView(Context context) {
        super(context);
    }

    public CommonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is AT_MOST a huge bound, so GridView measures all rows; shifting by two
        // keeps the size inside the 30 bits a MeasureSpec reserves for size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
