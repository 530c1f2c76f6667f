/*
 * Robolectric tests of the knowledge home, the all-courses and collection catalogues with their
 * filters, the course and collection detail screens, and the task tab's homework list. Tests seed
 * records through Screens, host the fragment or build the activity from an intent, and wait for
 * the server reply to fill a list or a title. They then tap rows and buttons and check the lists'
 * data, the toasts and dialogs raised, and the intents started. They also check the likes,
 * comments, collects and browse logs held in the server's store.
 */
package com.pridavan.hey_tower.modules.power;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.power.Screens.click;
import static com.pridavan.hey_tower.modules.power.Screens.data;
import static com.pridavan.hey_tower.modules.power.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.bean.CollectionListBean;
import com.obrirex.bean.CourseListBean;
import com.obrirex.view.dialog.CourseUnlockDialog;
import com.obrirex.view.dialog.InputTextMsgDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.power.activity.CollectionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.CourseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.PowerAllCourseActivity;
import com.pridavan.hey_tower.modules.power.activity.PowerCollectionActivity;
import com.pridavan.hey_tower.modules.power.fragment.CollectionCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.CourseCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.PowerMissionFragment;
import com.pridavan.hey_tower.modules.power.fragment.TowerKnowledgeFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Knowledge home, catalogue filters, course, collection; the task tab's homework. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest {

    private static TowerKnowledgeFragment home() {
        // The home counts as ready once the recommended course list has data.
        TowerKnowledgeFragment f = Screens.host(new TowerKnowledgeFragment());
        RecyclerView courses = f.getView().findViewById(R.id.rvRecommend);
        Harness.await(() -> data(courses).size() > 0);
        return f;
    }

    @Test
    public void homeListsGridCollectionsAndTheHottestCourses() {
        Screens.newUserLoggedIn();
        TowerKnowledgeFragment f = home();

        List<CourseListBean.ListBean> courses = data(f.getView().findViewById(R.id.rvRecommend));
        // There are four recommended courses, ordered by hot score from highest down. Courses with
        // equal scores may sit in either order.
        assertEquals(4, courses.size());
        for (int k = 1; k < courses.size(); k++) {
            assertTrue(courses.get(k - 1).getHot_score() >= courses.get(k).getHot_score());
        }
        assertEquals(2, data(f.getView().findViewById(R.id.rvCourseList)).size());
        assertEquals(4, data(f.getView().findViewById(R.id.rvIconList)).size());
        // each grid right under its own header
        assertTrue(top(f, "精选合集") < top(f, R.id.rvCourseList) && top(f, R.id.rvCourseList) < top(f, "热门课程")
                && top(f, "热门课程") < top(f, R.id.rvRecommend));

        // Tapping the first course starts CourseDetailActivity with that course's id.
        click(row(f.getView().findViewById(R.id.rvRecommend), 0).findViewById(R.id.layoutCourse));
        Intent next = org.robolectric.Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(courses.get(0).getId(), next.getIntExtra("id", 0));
    }

    private static int top(TowerKnowledgeFragment f, Object textOrId) {
        ArrayList<View> found = new ArrayList<>();
        // A String is matched against the text views display, and anything else is taken as a view
        // id. The first match is used, and finding none throws.
        if (textOrId instanceof String) f.getView().findViewsWithText(found, (String) textOrId, View.FIND_VIEWS_WITH_TEXT);
        else found.add(f.getView().findViewById((Integer) textOrId));
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // Returns the y of the view's top in the window, which only means something once the view
        // has been laid out.
        return at[1];
    }

    @Test
    public void theTaskTabListsMyNewestHomeworkWhateverItsReview() {
        int uid = Screens.newUserLoggedIn();
        // Three works of one user are put with review statuses 3, 1 and 0, in that order. The tab
        // lists two of them: the first awaiting review, the second reviewed.
        for (int status : new int[]{3, 1, 0}) {
            JsonObject w = Screens.reviewedWork(uid, 1, 3);
            w.addProperty("comment_status", status);
            Screens.put("power_works", w);
        }
        PowerMissionFragment tab = Screens.host(new PowerMissionFragment());
        RecyclerView works = tab.getView().findViewById(R.id.rvTaskList);
        Harness.await(() -> data(works).size() == 2);

        assertEquals("待点评", ((TextView) row(works, 0).findViewById(R.id.tvYelp)).getText().toString());
        assertEquals("已点评", ((TextView) row(works, 1).findViewById(R.id.tvYelp)).getText().toString());
    }

    @Test
    public void pickingAnAbilityInTheCollectionsStartsAgainAtTheFirstPage() {
        Screens.newUserLoggedIn();
        PowerCollectionActivity all = Robolectric.buildActivity(PowerCollectionActivity.class).setup().get();
        RecyclerView collections = all.findViewById(R.id.rvCollection);
        Harness.await(() -> data(collections).size() == 2);
        SmartRefreshLayout pull = all.findViewById(R.id.srlCollectionList);
        // autoLoadMore starts loading the next page. The end-of-list footer text shows once there
        // are no more collections.
        assertTrue(pull.autoLoadMore());
        ArrayList<View> end = new ArrayList<>();
        Harness.await(() -> {
            pull.findViewsWithText(end, "我是有底线的！", View.FIND_VIEWS_WITH_TEXT);
            return !end.isEmpty();
        });

        // Picking the second ability in the type list reloads from the first page, which leaves
        // the one collection of that ability.
        click(row(all.findViewById(R.id.rvTypeList), 1).findViewById(R.id.layoutType));
        Harness.await(() -> data(collections).size() == 1);
        assertEquals("色彩第一课", ((CollectionListBean.ListBean) data(collections).get(0)).getCollection_name());
    }

    @Test
    public void coursesAskALoggedOutUserToLogIn() {
        // Only the server is started, so no user is logged in.
        Harness.server();
        TowerKnowledgeFragment f = home();

        click(row(f.getView().findViewById(R.id.rvRecommend), 0).findViewById(R.id.layoutCourse));
        // A logged-out tap on a course starts LoginActivity instead of the course.
        assertEquals(LoginActivity.class.getName(), Screens.started(f.getActivity()));
    }

    @Test
    public void allCoursesFilterByGradeAndGroup() {
        Screens.newUserLoggedIn();
        PowerAllCourseActivity all = Robolectric.buildActivity(PowerAllCourseActivity.class).setup().get();
        RecyclerView courses = all.findViewById(R.id.rvCourse);
        Harness.await(() -> data(courses).size() > 0);
        // Unfiltered, the list holds course 2, then course 1.
        assertEquals(List.of(2, 1), ids(courses));

        // The second tag narrows the list to course 3, which the user has not unlocked.
        click(row(all.findViewById(R.id.rvFlow), 1).findViewById(R.id.tvTagName));
        Harness.await(() -> ids(courses).equals(List.of(3)));
        assertEquals(0, ((CourseListBean.ListBean) data(courses).get(0)).getIs_unlock());

        // Adding the first course type to that tag leaves nothing, so the empty message shows.
        click(row(all.findViewById(R.id.rvCourseType), 0).findViewById(R.id.layoutLeft));
        Harness.await(() -> "暂无内容".equals(((TextView) all.findViewById(R.id.tvMsg)).getText().toString()));
        assertEquals(0, data(courses).size());
    }

    private static List<Integer> ids(RecyclerView courses) {
        return Screens.<CourseListBean.ListBean>data(courses).stream().map(CourseListBean.ListBean::getId).collect(Collectors.toList());
    }

    private static CourseDetailActivity course(int id) {
        // collection_id 0 opens the course on its own, outside any collection.
        CourseDetailActivity c = Robolectric.buildActivity(CourseDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("collection_id", 0)).setup().get();
        // The null check lets the wait start before the title view is in place. Text in the title
        // marks the detail as loaded.
        Harness.await(() -> c.findViewById(R.id.tvCollectionName) != null
                && ((TextView) c.findViewById(R.id.tvCollectionName)).getText().length() > 0);
        return c;
    }

    @Test
    public void aCourseCountsTheVisitAndTakesALikeAndAComment() {
        int uid = Screens.newUserLoggedIn();
        CourseDetailActivity c = course(2);
        assertEquals("几何体明暗", ((TextView) c.findViewById(R.id.tvCollectionName)).getText().toString());
        // Opening course 2 logs a browse record for the user. The test waits for it rather than
        // expecting it at once.
        Harness.await(() -> !Screens.held("power_browse_logs", l -> l.get("uid").getAsInt() == uid
                && l.get("course_id").getAsInt() == 2).isEmpty());

        TextView likes = c.findViewById(R.id.tvLikeNum);
        String before = likes.getText().toString();
        click(c.findViewById(R.id.rlLike));
        Harness.await(() -> !before.equals(likes.getText().toString()));
        // The like count must grow by exactly one, and exactly one praise record for course 2 must
        // be stored.
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), likes.getText().toString());
        assertEquals(1, Screens.held("praises", p -> p.get("uid").getAsInt() == uid
                && "course".equals(p.get("source_type").getAsString()) && p.get("source_id").getAsInt() == 2).size());

        click(c.findViewById(R.id.edtComment));
        // Tapping the comment field opens InputTextMsgDialog, which is taken here as the latest
        // dialog.
        InputTextMsgDialog input = (InputTextMsgDialog) Screens.dialog();
        ((EditText) input.findViewById(R.id.editMsg)).setText("明暗讲得很清楚");
        click(input.findViewById(R.id.tvSend));
        Screens.awaitToast("评论成功");
        assertEquals(1, Screens.held("comments", x -> x.get("uid").getAsInt() == uid
                && "course".equals(x.get("source_type").getAsString()) && x.get("source_id").getAsInt() == 2).size());
    }

    @Test
    public void aCourseWithNoAuthorInfoIgnoresTheFollowTap() {
        int uid = Screens.newUserLoggedIn();
        // Inside this block the server answers the course detail without the author's info. The
        // follow tap must then create no follow record for the user.
        Harness.withoutUserInfo("api/KnowledgeSystem/getCourseDetail", () -> {
            click(course(2).findViewById(R.id.tvFollow));

            assertTrue(Screens.held("follows", f -> f.get("uid").getAsInt() == uid).isEmpty());
        });
    }

    @Test
    public void anEmptyCommentIsRefused() {
        int uid = Screens.newUserLoggedIn();
        CourseDetailActivity c = course(1);

        click(c.findViewById(R.id.edtComment));
        // Sending with no text toasts and stores no comment.
        click(Screens.dialog().findViewById(R.id.tvSend));

        assertEquals("请输入评论", Screens.toast());
        assertTrue(Screens.held("comments", x -> x.get("uid").getAsInt() == uid).isEmpty());
    }

    @Test
    public void twoCommentsOnACourseLikedBeforeEitherReplyEachGainOne() {
        Screens.newUserLoggedIn();
        // Two comments are seeded on course 1 before the screen opens, so its comment list starts
        // with at least two rows.
        Screens.twoComments("course", 1);
        // The comment list sits in the course's CourseCommentFragment, found through
        // PracticeTest's helper.
        RecyclerView comments = PracticeTest.fragment(course(1), CourseCommentFragment.class).getView()
                .findViewById(R.id.rvCommentList);
        Harness.await(() -> data(comments).size() > 1);

        likeTwoRowsBeforeEitherReply(comments);
    }

    private static CollectionDetailActivity collection(int id) {
        CollectionDetailActivity c = Robolectric.buildActivity(CollectionDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // The null check lets the wait start before the course list view is in place.
        Harness.await(() -> c.findViewById(R.id.rvCourseList) != null
                && data(c.findViewById(R.id.rvCourseList)).size() > 0);
        return c;
    }

    @Test
    public void aCollectionListsItsCoursesAndTakesACollect() {
        int uid = Screens.newUserLoggedIn();
        CollectionDetailActivity c = collection(1);
        assertEquals("素描入门合集", ((TextView) c.findViewById(R.id.tvCollectionName)).getText().toString());
        // The seeded collection 1 lists three courses.
        assertEquals(3, data(c.findViewById(R.id.rvCourseList)).size());

        TextView collects = c.findViewById(R.id.tvCollectNum);
        String before = collects.getText().toString();
        // Tapping collect changes the count and stores exactly one collects record for collection
        // 1.
        click(c.findViewById(R.id.rlCollect));
        Harness.await(() -> !before.equals(collects.getText().toString()));
        assertEquals(1, Screens.held("collects", p -> p.get("uid").getAsInt() == uid
                && "collection".equals(p.get("source_type").getAsString()) && p.get("source_id").getAsInt() == 1).size());
    }

    @Test
    public void twoCommentsOnACollectionLikedBeforeEitherReplyEachGainOne() {
        Screens.newUserLoggedIn();
        // As with courses, two comments are seeded on collection 1 first.
        Screens.twoComments("collection", 1);
        RecyclerView comments = PracticeTest.fragment(collection(1), CollectionCommentFragment.class).getView()
                .findViewById(R.id.rvCommentList);
        Harness.await(() -> data(comments).size() > 1);

        likeTwoRowsBeforeEitherReply(comments);
    }

    @Test
    public void aCourseAboveTheUsersGradeOpensTheUnlockDialog() {
        Screens.newUserLoggedIn();
        CollectionDetailActivity c = collection(1);

        // A new user tapping the third course, which is above their grade, gets
        // CourseUnlockDialog, and no screen is started.
        click(row(c.findViewById(R.id.rvCourseList), 2).findViewById(R.id.layoutCollectionDetail));

        assertTrue(Screens.dialog() instanceof CourseUnlockDialog);
        assertNull(Screens.started(c));
    }
}
