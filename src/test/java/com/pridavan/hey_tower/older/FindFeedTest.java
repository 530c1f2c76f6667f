/*
 * Covers the find feed of tower 1, praising and tipping from it, and following from the two
 * creator lists. feed hosts TowerFindNewFragment and waits for its first rows. item reads a row's
 * bean from MineUserListAdapter. The tests compare what is shown with seeded older_works and
 * relations. They check tip balances on the server's user objects. They open each creator list
 * through the intent that TowerMoreAuthorActivity.open starts.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.FindNewListBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.tower.activity.TowerMoreAuthorActivity;
import com.pridavan.hey_tower.modules.tower.fragment.TowerFindNewFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerFindRecommendFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The find feed of the current tower, praise and tipping; the creator lists. */
@RunWith(RobolectricTestRunner.class)
public class FindFeedTest {

    private static RecyclerView feed() {
        TowerFindNewFragment fragment = Older.host(new TowerFindNewFragment());
        RecyclerView list = fragment.getView().findViewById(R.id.rvFindList);
        Harness.await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static FindNewListBean.ListBean item(RecyclerView list, int position) {
        return ((MineUserListAdapter) list.getAdapter()).getData().get(position);
    }

    @Test
    public void theNewestWorksOfTheCurrentTowerShowAndAPraiseIsKept() {
        int uid = Older.loggedInNewUser();
        RecyclerView list = feed();

        // The expected top row is the largest id among tower 1 works, found by scanning the seed.
        // With tower 1 ids 1, 4 and 9 it is 9.
        int newest = 0;
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray("older_works")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("tower_id").getAsInt() == 1) newest = Math.max(newest, w.get("id").getAsInt());
        }
        assertEquals(newest, item(list, 0).getId());
        assertEquals(Older.state("older_works", "id", newest).get("ugc_content").getAsString(),
                ((TextView) Older.row(list, 0, R.id.tvTitle)).getText().toString());
        // Every loaded bean is looked up in the seed to prove that only tower 1 works appear. A
        // bean with no seeded entry makes state return null and fails on get.
        for (FindNewListBean.ListBean b : ((MineUserListAdapter) list.getAdapter()).getData()) {
            assertEquals(1, Older.state("older_works", "id", b.getId()).get("tower_id").getAsInt());
        }

        Older.row(list, 0, R.id.imgThumbs).performClick();
        // newest is reassigned in the loop, so the lambda needs this effectively final copy.
        int id = newest;
        Harness.await(() -> Older.related(uid, "praise", "works", id));
    }

    @Test
    public void twoWorksPraisedBeforeEitherReplyEachGainOneInTheNewestAndTheRecommended() {
        // Each pass logs in a new user before hosting, so the newest and recommended fragments are
        // checked with separate accounts.
        for (Fragment fragment : new Fragment[]{new TowerFindNewFragment(), new TowerFindRecommendFragment()}) {
            Older.loggedInNewUser();
            Older.host(fragment);
            // The two fragments keep their lists under different view ids, so the id is chosen by
            // fragment type.
            RecyclerView list = fragment.getView().findViewById(fragment instanceof TowerFindNewFragment ? R.id.rvFindList : R.id.rvRecommendList);
            Older.praiseTwoRows(list, k -> item(list, k).getPraise_count());
        }
    }

    @Test
    public void tippingMoreEggplantsThanOwnedSendsNothing() {
        int uid = Older.loggedInNewUser();
        RecyclerView list = feed();
        // The new user is left with the eggplant balance loggedInNewUser gives it. Confirming the
        // dialog's default amount is expected to only toast a shortage and record no reward
        // relation.
        Older.row(list, 0, R.id.imgEggPlant).performClick();
        // Waits until the tip dialog is showing and its confirm button exists, since the dialog
        // appears after the click returns.
        Harness.await(() -> Older.dialog() != null && Older.dialog().isShowing() && Older.dialog().findViewById(R.id.tvConfirm) != null);
        Older.dialog().findViewById(R.id.tvConfirm).performClick();

        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("茄子数量不足哦 ~"));
        assertFalse(Older.related(uid, "reward", "works", item(list, 0).getId()));
    }

    @Test
    public void aTipMovesEggplantsToTheAuthor() {
        int uid = Older.loggedInNewUser();
        // The payer's balance is set to 20 on the server. Choosing tvReword2 is expected to move
        // 5, leaving the payer at 15 and the author at the starting amount plus 5.
        Harness.server().store().user(uid).addProperty("eggplant", 20);
        RecyclerView list = feed();
        FindNewListBean.ListBean work = item(list, 0);
        JsonObject author = Harness.server().store().user(work.getUid());
        int before = author.get("eggplant").getAsInt();
        Older.row(list, 0, R.id.imgEggPlant).performClick();
        Harness.await(() -> Older.dialog() != null && Older.dialog().findViewById(R.id.tvReword2) != null);
        Older.dialog().findViewById(R.id.tvReword2).performClick();
        Older.dialog().findViewById(R.id.tvConfirm).performClick();

        Older.toast("谢谢茄子");
        assertEquals(15, Harness.server().store().user(uid).get("eggplant").getAsInt());
        assertEquals(before + 5, author.get("eggplant").getAsInt());
        // The bean fetched before the tip is checked after it, so the reward flag must be updated
        // on the same object the adapter holds.
        assertEquals(1, work.getIs_reward_eggplant());
    }

    @Test
    public void aCreatorIsFollowedFromTheNewestAndTheHottestCreatorLists() {
        int uid = Older.loggedInNewUser();
        for (int type : new int[]{1, 2}) {
            // A bare Activity calls open so that Older.started can capture the intent for list
            // type 1 or 2 and launch the real screen with it.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            TowerMoreAuthorActivity.open(type, host);
            Intent intent = Older.started(host);
            RecyclerView list = Robolectric.buildActivity(TowerMoreAuthorActivity.class, intent).setup().get().findViewById(R.id.rvAuthorList);
            Harness.await(() -> list.getAdapter().getItemCount() > 0);
            TextView follow = (TextView) Older.row(list, 0, R.id.tvFollow);
            assertEquals("关注", follow.getText().toString());
            follow.performClick();
            Harness.await(() -> "已关注".equals(((TextView) Older.row(list, 0, R.id.tvFollow)).getText().toString()));
        }
        // Counts this user's follow relations. Each pass first requires the unfollowed label on
        // row 0 and then waits for the followed one, so 2 means each list added exactly one
        // follow.
        int follows = 0;
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray("older_relations")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid && e.getAsJsonObject().get("kind").getAsString().equals("follow")) follows++;
        }
        assertEquals(2, follows);
    }
}
