// Replacement for the MyCircleProgressView library (com.example.admin.mycircleview), written from the app's call sites.
package com.example.admin.mycircleview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring drawn from startAngle over sweepAngle degrees, with the part for value/max drawn over it in
 * the progress colour. setValue animates the progress from 0 over animTime milliseconds.
 */
public class MyCircleProgressView extends View {
    private static final int BG_COLOR = 0xFFEEEEEE;
    private static final int PROGRESS_COLOR = 0xFFFC4868;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float startAngle = 135;
    private float sweepAngle = 270;
    private boolean showHint = true;
    private boolean smallCircleEnable = true;
    private int animTime = 1000;
    private String valueText = "0";
    private float percent;
    private ValueAnimator animator;

    public MyCircleProgressView(Context context) {
        this(context, null);
    }

    public MyCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(BG_COLOR);
        bgPaint.setStrokeWidth(10 * density);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        progressPaint.setStrokeWidth(10 * density);
        dotPaint.setColor(Color.WHITE);
        hintPaint.setColor(PROGRESS_COLOR);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(14 * density);
    }

    public MyCircleProgressView setBgCirWidth(int width) {
        bgPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public MyCircleProgressView setCirWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
        return this;
    }

    public MyCircleProgressView setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
        return this;
    }

    public MyCircleProgressView setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
        return this;
    }

    /** Whether the value is written in the middle of the ring. */
    public MyCircleProgressView setIsShowHint(boolean showHint) {
        this.showHint = showHint;
        invalidate();
        return this;
    }

    /** Whether a small dot marks the end of the progress. */
    public MyCircleProgressView setSmallCircleEnable(boolean smallCircleEnable) {
        this.smallCircleEnable = smallCircleEnable;
        invalidate();
        return this;
    }

    public MyCircleProgressView setAnimTime(int animTime) {
        this.animTime = animTime;
        return this;
    }

    public void setValue(String value, int max) {
        float number = Float.parseFloat(value);
        valueText = value;
        float target = max <= 0 ? 0 : Math.max(0f, Math.min(1f, number / max));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(Math.max(0, animTime));
        animator.addUpdateListener(animation -> {
            percent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(bgPaint.getStrokeWidth(), progressPaint.getStrokeWidth());
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = (size - stroke) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgPaint);
        float progressSweep = sweepAngle * percent;
        if (progressSweep > 0) {
            canvas.drawArc(arcRect, startAngle, progressSweep, false, progressPaint);
        }
        if (smallCircleEnable) {
            double end = Math.toRadians(startAngle + progressSweep);
            canvas.drawCircle(cx + (float) (radius * Math.cos(end)), cy + (float) (radius * Math.sin(end)),
                    progressPaint.getStrokeWidth() / 4, dotPaint);
        }
        if (showHint) {
            Paint.FontMetrics fm = hintPaint.getFontMetrics();
            canvas.drawText(valueText, cx, cy - (fm.ascent + fm.descent) / 2, hintPaint);
        }
    }
}
