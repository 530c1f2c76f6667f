/*
 * Reserves room after each child, below it or to its right, equal to the divider drawable's
 * intrinsic size, and then draws the divider into that room. The drawable comes from the theme's
 * listDivider attribute at construction and can be replaced with setDrawable. onDraw chooses the
 * vertical or horizontal path by orientation. Only the vertical path insets lines by 10dp per side
 * and honours the hide-first and hide-last flags.
 */
package com.obrirex.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrirex.util.SizeUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "DividerItem";

    /**
     * A single attribute, so obtainStyledAttributes returns listDivider at index 0.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * 竖直方向
     */
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;
    /**
     * 水平方向
     */
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;

    /**
     * Scratch rectangle shared by both draw paths and refilled for each child, so drawing
     * allocates no Rect per frame.
     */
    private final Rect mBounds = new Rect();

    /**
     * Stays null when the theme lacks listDivider and setDrawable is never called; onDraw then
     * draws nothing and getItemOffsets reserves no space.
     */
    private Drawable mDivider;

    /**
     * Always VERTICAL or HORIZONTAL, because setOrientation rejects any other value.
     */
    private int mOrientation;

    /**
     * Only drawVertical reads these two flags; horizontal dividers are drawn for every child.
     */
    private boolean hideFirstLine = false;//隐藏顶部分割线
    private boolean hideLastLine = false;//隐藏底部分割线

    public DividerItemDecoration(Context context, int orientation, boolean hideFirstLine, boolean hideLastLine) {

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        if (mDivider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this " +
                    "DividerItemDecoration. Please set that attribute all call setDrawable()");
        }
        a.recycle();
        // An invalid orientation throws here, before the hide flags are applied.
        setOrientation(orientation);

        this.hideFirstLine(hideFirstLine);
        this.hideLastLine(hideLastLine);
    }

    /**
     * 设置该{@link RecyclerView.ItemDecoration} 是横着还是竖着.
     *
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        mOrientation = orientation;
    }

    /**
     * 设置该{@link android.graphics.drawable.Drawable} 做分割线.
     *
     * @param drawable 设置Drawable 或者从"android.R.styleable#listDivider"拿出的那个
     */
    public void setDrawable(@NonNull Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Returning early when the layout manager is null also protects drawHorizontal, which
        // calls parent.getLayoutManager() without a check.
        if (parent.getLayoutManager() == null || mDivider == null) return;
        if (mOrientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();

        final int left, right;
        // When clipping to padding, lines are inset 10dp from each padded side. With 1080px width,
        // no padding and dp2px(10) giving 30, left is 30 and right is 1050. Top and bottom are
        // clipped to the padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + SizeUtils.dp2px(10);
            right = parent.getWidth() - parent.getPaddingRight() - SizeUtils.dp2px(10);
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            // Without clip-to-padding, lines span the full width and no clip is applied.
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        final RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // The last position comes from the adapter, so hideLastLine targets the last item in the
        // data, not the last visible child. It falls back to the last child index only when there
        // is no adapter.
        final int lastPosition = adapter != null ? adapter.getItemCount() - 1 : childCount - 1;
        for (int i = 0; i < childCount; i++) {
            int position = parent.getChildLayoutPosition(parent.getChildAt(i));
            // The divider drawn under adapter item 0 is skipped only when that item is the first
            // attached child. After scrolling, so that child 0 is at position 5, every line is
            // drawn.
            if (!hideFirstLine || i != 0 || position != 0) {
                if (!(hideLastLine && position == lastPosition)) {
                    final View child = parent.getChildAt(i);
                    parent.getDecoratedBoundsWithMargins(child, mBounds);
                    // Adding translationY makes dividers follow items while they animate. top =
                    // bottom - intrinsic height places the line inside the bottom offset reserved
                    // by getItemOffsets.
                    final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
        }
        // Undoes the clipRect, so later decorations and drawing are not clipped.
        canvas.restore();
    }

    /**
     * Draws a vertical line at each child's right edge, spanning the padded height, with no inset
     * and no hidden lines.
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            // Uses translationX so the line tracks horizontally animating items; the line fills
            // the right offset from getItemOffsets.
            final int right = mBounds.right + Math.round(child.getTranslationX());
            final int left = right - mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
        canvas.restore();
    }


    /**
     * Offsets ignore the hide flags, so space is reserved under every item, even where
     * drawVertical skips the line. With an intrinsic height of 2, each item gets a 2px bottom
     * offset.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    public void hideFirstLine(boolean hideFirstLine) {
        this.hideFirstLine = hideFirstLine;
    }

    public void hideLastLine(boolean hideLastLine) {
        this.hideLastLine = hideLastLine;
    }

}
