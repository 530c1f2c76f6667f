/*
 * Robolectric tests for the search screen, opened with a "type" extra (1 for tags and users, 2 for
 * courses or exercises) and an "is_show" flag. search types a query and fires the keyboard's
 * search action. results then waits for the fragment whose "type" argument matches the pager page
 * being shown, until its list has data. The tests check the result beans and the activities that
 * clicks start, and they check follows against the server store.
 */
package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.holds;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.obrirex.bean.PracticeListBean;
import com.obrirex.bean.SearchCourseBean;
import com.obrirex.bean.SearchTagBean;
import com.obrirex.bean.SearchUserBean;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.TowerSearchActivity;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Search tags and users, search courses and exercises. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static TowerSearchActivity open(int type, boolean second) {
        Context context = ApplicationProvider.getApplicationContext();
        // "is_show" set to true switches type 2 from courses to exercises, as
        // aLockedExerciseOnlyTellsSo shows.
        Intent intent = new Intent(context, TowerSearchActivity.class).putExtra("type", type).putExtra("is_show", second);
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test uses them.
        return Robolectric.buildActivity(TowerSearchActivity.class, intent).setup().get();
    }

    private static void search(TowerSearchActivity screen, String text) {
        EditText edit = screen.findViewById(R.id.editContent);
        edit.setText(text);
        // The search runs through the editor action, as the keyboard's search key would trigger
        // it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result list of the shown search page, once it holds results. */
    private static RecyclerView results(TowerSearchActivity screen) {
        ViewPager pager = screen.findViewById(R.id.vpSearch);
        // A one-element array lets the lambda store the list it finds, because a local variable
        // captured by a lambda cannot be reassigned.
        RecyclerView[] list = new RecyclerView[1];
        Harness.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // Pager pages count from 0 and fragment types from 1. For example, page 1 matches
                // the fragment whose type argument is 2. Only fragments that have a view are
                // considered, and the last match found wins.
                if (f.getView() != null && f.requireArguments().getInt("type") == pager.getCurrentItem() + 1) {
                    list[0] = f.requireView().findViewById(R.id.rvSearchList);
                }
            }
            return list[0] != null && !data(list[0]).isEmpty();
        });
        return list[0];
    }

    @Test
    public void searchFindsTagsAndUsersAndFollowsAUser() {
        int uid = DiscoverSteps.newUser();
        TowerSearchActivity screen = open(1, false);
        search(screen, "速写");
        RecyclerView tags = results(screen);
        SearchTagBean.ListBean tag = (SearchTagBean.ListBean) data(tags).get(0);
        assertEquals("速写", tag.getTag_name());
        click(row(tags, 0).findViewById(R.id.layoutTag));
        Intent opened = started(screen);
        assertEquals(TagDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tag.getId(), opened.getIntExtra("id", 0));

        // The user search is run while page 1, the user page, is current, and that page is
        // selected again before its results are read.
        ViewPager pager = screen.findViewById(R.id.vpSearch);
        pager.setCurrentItem(1);
        search(screen, "阿木");
        pager.setCurrentItem(1);
        RecyclerView users = results(screen);
        SearchUserBean.ListBean user = (SearchUserBean.ListBean) data(users).get(0);
        // The user found must be account id 3.
        assertEquals(3, user.getId());
        click(row(users, 0).findViewById(R.id.tvFollow));

        Harness.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.getIs_follow());
        assertEquals(true, holds("follows", uid, "user", 3));
        assertEquals("已关注", ((TextView) row(users, 0).findViewById(R.id.tvFollow)).getText().toString());
    }

    @Test
    public void twoUsersFollowedBeforeEitherReplyBothShowFollowed() {
        DiscoverSteps.newUser();
        Store st = Harness.server().store();
        synchronized (st) {
            // Both new users' nicknames start with the search text, so the result list holds two
            // rows.
            st.addUser("13777000001").addProperty("nickname", "双关注甲");
            st.addUser("13777000002").addProperty("nickname", "双关注乙");
        }
        TowerSearchActivity screen = open(1, false);
        ViewPager pager = screen.findViewById(R.id.vpSearch);
        search(screen, "双关注");
        pager.setCurrentItem(1);
        search(screen, "双关注");
        pager.setCurrentItem(1);
        RecyclerView users = results(screen);
        View one = row(users, 0).findViewById(R.id.tvFollow);
        View two = row(users, 1).findViewById(R.id.tvFollow);

        // Both clicks happen before any reply is handled, because nothing waits between them. Both
        // rows must still end up showing the followed text.
        one.performClick();
        two.performClick();

        Harness.await(() -> "已关注".equals(((TextView) row(users, 0).findViewById(R.id.tvFollow)).getText().toString())
                && "已关注".equals(((TextView) row(users, 1).findViewById(R.id.tvFollow)).getText().toString()));
    }

    @Test
    public void aBlankSearchDoesNotSearch() {
        TowerSearchActivity screen = open(1, false);
        search(screen, "   ");
        // A query of only spaces counts as blank, and the pager getting no adapter shows that no
        // search ran.
        assertNull(((ViewPager) screen.findViewById(R.id.vpSearch)).getAdapter());
    }

    @Test
    public void searchFindsCoursesAndOpensOne() {
        DiscoverSteps.newUser();
        TowerSearchActivity screen = open(2, false);
        search(screen, "排线");
        RecyclerView courses = results(screen);
        SearchCourseBean.ListBean course = (SearchCourseBean.ListBean) data(courses).get(0);
        // The course found by the query must be the seeded course whose name contains it.
        assertEquals("握笔与排线", course.getCourse_name());

        click(row(courses, 0).findViewById(R.id.layoutCourse));

        Intent opened = started(screen);
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(course.getId(), opened.getIntExtra("id", 0));
    }

    @Test
    public void aGuestOpeningACourseIsSentToLogin() {
        DiscoverSteps.guest();
        TowerSearchActivity screen = open(2, false);
        search(screen, "排线");
        RecyclerView courses = results(screen);

        click(row(courses, 0).findViewById(R.id.layoutCourse));

        // A guest is sent to login when opening a course, and the start is read right after the
        // click.
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void aLockedExerciseOnlyTellsSo() {
        DiscoverSteps.newUser();
        TowerSearchActivity screen = open(2, true);
        search(screen, "头像");
        RecyclerView exercises = results(screen);
        // The first exercise found is locked, since its unlock flag is 0.
        assertEquals(0, ((PracticeListBean.ListBean) data(exercises).get(0)).getIs_unlock());

        click(row(exercises, 0).findViewById(R.id.layoutCourse));

        assertEquals("练习暂未解锁！", ShadowToast.getTextOfLatestToast());
        // A locked exercise only shows a toast and starts no activity.
        assertNull(started(screen));
    }
}
