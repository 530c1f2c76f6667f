/*
 * Robolectric tests for the trend page and the hot activities and tags screen. The trend test
 * checks the banner count against the store's banners with position_id 2. It also checks that hot
 * posts are ordered by a heat score that heat rebuilds from the store's praises, collects,
 * comments and replies. The hot-list test collects both ActiveAndTagFragment lists by their "type"
 * argument, checks that tags are ordered by post count, and opens the first tag. Clicks are
 * checked through the intent each one starts.
 */
package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.likeTwoPosts;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.host;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.bean.ActiveAndTagBean;
import com.obrirex.bean.ActivityListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.TagListBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveAndTagActivity;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.fragment.ActiveAndTagFragment;
import com.pridavan.hey_tower.modules.discover.fragment.TowerTrendFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Trend page, hot activities and tags. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    @Test
    public void trendPageShowsHotTopicsAndTheHottestPostFirst() {
        DiscoverSteps.newUser();
        TowerTrendFragment page = host(new TowerTrendFragment());
        RecyclerView topics = page.requireView().findViewById(R.id.rvHotTagList);
        RecyclerView posts = page.requireView().findViewById(R.id.rvHotActiveList);
        Harness.await(() -> !data(topics).isEmpty() && !data(posts).isEmpty());
        // The hot topic section must be visible once its list has data.
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.rlAtTag).getVisibility());
        Banner<?, ?> banner = page.requireView().findViewById(R.id.bannerImg);
        Harness.await(() -> banner.getAdapter().getRealCount() > 0);
        // Only banners with position_id 2 belong on this page, so the banner's real item count
        // must equal how many the store holds.
        assertEquals(DiscoverSteps.held("banners", b -> b.get("position_id").getAsInt() == 2).size(), banner.getAdapter().getRealCount());
        List<HomeFollowListBean.ListBean> hot = data(posts);
        // Each post's heat must be no lower than the next post's, so ties may come in either
        // order.
        for (int k = 1; k < hot.size(); k++) {
            assertTrue(heat(hot.get(k - 1).getId()) >= heat(hot.get(k).getId()));
        }
        ActiveAndTagBean.ListBean topic = (ActiveAndTagBean.ListBean) data(topics).get(0);
        // The first topic has type 1, and tapping it opens the activity page with that topic's id.
        assertEquals(1, topic.getType());

        click(row(topics, 0).findViewById(R.id.layoutTag));
        Intent opened = started(page.requireActivity());
        assertEquals(ActiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(topic.getId(), opened.getIntExtra("id", 0));
        click(page.requireView().findViewById(R.id.tvMoreTag));
        assertEquals(ActiveAndTagActivity.class.getName(), started(page.requireActivity()).getComponent().getClassName());
    }

    @Test
    public void twoHotPostsLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        TowerTrendFragment page = host(new TowerTrendFragment());
        RecyclerView list = page.requireView().findViewById(R.id.rvHotActiveList);
        likeTwoPosts(list, k -> DiscoverSteps.<HomeFollowListBean.ListBean>data(list).get(k).getPraise_count(), R.id.tvLikeNum);
    }

    /**
     * Heat adds up the post's praises, its collects, its direct comments, and the comments whose
     * root_id is one of those direct comments. For example, 2 praises, 1 collect, 3 comments and 2
     * replies give 8.
     */
    private static int heat(int post) {
        List<JsonObject> comments = DiscoverSteps.held("comments", c -> c.get("source_type").getAsString().equals("dynamic")
                && c.get("source_id").getAsInt() == post);
        int replies = DiscoverSteps.held("comments", c -> comments.stream().anyMatch(p -> p.get("id").getAsInt() == c.get("root_id").getAsInt())).size();
        return DiscoverSteps.count("praises", "dynamic", post) + DiscoverSteps.count("collects", "dynamic", post) + comments.size() + replies;
    }

    @Test
    public void hotListsShowActivitiesAndTagsByPostCountAndOpenThem() {
        ActiveAndTagActivity screen = Robolectric.buildActivity(ActiveAndTagActivity.class).setup().get();
        // Each fragment's type argument minus 1 picks its slot: type 1 goes to slot 0, the
        // activities, and type 2 to slot 1, the tags.
        RecyclerView[] lists = new RecyclerView[2];
        Harness.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ActiveAndTagFragment && f.getView() != null) {
                    lists[f.requireArguments().getInt("type") - 1] = f.requireView().findViewById(R.id.rvHotList);
                }
            }
            return lists[0] != null && lists[1] != null && !data(lists[0]).isEmpty() && !data(lists[1]).isEmpty();
        });
        List<TagListBean.ListBean> tags = data(lists[1]);
        for (int k = 1; k < tags.size(); k++) {
            // Tags must be in non-increasing order of their post count.
            assertTrue(tags.get(k - 1).getDynamic_count() >= tags.get(k).getDynamic_count());
        }
        // The first activity listed is the seeded one with that name.
        assertEquals("一周速写挑战", ((ActivityListBean.ListBean) data(lists[0]).get(0)).getActivity_name());
        // Tags come as one page, so pulling for more ends the footer at once.
        SmartRefreshLayout pull = (SmartRefreshLayout) lists[1].getParent();
        assertTrue(pull.autoLoadMore());
        // findViewsWithText keeps adding matches to the same list on every poll, but only whether
        // the list is empty is checked.
        ArrayList<View> end = new ArrayList<>();
        Harness.await(() -> {
            pull.findViewsWithText(end, "我是有底线的！", View.FIND_VIEWS_WITH_TEXT);
            return !end.isEmpty();
        });

        click(row(lists[1], 0).findViewById(R.id.layoutTag));
        Intent opened = started(screen);
        assertEquals(TagDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The tag page opens for the first tag's id.
        assertEquals(tags.get(0).getId(), opened.getIntExtra("id", 0));
    }
}
