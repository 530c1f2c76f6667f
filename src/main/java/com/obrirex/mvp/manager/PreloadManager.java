/*
 * Process-wide holder for a pluggable preload strategy and a done flag. The single instance is
 * built lazily by a static holder class on the first get call. The flag starts false and changes
 * only through setPreloadDone.
 */
package com.obrirex.mvp.manager;

import android.app.Activity;

public class PreloadManager {
    private PreloadImpl impl;
    private boolean isPreloadDone;

    private static final class Singleton {
        private static final PreloadManager INSTANCE = new PreloadManager();
    }

    public static PreloadManager get() {
        return Singleton.INSTANCE;
    }

    public interface PreloadImpl {
        void startPreload(Activity activity, int eventCode);
    }

    public PreloadImpl getImpl() {
        return impl;
    }

    public void setImpl(PreloadImpl impl) {
        this.impl = impl;
    }

    public boolean isPreloadDone() {
        return isPreloadDone;
    }

    public void setPreloadDone(boolean preloadDone) {
        isPreloadDone = preloadDone;
    }
}
