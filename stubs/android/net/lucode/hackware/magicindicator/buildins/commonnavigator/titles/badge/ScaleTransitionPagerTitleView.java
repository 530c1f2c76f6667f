// Replacement for the MagicIndicator library (net.lucode.hackware.magicindicator), written from the app's call sites.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.animation.ArgbEvaluator;
import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A title that grows to full size and blends to the selected colour as its page scrolls in. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final float MIN_SCALE = 0.75f;
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        onSelectionFraction(index, totalCount, 1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        onSelectionFraction(index, totalCount, 0f);
    }

    @Override
    public void onSelectionFraction(int index, int totalCount, float fraction) {
        setTextColor((Integer) evaluator.evaluate(fraction, mNormalColor, mSelectedColor));
        float scale = MIN_SCALE + (1f - MIN_SCALE) * fraction;
        setScaleX(scale);
        setScaleY(scale);
    }
}
