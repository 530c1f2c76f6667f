/*
 * Drives the mine tab screens against the test server's seeded JSON store. Each test first logs in
 * a user, then changes that user's server records before opening a page, so the page's first load
 * sees them. Assertions check both the UI (unread badge, list rows, exchange counters, dialogs,
 * toasts, clipboard) and the server's stored values afterwards, such as the remaining eggplant
 * balance.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.FindNewListBean;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.LoginActivityTest;
import com.pridavan.hey_tower.modules.my.activity.MineInviteCodeActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.my.fragment.MineActiveFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineMissionFragment;
import com.pridavan.hey_tower.modules.my.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "我的" tab: unread dot, followed feed, review coupons and invite codes. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    /**
     * Overwrites the eggplant field on the server's record for uid. Tests call it before opening a
     * page, so the page's first load reads the new balance.
     */
    private static void eggplants(int uid, int n) {
        Harness.server().store().user(uid).addProperty("eggplant", n);
    }

    @Test
    public void afterALoginTheMainScreensTabCountsUnreadMessagesAndFollowsTheFollowedUsersWorks() {
        // Logs in through the login screen's own test helper rather than Older.loggedInNewUser,
        // then looks the uid up in the server store by the same phone number.
        LoginActivityTest.logIn("13707709999");
        int uid = Harness.server().store().userByPhone("13707709999").get("uid").getAsInt();
        // Makes user 3 the only followed user, which decides what the followed feed further down
        // must contain.
        Older.relate(uid, "follow", "user", 3);
        JsonObject event = new JsonObject();
        // Adds one unread follow event addressed to this user; is_read 0 is what the badge counts,
        // and offsetting the id by uid keeps events seeded for different users from sharing an id.
        event.addProperty("id", 9000 + uid);
        event.addProperty("kind", "follow");
        event.addProperty("to_uid", uid);
        event.addProperty("from_uid", 3);
        event.addProperty("source_type", "user");
        event.addProperty("source_id", uid);
        event.addProperty("time", System.currentTimeMillis() / 1000);
        event.addProperty("is_read", 0);
        Harness.server().store().seed.getAsJsonArray("older_events").add(event);

        // The event is seeded before MainActivity is built, so the mine tab's first fetch includes
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgMine).performClick();
        Harness.await(() -> main.findViewById(R.id.imgMine).isSelected());
        MyFragment tab = null;
        // Picks the MyFragment out of the activity's fragments; if none is present, tab stays null
        // and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) tab = (MyFragment) f;
        TextView dot = tab.getView().findViewById(R.id.msg_view);
        Harness.await(() -> dot.getVisibility() == View.VISIBLE);
        // One seeded unread event gives badge text 1.
        assertEquals("1", dot.getText().toString());

        MineActiveFragment followed = null;
        // The followed feed is a child fragment of the tab, so it is looked up in the tab's child
        // fragment manager rather than the activity's.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) if (f instanceof MineActiveFragment) followed = (MineActiveFragment) f;
        RecyclerView list = followed.getView().findViewById(R.id.rvFindList);
        Harness.await(() -> list.getAdapter().getItemCount() > 0);
        // Every row must come from user 3, the only user followed.
        for (FindNewListBean.ListBean b : ((MineUserListAdapter) list.getAdapter()).getData()) assertEquals(3, b.getUid());
    }

    @Test
    public void twoFollowedPostsLikedBeforeEitherReplyEachGainOneLike() {
        int uid = Older.loggedInNewUser();
        Older.relate(uid, "follow", "user", 2);
        RecyclerView list = Older.host(new MineActiveFragment()).getView().findViewById(R.id.rvFindList);
        MineUserListAdapter adapter = (MineUserListAdapter) list.getAdapter();
        // praiseTwoRows taps both like buttons before either reply lands. The lambda reads each
        // row's praise count from the adapter's data, so the helper can wait for both counts to
        // rise by one.
        Older.praiseTwoRows(list, k -> adapter.getData().get(k).getPraise_count());
    }

    @Test
    public void exchangingAReviewCouponCostsThirtyEggplants() {
        int uid = Older.loggedInNewUser();
        // 35 eggplants leave 5 after one exchange at 30, which the last assertion checks.
        eggplants(uid, 35);
        MineMissionFragment missions = Older.host(new MineMissionFragment());
        TextView exchanged = missions.getView().findViewById(R.id.tvExChange);
        View exchange = missions.getView().findViewById(R.id.btnExchange);
        // Waiting for the zero counter first ensures the page has loaded before the button is
        // tapped.
        Harness.await(() -> "已兑 x0".contentEquals(exchanged.getText()));

        exchange.performClick();
        // The confirm dialog must state the 30 eggplant cost; tapping its OK button sends the
        // exchange.
        assertEquals("兑换点评券需要消耗30个茄子哦！", ((TextView) Older.dialog().findViewById(R.id.tvMsg)).getText().toString());
        Older.dialog().findViewById(R.id.tvOk).performClick();

        Older.toast("兑换成功");
        Harness.await(() -> "已兑 x1".contentEquals(exchanged.getText()));
        // Server balance after the exchange: 35 - 30 = 5.
        assertEquals(5, Harness.server().store().user(uid).get("eggplant").getAsInt());
    }

    @Test
    public void anExchangedInviteCodeIsListedAndCopied() {
        int uid = Older.loggedInNewUser();
        // 20 eggplants, matching the num extra passed to the page; after one exchange the balance
        // must be 0.
        eggplants(uid, 20);
        JsonObject member = new JsonObject();
        member.addProperty("uid", uid);
        member.addProperty("tower_id", 1);
        member.addProperty("build_value", 0);
        // Makes the user a member of tower 1, the same id passed to the page as the id extra.
        Harness.server().store().seed.getAsJsonArray("older_members").add(member);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineInviteCodeActivity.class).putExtra("id", 1).putExtra("num", 20);
        MineInviteCodeActivity page = Robolectric.buildActivity(MineInviteCodeActivity.class, intent).setup().get();
        RecyclerView codes = page.findViewById(R.id.rvCodeList);

        page.findViewById(R.id.btnExchange).performClick();
        Older.dialog().findViewById(R.id.tvOk).performClick();
        // One exchange must add exactly one code row.
        Harness.await(() -> codes.getAdapter().getItemCount() == 1);
        assertEquals(0, Harness.server().store().user(uid).get("eggplant").getAsInt());

        // Older.row lays the list out first, so the first row's view holder exists before its code
        // text is read.
        String code = ((TextView) Older.row(codes, 0, R.id.tvCode)).getText().toString();
        Older.row(codes, 0, R.id.tvCopy).performClick();
        assertEquals("已经复制到剪切板", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must equal the row's text. The non-empty check stops an empty
        // row from passing by matching an empty clip.
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(code.isEmpty());
    }
}
