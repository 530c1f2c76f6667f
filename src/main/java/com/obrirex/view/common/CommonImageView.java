/*
 * Image view whose drawing is guarded: an exception thrown while the base class draws is caught
 * and a short failure toast is shown instead of propagating from onDraw.
 */
package com.obrirex.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.obrirex.util.ToastUtils;

/**
 * 描述: 图片视图
 */
public class CommonImageView extends AppCompatImageView {
    public CommonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            ToastUtils.safeToast("图片加载失败");
        }
    }
}
