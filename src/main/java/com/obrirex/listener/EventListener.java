/*
 * Click guard that forwards to the wrapped listener only when enough time has passed since the
 * last forwarded click.
 */
package com.obrirex.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Wraps a click listener and drops clicks that come within MIN_CLICK_INTERVAL of the last one.
 */
public class EventListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500;

    private final View.OnClickListener listener;
    private long lastClickTime;
    private boolean clicked;

    public EventListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 1000, 1300 and 1600 ms: 1300 is dropped (300 < 500), 1600 passes (600 since
        // the last accepted); clicked lets the first click through whatever the clock reads.
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
