package com.pridavan.hey_tower.modules.autokr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.CardSubmitActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Store;

/** Test-side setup of the auto-KR state: fresh users, their cards, and a host for the tab fragments. */
public final class KrTesting {
    private KrTesting() {
    }

    /** A new user, logged in; returns the uid. */
    public static int newUser(String phone) {
        int uid = Harness.server().store().addUser(phone).get("uid").getAsInt();
        Harness.login(uid);
        return uid;
    }

    /** Gives uid a card of the catalogue; returns the user's card id. */
    public static int give(int uid, int cardId, String place, int submitted) {
        JsonArray cards = store().seed.getAsJsonArray("kr_user_cards");
        int id = 0;
        for (JsonElement e : cards) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        JsonObject c = new JsonObject();
        c.addProperty("id", id + 1);
        c.addProperty("uid", uid);
        c.addProperty("card_id", cardId);
        c.addProperty("place", place);
        c.addProperty("is_submited", submitted);
        c.addProperty("sub_id", 0);
        cards.add(c);
        return id + 1;
    }

    public static List<JsonObject> cardsOf(int uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : store().list("kr_user_cards")) if (c.get("uid").getAsInt() == uid) out.add(c);
        return out;
    }

    public static JsonObject byId(String key, int id) {
        for (JsonObject o : store().list(key)) if (o.get("id").getAsInt() == id) return o;
        return null;
    }

    public static Store store() {
        return Harness.server().store();
    }

    /** Shows the fragment in a started activity. */
    public static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root, new ViewGroup.LayoutParams(1080, 1920));
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        return fragment;
    }

    /** The view with id inside row pos of the list, after laying the list out. */
    public static View child(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(pos);
        if (holder == null) throw new AssertionError("row " + pos + " is not shown");
        return holder.itemView.findViewById(id);
    }

    /** Picks a photo as the picture selector hands it back, then submits it. */
    public static void submitPhoto(CardSubmitActivity submit) throws IOException {
        pickPhoto(submit);
        // the toolbar ignores a second tap within half a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        submit.findViewById(R.id.tv_toolbar_right).performClick();
    }

    public static void pickPhoto(CardSubmitActivity submit) throws IOException {
        submit.findViewById(R.id.layoutContent).performClick();
        File photo = File.createTempFile("homework", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setCompressed(true);
        media.setCompressPath(photo.getPath());
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** A finger put on the view, moved dy pixels down and lifted: a drag, or a tap when dy is within the touch slop. */
    public static void stroke(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Likes rows 0 and 1 of the list with no reply between the taps; each count must rise by one. */
    public static void likeTwoRowsBeforeEitherReply(RecyclerView rv) {
        int first = Integer.parseInt(text(child(rv, 0, R.id.tvLikeNum)));
        int second = Integer.parseInt(text(child(rv, 1, R.id.tvLikeNum)));

        child(rv, 0, R.id.rlLike).performClick();
        child(rv, 1, R.id.rlLike).performClick();

        Harness.await(() -> text(child(rv, 0, R.id.tvLikeNum)).equals(String.valueOf(first + 1))
                && text(child(rv, 1, R.id.tvLikeNum)).equals(String.valueOf(second + 1)));
    }
}
