/*
 * Tests the current user's collected posts, collected courses, collected tasks and subscribed tags
 * against relations seeded on the test server. Each test logs in a fresh user through Older and
 * records relations with Older.relate. It then opens the screen either as a whole activity or as a
 * fragment hosted by Older.host. list digs a fragment's RecyclerView out of an activity's fragment
 * manager, and select turns the collection pager. The liking tests hand the list and a
 * praise-count reader to Older.praiseTwoRows.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.MineCollectActivity;
import com.pridavan.hey_tower.modules.my.activity.MineSubscribeActivity;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectActiveFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectCourseFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineCollectTaskFragment;
import com.pridavan.hey_tower.modules.my.fragment.MineSubscribeFragment;
import com.pridavan.hey_tower.modules.tower.adapter.TowerGainAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My collections and subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Returns the list inside the first attached fragment of the given class. A
     * MineSubscribeFragment counts only when its "type" argument is 1, which skips other subscribe
     * fragments of the same class. If nothing matches, an AssertionError naming the class fails
     * the test at once rather than with a later null.
     */
    private static RecyclerView list(FragmentActivity page, Class<? extends Fragment> type, int listId) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (!(f instanceof MineSubscribeFragment) || f.getArguments().getInt("type") == 1)) {
                return f.getView().findViewById(listId);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void select(Activity page, int tab) {
        ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.vpCollect)).setCurrentItem(tab);
    }

    @Test
    public void collectedPostsAndCoursesAreListed() {
        int uid = Older.loggedInNewUser();
        Older.relate(uid, "collect", "works", 1);
        Older.relate(uid, "collect", "course", 2);
        MineCollectActivity page = Robolectric.buildActivity(MineCollectActivity.class).setup().get();

        RecyclerView posts = list(page, MineCollectActiveFragment.class, R.id.rvFindList);
        Harness.await(() -> posts.getAdapter().getItemCount() == 1);
        assertEquals(1, ((MineUserListAdapter) posts.getAdapter()).getData().get(0).getId());

        // The course tab is selected before the course fragment is searched, so that fragment is
        // the one the pager is showing when its list is read.
        select(page, 1);
        RecyclerView courses = list(page, MineCollectCourseFragment.class, R.id.rvSubList);
        Harness.await(() -> courses.getAdapter().getItemCount() == 1);
        assertEquals("排线", ((TextView) Older.row(courses, 0, R.id.tvName)).getText().toString());
    }

    @Test
    public void twoCollectedPostsLikedBeforeEitherReplyEachGainOneLike() {
        int uid = Older.loggedInNewUser();
        Older.relate(uid, "collect", "works", 1);
        Older.relate(uid, "collect", "works", 4);
        RecyclerView posts = Older.host(new MineCollectActiveFragment()).getView().findViewById(R.id.rvFindList);
        MineUserListAdapter adapter = (MineUserListAdapter) posts.getAdapter();
        // The reader gives praiseTwoRows the praise count of row k taken from the adapter's beans,
        // not from the row's text.
        Older.praiseTwoRows(posts, k -> adapter.getData().get(k).getPraise_count());
    }

    @Test
    public void twoCollectedTasksLikedBeforeEitherReplyEachGainOneLike() {
        int uid = Older.loggedInNewUser();
        // A second task is made by deep-copying the first seeded task and changing only task_id to
        // 2, so both collected ids resolve to a task. deepCopy keeps the edit off the original
        // seeded entry.
        JsonObject task = Harness.server().store().seed.getAsJsonArray("older_course_tasks").get(0).getAsJsonObject().deepCopy();
        task.addProperty("task_id", 2);
        Harness.server().store().seed.getAsJsonArray("older_course_tasks").add(task);
        Older.relate(uid, "collect", "course_task", 1);
        Older.relate(uid, "collect", "course_task", 2);
        RecyclerView tasks = Older.host(new MineCollectTaskFragment()).getView().findViewById(R.id.rvTaskList);
        TowerGainAdapter adapter = (TowerGainAdapter) tasks.getAdapter();
        Older.praiseTwoRows(tasks, k -> adapter.getData().get(k).getPraise_count());
    }

    @Test
    public void subscribedTagsAreListed() {
        int uid = Older.loggedInNewUser();
        Older.relate(uid, "subscribe", "tag", 2);
        MineSubscribeActivity page = Robolectric.buildActivity(MineSubscribeActivity.class).setup().get();

        RecyclerView tags = list(page, MineSubscribeFragment.class, R.id.rvSubList);
        Harness.await(() -> tags.getAdapter().getItemCount() == 1);
        assertEquals("色彩练习", ((TextView) Older.row(tags, 0, R.id.tvTagName)).getText().toString());
    }
}
