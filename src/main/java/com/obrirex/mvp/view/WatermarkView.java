/*
 * Tiles a text watermark across the view, rotated about its centre. Size changes and setWatermark
 * measure the text with the paint and work out how many columns and rows fit. onDraw then draws
 * the text on a grid whose step is the text size plus the interval, padded by two cells on each
 * side of those counts. The other setters only store values and neither remeasure nor redraw.
 */
package com.obrirex.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.obrirex.util.DisplayUtil;

public class WatermarkView extends View {
    /**
     * canvas.rotate turns clockwise for positive degrees, so 315 is the same as 45 degrees
     * counterclockwise.
     */
    private static final float DEFAULT_DEGREE = 315.0f;//默认延45度角绘制

    private static final float DEFAULT_TEXT_SIZE = DisplayUtil.sp2px(17);

    private static final int DEFAULT_COLOR = Color.parseColor("#0C000000");

    private static final float DEFAULT_TEXT_INTERVAL = DisplayUtil.dp2px(40);

    private int rowCount = 0;//行数 （两行之间间距可能大于一行的间距）

    private int colCount = 0;//列数 （加每一列中第一行的距离，可能大于行距）

    private int intervalPxSize;//两个文字之间的间隔

    private int textWidth;//文字宽

    private int textHeight;//文字高

    private String text;

    private int textColor = DEFAULT_COLOR;

    private float degree = DEFAULT_DEGREE;

    private Rect textRect;

    private int currentWidth;//当前控件宽

    private int currentHeight;//当前控件高

    private Paint textPaint;

    public WatermarkView(Context context) {
        this(context, null);
    }

    public WatermarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(DEFAULT_TEXT_SIZE);

        intervalPxSize = (int) DEFAULT_TEXT_INTERVAL;

        textRect = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        currentWidth = w;
        currentHeight = h;

        //计算textrect
        calcTextRect(text, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas == null) {
            return;
        }
        // Saving here and restoring after the loops keeps the rotation from affecting later
        // drawing on the same canvas.
        canvas.save();

        //旋转
        canvas.rotate(degree, currentWidth / 2f, currentHeight / 2f);

        //绘制
        int loopV = rowCount + 2;//最大行index
        int loopH = colCount + 2;//最大列index

        // A null text is drawn as an empty string, so nothing is visible but drawText never gets
        // null.
        String txt = text != null ? text : "";
        float xInterval = textWidth + intervalPxSize;
        float yInterval = textHeight + intervalPxSize;

        // Example: width 1080, text width 200 and interval 120 give colCount 1080/320 = 3, so j
        // runs from -2 to 5 and x runs from -640 to 1600. The y argument of drawText is the
        // baseline.
        for (int i = -2; i <= loopV; i++) {
            for (int j = -2; j <= loopH; j++) {
                canvas.drawText(txt,
                        j * xInterval,
                        i * yInterval,
                        textPaint);
            }
        }

        canvas.restore();
    }

    /**
     * 计算文字矩阵，以确定绘制多少列和多少行
     *
     * @param text
     * @param width
     * @param height
     */
    private void calcTextRect(String text, int width, int height) {
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(), textRect);
        textWidth = textRect.width();
        textHeight = textRect.height();
        // This is integer division, so a partial cell at the edge is not counted.
        colCount = width / (textWidth + intervalPxSize);
        rowCount = height / (textHeight + intervalPxSize);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public void setDegree(float degree) {
        this.degree = degree;
    }

    public void setIntervalPxSize(int intervalPxSize) {
        this.intervalPxSize = intervalPxSize;
    }

    /**
     * Unlike the single setters, this remeasures at the current size and requests a redraw;
     * textColor updates only the paint, not the textColor field.
     */
    public void setWatermark(String text, int intervalPxSize, float degree, int textColor, float textSize) {
        this.text = text;
        this.intervalPxSize = intervalPxSize;
        this.degree = degree;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        this.calcTextRect(text, currentWidth, currentHeight);
        this.invalidate();
    }
}
