/*
 * Tests wearing and taking off an avatar frame in PictureFrameFragment. owner logs in a fresh user
 * and appends a profile to the seeded older_profiles. That profile owns only frame 1, has no
 * titles, and wears the given frame. The assertions read frame_id from the returned object, so
 * they expect the server to update that seeded object in place. frames waits until the frame list
 * has its two rows.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.fragment.PictureFrameFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Wearing an avatar frame. */
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {

    /** A new user owning frame 1 and wearing the given frame (0: none); returns the server profile. */
    private static JsonObject owner(int worn) {
        // The profile is keyed by the new user's uid, so each test gets its own profile and does
        // not reuse another test's frames.
        int uid = Older.loggedInNewUser();
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        JsonArray frames = new JsonArray();
        frames.add(1);
        p.add("frames", frames);
        p.add("titles", new JsonArray());
        p.addProperty("frame_id", worn);
        Harness.server().store().seed.getAsJsonArray("older_profiles").add(p);
        return p;
    }

    private static RecyclerView frames(PictureFrameFragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.rvPictureList);
        // The tests treat row 0 as the owned frame 1 and row 1 as a frame the user lacks, so both
        // rows must be bound before any click.
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        return list;
    }

    @Test
    public void wearingAnOwnedFrame() {
        JsonObject profile = owner(0);
        PictureFrameFragment fragment = Older.host(new PictureFrameFragment());
        RecyclerView list = frames(fragment);
        TextView selected = fragment.getView().findViewById(R.id.tvSelected);

        // Choosing the owned row turns the selected button into its wear label; only then does the
        // button's click send the wear request.
        Older.row(list, 0, R.id.layoutFrame).performClick();
        assertEquals("立即佩戴", selected.getText().toString());
        selected.performClick();

        Older.toast("佩戴成功");
        assertEquals(1, profile.get("frame_id").getAsInt());
    }

    @Test
    public void takingOffTheWornFrame() {
        JsonObject profile = owner(1);
        PictureFrameFragment fragment = Older.host(new PictureFrameFragment());
        frames(fragment);
        TextView selected = fragment.getView().findViewById(R.id.tvSelected);
        // With frame 1 already worn, the button starts in its take-off state without any row being
        // chosen.
        assertEquals("取消佩戴", selected.getText().toString());
        selected.performClick();

        Older.toast("取消佩戴成功");
        assertEquals(0, profile.get("frame_id").getAsInt());
    }

    @Test
    public void aFrameNotOwnedOrNotChosenIsNotWorn() {
        JsonObject profile = owner(0);
        PictureFrameFragment fragment = Older.host(new PictureFrameFragment());
        RecyclerView list = frames(fragment);

        // Pressing the button before choosing a row only toasts a prompt. Tapping the unowned row
        // 1 toasts a refusal. frame_id stays 0 through both.
        fragment.getView().findViewById(R.id.tvSelected).performClick();
        assertEquals("请选择头像框", ShadowToast.getTextOfLatestToast());
        Older.row(list, 1, R.id.layoutFrame).performClick();
        assertEquals("尚未获得该头像框!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, profile.get("frame_id").getAsInt());
    }
}
