// Replacement for the NewbieGuide library (com.app.hubert.guide), written from the app's call sites.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/** A view left uncovered by the guide layer, enlarged by padding and drawn with rounded corners. */
public class HighLight {
    public enum Shape {
        ROUND_RECTANGLE
    }

    private final View view;
    private final int round;
    private final int padding;

    HighLight(View view, int round, int padding) {
        this.view = view;
        this.round = round;
        this.padding = padding;
    }

    public int getRound() {
        return round;
    }

    /** The bounds relative to a layer whose top-left corner sits at origin in the window, or null. */
    public RectF getRectF(int[] origin) {
        if (view == null || view.getWindowToken() == null) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float left = location[0] - origin[0];
        float top = location[1] - origin[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }
}
