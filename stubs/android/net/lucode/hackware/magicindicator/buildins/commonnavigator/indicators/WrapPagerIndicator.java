// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** A filled rounded shape wrapped around the selected title's text, sliding between titles while scrolling. */
public class WrapPagerIndicator extends View implements IPagerIndicator {
    private int horizontalPadding;
    private int verticalPadding;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private List<PositionData> positions;
    private int position;
    private float offset;

    public WrapPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        PositionData a = positions.get(Math.max(0, Math.min(position, positions.size() - 1)));
        PositionData b = positions.get(Math.max(0, Math.min(position + 1, positions.size() - 1)));
        rect.left = a.contentLeft - horizontalPadding + (b.contentLeft - a.contentLeft) * offset;
        rect.right = a.contentRight + horizontalPadding + (b.contentRight - a.contentRight) * offset;
        rect.top = a.contentTop - verticalPadding + (b.contentTop - a.contentTop) * offset;
        rect.bottom = a.contentBottom + verticalPadding + (b.contentBottom - a.contentBottom) * offset;
        float radius = Math.min(roundRadius, rect.height() / 2);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // As in LinePagerIndicator, the library leaves onPageSelected empty here. This stub
        // instead jumps the shape onto the selected title with an offset of 0.
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }
}
