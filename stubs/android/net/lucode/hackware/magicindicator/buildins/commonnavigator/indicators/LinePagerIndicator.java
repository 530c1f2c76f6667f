// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/** A line under the selected title that slides and resizes between titles while the pager scrolls. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors;
    private boolean gradual;
    private int gradualStartColor;
    private int gradualEndColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private List<PositionData> positions;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, positions.size() - 1));
        int next = Math.max(0, Math.min(position + 1, positions.size() - 1));
        PositionData a = positions.get(current);
        PositionData b = positions.get(next);
        float fromLeft = leftOf(a);
        float fromRight = rightOf(a);
        lineRect.left = fromLeft + (leftOf(b) - fromLeft) * startInterpolator.getInterpolation(offset);
        lineRect.right = fromRight + (rightOf(b) - fromRight) * endInterpolator.getInterpolation(offset);
        lineRect.bottom = getHeight() - yOffset;
        lineRect.top = lineRect.bottom - lineHeight;
        if (gradual) {
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0,
                    gradualStartColor, gradualEndColor, Shader.TileMode.CLAMP));
        } else {
            paint.setShader(null);
            if (colors != null && !colors.isEmpty()) {
                int from = colors.get(current % colors.size());
                int to = colors.get(next % colors.size());
                paint.setColor((Integer) evaluator.evaluate(offset, from, to));
            }
        }
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float leftOf(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentLeft;
        } else if (mode == MODE_EXACTLY) {
            return d.centerX() - lineWidth / 2;
        }
        return d.left;
    }

    private float rightOf(PositionData d) {
        if (mode == MODE_WRAP_CONTENT) {
            return d.contentRight;
        } else if (mode == MODE_EXACTLY) {
            return d.centerX() + lineWidth / 2;
        }
        return d.right;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // The library's LinePagerIndicator leaves onPageSelected empty and moves the line only on
        // scroll callbacks. This stub instead snaps the line to the selected title with an offset
        // of 0.
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        gradual = false;
    }

    /** Fills the line with a left-to-right gradient from startColor to endColor. */
    public void setGradualChangeColors(int startColor, int endColor) {
        gradualStartColor = startColor;
        gradualEndColor = endColor;
        gradual = true;
    }
}
