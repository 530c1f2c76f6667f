/*
 * Subclass of MultiImageViewNine that adds only the two usual constructors and a listener
 * interface extending the parent's. Callers can use these type names while the parent supplies all
 * behaviour.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obrirex.view.img.MultiImageViewNine;

/**
 * The older screens' name for the image grid.
 */
public class MultiImageView extends MultiImageViewNine {

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemClickListener extends MultiImageViewNine.OnItemClickListener {
    }
}
