package com.pridavan.hey_tower.modules.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrirex.database.AccountHelper;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.view.dialog.ActionSheet;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntUnaryOperator;
import java.util.function.Predicate;

import server.Store;

/** Shared steps of the discover and publish tests: users, hosting, clicks, list rows, server state. */
public final class DiscoverSteps {
    private static int phones;

    private DiscoverSteps() {
    }

    /** A new user of the server, logged in; returns the uid. */
    public static int newUser() {
        Store st = Harness.server().store();
        int uid;
        synchronized (st) {
            uid = st.addUser("1366600" + String.format("%04d", ++phones)).get("uid").getAsInt();
        }
        Harness.login(uid);
        return uid;
    }

    public static void guest() {
        Harness.server();
        AccountHelper.getInstance().outLogin();
    }

    public static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Clicks after the app's double-click guard has passed. */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    /**
     * Likes the first two posts with no reply between the taps; praises gives a post's count, each
     * must rise by one, and the second row's countId text shows it.
     */
    public static void likeTwoPosts(RecyclerView list, IntUnaryOperator praises, int countId) {
        Harness.await(() -> data(list).size() > 1);
        int first = praises.applyAsInt(0);
        int second = praises.applyAsInt(1);
        View one = row(list, 0).findViewById(R.id.rlLike);
        View two = row(list, 1).findViewById(R.id.rlLike);

        one.performClick();
        two.performClick();

        Harness.await(() -> praises.applyAsInt(0) == first + 1 && praises.applyAsInt(1) == second + 1);
        assertEquals(String.valueOf(second + 1), ((TextView) row(list, 1).findViewById(countId)).getText().toString());
    }

    /** Pulls to refresh while the server holds no posts, then gives the posts back; the pull must end. */
    public static void pullWithNoPosts(SmartRefreshLayout pull) {
        Store st = Harness.server().store();
        JsonArray posts;
        synchronized (st) {
            posts = st.seed.remove("dynamics").getAsJsonArray();
            st.seed.add("dynamics", new JsonArray());
        }
        try {
            assertTrue(pull.autoRefresh());
            Harness.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return pull.getState() == RefreshState.None;
            });
        } finally {
            synchronized (st) {
                st.seed.add("dynamics", posts);
            }
        }
    }

    public static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The row view at that position, laid out. */
    public static View row(RecyclerView list, int position) {
        View[] found = new View[1];
        Harness.await(() -> {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Copies of the items of a server state array that match, read under the server's lock. */
    public static List<JsonObject> held(String key, Predicate<JsonObject> match) {
        Store st = Harness.server().store();
        List<JsonObject> out = new ArrayList<>();
        synchronized (st) {
            if (st.seed.has(key)) {
                for (JsonElement e : st.seed.getAsJsonArray(key)) {
                    if (match.test(e.getAsJsonObject())) {
                        out.add(e.getAsJsonObject().deepCopy());
                    }
                }
            }
        }
        return out;
    }

    /** Whether uid holds that relation (praises, collects, follows, subscribes) on the server. */
    public static boolean holds(String key, int uid, String type, int id) {
        return !held(key, x -> x.get("uid").getAsInt() == uid && x.get("source_type").getAsString().equals(type)
                && x.get("source_id").getAsInt() == id).isEmpty();
    }

    /** The last shown dialog of that kind, once it is showing. */
    public static <D extends Dialog> D dialog(Class<D> kind) {
        List<D> found = new ArrayList<>();
        Harness.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (kind.isInstance(d) && d.isShowing()) {
                    found.add(kind.cast(d));
                }
            }
            return !found.isEmpty();
        });
        return found.get(found.size() - 1);
    }

    /** Types the text into the open comment box and sends it. */
    public static void send(String text) {
        InputTextMsgDialog box = dialog(InputTextMsgDialog.class);
        ((EditText) box.findViewById(R.id.editMsg)).setText(text);
        box.findViewById(R.id.tvSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the first entry of the open action sheet. */
    public static void pickFirstSheetItem() {
        RecyclerView options = dialog(ActionSheet.class).findViewById(R.id.rvList);
        click(row(options, 0));
    }

    public static int count(String key, String type, int id) {
        return held(key, x -> x.get("source_type").getAsString().equals(type) && x.get("source_id").getAsInt() == id).size();
    }
}
