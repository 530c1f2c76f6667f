package com.pridavan.hey_tower;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obrirex.http.base.BaseObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;

/** Test harness: the replacement server, pointed at by the app's base URLs, and main-looper waits. */
public final class Harness {
    private static Server server;

    private Harness() {
    }

    /** Starts the server once and points the app at it; call before the app's first request. */
    public static Server server() {
        // each test's Application refuses to start an undeclared activity
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        if (server == null) {
            try {
                server = Server.start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            com.obrirex.constants.HttpConstants.BASE_URL = server.baseUrl();
            com.common.http.HttpConstants.BASE_URL = server.baseUrl();
        }
        return server;
    }

    /** Logs the app in as seed user uid, as a login would (one store serves both versions). */
    public static void login(int uid) {
        com.obrirex.database.TJSSharePreferenceConfig store = com.obrirex.database.TJSKVConfigImpl.getTjsConfigImpl();
        store.setString("token", server().store().issueToken(uid));
        store.setString("userId", String.valueOf(uid));
        store.setString("userPhone", server().store().user(uid).get("phone").getAsString());
        store.setBoolean("is_bind_phone", true);
    }

    /** Runs body while the server's reply on path leaves out its user_info. */
    public static void withoutUserInfo(String path, Runnable body) {
        Server.Handler[] served = new Server.Handler[1];
        served[0] = server().on(path, r -> {
            com.google.gson.JsonObject out = (com.google.gson.JsonObject) served[0].handle(r);
            out.remove("user_info");
            return out;
        });
        try {
            body.run();
        } finally {
            server().on(path, served[0]);
        }
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records what the app's BaseObserver hands on. */
    public static class Recorder<T> extends BaseObserver<T> {
        public final List<String> errors = new ArrayList<>();
        public final List<T> successes = new ArrayList<>();

        @Override
        public void onError(String message) {
            errors.add(message);
        }

        @Override
        public void onSuccess(T t) {
            successes.add(t);
        }

        public boolean answered() {
            return !errors.isEmpty() || !successes.isEmpty();
        }
    }
}
