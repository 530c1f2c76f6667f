// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/** A row of titles (scrollable, or sharing the width in adjust mode) with an indicator drawn behind them. */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private boolean enablePivotScroll;
    private int leftPadding;
    private int rightPadding;

    private HorizontalScrollView scrollView;
    private FrameLayout content;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * The library's setAdapter also registers a data-set observer, so that the adapter's own
     * notifyDataSetChanged rebuilds the titles. This stub's adapter has no such hook, so titles
     * are rebuilt only here and through this navigator's notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (titleContainer != null) {
            notifyDataSetChanged();
        }
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        content = new FrameLayout(getContext());
        if (adjustMode) {
            scrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (titleContainer == null) {
            return;
        }
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        indicator = null;
        positions.clear();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator instanceof View) {
                content.addView((View) indicator, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        selectTitles(selectedIndex);
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
        requestLayout();
    }

    /**
     * The library drives titles through onLeave and onEnter calls that carry a scroll direction.
     * This stub gives each title only a selection fraction: 1 − offset for the leaving title and
     * offset for the entering one, so an offset of 0.3 gives 0.7 and 0.3.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        View leaving = titleContainer.getChildAt(position);
        if (leaving instanceof IPagerTitleView) {
            ((IPagerTitleView) leaving).onSelectionFraction(position, count, 1f - positionOffset);
        }
        View entering = titleContainer.getChildAt(position + 1);
        if (entering instanceof IPagerTitleView) {
            ((IPagerTitleView) entering).onSelectionFraction(position + 1, count, positionOffset);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        selectTitles(position);
        if (indicator != null && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            indicator.onPageSelected(position);
        }
        scrollToSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && titleContainer != null) {
            selectTitles(selectedIndex);
            if (indicator != null) {
                indicator.onPageSelected(selectedIndex);
            }
        }
    }

    private void selectTitles(int index) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = titleContainer.getChildAt(i);
            if (child instanceof IPagerTitleView) {
                if (i == index) {
                    ((IPagerTitleView) child).onSelected(i, count);
                } else {
                    ((IPagerTitleView) child).onDeselected(i, count);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            positions.add(positionOf(titleContainer.getChildAt(i)));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        scrollToSelected();
    }

    private PositionData positionOf(View v) {
        PositionData d = new PositionData();
        d.left = v.getLeft();
        d.top = v.getTop();
        d.right = v.getRight();
        d.bottom = v.getBottom();
        d.contentLeft = d.left;
        d.contentTop = d.top;
        d.contentRight = d.right;
        d.contentBottom = d.bottom;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            Paint paint = tv.getPaint();
            float textWidth = paint.measureText(tv.getText().toString());
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) (fm.descent - fm.ascent);
            int innerWidth = v.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
            int innerHeight = v.getHeight() - tv.getPaddingTop() - tv.getPaddingBottom();
            d.contentLeft = d.left + tv.getPaddingLeft() + (int) ((innerWidth - textWidth) / 2);
            d.contentRight = d.contentLeft + (int) textWidth;
            d.contentTop = d.top + tv.getPaddingTop() + (innerHeight - textHeight) / 2;
            d.contentBottom = d.contentTop + textHeight;
        }
        return d;
    }

    private void scrollToSelected() {
        if (scrollView == null || positions.isEmpty() || selectedIndex < 0 || selectedIndex >= positions.size()) {
            return;
        }
        PositionData d = positions.get(selectedIndex);
        int width = scrollView.getWidth();
        int x = scrollView.getScrollX();
        int target;
        if (enablePivotScroll) {
            target = d.centerX() - width / 2;
        } else if (d.left < x) {
            target = d.left;
        } else if (d.right > x + width) {
            target = d.right - width;
        } else {
            return;
        }
        scrollView.smoothScrollTo(target, 0);
    }
}
