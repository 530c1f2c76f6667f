/*
 * Robolectric tests of the home tab. Each test builds a HomeFragment through home(), which lays
 * out the pager until its two child fragments exist. It then picks the wanted page by type with
 * page() and reads that page's RecyclerView through rows(), child() and text(). A user is logged
 * in or seeded on the harness server first. The tests act by clicking views and pass conditions to
 * Harness.await before asserting on row text, the latest toast or the server's stored user.
 */
package com.pridavan.hey_tower.modules.home;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.host;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.home.fragment.MissionFragment;
import com.pridavan.hey_tower.modules.home.fragment.TowerFollowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    // The home tab with its pager laid out, so that both pages exist.
    private static HomeFragment home() {
        HomeFragment f = host(new HomeFragment());
        View root = f.getView();
        Harness.await(() -> {
            // The condition measures and lays out the root at a fixed 1080 by 1920 size on every
            // check, so the pager has a size to add its pages into. It is true only once the child
            // fragment manager holds exactly two fragments.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return f.getChildFragmentManager().getFragments().size() == 2;
        });
        // The returned fragment already has both pages, so page() can find either of them by type
        // without any further waiting.
        return f;
    }

    private static <F extends Fragment> F page(HomeFragment home, Class<F> type) {
        // Returns the first child fragment that is an instance of type, so a subclass also
        // matches. It throws AssertionError when none matches, for example when the pager has not
        // created that page.
        for (Fragment f : home.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " is not shown");
    }

    private static int rows(RecyclerView rv) {
        // Counts the adapter's data list rather than laid-out children. The cast assumes the list
        // uses a BaseQuickAdapter and throws ClassCastException if it does not.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void theFollowPageListsThePostsOfFollowedUsersAndLikesOne() {
        // Logs in as seeded user 3, whose follow list is expected to start with the post asserted
        // below.
        Harness.login(3);
        HomeFragment home = home();
        RecyclerView rv = page(home, TowerFollowFragment.class).getView().findViewById(R.id.rvFollowList);
        Harness.await(() -> rows(rv) > 0);
        assertEquals("今天只画了线条，明天继续。", text(child(rv, 0, R.id.tvContent)));
        // Read before the click so the await below can check for exactly one more like, for
        // example 4 becoming 5.
        int likes = Integer.parseInt(text(child(rv, 0, R.id.tvLikeNum)));

        child(rv, 0, R.id.rlLike).performClick();

        Harness.await(() -> text(child(rv, 0, R.id.tvLikeNum)).equals(String.valueOf(likes + 1)));
        assertEquals(true, child(rv, 0, R.id.imgLike).isSelected());
    }

    @Test
    public void twoRowsTappedBeforeEitherLikeReplyEachChangeByOne() {
        // A fresh user following source 2 should see more than one row, which is what the helper
        // needs to tap two rows.
        int uid = newUser("13900004301");
        JsonObject follow = new JsonObject();
        follow.addProperty("uid", uid);
        follow.addProperty("source_type", "user");
        follow.addProperty("source_id", 2);
        follow.addProperty("time", 1700000300L);
        // The follow is added to the server's seed before home() builds the pages, so it is
        // already present for the follow page's first load.
        Harness.server().store().seed.getAsJsonArray("follows").add(follow);
        HomeFragment home = home();
        RecyclerView rv = page(home, TowerFollowFragment.class).getView().findViewById(R.id.rvFollowList);
        Harness.await(() -> rows(rv) > 1);

        likeTwoRowsBeforeEitherReply(rv);
    }

    @Test
    public void theWelfarePageClaimsTheRewardOfADoneTask() {
        int uid = newUser("13900004501");
        HomeFragment home = home();
        ((ViewPager) home.getView().findViewById(R.id.vpHome)).setCurrentItem(1);
        // Page index 1 is selected before MissionFragment's task list is read.
        RecyclerView rv = page(home, MissionFragment.class).getView().findViewById(R.id.rvTask);
        Harness.await(() -> rows(rv) > 1);
        // For a new user, row 1 of the task list is expected to show the claim label.
        assertEquals("领取奖励", text(child(rv, 1, R.id.tvReward)));

        child(rv, 1, R.id.tvReward).performClick();

        Harness.await(() -> "恭喜完成任务，获得2个茄子".equals(ShadowToast.getTextOfLatestToast()));
        // The assertion of exactly 2 holds only if the new user started with no eggplant, which
        // matches the count in the toast.
        assertEquals(2, Harness.server().store().user(uid).get("eggplant").getAsInt());
        Harness.await(() -> text(child(rv, 1, R.id.tvReward)).equals("已完成"));
    }

    @Test
    public void aGuestIsAskedToLogInOnTheWelfarePage() {
        Harness.server();
        // An empty token makes the app treat the user as a guest. The server is touched first so
        // the harness is running before the fragment is built.
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", "");
        HomeFragment home = home();
        ((ViewPager) home.getView().findViewById(R.id.vpHome)).setCurrentItem(1);
        View status = page(home, MissionFragment.class).getView().findViewById(R.id.layoutStatus);

        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("登录后才能查看任务", text(status.findViewById(R.id.tvMsg)));
    }
}
