/*
 * Robolectric tests that host the discover screens and check them against the test server's seeded
 * store, read through Harness and the DiscoverSteps helpers. They cover the tab the Discover
 * screen opens on, the latest feed's order, likes and pull-to-refresh, and reloading after login.
 * They also cover guests being sent to login, the follow feed filling after a follow, and a
 * collect rolled back when the session token is gone. Every edit to the shared store's seed is
 * made inside a synchronized block on the store. Only the login reload test removes the posts it
 * added, in a finally block, so later tests see the seed unchanged.
 */
package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.held;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.holds;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.host;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.likeTwoPosts;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.pullWithNoPosts;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.DiscoverListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.RecommendUserBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.discover.fragment.TowerFollowFragment;
import com.pridavan.hey_tower.modules.discover.fragment.TowerNewFragment;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.Store;

/** Discover tab and latest feed, follow feed and recommended users. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void discoverOpensOnTrendAndItsSearchBarOpensTheTagAndUserSearch() {
        DiscoverFragment discover = host(new DiscoverFragment());
        // The pager opens on index 2, the trend page, rather than on its first page.
        assertEquals(2, ((ViewPager2) discover.requireView().findViewById(R.id.vpDiscover)).getCurrentItem());

        click(discover.requireView().findViewById(R.id.layoutSearch));

        // The click starts the activity at once, so it is read back without waiting.
        Intent search = DiscoverSteps.started(discover.requireActivity());
        assertEquals(TowerSearchActivity.class.getName(), search.getComponent().getClassName());
        // Type 1 is the tag-and-user search, the same value SearchTest passes when it opens that
        // mode.
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void discoverShownAgainReportsTheTrendTabItOpensOn() {
        Harness.server();
        DiscoverFragment discover = host(new DiscoverFragment());
        List<Integer> shown = new ArrayList<>();
        // Every value posted on "discover_sel" is recorded, and only the last one is checked, so
        // any earlier posts do not affect the result.
        LiveEventBus.get("discover_sel", Integer.class).observeForever(shown::add);

        // commitNow runs the hide and then the show synchronously, so the fragment's hidden flag
        // changes twice before the wait begins.
        discover.getParentFragmentManager().beginTransaction().hide(discover).commitNow();
        discover.getParentFragmentManager().beginTransaction().show(discover).commitNow();

        Harness.await(() -> !shown.isEmpty());
        assertEquals(Integer.valueOf(2), shown.get(shown.size() - 1));
    }

    @Test
    public void latestFeedListsNewestFirstAndLikesAPost() {
        int uid = DiscoverSteps.newUser();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        Harness.await(() -> !data(list).isEmpty());
        List<DiscoverListBean.ListBean> posts = data(list);
        // The newest post is taken as the highest id among all seeded dynamics, so the feed is
        // expected in descending id order.
        int newest = held("dynamics", d -> true).stream().mapToInt(d -> d.get("id").getAsInt()).max().getAsInt();
        assertEquals(newest, posts.get(0).getId());
        // The like count is read before the click so that the result can be checked as exactly one
        // more.
        int likes = DiscoverSteps.count("praises", "dynamic", newest);

        click(row(list, 0).findViewById(R.id.rlLike));

        // The wait needs both the server's praise record and the row's flag, so the counts below
        // are read only after the reply has been applied.
        Harness.await(() -> holds("praises", uid, "dynamic", newest) && posts.get(0).getIs_praise() == 1);
        assertEquals(likes + 1, posts.get(0).getPraise_count());
        assertEquals(String.valueOf(likes + 1), ((TextView) row(list, 0).findViewById(R.id.tvThumbsNum)).getText().toString());
    }

    @Test
    public void twoPostsLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        // The helper gets a function that reads row k's praise count from the adapter data, plus
        // the id of the count view. The same helper serves the follow and trend lists, which use
        // other bean types and view ids.
        likeTwoPosts(list, k -> DiscoverSteps.<DiscoverListBean.ListBean>data(list).get(k).getPraise_count(), R.id.tvThumbsNum);
    }

    @Test
    public void aPullThatFindsNoPostsEndsTheRefresh() {
        DiscoverSteps.guest();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        SmartRefreshLayout pull = page.requireView().findViewById(R.id.srlDiscoverList);
        // The first page must be loaded before the pull, so that the pull refreshes a list that
        // already has posts.
        Harness.await(() -> !data(list).isEmpty());
        pullWithNoPosts(pull);
    }

    @Test
    public void loggingInAfterLoadingMoreReloadsTheFirstPage() {
        DiscoverSteps.newUser();
        Store st = Harness.server().store();
        List<Integer> added = new ArrayList<>();
        // Ten copies of the first seeded post are appended with ids above the current maximum, so
        // the feed spans more than one page. For example, if the maximum id is 40, the added ids
        // are 41 to 50.
        synchronized (st) {
            JsonArray all = st.seed.getAsJsonArray("dynamics");
            int id = held("dynamics", d -> true).stream().mapToInt(d -> d.get("id").getAsInt()).max().getAsInt();
            JsonObject model = all.get(0).getAsJsonObject();
            for (int k = 0; k < 10; k++) {
                // deepCopy keeps each new post separate from the model post, so changing its id
                // leaves the original alone.
                JsonObject post = model.deepCopy();
                post.addProperty("id", ++id);
                all.add(post);
                added.add(id);
            }
        }
        try {
            TowerNewFragment page = host(new TowerNewFragment());
            RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
            // The first page holds exactly 10 posts.
            Harness.await(() -> data(list).size() == 10);
            // The total is counted after the additions, and loading more must grow the list to
            // every post in the store.
            int total = held("dynamics", d -> true).size();
            assertTrue(((SmartRefreshLayout) page.requireView().findViewById(R.id.srlDiscoverList)).autoLoadMore());
            Harness.await(() -> data(list).size() == total);

            // The login event carries an empty string as its payload.
            LiveEventBus.get("login_success").post("");

            // A size different from the full total, exactly 10 posts and the newest added post
            // first together show that page one replaced the list rather than being added to it.
            Harness.await(() -> data(list).size() != total);
            List<DiscoverListBean.ListBean> posts = data(list);
            assertEquals(10, posts.size());
            assertEquals(added.get(added.size() - 1).intValue(), posts.get(0).getId());
        } finally {
            synchronized (st) {
                JsonArray all = st.seed.getAsJsonArray("dynamics");
                // The loop walks from the end so each removal leaves the indices still to be
                // visited unchanged. Because it runs in finally, the seed is restored even when an
                // assertion fails.
                for (int k = all.size() - 1; k >= 0; k--) {
                    if (added.contains(all.get(k).getAsJsonObject().get("id").getAsInt())) {
                        all.remove(k);
                    }
                }
            }
        }
    }

    @Test
    public void aGuestTappingLikeIsSentToLoginAndNothingIsLiked() {
        DiscoverSteps.guest();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        Harness.await(() -> !data(list).isEmpty());
        // This snapshot counts praise records across all users, so any new record would show up as
        // a change.
        int praises = held("praises", x -> true).size();

        click(row(list, 0).findViewById(R.id.rlLike));

        // The login screen is checked without waiting, so the redirect is expected to happen in
        // the click itself.
        assertEquals(LoginActivity.class.getName(), DiscoverSteps.started(page.requireActivity()).getComponent().getClassName());
        assertEquals(praises, held("praises", x -> true).size());
    }

    @Test
    public void followingARecommendedUserFillsTheFollowFeedWithTheirPosts() {
        int uid = DiscoverSteps.newUser();
        TowerFollowFragment page = host(new TowerFollowFragment());
        RecyclerView users = page.requireView().findViewById(R.id.rvUserList);
        RecyclerView feed = page.requireView().findViewById(R.id.rvFollowList);
        Harness.await(() -> !data(users).isEmpty());
        List<RecommendUserBean.ListBean> recommended = data(users);
        int at = 0;
        // Finds the row of recommended user 3. If that user is not listed, the index runs past the
        // end and the test fails with an exception.
        while (recommended.get(at).getId() != 3) {
            at++;
        }
        // A new user follows nobody, so the follow feed starts out empty.
        assertTrue(data(feed).isEmpty());

        click(row(users, at).findViewById(R.id.imgAdd));

        Harness.await(() -> !data(feed).isEmpty());
        assertTrue(holds("follows", uid, "user", 3));
        // Every post in the feed must come from user 3, the only account followed.
        for (Object post : data(feed)) {
            assertEquals(3, ((HomeFollowListBean.ListBean) post).getUid());
        }
        // After the follow, the followed user must no longer be among the recommendations.
        assertFalse(recommended.stream().anyMatch(u -> u.getId() == 3));
    }

    @Test
    public void aFailedCollectIsRolledBack() {
        int uid = DiscoverSteps.newUser();
        synchronized (Harness.server().store()) {
            // Seeds a follow of user 2, so the follow feed has posts to show without any click.
            Harness.server().store().seed.getAsJsonArray("follows").add(com.google.gson.JsonParser.parseString(
                    "{\"uid\":" + uid + ",\"source_type\":\"user\",\"source_id\":2,\"time\":1}"));
        }
        TowerFollowFragment page = host(new TowerFollowFragment());
        RecyclerView feed = page.requireView().findViewById(R.id.rvFollowList);
        Harness.await(() -> !data(feed).isEmpty());
        HomeFollowListBean.ListBean post = (HomeFollowListBean.ListBean) data(feed).get(0);
        synchronized (Harness.server().store()) {
            // Removing every token mapped to this user makes the server reject the session's next
            // request, so the collect fails.
            Harness.server().store().tokens.values().removeIf(v -> v == uid);
        }

        click(row(feed, 0).findViewById(R.id.rlCollect));

        // The wait ends on the expected toast text. After it, the bean's collect flag must be back
        // at 0 and the store must hold no collect record.
        Harness.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post.getIs_collect());
        assertFalse(holds("collects", uid, "dynamic", post.getId()));
    }

    @Test
    public void twoFollowedPostsLikedBeforeEitherReplyEachGainOne() {
        int uid = DiscoverSteps.newUser();
        synchronized (Harness.server().store()) {
            // The same seeded follow of user 2 gives the follow feed posts to like.
            Harness.server().store().seed.getAsJsonArray("follows").add(com.google.gson.JsonParser.parseString(
                    "{\"uid\":" + uid + ",\"source_type\":\"user\",\"source_id\":2,\"time\":1}"));
        }
        TowerFollowFragment page = host(new TowerFollowFragment());
        RecyclerView feed = page.requireView().findViewById(R.id.rvFollowList);
        likeTwoPosts(feed, k -> DiscoverSteps.<HomeFollowListBean.ListBean>data(feed).get(k).getPraise_count(), R.id.tvLikeNum);
    }

    @Test
    public void theFollowFeedAsksAGuestToLogIn() {
        DiscoverSteps.guest();
        TowerFollowFragment page = host(new TowerFollowFragment());
        TextView login = page.requireView().findViewById(R.id.tvLoginError);
        // A guest gets the login prompt instead of a feed, and it becomes visible only after
        // loading.
        Harness.await(() -> login.getVisibility() == View.VISIBLE);
        assertEquals("去登录", login.getText().toString());

        click(login);

        assertEquals(LoginActivity.class.getName(), DiscoverSteps.started(page.requireActivity()).getComponent().getClassName());
    }
}
