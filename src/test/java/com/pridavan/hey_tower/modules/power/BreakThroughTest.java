/*
 * Robolectric tests of the break-through map, the two newbie pass screens and the season
 * leaderboard. Each test logs a user in, or starts the server with no one logged in, and seeds
 * records through Screens.put. It then hosts the fragment or builds the activity and waits for the
 * server reply. Finally it taps views and checks the text shown, the dialog or toast raised, the
 * intent started, and the records held in the server's store.
 */
package com.pridavan.hey_tower.modules.power;

import static com.pridavan.hey_tower.modules.power.Screens.click;
import static com.pridavan.hey_tower.modules.power.Screens.data;
import static com.pridavan.hey_tower.modules.power.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.bean.SeasonBean;
import com.obrirex.bean.WorkMultipleEntity;
import com.obrirex.view.dialog.BreakDetailDialog;
import com.obrirex.view.dialog.LevelDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.power.activity.CompetitionSeasonActivity;
import com.pridavan.hey_tower.modules.power.activity.ExerciseDetailActivity;
import com.pridavan.hey_tower.modules.power.fragment.PowerBreakFragment;
import com.pridavan.hey_tower.modules.splash.activity.FirstPassActivity;
import com.pridavan.hey_tower.modules.splash.activity.SecondPassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Break-through map, newbie passes, season leaderboard. */
@RunWith(RobolectricTestRunner.class)
public class BreakThroughTest {

    private static PowerBreakFragment map() {
        // The map counts as ready once its node list holds data. Tests that need other fields wait
        // for those themselves.
        PowerBreakFragment f = Screens.host(new PowerBreakFragment());
        RecyclerView nodes = f.getView().findViewById(R.id.rvWork);
        Harness.await(() -> data(nodes).size() > 0);
        return f;
    }

    private static String text(PowerBreakFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void mapShowsTheUsersGradeWithItsNodesAndOpensANode() {
        int uid = Screens.newUserLoggedIn();
        JsonObject promoted = new JsonObject();
        // A grade record for ability 1 at course grade 2, put before the map loads, makes the map
        // show level LV2.
        promoted.addProperty("uid", uid);
        promoted.addProperty("ability_id", 1);
        promoted.addProperty("course_grade_id", 2);
        Screens.put("power_user_grades", promoted);
        PowerBreakFragment f = map();

        Harness.await(() -> "LV2".equals(text(f, R.id.tvLevel)));
        assertEquals("当前等级", text(f, R.id.tvNow));
        assertEquals("0/10", text(f, R.id.tvStardust));
        RecyclerView nodes = f.getView().findViewById(R.id.rvWork);
        List<WorkMultipleEntity> shown = data(nodes);
        // The node abbreviations are compared as a list, so the order the map shows them in is
        // part of the check.
        assertEquals(List.of("透视", "空间"), shown.stream().map(e -> e.getListBean().getAbbreviation()).collect(Collectors.toList()));
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.tvSeason).getVisibility());

        // Tapping the left part of the first node, which is at the user's own grade, opens
        // BreakDetailDialog titled with that node's task.
        click(row(nodes, 0).findViewById(R.id.rlLeft));
        Harness.await(() -> Screens.dialog() instanceof BreakDetailDialog && Screens.dialog().isShowing());
        assertEquals("两点透视", ((TextView) Screens.dialog().findViewById(R.id.tvTaskTitle)).getText().toString());
    }

    @Test
    public void nodesOfAGradeAboveTheUsersOnlyToast() {
        Screens.newUserLoggedIn();
        PowerBreakFragment f = map();

        View level = f.getView().findViewById(R.id.tvLevel);
        // The tap is repeated on each poll until a LevelDialog is showing, so the test does not
        // count on the first tap taking effect.
        Harness.await(() -> {
            click(level);
            return Screens.dialog() instanceof LevelDialog && Screens.dialog().isShowing();
        });
        LevelDialog levels = (LevelDialog) Screens.dialog();
        // Picking the second level row loads that grade's two nodes, and the map marks them as
        // locked.
        click(row(levels.findViewById(R.id.rvLevel), 1).findViewById(R.id.layoutLevel));
        RecyclerView nodes = f.getView().findViewById(R.id.rvWork);
        Harness.await(() -> data(nodes).size() == 2);
        assertEquals("未解锁", text(f, R.id.tvNow));

        click(row(nodes, 0).findViewById(R.id.rlLeft));
        // The locked node only toasts, and no detail dialog opens.
        assertEquals("通关当前等级才能解锁哦！", Screens.toast());
        assertFalse(Screens.dialog() instanceof BreakDetailDialog);
    }

    @Test
    public void breakThroughTaskOpensOnlyWithEnoughStardust() {
        int uid = Screens.newUserLoggedIn();
        PowerBreakFragment before = map();
        click(before.getView().findViewById(R.id.tvPractice));
        // With no stardust, the practice button only explains itself in a toast.
        assertEquals("突破试炼：挑战任务收集星屑，可解锁突破试炼哟！", Screens.toast());

        // a tutor scored two of the user's homeworks S+ and A: 8 stardust, the grade needs 6
        Screens.put("power_works", Screens.reviewedWork(uid, 2, 1));
        Screens.put("power_works", Screens.reviewedWork(uid, 1, 3));
        // A fresh map is hosted so the count is read again after the reviewed works are put.
        PowerBreakFragment after = map();
        assertEquals("8/17", text(after, R.id.tvStardust));
        click(after.getView().findViewById(R.id.tvPractice));
        // With enough stardust, the practice button starts ExerciseDetailActivity with id 9 and
        // type 100.
        Intent next = shadowOf(after.getActivity()).getNextStartedActivity();
        assertEquals(ExerciseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("id", 0));
        assertEquals(100, next.getIntExtra("type", 0));
    }

    @Test
    public void loggedOutMapOffersLogin() {
        // Only the server is started and no one logs in, so the map loads logged out.
        Harness.server();
        PowerBreakFragment f = Screens.host(new PowerBreakFragment());

        Harness.await(() -> "去登录".equals(text(f, R.id.tvLoginError)));
        // Logged out, the node list is hidden and the login prompt is shown in its place.
        assertEquals(View.GONE, f.getView().findViewById(R.id.rvWork).getVisibility());
    }

    @Test
    public void firstPassNamesTheUserAndCompletesTheNode() {
        int uid = Screens.newUserLoggedIn();
        FirstPassActivity pass = Robolectric.buildActivity(FirstPassActivity.class,
                new Intent().putExtra("id", 1)).setup().get();

        // An empty name is refused with a toast.
        click(pass.findViewById(R.id.tvOk));
        assertEquals("请输入名称", Screens.toast());
        ((EditText) pass.findViewById(R.id.editName)).setText("小画家");
        click(pass.findViewById(R.id.tvOk));

        // The pass ends with a toast and finishes the screen. It also saves the name as the user's
        // nickname and stores exactly one pass record for node 1.
        Screens.awaitToast("完成第一关");
        assertTrue(pass.isFinishing());
        assertEquals("小画家", Harness.server().store().user(uid).get("nickname").getAsString());
        assertEquals(1, Screens.held("power_passes", p -> p.get("uid").getAsInt() == uid
                && p.get("node_id").getAsInt() == 1).size());
    }

    @Test
    public void secondPassCompletesTheDownloadNode() {
        int uid = Screens.newUserLoggedIn();
        SecondPassActivity pass = Robolectric.buildActivity(SecondPassActivity.class,
                new Intent().putExtra("id", 2)).setup().get();

        // The second pass needs no input: a single tap stores a pass record for node 2.
        click(pass.findViewById(R.id.tvOk));

        Screens.awaitToast("完成第二关");
        assertEquals(1, Screens.held("power_passes", p -> p.get("uid").getAsInt() == uid
                && p.get("node_id").getAsInt() == 2).size());
    }

    @Test
    public void seasonRanksUsersByTheirSeasonStardust() {
        Harness.login(2);
        CompetitionSeasonActivity season = Robolectric.buildActivity(CompetitionSeasonActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView ranking = season.findViewById(R.id.rvSeasonList);
        Harness.await(() -> data(ranking).size() > 0);

        assertEquals("S1 赛季", ((TextView) season.findViewById(R.id.tvTitle)).getText().toString());
        // The header shows the logged-in user's season stardust, 5 for user 2.
        assertEquals("我的赛季星尘：5", ((TextView) season.findViewById(R.id.tvStardustNum)).getText().toString());
        List<SeasonBean.RankingListBean> rows = data(ranking);
        for (int k = 0; k < rows.size(); k++) {
            // Ranks must run 1, 2, 3 down the list, and season stardust must never rise from one
            // row to the next.
            assertEquals(k + 1, rows.get(k).getSort());
            assertTrue(k == 0 || rows.get(k - 1).getCurrent_season_stardust_count() >= rows.get(k).getCurrent_season_stardust_count());
        }
        // User 2 is among the ranked rows, with the same 5 stardust its header shows.
        assertTrue(rows.stream().anyMatch(r -> r.getUid() == 2 && r.getCurrent_season_stardust_count() == 5));
    }
}
