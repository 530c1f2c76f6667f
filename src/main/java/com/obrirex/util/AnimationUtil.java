/*
 * Helper that attaches a repeating scale animation to a view; a null view is ignored.
 */
package com.obrirex.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 视图动画工具
 */
public class AnimationUtil {

    private AnimationUtil() {
    }

    /**
     * 以中心为轴在 1 与 1.1 倍之间往复缩放，不会自行停止
     */
    public static void scaleView(Context context, View view) {
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Each grow or shrink takes 600 ms, so one full pulse lasts 1.2 s; view.clearAnimation()
        // ends it.
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }
}
