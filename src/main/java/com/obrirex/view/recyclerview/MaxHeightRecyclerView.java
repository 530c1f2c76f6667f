/*
 * A RecyclerView whose height is capped by the maxHeight styleable attribute; the default of -1
 * means no cap. In layout-editor preview, both the attribute read and the cap are skipped.
 */
package com.obrirex.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int maxHeight = -1;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) return;

        TypedArray a = context == null ? null :
                context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        if (a == null) return;

        // The current field value (-1) is the default, so an absent attribute leaves the list
        // uncapped.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        a.recycle();
    }

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (isInEditMode()) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        // With maxHeight 600, an EXACTLY 800 spec becomes AT_MOST 600, and AT_MOST 400 becomes
        // AT_MOST 400. UNSPECIFIED becomes AT_MOST 600. EXACTLY specs turn into AT_MOST too, so a
        // fixed height acts as an upper bound.
        int maxHeightSpec = maxHeight > 0 ?
                MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                        ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightSpec)),
                        MeasureSpec.AT_MOST) : heightSpec;

        super.onMeasure(widthSpec, maxHeightSpec);
    }
}
