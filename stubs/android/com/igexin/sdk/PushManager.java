// Stand-in for the Getui push SDK: no push service can be reached here, so calls are only logged.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    public void initialize(Context context) {
        log("initialize: push service is not available here");
    }

    public boolean bindAlias(Context context, String alias) {
        log("bindAlias " + alias + ": push service is not available here");
        return false;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        log("unBindAlias " + alias + ": push service is not available here");
        return false;
    }

    private void log(String message) {
        if (logger != null) {
            logger.log(message);
        } else {
            Log.d("PushManager", message);
        }
    }
}
