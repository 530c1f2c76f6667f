package com.pridavan.hey_tower.older;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

/** Test helpers for the older version's screens: fresh users, hosted fragments, list rows, dialogs, server state. */
final class Older {
    private static final AtomicInteger PHONES = new AtomicInteger();

    private Older() {
    }

    /** A new user, logged in; returns its uid. */
    static int loggedInNewUser() {
        JsonObject u = Harness.server().store().addUser(String.format("1370770%04d", PHONES.incrementAndGet()));
        com.common.util.SPUtils.getInstance("heyTower").clear();
        Harness.login(u.get("uid").getAsInt());
        com.common.util.SPUtils.getInstance("heyTower").put("userIsFirstIn", true);
        return u.get("uid").getAsInt();
    }

    static void loggedOut() {
        Harness.server();
        com.common.util.SPUtils.getInstance("heyTower").clear();
    }

    static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The view with the given id in row position of a list, after laying the list out. */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Likes the first two rows with no reply between the taps; praises gives a row's count, and each must rise by one. */
    static void praiseTwoRows(RecyclerView list, IntUnaryOperator praises) {
        Harness.await(() -> list.getAdapter().getItemCount() > 1);
        int first = praises.applyAsInt(0);
        int second = praises.applyAsInt(1);

        row(list, 0, R.id.imgThumbs).performClick();
        row(list, 1, R.id.imgThumbs).performClick();

        Harness.await(() -> praises.applyAsInt(0) == first + 1 && praises.applyAsInt(1) == second + 1);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void toast(String text) {
        Harness.await(() -> ShadowToast.showedToast(text));
    }

    static Intent started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The live server object of an older_* (or shared) array whose idKey equals id, or null. */
    static JsonObject state(String key, String idKey, int id) {
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Whether the server holds the relation (follow, collect, praise, subscribe, reward). */
    static boolean related(int uid, String kind, String type, int id) {
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray("older_relations")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsInt() == uid && o.get("kind").getAsString().equals(kind)
                    && o.get("type").getAsString().equals(type) && o.get("id").getAsInt() == id) return true;
        }
        return false;
    }

    static void relate(int uid, String kind, String type, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("kind", kind);
        o.addProperty("type", type);
        o.addProperty("id", id);
        o.addProperty("time", System.currentTimeMillis() / 1000);
        Harness.server().store().seed.getAsJsonArray("older_relations").add(o);
    }
}
