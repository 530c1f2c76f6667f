/*
 * Watches screen on, off and unlock broadcasts through one receiver registered on the application
 * context. begin sets the callback target and registers the receiver once; unregisterListener
 * removes the receiver and clears the target. The receiver forwards each action to whichever
 * listener is current at delivery.
 */
package com.obrirex.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on, screen off and unlock through a BroadcastReceiver.
 */
public class ScreenListener {

    private final Context context;
    private final ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver();
    private ScreenStateListener screenStateListener;
    private boolean registered;

    public ScreenListener(Context context) {
        // Using the application context keeps the registration from holding an activity.
        this.context = context.getApplicationContext();
    }

    public void begin(ScreenStateListener listener) {
        screenStateListener = listener;
        // A second begin only swaps the listener, so the receiver is not registered twice.
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregisterListener() {
        // The flag avoids unregistering a receiver that is not registered, which Context rejects
        // with an exception.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        screenStateListener = null;
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions that arrive with no listener set are ignored.
            if (screenStateListener == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenStateListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screenStateListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                screenStateListener.onUserPresent();
            }
        }
    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
