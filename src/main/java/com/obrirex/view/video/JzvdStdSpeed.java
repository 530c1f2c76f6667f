/*
 * Subclass of the library's standard video player that adds only the two constructors used from
 * code and from layout XML.
 */
package com.obrirex.view.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The course video view inflated from layouts.
 */
public class JzvdStdSpeed extends JzvdStd {
    public JzvdStdSpeed(Context context) {
        super(context);
    }

    public JzvdStdSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
