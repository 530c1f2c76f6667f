/*
 * Robolectric tests for the tag page and the activity page, each opened with an "id" extra. Both
 * pages hold TagActiveDetailFragment lists, and newestList picks the fragment whose "type"
 * argument is 1. assertListsNewestPosts compares the ids that list shows with the store's matching
 * dynamics, sorted by descending id and cut to 10. The tests also cover subscribing and
 * unsubscribing, pull-to-refresh, parallel likes, and the extras passed to the publish screen.
 */
package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.likeTwoPosts;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.pullWithNoPosts;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.held;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.holds;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrirex.bean.DiscoverListBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.fragment.TagActiveDetailFragment;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import server.Store;

/** Tag page and subscribing, activity page. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private static <A extends FragmentActivity> A open(Class<A> kind, int id) {
        Context context = ApplicationProvider.getApplicationContext();
        // The screen is built and set up with only the "id" extra, so each page loads that tag or
        // activity itself.
        return Robolectric.buildActivity(kind, new Intent(context, kind).putExtra("id", id)).setup().get();
    }

    /** The newest-first post list of the screen, once it shows posts. */
    private static RecyclerView newestList(FragmentActivity screen) {
        // A one-element array so the lambda can store the list it finds.
        RecyclerView[] list = new RecyclerView[1];
        Harness.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Only a type 1 fragment that has a view is used, and the wait ends once that list
                // shows posts.
                if (f instanceof TagActiveDetailFragment && f.requireArguments().getInt("type") == 1 && f.getView() != null) {
                    list[0] = f.requireView().findViewById(R.id.rvTagList);
                }
            }
            return list[0] != null && !data(list[0]).isEmpty();
        });
        return list[0];
    }

    /** Ids of the newest-first page the screen lists, and the server's own. */
    private static void assertListsNewestPosts(FragmentActivity screen, Predicate<JsonObject> of) {
        RecyclerView list = newestList(screen);
        // The expected ids are the matching posts' ids in descending order, keeping the first 10.
        // For example, ids 3, 9 and 5 give the list [9, 5, 3]. The shown list must equal this list
        // in both order and length.
        List<Integer> expected = held("dynamics", of).stream().map(d -> d.get("id").getAsInt())
                .sorted((a, b) -> b - a).limit(10).collect(Collectors.toList());
        List<Integer> shown = DiscoverSteps.<DiscoverListBean.ListBean>data(list).stream()
                .map(DiscoverListBean.ListBean::getId).collect(Collectors.toList());
        assertEquals(expected, shown);
    }

    @Test
    public void tagPageListsItsPostsAndSubscribesAndUnsubscribes() {
        int uid = DiscoverSteps.newUser();
        TagDetailActivity screen = open(TagDetailActivity.class, 2);
        TextView name = screen.findViewById(R.id.tvTagName);
        TextView subscribe = screen.findViewById(R.id.tvSubscribe);
        Harness.await(() -> "色彩练习".equals(name.getText().toString()));
        assertEquals("+ 订阅", subscribe.getText().toString());
        // The filter keeps posts whose tag_list contains tag id 2, the tag this page was opened
        // with.
        assertListsNewestPosts(screen, d -> {
            for (JsonElement t : d.getAsJsonArray("tag_list")) {
                if (t.getAsJsonObject().get("id").getAsInt() == 2) {
                    return true;
                }
            }
            return false;
        });

        click(subscribe);
        Harness.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(holds("subscribes", uid, "tag", 2));
        assertEquals("已订阅", subscribe.getText().toString());
        // A second click unsubscribes, and the wait ends when the button text returns to its
        // starting value.
        click(subscribe);
        Harness.await(() -> "+ 订阅".equals(subscribe.getText().toString()));
        assertFalse(holds("subscribes", uid, "tag", 2));

        click(screen.findViewById(R.id.imgPublish));
        Intent publish = started(screen);
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // Publishing from a tag page passes type 1 and the tag's name as the content.
        assertEquals(1, publish.getIntExtra("type", 0));
        assertEquals("色彩练习", publish.getStringExtra("content"));
    }

    @Test
    public void aTagPagePullThatFindsNoPostsEndsTheRefresh() {
        DiscoverSteps.newUser();
        TagDetailActivity screen = open(TagDetailActivity.class, 2);
        RecyclerView list = newestList(screen);
        // The refresh layout is the list's direct parent.
        SmartRefreshLayout pull = (SmartRefreshLayout) list.getParent();
        pullWithNoPosts(pull);
        // After a pull that finds no posts, the list ends up empty.
        assertTrue(data(list).isEmpty());
    }

    @Test
    public void twoTagPostsLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        RecyclerView list = newestList(open(TagDetailActivity.class, 2));
        likeTwoPosts(list, k -> DiscoverSteps.<DiscoverListBean.ListBean>data(list).get(k).getPraise_count(), R.id.tvThumbsNum);
    }

    @Test
    public void activityPageShowsItsDatesIntroAndPosts() {
        DiscoverSteps.newUser();
        ActiveDetailActivity screen = open(ActiveDetailActivity.class, 1);
        TextView title = screen.findViewById(R.id.tvActiveTitle);
        Harness.await(() -> "一周速写挑战".equals(title.getText().toString()));
        JsonObject activity = held("activities", a -> a.get("id").getAsInt() == 1).get(0);
        SimpleDateFormat day = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // The store holds times in seconds, so they are multiplied by 1000 to get the milliseconds
        // Date expects. They are formatted in the default time zone with the China locale.
        assertEquals("活动时间:" + day.format(new Date(activity.get("start_time").getAsLong() * 1000)) + "-"
                        + day.format(new Date(activity.get("stop_time").getAsLong() * 1000)),
                ((TextView) screen.findViewById(R.id.tvDate)).getText().toString());
        // The intro is expected with the literal suffix added to it.
        assertEquals(activity.get("intro").getAsString() + "...查看更多",
                ((TextView) screen.findViewById(R.id.tvActiveIntro)).getText().toString());
        assertListsNewestPosts(screen, d -> d.get("activity_id").getAsInt() == 1);

        click(screen.findViewById(R.id.imgPublish));
        Intent publish = started(screen);
        // Publishing from an activity page passes type 2, where a tag page passes 1.
        assertEquals(2, publish.getIntExtra("type", 0));
        assertEquals("一周速写挑战", publish.getStringExtra("content"));
    }
}
