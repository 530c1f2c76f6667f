/*
 * Robolectric tests of the user profile and of the follow and fan lists. They log in a seeded or
 * new user, open PersonalPageActivity or MineFollowFansActivity with intents, and wait for the
 * server replies. They then tap the follow controls and check both the labels shown and the
 * "follows" records in the Harness server's store. A screen opened by a tap is built from the
 * intent the tapped screen started, so the test takes the same path as the app.
 */
package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.mine.MineViews.fragment;
import static com.pridavan.hey_tower.modules.mine.MineViews.row;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.mine.activity.MineFollowFansActivity;
import com.pridavan.hey_tower.modules.mine.activity.PersonalPageActivity;
import com.pridavan.hey_tower.modules.mine.adapter.MyFansFollowAdapter;
import com.pridavan.hey_tower.modules.mine.fragment.UserDynamicFragment;
import com.pridavan.hey_tower.modules.mine.fragment.UserIntroductionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private static boolean follows(int uid, int id) {
        // True only if a record links uid to the user id with source_type "user". Follows of any
        // other source type don't count.
        return Harness.server().store().list("follows").stream().anyMatch(f -> f.get("uid").getAsInt() == uid
                && f.get("source_type").getAsString().equals("user") && f.get("source_id").getAsInt() == id);
    }

    // The list screen as 我的 opens it: type 1 follows, 2 fans, of the viewer (uid 0).
    private static RecyclerView myList(int type, int rows) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The list screen is started through its own open helper, and the intent it queued is used
        // to build the screen, so the extras are the ones the app sends.
        MineFollowFansActivity.open(host, type, 0, true);
        MineFollowFansActivity screen = Robolectric.buildActivity(MineFollowFansActivity.class,
                started(host, MineFollowFansActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvFollowList);
        // Waits for an exact row count, so a list still loading, or one holding extra rows, keeps
        // the test waiting.
        Harness.await(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void aProfileShowsTheUserAndFollowingThemMakesTheViewerAFan() {
        Harness.login(22);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("uid", 24);
        PersonalPageActivity page = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        // The name arrives with the server reply, so the other fields are read only after it
        // shows.
        Harness.await(() -> "木子".equals(text(page, R.id.tvUserName)));
        assertEquals("ID：A100024", text(page, R.id.tvUserId));
        assertEquals("+ 关注", text(page, R.id.tvFollow));
        assertEquals("0", text(page, R.id.tvFansNum));

        page.findViewById(R.id.tvFollow).performClick();

        // Following uid 24 turns the button to 已关注, stores the follow record and raises the fan
        // count from 0 to 1.
        Harness.await(() -> "已关注".equals(text(page, R.id.tvFollow)));
        assertTrue(follows(22, 24));
        assertEquals("1", text(page, R.id.tvFansNum));

        page.findViewById(R.id.rlFans).performClick();
        Intent fans = started(page, MineFollowFansActivity.class);
        MineFollowFansActivity theirFans = Robolectric.buildActivity(MineFollowFansActivity.class, fans).setup().get();
        RecyclerView list = theirFans.findViewById(R.id.rvFollowList);
        Harness.await(() -> list.getAdapter().getItemCount() == 1);
        // Tapping the fans area opens uid 24's fan list. Its single row, the new fan, has its
        // follow button hidden.
        assertEquals(View.GONE, row(list, R.id.tvUserName2, "小满").findViewById(R.id.tvFollow).getVisibility());
    }

    // The profile of uid 2, seen by a new user.
    private static PersonalPageActivity profileOf2(String phone) {
        // Each test passes its own phone number, so newUser gives it a user of its own.
        newUser(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("uid", 2);
        return Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
    }

    @Test
    public void twoPostsTappedBeforeEitherLikeReplyEachChangeByOne() {
        PersonalPageActivity page = profileOf2("13900004701");
        // This is the first UserDynamicFragment on the page. MineViews.fragment lays the page out
        // first, so the pager has created it.
        RecyclerView posts = fragment(page, UserDynamicFragment.class, f -> true).getView().findViewById(R.id.rvUserActive);
        Harness.await(() -> posts.getAdapter().getItemCount() > 1);

        likeTwoRowsBeforeEitherReply(posts);
    }

    @Test
    public void twoStrategiesTappedBeforeEitherLikeReplyEachChangeByOne() {
        // deepCopy leaves the seeded record as it was. With id 701 the copy becomes a second
        // strategy, so the profile lists more than one row.
        JsonObject strategy = MineViews.byId(Harness.server().store(), "power_introductions", 1).deepCopy();
        strategy.addProperty("id", 701);
        Harness.server().store().seed.getAsJsonArray("power_introductions").add(strategy);
        PersonalPageActivity page = profileOf2("13900004702");
        RecyclerView strategies = fragment(page, UserIntroductionFragment.class, f -> true).getView()
                .findViewById(R.id.rvUserIntroduction);
        Harness.await(() -> strategies.getAdapter().getItemCount() > 1);

        likeTwoRowsBeforeEitherReply(strategies);
    }

    @Test
    public void twoRowsUnfollowedBeforeEitherReplyEachReachTheirProfile() {
        int uid = newUser("13900004703");
        // The new user follows uids 2 and 3 through records put straight into the seed, each with
        // a distinct time.
        for (int followed = 2; followed <= 3; followed++) {
            JsonObject follow = new JsonObject();
            follow.addProperty("uid", uid);
            follow.addProperty("source_type", "user");
            follow.addProperty("source_id", followed);
            follow.addProperty("time", 1700000000L + followed);
            Harness.server().store().seed.getAsJsonArray("follows").add(follow);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalPageActivity.class).putExtra("uid", 3);
        // Uid 3's profile is opened first and stays live while the list below unfollows. The final
        // await therefore checks that the unfollow reaches an open profile.
        PersonalPageActivity amu = Robolectric.buildActivity(PersonalPageActivity.class, intent).setup().get();
        Harness.await(() -> "已关注".equals(text(amu, R.id.tvFollow)));
        RecyclerView following = myList(1, 2);

        // Both rows are tapped before either reply arrives. Each row is found through the name
        // view its layout uses.
        row(following, R.id.tvUserName2, "阿木").findViewById(R.id.tvFollow).performClick();
        row(following, R.id.tvUserName, "画画的小林").findViewById(R.id.tvFollow).performClick();

        Harness.await(() -> "+ 关注".equals(text(amu, R.id.tvFollow)));
    }

    @Test
    public void myListsComeFromTheServerAndUnfollowingARowIsRecorded() {
        Harness.login(21);
        RecyclerView fans = myList(2, 1);
        // The viewer has one fan, and that row's follow label already reads as followed.
        View fan = row(fans, R.id.tvUserName, "画画的小林");
        assertEquals("已关注", text(fan, R.id.tvFollow));
        fan.findViewById(R.id.layoutUser).performClick();
        // The list screen is the RecyclerView's context. Tapping the user area of the fan's row
        // starts PersonalPageActivity for uid 2.
        assertEquals(2, started((Activity) fans.getContext(), PersonalPageActivity.class).getIntExtra("uid", 0));

        RecyclerView following = myList(1, 2);
        // The first row of the following list is the adapter's first data item.
        assertEquals("阿木", ((MyFansFollowAdapter) following.getAdapter()).getData().get(0).getNickname());
        View amu = row(following, R.id.tvUserName2, "阿木");
        amu.findViewById(R.id.tvFollow).performClick();

        // The row is looked up again on each poll, since rebinding after the reply may put the row
        // in a new view.
        Harness.await(() -> "+ 关注".equals(text(row(following, R.id.tvUserName2, "阿木"), R.id.tvFollow)));
        // Only the tapped row's follow, the one to uid 3, is removed. The follow of uid 2 stays.
        assertFalse(follows(21, 3));
        assertTrue(follows(21, 2));
    }
}
