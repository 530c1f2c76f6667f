/*
 * Opens TowerTagActivitiesActivity as a tag page or an activity page, chosen by the type extra,
 * and checks subscribing, the works list and likes. The works list is found by scanning the
 * activity's fragments for the TowerTagActiveFragment whose type argument is 1. Server-side
 * effects are read through Older.related.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.bean.FindNewListBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.adapter.MineUserListAdapter;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerTagActivitiesActivity;
import com.pridavan.hey_tower.modules.tower.fragment.TowerTagActiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tag and activity pages. */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {

    /**
     * Builds the page with the id and type extras; these tests use type 1 for tag 1 and type 2 for
     * activity 1.
     */
    private static TowerTagActivitiesActivity open(int id, int type) {
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), TowerTagActivitiesActivity.class)
                .putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(TowerTagActivitiesActivity.class, intent).setup().get();
    }

    /**
     * Casts the view to TextView, so it throws for an id that names another kind of view.
     */
    private static String text(TowerTagActivitiesActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void subscribingToATagAndBack() {
        int uid = Older.loggedInNewUser();
        TowerTagActivitiesActivity page = open(1, 1);
        // Waits for the tag's title, so the subscribe state has loaded before the button is
        // clicked.
        Harness.await(() -> "速写".equals(text(page, R.id.tvTitle)));
        assertEquals("订阅", text(page, R.id.tvFollow));

        page.findViewById(R.id.tvFollow).performClick();
        Older.toast("订阅成功");
        assertEquals("已订阅", text(page, R.id.tvFollow));
        // Subscribing must add a subscribe relation of type tag for id 1 on the server.
        assertTrue(Older.related(uid, "subscribe", "tag", 1));

        page.findViewById(R.id.tvFollow).performClick();
        // No toast is awaited on unsubscribing. The test waits for the button label to revert,
        // then checks that the relation is gone.
        Harness.await(() -> "订阅".equals(text(page, R.id.tvFollow)));
        assertFalse(Older.related(uid, "subscribe", "tag", 1));
    }

    @Test
    public void aRunningActivityListsItsWorksAndOpensPublishing() {
        Older.loggedInNewUser();
        TowerTagActivitiesActivity page = open(1, 2);
        // For a running activity, the follow button shows a status text instead of the subscribe
        // label.
        Harness.await(() -> "进行中".equals(text(page, R.id.tvFollow)));
        assertEquals("一周速写挑战", text(page, R.id.tvTitle));

        RecyclerView list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            // Only the fragment with type argument 1 holds the works list; list stays null if none
            // matches.
            if (f instanceof TowerTagActiveFragment && f.getArguments().getInt("type") == 1) list = f.getView().findViewById(R.id.rvFindList);
        }
        // Copies list into an effectively final local, because the lambda below can't capture
        // list, which is reassigned in the loop.
        RecyclerView works = list;
        Harness.await(() -> works.getAdapter().getItemCount() > 0);
        // Every work must belong to activity 1.
        for (FindNewListBean.ListBean b : ((MineUserListAdapter) works.getAdapter()).getData()) assertEquals(1, b.getActivity_id());

        // Tapping the status button must start PublishActivity.
        page.findViewById(R.id.tvFollow).performClick();
        assertEquals(PublishActivity.class.getName(), Older.started(page).getComponent().getClassName());
    }

    @Test
    public void twoWorksPraisedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        TowerTagActivitiesActivity page = open(1, 2);
        RecyclerView list = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TowerTagActiveFragment && f.getArguments().getInt("type") == 1) list = f.getView().findViewById(R.id.rvFindList);
        }
        RecyclerView works = list;
        MineUserListAdapter adapter = (MineUserListAdapter) works.getAdapter();
        // Runs the same double-like check as the other lists, reading praise counts from the
        // adapter's data.
        Older.praiseTwoRows(works, k -> adapter.getData().get(k).getPraise_count());
    }
}
