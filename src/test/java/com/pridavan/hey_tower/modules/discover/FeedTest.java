package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.held;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.holds;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.host;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obrirex.bean.DiscoverListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.RecommendUserBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.discover.fragment.TowerFollowFragment;
import com.pridavan.hey_tower.modules.discover.fragment.TowerNewFragment;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Discover tab and latest feed, follow feed and recommended users. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void discoverOpensOnTrendAndItsSearchBarOpensTheTagAndUserSearch() {
        DiscoverFragment discover = host(new DiscoverFragment());
        assertEquals(2, ((ViewPager2) discover.requireView().findViewById(R.id.vpDiscover)).getCurrentItem());

        click(discover.requireView().findViewById(R.id.layoutSearch));

        Intent search = DiscoverSteps.started(discover.requireActivity());
        assertEquals(TowerSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));
    }

    @Test
    public void latestFeedListsNewestFirstAndLikesAPost() {
        int uid = DiscoverSteps.newUser();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        Harness.await(() -> !data(list).isEmpty());
        List<DiscoverListBean.ListBean> posts = data(list);
        int newest = held("dynamics", d -> true).stream().mapToInt(d -> d.get("id").getAsInt()).max().getAsInt();
        assertEquals(newest, posts.get(0).getId());
        int likes = DiscoverSteps.count("praises", "dynamic", newest);

        click(row(list, 0).findViewById(R.id.rlLike));

        Harness.await(() -> holds("praises", uid, "dynamic", newest) && posts.get(0).getIs_praise() == 1);
        assertEquals(likes + 1, posts.get(0).getPraise_count());
        assertEquals(String.valueOf(likes + 1), ((TextView) row(list, 0).findViewById(R.id.tvThumbsNum)).getText().toString());
    }

    @Test
    public void aGuestTappingLikeIsSentToLoginAndNothingIsLiked() {
        DiscoverSteps.guest();
        TowerNewFragment page = host(new TowerNewFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvDiscoverList);
        Harness.await(() -> !data(list).isEmpty());
        int praises = held("praises", x -> true).size();

        click(row(list, 0).findViewById(R.id.rlLike));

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
        while (recommended.get(at).getId() != 3) {
            at++;
        }
        assertTrue(data(feed).isEmpty());

        click(row(users, at).findViewById(R.id.imgAdd));

        Harness.await(() -> !data(feed).isEmpty());
        assertTrue(holds("follows", uid, "user", 3));
        for (Object post : data(feed)) {
            assertEquals(3, ((HomeFollowListBean.ListBean) post).getUid());
        }
        assertFalse(recommended.stream().anyMatch(u -> u.getId() == 3));
    }

    @Test
    public void aFailedCollectIsRolledBack() {
        int uid = DiscoverSteps.newUser();
        synchronized (Harness.server().store()) {
            Harness.server().store().seed.getAsJsonArray("follows").add(com.google.gson.JsonParser.parseString(
                    "{\"uid\":" + uid + ",\"source_type\":\"user\",\"source_id\":2,\"time\":1}"));
        }
        TowerFollowFragment page = host(new TowerFollowFragment());
        RecyclerView feed = page.requireView().findViewById(R.id.rvFollowList);
        Harness.await(() -> !data(feed).isEmpty());
        HomeFollowListBean.ListBean post = (HomeFollowListBean.ListBean) data(feed).get(0);
        synchronized (Harness.server().store()) {
            Harness.server().store().tokens.values().removeIf(v -> v == uid);
        }

        click(row(feed, 0).findViewById(R.id.rlCollect));

        Harness.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post.getIs_collect());
        assertFalse(holds("collects", uid, "dynamic", post.getId()));
    }

    @Test
    public void theFollowFeedAsksAGuestToLogIn() {
        DiscoverSteps.guest();
        TowerFollowFragment page = host(new TowerFollowFragment());
        TextView login = page.requireView().findViewById(R.id.tvLoginError);
        Harness.await(() -> login.getVisibility() == View.VISIBLE);
        assertEquals("去登录", login.getText().toString());

        click(login);

        assertEquals(LoginActivity.class.getName(), DiscoverSteps.started(page.requireActivity()).getComponent().getClassName());
    }
}
