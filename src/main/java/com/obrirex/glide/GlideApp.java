/*
 * Picks a GlideRequests for a context. On the main thread, a LifecycleOwner that isn't destroyed
 * gets a request manager cached per owner, and other ContextWrappers are unwrapped one base
 * context at a time and retried. Everything else gets one application-wide instance: calls off the
 * main thread, Application, destroyed owners, and contexts that are neither. Per-owner managers
 * are driven by OwnerLifecycle, which mirrors the owner's start, stop and destroy to Glide
 * listeners and drops the cache entry on destroy. The cache is weak-keyed, so an owner collected
 * without reaching ON_DESTROY isn't pinned.
 */
package com.obrirex.glide;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Hands out GlideRequests tied to the lifecycle of the screen that owns the context, or to the
 * application when there is none.
 */
public final class GlideApp {
    /**
     * with reaches this map only after the main-thread check, and onStateChanged evicts from it on
     * ON_DESTROY.
     */
    private static final WeakHashMap<LifecycleOwner, GlideRequests> OWNER_REQUESTS = new WeakHashMap<>();
    /**
     * volatile so the double-checked locking in applicationRequests publishes a fully built
     * instance.
     */
    private static volatile GlideRequests applicationRequests;

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Off the main thread, or for an Application, owner lookup is skipped entirely.
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof LifecycleOwner) {
                LifecycleOwner owner = (LifecycleOwner) context;
                // A destroyed owner falls through to the application-wide requests rather than
                // getting a new manager that would never start.
                if (owner.getLifecycle().getCurrentState() != androidx.lifecycle.Lifecycle.State.DESTROYED) {
                    return with(owner, context);
                }
            } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
                // 其他 ContextWrapper 逐层解包，直到找到页面；找不到时用应用级请求
                return with(((ContextWrapper) context).getBaseContext());
            }
        }
        return applicationRequests(context);
    }

    private static GlideRequests with(LifecycleOwner owner, Context context) {
        GlideRequests requests = OWNER_REQUESTS.get(owner);
        if (requests == null) {
            // Built once per owner. The lambda reports an empty descendant set, so no child
            // request managers are tracked.
            requests = new GlideRequests(Glide.get(context), new OwnerLifecycle(owner), Collections::emptySet, context);
            OWNER_REQUESTS.put(owner, requests);
        }
        return requests;
    }

    private static GlideRequests applicationRequests(Context context) {
        if (applicationRequests == null) {
            synchronized (GlideApp.class) {
                if (applicationRequests == null) {
                    Context app = context.getApplicationContext();
                    // 应用级请求不随页面停止，加入即开始
                    applicationRequests = new GlideRequests(Glide.get(app), new Lifecycle() {
                        @Override
                        public void addListener(@NonNull LifecycleListener listener) {
                            // Starts each listener immediately; removeListener does nothing, so
                            // these listeners never receive stop or destroy.
                            listener.onStart();
                        }

                        @Override
                        public void removeListener(@NonNull LifecycleListener listener) {
                        }
                    }, Collections::emptySet, app);
                }
            }
        }
        return applicationRequests;
    }

    private static final class OwnerLifecycle implements Lifecycle, LifecycleEventObserver {
        /**
         * Weak-keyed, so a listener that is garbage-collected drops out without removeListener
         * being called.
         */
        private final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
        private final LifecycleOwner owner;

        OwnerLifecycle(LifecycleOwner owner) {
            this.owner = owner;
            // Registered in the constructor. Androidx replays past events to a new observer, but
            // the listener set is still empty then, so the replay has no effect.
            owner.getLifecycle().addObserver(this);
        }

        @Override
        public void addListener(@NonNull LifecycleListener listener) {
            listeners.add(listener);
            // A late-added listener is brought to the owner's state: DESTROYED calls onDestroy,
            // STARTED or RESUMED calls onStart, and CREATED or INITIALIZED calls onStop.
            androidx.lifecycle.Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == androidx.lifecycle.Lifecycle.State.DESTROYED) {
                listener.onDestroy();
            } else if (state.isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
                listener.onStart();
            } else {
                listener.onStop();
            }
        }

        @Override
        public void removeListener(@NonNull LifecycleListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull androidx.lifecycle.Lifecycle.Event event) {
            // Iterates a copy so a listener that removes itself during a callback doesn't break
            // the loop. ON_RESUME, ON_PAUSE and ON_CREATE are ignored.
            for (LifecycleListener listener : new ArrayList<>(listeners)) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
                    listener.onStart();
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                    listener.onStop();
                } else if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    listener.onDestroy();
                }
            }
            // Unregisters and evicts after the listeners have been told, so the map holds no
            // manager for a destroyed owner.
            if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                OWNER_REQUESTS.remove(source);
            }
        }
    }
}
