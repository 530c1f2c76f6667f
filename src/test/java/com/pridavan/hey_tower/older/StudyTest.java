/*
 * Runs the course and homework screens with a logged-in user against the seeded server store.
 * Homework tests open SubmitTaskActivity, return an image through the picker's result path, and
 * then check the task the server stored for the user. Other tests check the follow-first prompt,
 * single tipping of a course, concurrent likes on task rows and paging of a collection's course
 * list. Some steps sleep in wall-clock time or advance the main looper to get past the screens'
 * repeat-tap guards.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.tower.activity.SubmitTaskActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerAboutActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseListActivity;
import com.pridavan.hey_tower.modules.tower.adapter.TowerGainAdapter;
import com.pridavan.hey_tower.modules.tower.fragment.TowerCourseGainFragment;
import com.pridavan.hey_tower.modules.tower.fragment.TowerStudyCourseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The study path: course collections, course detail, handing in homework. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * Builds SubmitTaskActivity with the course id passed as the id extra.
     */
    private static SubmitTaskActivity submitPage(int course) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitTaskActivity.class).putExtra("id", course);
        return Robolectric.buildActivity(SubmitTaskActivity.class, intent).setup().get();
    }

    /** Picks one image through the picker, as the gallery hands it back. */
    private static void pickImage(SubmitTaskActivity page) throws Exception {
        Thread.sleep(900); // the picker ignores a second opening within 800 ms of wall-clock time
        GridView grid = page.findViewById(R.id.gvUploadImg);
        // Clicks the image view of the grid's first cell, which starts the picker for a result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.pic_iv).performClick();
        // Captures the picker's intent, so the result can be delivered against it.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        // Writes a four-byte temp file and describes it as already compressed, with its compress
        // path equal to its original path, so the page has a file path to upload.
        File image = File.createTempFile("homework", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setCompressed(true);
        media.setCompressPath(image.getPath());
        // Delivers the media list as the RESULT_OK reply to the captured picker intent. It is
        // wrapped with PictureSelector's own result helper, so the page parses it the same way as
        // a real pick.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
    }

    /**
     * Returns the first task in older_course_tasks whose uid matches, or null. The missing-image
     * test relies on the null.
     */
    private static JsonObject taskOf(int uid) {
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray("older_course_tasks")) {
            if (e.getAsJsonObject().get("uid").getAsInt() == uid) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void handingInHomeworkWithAnImage() throws Exception {
        int uid = Older.loggedInNewUser();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TowerCourseDetailActivity.class).putExtra("id", 1);
        // Opens course 1's detail first and waits for its title before the submit page is built.
        TowerCourseDetailActivity course = Robolectric.buildActivity(TowerCourseDetailActivity.class, detail).setup().get();
        Harness.await(() -> "直线与曲线".contentEquals(((TextView) course.findViewById(R.id.tvCourseTile)).getText()));
        assertEquals("速写塔", ((TextView) course.findViewById(R.id.tvTowerName)).getText().toString());

        SubmitTaskActivity page = submitPage(1);
        pickImage(page);
        page.findViewById(R.id.btnSubmit).performClick();

        // After the success toast, the page must close. The server must then hold a task for
        // course 1 with one cover image and is_submit_results 1.
        Older.toast("提交成功");
        assertTrue(page.isFinishing());
        JsonObject task = taskOf(uid);
        assertEquals(1, task.get("course_id").getAsInt());
        assertEquals(1, task.getAsJsonArray("cover_data").size());
        assertEquals(1, task.get("is_submit_results").getAsInt());
    }

    @Test
    public void homeworkNeedsAnImage() {
        int uid = Older.loggedInNewUser();
        SubmitTaskActivity page = submitPage(1);
        // Submits with no image picked.
        page.findViewById(R.id.btnSubmit).performClick();

        // The only result must be a toast: the page stays open and no task is stored for the user.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertNull(taskOf(uid));
    }

    @Test
    public void coursesOfATowerNotFollowedAskToFollowItFirst() {
        Older.loggedInNewUser();
        TowerStudyCourseFragment fragment = new TowerStudyCourseFragment();
        Bundle args = new Bundle();
        // type_id 1 selects the tower whose courses are listed; the new user follows no tower.
        args.putInt("type_id", 1);
        fragment.setArguments(args);
        Older.host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rvCourseList);
        Harness.await(() -> list.getAdapter().getItemCount() > 0);
        // Tapping a course row of the unfollowed tower must show the confirm dialog instead of
        // opening the course.
        Older.row(list, 0, R.id.layoutCourse).performClick();

        assertEquals("需要先关注该塔，才能查看塔内课程，是否现在关注？", ((TextView) Older.dialog().findViewById(R.id.tvMsg)).getText().toString());
        Older.dialog().findViewById(R.id.tvOk).performClick();
        // Confirming must start TowerAboutActivity from the host activity.
        assertEquals(TowerAboutActivity.class.getName(), Older.started(fragment.getActivity()).getComponent().getClassName());
    }

    @Test
    public void aCourseIsTippedOnlyOnce() throws Exception {
        int uid = Older.loggedInNewUser();
        // 20 eggplants; one 5-eggplant tip leaves 15 on the server.
        Harness.server().store().user(uid).addProperty("eggplant", 20);
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), TowerCourseDetailActivity.class).putExtra("id", 1);
        TowerCourseDetailActivity course = Robolectric.buildActivity(TowerCourseDetailActivity.class, detail).setup().get();
        TextView shown = course.findViewById(R.id.tvEggPlant);
        Harness.await(() -> shown.getText().length() > 0);
        // Records the count shown before tipping, for comparison afterwards.
        int before = Integer.parseInt(shown.getText().toString());
        course.findViewById(R.id.rlEggPlant).performClick();
        // Waits for the tip dialog's option view to exist before choosing it.
        Harness.await(() -> Older.dialog() != null && Older.dialog().findViewById(R.id.tvReword2) != null);
        // tvReword2 is the option that adds 5, as the shown count checks: before + 5.
        Older.dialog().findViewById(R.id.tvReword2).performClick();
        Older.dialog().findViewById(R.id.tvConfirm).performClick();
        Older.toast("谢谢茄子");
        assertEquals(String.valueOf(before + 5), shown.getText().toString());

        Dialog tipped = Older.dialog();
        // Idles the looper for one simulated second, past the tap guard, so the second tap is
        // handled rather than dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button ignores a second tap within 500 ms
        course.findViewById(R.id.rlEggPlant).performClick();
        // Polls for up to two seconds of wall-clock time, idling the looper every 10 ms, and stops
        // early if a new dialog shows.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end && Older.dialog() == tipped; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest dialog must still be the one from the first tip and the balance must still be
        // 15. This means the second tap neither opened a new tip dialog nor charged again.
        assertSame(tipped, Older.dialog());
        assertEquals(15, Harness.server().store().user(uid).get("eggplant").getAsInt());
    }

    @Test
    public void twoHomeworksPraisedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        // Copies user 2's seeded task as task 301 by user 3, so the gain list has at least the two
        // rows the praise helper waits for. taskOf(2) must find a seeded task, or this line
        // throws.
        JsonObject task = taskOf(2).deepCopy();
        task.addProperty("task_id", 301);
        task.addProperty("uid", 3);
        Harness.server().store().seed.getAsJsonArray("older_course_tasks").add(task);
        TowerCourseGainFragment fragment = new TowerCourseGainFragment();
        Bundle args = new Bundle();
        // id 1 selects the course whose tasks are listed.
        args.putInt("id", 1);
        fragment.setArguments(args);
        Older.host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.rvTaskList);
        TowerGainAdapter adapter = (TowerGainAdapter) list.getAdapter();
        Older.praiseTwoRows(list, k -> adapter.getData().get(k).getPraise_count());
    }

    @Test
    public void aCollectionsCourseListReloadsFromItsFirstPage() {
        Older.loggedInNewUser();
        JsonArray courses = Harness.server().store().seed.getAsJsonArray("older_courses");
        // Adds 12 copies of the first course, with new ids 100 to 111, enough to spill past one
        // page of 10.
        for (int k = 0; k < 12; k++) {
            JsonObject c = courses.get(0).getAsJsonObject().deepCopy();
            c.addProperty("course_id", 100 + k);
            courses.add(c);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the page through its static open method, then builds it from the intent that call
        // started, so its extras are the ones open puts in.
        TowerCourseListActivity.open(host, 1);
        TowerCourseListActivity page = Robolectric.buildActivity(TowerCourseListActivity.class, Older.started(host)).setup().get();
        RecyclerView list = page.findViewById(R.id.rvTagList);
        // The first page holds 10 rows; one load-more brings the list to 14.
        Harness.await(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(((SmartRefreshLayout) page.findViewById(R.id.srlTagList)).autoLoadMore());
        Harness.await(() -> list.getAdapter().getItemCount() == 14);

        // The submitTask event reloads from the first page, so the list drops back to 10 rather
        // than growing.
        LiveEventBus.get("submitTask").post("");
        Harness.await(() -> list.getAdapter().getItemCount() == 10);
        page.findViewById(R.id.imgDetail).performClick();
        // The detail button must start an activity whose img_list extra holds one image.
        assertEquals(1, ((List<?>) Older.started(page).getSerializableExtra("img_list")).size());
    }
}
