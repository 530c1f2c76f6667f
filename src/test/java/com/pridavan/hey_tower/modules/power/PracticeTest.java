/*
 * Robolectric tests of the practice screens: exercise detail with its result list, comments,
 * download and goal picture, handing in homework, the task tab, the user's own homework list and
 * homework detail. Most tests log in a fresh user, open a screen with intent extras and use
 * Harness.await to wait for data that loads asynchronously. They then tap views and check adapter
 * data, toasts, dialogs and the records the test server keeps. The records are read back through
 * Screens.held or Harness.server().store().
 */
package com.pridavan.hey_tower.modules.power;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.power.Screens.click;
import static com.pridavan.hey_tower.modules.power.Screens.data;
import static com.pridavan.hey_tower.modules.power.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.bean.GainListBean;
import com.obrirex.bean.WorkListBean;
import com.obrirex.view.dialog.AdvertDialog;
import com.obrirex.view.dialog.DownloadDialog;
import com.obrirex.view.dialog.EggPlantDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.power.activity.ChallengeActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.PersonalWorkActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.power.fragment.CatalogueFragment;
import com.pridavan.hey_tower.modules.power.fragment.ExerciseCommentFragment;
import com.pridavan.hey_tower.modules.power.fragment.GainFragment;
import com.pridavan.hey_tower.modules.power.fragment.PowerMissionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Exercise detail, handing in homework, task tab and my homework, homework detail. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * Waits until the fragment manager holds an instance of the given type whose view has been
     * created, then returns the first such instance. The unchecked cast holds because only
     * isInstance matches pass the filter.
     */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        // anyMatch runs first so that findFirst().get() is reached only when a match exists;
        // otherwise get() would throw inside the wait. The wait also covers getView(), which
        // callers dereference at once.
        Harness.await(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)
                && a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView() != null);
        return (F) a.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    @Test
    public void anExerciseListsThePublicResultsAndTheUsersOwn() {
        // A fresh user has handed in nothing, which is why the user's own list is expected to be
        // empty at the end.
        Screens.newUserLoggedIn();
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        GainFragment gain = fragment(exercise, GainFragment.class);
        RecyclerView results = gain.getView().findViewById(R.id.rvGainList);
        // The list fills after the server replies, so an empty adapter here only means it has not
        // loaded yet.
        Harness.await(() -> data(results).size() > 0);
        List<Integer> ids = Screens.<GainListBean.ListBean>data(results).stream().map(GainListBean.ListBean::getId)
                .collect(Collectors.toList());
        assertTrue(ids.containsAll(List.of(1, 3)));

        // The wait is on the status text rather than on the list size, because a size of zero
        // would also be true before the user's list had been fetched.
        click(gain.getView().findViewById(R.id.tvMyGain));
        TextView status = gain.getView().findViewById(R.id.tvMsg);
        Harness.await(() -> "暂无内容".equals(status.getText().toString()));
        assertEquals(0, data(results).size());
    }

    @Test
    public void twoResultsTappedBeforeEitherLikeReplyEachChangeByOne() {
        Screens.newUserLoggedIn();
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView results = fragment(exercise, GainFragment.class).getView().findViewById(R.id.rvGainList);
        // At least two rows are needed because the shared like check uses two rows.
        Harness.await(() -> data(results).size() > 1);

        likeTwoRowsBeforeEitherReply(results);
    }

    @Test
    public void twoCommentsOnAnExerciseLikedBeforeEitherReplyEachGainOne() {
        Screens.newUserLoggedIn();
        // Two comments on practice 1 are seeded before the screen opens, so its first load already
        // has two rows to like.
        Screens.twoComments("practice", 1);
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView comments = fragment(exercise, ExerciseCommentFragment.class).getView().findViewById(R.id.rvCommentList);
        Harness.await(() -> data(comments).size() > 1);

        likeTwoRowsBeforeEitherReply(comments);
    }

    @Test
    public void anExerciseWithoutLocalMaterialSaysSo() {
        Screens.newUserLoggedIn();
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 3)).setup().get();
        // Exercise 3 is opened here; the test expects its download path to end in the no-resource
        // toast rather than a save.
        CatalogueFragment goal = fragment(exercise, CatalogueFragment.class);

        click(goal.getView().findViewById(R.id.tvDownload));
        // Screens.dialog() is the dialog most recently shown; the cast fails if the download tap
        // opened anything else.
        DownloadDialog download = (DownloadDialog) Screens.dialog();
        click(download.findViewById(R.id.tvDownload));

        assertEquals("暂无下载资源！", Screens.toast());
    }

    @Test
    public void aPictureThatCannotBeFetchedEndsTheSaveWithANotice() {
        Screens.newUserLoggedIn();
        // The download for exercise 2 is set up to fail before the screen opens, so the save
        // started by the tap below cannot fetch its picture.
        Screens.downloadMissing("power_practices", 2);
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        CatalogueFragment goal = fragment(exercise, CatalogueFragment.class);

        click(goal.getView().findViewById(R.id.tvDownload));

        Screens.awaitToast("图片保存出错");
        // The failure path must also close the dialog, not only show the toast.
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void onlyATapOnAPictureInTheGoalOpensTheViewer() {
        Screens.newUserLoggedIn();
        ExerciseDetailActivity exercise = Robolectric.buildActivity(ExerciseDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        CatalogueFragment goal = fragment(exercise, CatalogueFragment.class);

        // The goal is shown in the wvMission web view, which is the view the shared picture-tap
        // check drives.
        Screens.onlyATapOpensThePicture(exercise, goal.getView().findViewById(R.id.wvMission));
    }

    /**
     * Opens ChallengeActivity with the practice id, type and is_mirror extras; the tests here
     * always pass practice 1, type 0 and no mirror.
     */
    private static ChallengeActivity challenge(int id, int type, boolean mirror) {
        return Robolectric.buildActivity(ChallengeActivity.class, new Intent().putExtra("id", id).putExtra("type", type)
                .putExtra("is_mirror", mirror)).setup().get();
    }

    /** Hands the screen one picture, as its picture preview does when it returns. */
    static void pickPicture(Activity screen) {
        Intent preview = new Intent(screen, com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity.class);
        // startActivityForResult records the preview intent with request code 10, and
        // Robolectric's receiveResult below needs that recorded intent to route the reply back to
        // the screen.
        screen.startActivityForResult(preview, 10);
        ArrayList<String> pics = new ArrayList<>(List.of(Screens.imageFile()));
        // Delivers result code 11 with one file path under "img_list" to the screen's result
        // handling, as if the preview screen had returned.
        shadowOf(screen).receiveResult(preview, 11, new Intent().putStringArrayListExtra("img_list", pics));
    }

    private static List<JsonObject> worksOf(int uid) {
        // Reads the server-held homework records whose "uid" matches, so each test sees only its
        // own fresh user's work.
        return Screens.held("power_works", w -> w.get("uid").getAsInt() == uid);
    }

    @Test
    public void homeworkWithAPictureIsHandedIn() {
        int uid = Screens.newUserLoggedIn();
        ChallengeActivity c = challenge(1, 0, false);
        // Both choices are made before the picture is picked and before sending; the next test
        // shows that sending checks them in that order.
        click(c.findViewById(R.id.imgSelectedYelp));
        click(c.findViewById(R.id.imgSelectedPublic));
        pickPicture(c);
        click(c.findViewById(R.id.tv_toolbar_right));

        Screens.awaitToast("发布成功");
        // A successful hand-in closes the screen as well as showing the success toast.
        assertTrue(c.isFinishing());
        List<JsonObject> works = worksOf(uid);
        assertEquals(1, works.size());
        assertEquals(1, works.get(0).get("practice_id").getAsInt());
        assertEquals(0, works.get(0).get("comment_status").getAsInt());
        assertEquals(1, works.get(0).get("show_status").getAsInt());
        // The stored cover path starts with "/files/", which shows that the picked local file was
        // uploaded and that the server path is what was saved.
        assertTrue(works.get(0).getAsJsonArray("cover_data").get(0).getAsString().startsWith("/files/"));
    }

    @Test
    public void handingInAsksForEachChoiceInTurn() {
        int uid = Screens.newUserLoggedIn();
        ChallengeActivity c = challenge(1, 0, false);
        View send = c.findViewById(R.id.tv_toolbar_right);

        click(send);
        assertEquals("请选择是否点评", Screens.toast());
        click(c.findViewById(R.id.imgSelectedNo));
        click(send);
        assertEquals("请选择是否公开", Screens.toast());
        click(c.findViewById(R.id.imgSelectedSm));
        click(send);
        assertEquals("请选择上传图片", Screens.toast());
        // None of the refused sends reached the server.
        assertTrue(worksOf(uid).isEmpty());
    }

    /**
     * Builds a work from a reviewed one with score 0, then resets comment_status and nulls the
     * review, so it reads as still waiting for a tutor.
     */
    private static JsonObject pendingWork(int uid, int practiceId) {
        JsonObject w = Screens.reviewedWork(uid, practiceId, 0);
        w.addProperty("comment_status", 0);
        w.add("review", com.google.gson.JsonNull.INSTANCE);
        return w;
    }

    @Test
    public void myHomeworkListsWhatIHandedInByGrade() {
        int uid = Screens.newUserLoggedIn();
        // The record is stored before the activity is built, so the first load of the list already
        // includes it.
        Screens.put("power_works", pendingWork(uid, 1));
        PersonalWorkActivity mine = Robolectric.buildActivity(PersonalWorkActivity.class).setup().get();
        RecyclerView works = mine.findViewById(R.id.rvCourse);
        Harness.await(() -> data(works).size() > 0);

        List<WorkListBean.ListBean> shown = data(works);
        assertEquals(1, shown.size());
        assertEquals("排线练习", shown.get(0).getName());
        // The unreviewed work from pendingWork is the row expected to show the pending-review
        // label.
        assertEquals("待点评", ((TextView) row(works, 0).findViewById(R.id.tvYelp)).getText().toString());

        // Tapping the second tag refilters the list. The only work is for practice 1 and does not
        // appear under that tag, so the empty text is expected.
        click(row(mine.findViewById(R.id.rvFlow), 1).findViewById(R.id.tvTagName));
        Harness.await(() -> "暂无内容".equals(((TextView) mine.findViewById(R.id.tvMsg)).getText().toString()));
    }

    @Test
    public void aPracticeAboveTheUsersGradeOnlyToasts() {
        Screens.newUserLoggedIn();
        PowerMissionFragment tasks = Screens.host(new PowerMissionFragment());
        RecyclerView practices = tasks.getView().findViewById(R.id.rvExercise);
        Harness.await(() -> data(practices).size() > 0);

        // For a new user the fourth practice row is expected to be locked: the tap only toasts and
        // starts no activity.
        click(row(practices, 3).findViewById(R.id.layoutExercise));

        assertEquals("练习暂未解锁！", Screens.toast());
        assertEquals(null, Screens.started(tasks.getActivity()));
    }

    @Test
    public void theTaskTabAsksALoggedOutUserToLogInForHomework() {
        // The server is started but no user is logged in, so the homework part of the tab shows
        // its log-in prompt.
        Harness.server();
        PowerMissionFragment tasks = Screens.host(new PowerMissionFragment());
        View status = tasks.getView().findViewById(R.id.layoutStatus2);

        Harness.await(() -> "登陆后查看作业内容".equals(((TextView) status.findViewById(R.id.tvMsg)).getText().toString()));
        assertEquals("去登录", ((TextView) status.findViewById(R.id.tvLoginError)).getText().toString());
    }

    private static TaskDetailActivity homework(int id) {
        TaskDetailActivity t = Robolectric.buildActivity(TaskDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        // The title is filled only after the detail reply arrives, so a non-empty title marks the
        // screen as loaded.
        Harness.await(() -> ((TextView) t.findViewById(R.id.tvTaskTitle)).getText().length() > 0);
        return t;
    }

    @Test
    public void homeworkDetailShowsTheTutorsReviewAndRemembersItWasSeen() {
        int uid = Screens.newUserLoggedIn();
        JsonObject w = Screens.reviewedWork(uid, 1, 3);
        int id = w.get("id").getAsInt();
        Screens.put("power_works", w);
        TaskDetailActivity t = homework(id);
        assertEquals("排线练习", ((TextView) t.findViewById(R.id.tvTaskTitle)).getText().toString());
        assertEquals("不错", ((TextView) t.findViewById(R.id.tvYelpContent)).getText().toString());
        assertEquals("获得星屑：3", ((TextView) t.findViewById(R.id.tvGetStar)).getText().toString());
        // The review text is already set but is not shown until the tutor's review is expanded.
        assertFalse(t.findViewById(R.id.tvYelpContent).isShown());

        click(t.findViewById(R.id.tvCheck));
        AdvertDialog review = (AdvertDialog) Screens.dialog();
        // The main looper clock is moved on six seconds before cancel is tapped, so any work the
        // dialog posts with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(review.findViewById(R.id.tvCancel));

        // Closing the dialog has to be reported to the server, which then stores
        // is_eject_advertisement as 1 for this work.
        Harness.await(() -> Screens.held("power_works", x -> x.get("id").getAsInt() == id).get(0)
                .get("is_eject_advertisement").getAsInt() == 1);
        assertEquals("收起", ((TextView) t.findViewById(R.id.tvCheck)).getText().toString());
        assertTrue(t.findViewById(R.id.tvYelpContent).isShown());
    }

    @Test
    public void aReviewWithoutAScoreStillShowsWhenItWasGiven() {
        int uid = Screens.newUserLoggedIn();
        // A score of 0 checks that the review date and text are still shown without stars.
        JsonObject w = Screens.reviewedWork(uid, 1, 0);
        Screens.put("power_works", w);
        TaskDetailActivity t = homework(w.get("id").getAsInt());

        Harness.await(() -> ((TextView) t.findViewById(R.id.tvYelpDate)).getText().length() > 0);
        assertEquals("不错", ((TextView) t.findViewById(R.id.tvYelpContent)).getText().toString());
    }

    @Test
    public void aHomeworkWithNoAuthorInfoIgnoresTheFollowTap() {
        // The author logs in first, then a second user logs in and becomes the one tapping.
        JsonObject w = Screens.reviewedWork(Screens.newUserLoggedIn(), 1, 3);
        Screens.put("power_works", w);
        int viewer = Screens.newUserLoggedIn();
        // The edit reply comes back without the author's user info, so the follow tap has nobody
        // to follow and no follow record may appear for the viewer.
        Harness.withoutUserInfo("api/work/edit", () -> {
            click(homework(w.get("id").getAsInt()).findViewById(R.id.tvFollow));

            assertTrue(Screens.held("follows", f -> f.get("uid").getAsInt() == viewer).isEmpty());
        });
    }

    @Test
    public void aTipGivesAnEggplantOnce() {
        int owner = Screens.newUserLoggedIn();
        JsonObject w = Screens.reviewedWork(owner, 1, 3);
        Screens.put("power_works", w);
        int viewer = Screens.newUserLoggedIn();
        // The server store is locked while the viewer's count is changed, since the server reads
        // and writes the same store.
        synchronized (Harness.server().store()) {
            // The viewer starts with 3 eggplants, so a single tip is expected to leave 2 for the
            // viewer and 1 for the owner.
            Harness.server().store().user(viewer).addProperty("eggplant", 3);
        }
        TaskDetailActivity t = homework(w.get("id").getAsInt());

        click(t.findViewById(R.id.rlEggPlant));
        Harness.await(() -> Screens.dialog() instanceof EggPlantDialog && Screens.dialog().isShowing());
        click(Screens.dialog().findViewById(R.id.tvSendEggPlant));
        Screens.awaitToast("谢谢茄子");
        assertEquals(1, Harness.server().store().user(owner).get("eggplant").getAsInt());
        assertEquals(2, Harness.server().store().user(viewer).get("eggplant").getAsInt());

        // A second tap on the same work shows the already-thanked toast instead of opening the
        // dialog again.
        click(t.findViewById(R.id.rlEggPlant));
        assertEquals("已经谢谢过咯！", Screens.toast());
    }
}
