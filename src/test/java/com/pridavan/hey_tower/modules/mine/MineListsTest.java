/*
 * Robolectric tests for the "mine" list screens: collections, browsing history, subscribed tags,
 * all tasks, points and yoke group review. They run against the test server that Harness exposes.
 * Each test logs in as a seeded user or a new one, builds the activity with setup() and finds a
 * tab by its fragment class and type(). It then polls with Harness.await until the asynchronous
 * loads fill the adapters. Assertions read adapter data through items() and rows through row(),
 * and check toasts, the intents the screen started, and the server's Store tables after each
 * action.
 */
package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.mine.MineViews.answer;
import static com.pridavan.hey_tower.modules.mine.MineViews.fragment;
import static com.pridavan.hey_tower.modules.mine.MineViews.row;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static com.pridavan.hey_tower.modules.mine.MineViews.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.obrirex.bean.BrowseCourseLogListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.bean.TagListBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.ProfitEditActivity;
import com.pridavan.hey_tower.modules.autokr.activity.YokeToExamineEditActivity;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineBrowsingHistoryActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineCollectActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineProfitActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineSubscribeActivity;
import com.pridavan.hey_tower.modules.mine.activity.MyAllTaskActivity;
import com.pridavan.hey_tower.modules.mine.activity.YokeGroupExamineActivity;
import com.pridavan.hey_tower.modules.mine.fragment.BreakTaskFragment;
import com.pridavan.hey_tower.modules.mine.fragment.MineCollectFragment;
import com.pridavan.hey_tower.modules.mine.fragment.MineHistoryFragment;
import com.pridavan.hey_tower.modules.mine.fragment.MineSubscribeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest {

    /**
     * Casts the adapter to BaseQuickAdapter and returns its data list, so assertions see the
     * loaded beans rather than the bound views. A list backed by any other adapter type fails here
     * with ClassCastException.
     */
    private static List<?> items(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * Scans every row of the server's "collects" table and returns true only when uid, source_type
     * and source_id all match. For example, collected(24, "work", 1) turns false once that work is
     * uncollected, while a "course" row with the same id still counts.
     */
    private static boolean collected(int uid, String type, int id) {
        for (JsonObject c : Harness.server().store().list("collects")) {
            if (c.get("uid").getAsInt() == uid && c.get("source_type").getAsString().equals(type) && c.get("source_id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectionsListEachKindNewestFirstAndUncollectingLeavesTheServer() {
        Harness.login(24);
        MineCollectActivity screen = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        // The four tabs are all MineCollectFragment and differ only by type(f). Types 1, 2, 3 and
        // 5 are read here as the courses, collections, posts and works lists.
        RecyclerView courses = fragment(screen, MineCollectFragment.class, f -> type(f) == 1).getView().findViewById(R.id.rvCollectList);
        RecyclerView collections = fragment(screen, MineCollectFragment.class, f -> type(f) == 2).getView().findViewById(R.id.rvCollectList);
        RecyclerView posts = fragment(screen, MineCollectFragment.class, f -> type(f) == 3).getView().findViewById(R.id.rvCollectList);
        RecyclerView works = fragment(screen, MineCollectFragment.class, f -> type(f) == 5).getView().findViewById(R.id.rvCollectList);

        // The test waits on all four counts together because each tab loads on its own. Checking
        // one list alone could pass before the others arrive.
        Harness.await(() -> items(courses).size() == 2 && items(collections).size() == 1 && items(works).size() == 1
                && items(posts).size() == 1);
        // Checking indexes 0 and 1 fixes the order in which the screen keeps the courses, not just
        // which courses are present.
        assertEquals("握笔与排线", ((CourseListBean.ListBean) items(courses).get(0)).getCourse_name());
        assertEquals("几何体明暗", ((CourseListBean.ListBean) items(courses).get(1)).getCourse_name());
        row(collections, R.id.tvCollectionName, "素描入门合集");
        assertEquals("第一次尝试水彩渐变。", ((HomeFollowListBean.ListBean) items(posts).get(0)).getUgc_content());

        // Tapping rlCollect on the work row removes that collect on the server. The assertion that
        // follows shows that the course collect with the same source_id 1 survives, so removal
        // goes by type and id together.
        row(works, R.id.tvName, "画画的小林").findViewById(R.id.rlCollect).performClick();
        Harness.await(() -> !collected(24, "work", 1));
        assertTrue(collected(24, "course", 1));

        // tvFollow on the same row follows the work's author. The store check expects a follow by
        // uid 24 with source_id 2, after the success toast.
        row(works, R.id.tvName, "画画的小林").findViewById(R.id.tvFollow).performClick();
        Harness.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Harness.server().store().list("follows").stream().anyMatch(f -> f.get("uid").getAsInt() == 24
                && f.get("source_id").getAsInt() == 2));
    }

    /** That user's collected posts tab, after collecting the posts in the given order. */
    private static View collectedPosts(int uid, int... posts) {
        // Each record gets time 1700300000 + k, so every later argument is one second newer. With
        // posts 2 and 4, post 2 gets time 1700300000 and post 4 gets 1700300001.
        for (int k = 0; k < posts.length; k++) {
            JsonObject collect = new JsonObject();
            collect.addProperty("uid", uid);
            collect.addProperty("source_type", "dynamic");
            collect.addProperty("source_id", posts[k]);
            collect.addProperty("time", 1700300000L + k);
            // The records go into the store before the activity is built, so they already exist
            // when setup() triggers the tab's first load.
            Harness.server().store().seed.getAsJsonArray("collects").add(collect);
        }
        MineCollectActivity screen = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        // Returns the tab's root view rather than the list, so callers can also reach the refresh
        // layout beside it.
        return fragment(screen, MineCollectFragment.class, f -> type(f) == 3).getView();
    }

    @Test
    public void twoCollectedPostsTappedBeforeEitherLikeReplyEachChangeByOne() {
        // newUser creates a fresh account for this phone number, so only the two collects seeded
        // here are listed.
        RecyclerView posts = collectedPosts(newUser("13900004701"), 2, 4).findViewById(R.id.rvCollectList);
        Harness.await(() -> items(posts).size() == 2);

        // The shared check taps like on two rows before either server reply arrives. Each row must
        // then change by exactly one.
        likeTwoRowsBeforeEitherReply(posts);
    }

    @Test
    public void loggingInAfterLoadingMoreReloadsTheFirstPage() {
        // Twelve collects that alternate posts 2 and 4 are more than one page. The first load
        // stops at 10, so loading more should add the remaining 2.
        View tab = collectedPosts(newUser("13900004702"), 2, 4, 2, 4, 2, 4, 2, 4, 2, 4, 2, 4);
        RecyclerView posts = tab.findViewById(R.id.rvCollectList);
        Harness.await(() -> items(posts).size() == 10);
        // autoLoadMore() returns whether it started a load. Asserting true guards against the call
        // doing nothing and the next wait timing out for an unclear reason.
        assertTrue(((SmartRefreshLayout) tab.findViewById(R.id.srlCollectList)).autoLoadMore());
        Harness.await(() -> items(posts).size() == 12);

        // The screen listens for the login_success event. Afterwards the list must be rebuilt from
        // the first page, not kept at 12 or appended to.
        LiveEventBus.get("login_success").post("");

        // The test first waits for the count to leave 12, then asserts exactly 10. This separates
        // "reloaded" from "still reloading".
        Harness.await(() -> items(posts).size() != 12);
        assertEquals(10, items(posts).size());
    }

    @Test
    public void historyClearsOnlyTheOpenTabAfterConfirming() {
        Harness.login(25);
        MineBrowsingHistoryActivity screen = Robolectric.buildActivity(MineBrowsingHistoryActivity.class).setup().get();
        // Type 1 is the course history tab, the one open when the screen starts.
        MineHistoryFragment courses = fragment(screen, MineHistoryFragment.class, f -> type(f) == 1);
        RecyclerView list = courses.getView().findViewById(R.id.rvHistoryList);
        Harness.await(() -> items(list).size() == 2);
        assertEquals("握笔与排线", ((BrowseCourseLogListBean.ListBean) items(list).get(0)).getCourse_name());
        assertEquals("两点透视", ((BrowseCourseLogListBean.ListBean) items(list).get(1)).getCourse_name());

        // The toolbar's right button asks for confirmation, and answer() confirms it. The tab
        // switch below comes before the server's reply.
        screen.findViewById(R.id.tv_toolbar_right).performClick();
        answer("确定清空所有记录？", true);
        // Moving to the other tab before the answer arrives still clears the course tab.
        ((ViewPager) screen.findViewById(R.id.vpHistory)).setCurrentItem(1);

        // Once the success toast shows, the course list must be empty and its layoutStatus view
        // visible in place of the rows.
        Harness.await(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(items(list).isEmpty());
        assertEquals(View.VISIBLE, courses.getView().findViewById(R.id.layoutStatus).getVisibility());
        // On the server, no browse log of user 25 remains at all.
        for (JsonObject log : Harness.server().store().list("power_browse_logs")) {
            assertTrue(log.get("uid").getAsInt() != 25);
        }
        // The posts tab, type 2, still shows its one row, because on screen only the course tab's
        // list was emptied.
        RecyclerView posts = fragment(screen, MineHistoryFragment.class, f -> type(f) == 2).getView().findViewById(R.id.rvHistoryList);
        Harness.await(() -> items(posts).size() == 1);
    }

    @Test
    public void subscribedTagsOpenTheirTagPage() {
        Harness.login(26);
        MineSubscribeActivity screen = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();
        // f -> true accepts the first MineSubscribeFragment found.
        RecyclerView tags = fragment(screen, MineSubscribeFragment.class, f -> true).getView().findViewById(R.id.rvSubscribeList);
        Harness.await(() -> items(tags).size() == 2);
        assertEquals("速写", ((TagListBean.ListBean) items(tags).get(0)).getTag_name());

        // Tapping a tag row starts TagDetailActivity with that tag's id in the "id" extra, which
        // is 2 for this row.
        row(tags, R.id.tvTagName, "色彩练习").performClick();

        assertEquals(2, started(screen, TagDetailActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void allTasksFilterMyHomeworkByTheFirstAbilityAndGrade() {
        Harness.login(2);
        Store store = Harness.server().store();
        MyAllTaskActivity screen = Robolectric.buildActivity(MyAllTaskActivity.class).setup().get();
        BreakTaskFragment trials = fragment(screen, BreakTaskFragment.class, f -> true);
        RecyclerView works = trials.getView().findViewById(R.id.rvCourse);
        // The expected count is computed from the store itself. It counts works by user 2 whose
        // practice, looked up in power_practices, has ability_id 1 and course_grade_id 1.
        long mine = store.list("power_works").stream().filter(w -> w.get("uid").getAsInt() == 2).filter(w -> {
            JsonObject p = MineViews.byId(store, "power_practices", w.get("practice_id").getAsInt());
            return p.get("ability_id").getAsInt() == 1 && p.get("course_grade_id").getAsInt() == 1;
        }).count();

        // Requiring mine > 0 keeps the check from passing on two empty lists.
        Harness.await(() -> items(works).size() == mine && mine > 0);
        // The filter header shows the name of ability 1, read from the store, and the grade filter
        // shows its default label.
        assertEquals(MineViews.byId(store, "power_abilities", 1).get("name").getAsString(), text(trials.getView(), R.id.tvTaskType));
        assertEquals("全部", text(trials.getView(), R.id.tvAll));
    }

    @Test
    public void pointsShowTheTotalsAndOpenAGroup() {
        Harness.login(28);
        MineProfitActivity screen = Robolectric.buildActivity(MineProfitActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvProfitList);
        Harness.await(() -> items(list).size() == 1);
        // Both totals come from user 28's seeded points. They are checked as the full label text,
        // with the prefix included.
        assertEquals("总积分：50", text(screen, R.id.tvTotalProfit));
        assertEquals("未获取积分：20", text(screen, R.id.tvProfit));

        row(list, R.id.tvGroupName, "人物与风景").performClick();

        // Tapping a group row opens ProfitEditActivity with the group's id 2802.
        assertEquals(2802, started(screen, ProfitEditActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aYokeGroupUnderReviewCannotBeEdited() {
        Harness.login(28);
        YokeGroupExamineActivity screen = Robolectric.buildActivity(YokeGroupExamineActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvMsgList);
        Harness.await(() -> items(list).size() == 2);
        // The row's status text shows that the group is still under review.
        assertEquals("审核中", text(row(list, R.id.tvYokeName, "初识绘画"), R.id.tvStatus));

        // Tapping the row under review shows a waiting toast. Tapping the other row starts the
        // edit screen with its id 2802.
        row(list, R.id.tvYokeName, "初识绘画").performClick();
        assertEquals("请耐心等待还在审核中哟~", ShadowToast.getTextOfLatestToast());
        row(list, R.id.tvYokeName, "人物与风景").performClick();
        assertEquals(2802, started(screen, YokeToExamineEditActivity.class).getIntExtra("id", 0));
    }
}
