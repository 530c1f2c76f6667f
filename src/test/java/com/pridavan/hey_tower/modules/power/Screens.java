package com.pridavan.hey_tower.modules.power;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Shared steps of the power-tab tests: users, hosting, clicks past the click guard, list rows, server state. */
final class Screens {
    private static int phones;

    private Screens() {
    }

    /** Lets the app save files, and points item id's download under key at a picture the server lacks. */
    static void downloadMissing(String key, int id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        synchronized (Harness.server().store()) {
            Harness.server().store().list(key).stream().filter(x -> x.get("id").getAsInt() == id).findFirst().get()
                    .addProperty("local_download_url", "/files/seed/none.png");
        }
    }

    /** A new user of the server, logged in; returns the uid. */
    static int newUserLoggedIn() {
        Store st = Harness.server().store();
        int uid;
        synchronized (st) {
            uid = st.addUser("1376000" + String.format("%04d", ++phones)).get("uid").getAsInt();
        }
        Harness.login(uid);
        return uid;
    }

    static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Clicks after the app's 500 ms double-click guard has passed. */
    static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) {
        Harness.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The row view at that position, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View[] found = new View[1];
        Harness.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Over a picture in the screen's text, a scroll opens nothing and a tap opens the picture viewer. */
    static void onlyATapOpensThePicture(Activity screen, WebView text) {
        shadowOf(text).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://pictures/a.png"));
        stroke(text, 400);
        assertNull(started(screen));
        stroke(text, 3);
        assertEquals(PlusImgViewActivity.class.getName(), started(screen));
    }

    /** A small image file, as the picture picker would hand back. */
    static String imageFile() {
        try {
            File f = File.createTempFile("work", ".jpg");
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The items of a server state array that match, read under the server's lock. */
    static List<JsonObject> held(String key, java.util.function.Predicate<JsonObject> match) {
        Store st = Harness.server().store();
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            JsonArray a = st.seed.has(key) ? st.seed.getAsJsonArray(key) : new JsonArray();
            for (JsonElement e : a) {
                if (match.test(e.getAsJsonObject())) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return out;
    }

    /** Adds an item to a server state array, as a tutor's review or a past submission would have. */
    static void put(String key, JsonObject item) {
        Store st = Harness.server().store();
        synchronized (st) {
            if (!st.seed.has(key)) {
                st.seed.add(key, new JsonArray());
            }
            st.seed.getAsJsonArray(key).add(item);
        }
    }

    /** Two comments by user 2 on that item, as other readers would have left them. */
    static void twoComments(String type, int id) {
        for (int k = 0; k < 2; k++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId("comments"));
            c.addProperty("uid", 2);
            c.addProperty("source_type", type);
            c.addProperty("source_id", id);
            c.addProperty("root_id", 0);
            c.addProperty("to_uid", 0);
            c.addProperty("content", "评论" + k);
            c.addProperty("time", System.currentTimeMillis() / 1000);
            put("comments", c);
        }
    }

    static int nextId(String key) {
        int max = 0;
        for (JsonObject o : held(key, o -> true)) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    /** A homework of that user, scored by a tutor (score id 0: none). */
    static JsonObject reviewedWork(int uid, int practiceId, int scoreId) {
        JsonObject review = new JsonObject();
        review.addProperty("uid", 1);
        review.addProperty("assess", 1);
        review.addProperty("comment_content", "不错");
        review.add("comment_cover_data", new JsonArray());
        review.addProperty("comment_time", System.currentTimeMillis() / 1000);
        review.addProperty("work_score_id", scoreId);
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId("power_works"));
        w.addProperty("uid", uid);
        w.addProperty("practice_id", practiceId);
        w.addProperty("ugc_content", "");
        JsonArray covers = new JsonArray();
        covers.add("/files/seed/9e9e9e.png");
        w.add("cover_data", covers);
        w.addProperty("show_status", 1);
        w.addProperty("comment_status", 1);
        w.addProperty("created_at", System.currentTimeMillis() / 1000);
        w.addProperty("is_eject_advertisement", 0);
        w.add("review", review);
        return w;
    }
}
