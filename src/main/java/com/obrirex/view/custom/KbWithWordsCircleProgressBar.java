/*
 * Draws a ring progress indicator with its percentage in the middle. setProgress clamps and stores
 * the value, then requests a redraw. onDraw paints a full track ring and a progress arc that
 * starts at the top and runs clockwise, both sized to the view's smaller side.
 */
package com.obrirex.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress (0 to 100) with the percentage written in its middle.
 */
public class KbWithWordsCircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Ring thickness of 4 dp in pixels. The radius subtracts it because the stroke is centred on
     * the path, which keeps the whole ring inside the view.
     */
    private final float stroke;
    /**
     * volatile because setProgress may run off the main thread while onDraw reads the value there.
     */
    private volatile int progress;

    public KbWithWordsCircleProgressBar(Context context) {
        this(context, null);
    }

    public KbWithWordsCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stroke = 4 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        textPaint.setColor(Color.parseColor("#202020"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 超出 0 到 100 的值取边界；可在子线程调用
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // A view no larger than the stroke would give a zero or negative radius, so nothing is
        // drawn.
        if (size <= stroke) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // e.g. a 100 px square with a 10 px stroke gives radius 45, so the outer edge of the
        // stroke sits at 50 px.
        float r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#FF7A2F"));
        // -90 degrees is the top; 360f * progress / 100 is computed in float, so 25 gives a 90
        // degree sweep.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // Offsetting by half of ascent plus descent centres the text's glyph box vertically on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
