/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a single image. The image grows with
 * the drag distance, and a still or frame-animated drawable is swapped in as the refresh state
 * changes. The header stops any running animation when the refresh finishes. The two
 * AnimationDrawable fields are set only in onStateChanged and read in onFinish, so onFinish stops
 * only animations that a state change has already started.
 */
package com.obrirex.view.common_layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obrirex.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 下拉刷新的头部View（可定制）
 */
public class HeyTowerHeader extends LinearLayout implements RefreshHeader {
    private ImageView mImage;
    private AnimationDrawable mAnimPull;
    private AnimationDrawable mAnimRefresh;

    public HeyTowerHeader(Context context) {
        this(context, null);
    }

    public HeyTowerHeader(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HeyTowerHeader(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        // The layout is inflated into this header itself, so the returned view is this, and the
        // image lookup searches the inflated children.
        View view = View.inflate(context, R.layout.hey_tower_head, this);

        mImage = (ImageView) view.findViewById(R.id.iv_refresh_header);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The Translate style makes the refresh layout move this header together with the pulled
        // content.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // The percent value is the drag offset divided by the header height. For example, 0.5
        // draws the image at half size. From 1 upward no scale is set, so the last value below 1
        // stays in place.
        if (percent< 1){
            mImage.setScaleX(percent);
            mImage.setScaleY(percent);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Both animations are checked for null because a refresh can finish before any state
        // change has created them. Returning 0 asks the layout for no extra delay before closing.
        if (mAnimRefresh != null && mAnimRefresh.isRunning()) mAnimRefresh.stop();
        if (mAnimPull != null && mAnimPull.isRunning()) mAnimPull.stop();
        return 0;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:// 下拉刷新
                // While pulling, the image shows a still drawable, and onMoving only scales it.
                mImage.setImageResource(R.drawable.refresh_header01);
                break;
            case Refreshing:// 正在刷新
                mImage.setImageResource(R.drawable.anim_pull_refreshing);
                // The cast only works if the drawable resource is an animation list. The reference
                // is kept so that onFinish can stop it.
                mAnimRefresh = (AnimationDrawable) mImage.getDrawable();
                mAnimRefresh.start();
                break;
            case ReleaseToRefresh:// 松开刷新
                mImage.setImageResource(R.drawable.anim_pull_end);
                mAnimPull = (AnimationDrawable) mImage.getDrawable();
                mAnimPull.start();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
