/*
 * Image view that multiplies its image with grey while pressed and clears the filter otherwise;
 * drawableStateChanged runs on each change of pressed state, so the tint follows the touch.
 */
package com.obrirex.view.img;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that darkens while it is pressed.
 */
public class ColorFilterImageView extends AppCompatImageView {

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // MULTIPLY with grey scales each colour channel by about half, darkening the image without
        // changing its hue.
        if (isPressed()) {
            setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            clearColorFilter();
        }
    }
}
