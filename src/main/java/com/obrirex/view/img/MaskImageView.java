/*
 * Image view that lays a translucent black layer over its own drawing once showMask is called, and
 * hands out blur options for loading its image through Glide. Once maskShown is set, this class
 * does not clear it.
 */
package com.obrirex.view.img;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Image view for locked covers: a dark mask drawn over the image and a Gaussian blur for its loads.
 */
public class MaskImageView extends AppCompatImageView {

    /**
     * Black at alpha 0x66, about 40 percent opaque.
     */
    private static final int MASK_COLOR = Color.parseColor("#66000000");

    private boolean maskShown;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showMask() {
        maskShown = true;
        invalidate();
    }

    /**
     * 只返回给 Glide 用的模糊选项，不改变本视图
     */
    public RequestOptions setGaussBlur() {
        // Blur radius 25, applied to the image downsampled by a factor of 3.
        return RequestOptions.bitmapTransform(new BlurTransformation(25, 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so the mask covers the image.
        if (maskShown) {
            canvas.drawColor(MASK_COLOR);
        }
    }
}
