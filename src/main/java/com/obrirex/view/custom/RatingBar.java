/*
 * Draws COUNT five-pointed stars in a row. Each star is painted first in the empty grey and then,
 * clipped to the share of the rating that falls on it, in the fill colour. setStar clamps the
 * rating and asks for a redraw. onMeasure requests 14 dp stars with gaps between them, and onDraw
 * fits the largest star size that the actual width and height allow. One Path is rebuilt for each
 * star and reused for both passes.
 */
package com.obrirex.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars, filled up to the given rating (fractions fill part of a star).
 */
public class RatingBar extends View {

    private static final int COUNT = 5;
    private static final int FILL_COLOR = Color.parseColor("#FFB400");
    private static final int EMPTY_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Horizontal space between stars: 3 dp in pixels.
     */
    private final float gap;
    private float star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = 3 * getResources().getDisplayMetrics().density;
    }

    public void setStar(float star) {
        // Clamped to 0..COUNT, so 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        // Desired width at density 2.0: five 28 px stars plus four 6 px gaps is 164 px, plus
        // horizontal padding.
        int width = (int) (COUNT * size + (COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = size + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Star size is limited by both the height and each star's share of the width after the
        // gaps; the early return skips drawing when the view has no usable space.
        float size = Math.min(h, (w - (COUNT - 1) * gap) / COUNT);
        if (size <= 0) {
            return;
        }
        for (int i = 0; i < COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            buildStar(left + size / 2, getPaddingTop() + h / 2, size / 2);
            paint.setColor(EMPTY_COLOR);
            canvas.drawPath(path, paint);
            // Fraction of star i to fill: with star 3.4, stars 0 to 2 get 1, star 3 gets about
            // 0.4, and star 4 gets a negative value and stays empty.
            float part = Math.min(1f, star - i);
            if (part > 0) {
                canvas.save();
                // Clipping to the left part of the star's box and then drawing the same path again
                // gives the partial fill; save and restore keep the clip from reaching the next
                // star.
                canvas.clipRect(left, 0, left + size * part, getHeight());
                paint.setColor(FILL_COLOR);
                canvas.drawPath(path, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        path.reset();
        for (int i = 0; i < 10; i++) {
            // Even vertices are the outer tips at radius r and odd ones the inner corners at 0.45
            // r, ten vertices in all.
            float radius = i % 2 == 0 ? r : r * 0.45f;
            // Vertices are 36 degrees apart, starting at minus 90 degrees so the first tip points
            // straight up.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
