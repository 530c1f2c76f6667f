/*
 * Robolectric tests of the mine tab. loadHub() logs in a seeded user, opens the mine fragment
 * through MineViews and waits until the shown nickname matches the server and the task list has
 * its seven rows. The profile tests click into the edit screen and build it from the intent the
 * click started, then check what the server stored. The reward test publishes a post through the
 * compose and tag screens, reloads the hub and claims the matching task.
 */
package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.mine.MineViews.openMine;
import static com.pridavan.hey_tower.modules.mine.MineViews.row;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.DiscoverSteps;
import com.pridavan.hey_tower.modules.mine.activity.MineEditUserInfoActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishAddTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineHubTest {

    private static MineFragment loadHub(int uid) {
        Harness.login(uid);
        // Read from the server so the wait below can tell when the profile has loaded.
        String nickname = Harness.server().store().user(uid).get("nickname").getAsString();
        MineFragment mine = openMine();
        View root = mine.getView();
        RecyclerView tasks = root.findViewById(R.id.rvTask);
        // Both parts must hold at once: the nickname is shown and the task adapter has exactly 7
        // items.
        Harness.await(() -> nickname.equals(text(root, R.id.tvUserName)) && tasks.getAdapter().getItemCount() == 7);
        return mine;
    }

    private static MineEditUserInfoActivity openEdit(MineFragment mine) {
        mine.getView().findViewById(R.id.rlUserInfo).performClick();
        // Built from the intent the click started, so the edit screen gets whatever extras the hub
        // put on it.
        return Robolectric.buildActivity(MineEditUserInfoActivity.class,
                started(mine.getActivity(), MineEditUserInfoActivity.class)).setup().get();
    }

    private static void publish(String content) {
        PublishActivity compose = Robolectric.buildActivity(PublishActivity.class).setup().get();
        ((EditText) compose.findViewById(R.id.editContent)).setText(content);
        // The toolbar's right button on the compose screen starts the tag screen. The same button
        // there sends the post, which the success toast confirms.
        DiscoverSteps.click(compose.findViewById(R.id.tv_toolbar_right));
        PublishAddTagActivity tags = Robolectric.buildActivity(PublishAddTagActivity.class,
                started(compose, PublishAddTagActivity.class)).setup().get();
        DiscoverSteps.click(tags.findViewById(R.id.tv_toolbar_right));
        Harness.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theHubShowsTheProfileAndAPublishedPostEarnsItsReward() {
        View root = loadHub(21).getView();
        assertEquals("晨光", text(root, R.id.tvUserName));
        assertEquals("1", text(root, R.id.tvFansNum));
        assertEquals("2", text(root, R.id.tvFollowNum));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvNum).getVisibility());
        // row() finds a task row by its title text. The publish task starts at 0 of 1.
        assertEquals("0/1", text(row(root.findViewById(R.id.rvTask), R.id.tvTitle, "发布一条动态"), R.id.tvReward));
        JsonObject user = Harness.server().store().user(21);
        // Taken before the claim so the check below is relative. For example, 10 before must
        // become 15 after.
        int eggplant = user.get("eggplant").getAsInt();

        publish("今天的速写");
        // The hub is loaded again after publishing, so the publish task's row reflects the new
        // post.
        View hub = loadHub(21).getView();
        RecyclerView tasks = hub.findViewById(R.id.rvTask);
        row(tasks, R.id.tvTitle, "发布一条动态").findViewById(R.id.tvReward).performClick();

        Harness.await(() -> "恭喜完成任务，获得5个茄子".equals(ShadowToast.getTextOfLatestToast()));
        Harness.await(() -> "已完成".equals(text(row(tasks, R.id.tvTitle, "发布一条动态"), R.id.tvReward)));
        // The stored count must rise by exactly the 5 named in the toast, and the hub must show
        // the new total.
        assertEquals(eggplant + 5, user.get("eggplant").getAsInt());
        assertEquals(String.valueOf(eggplant + 5), text(hub, R.id.tvEggPlantNum));
    }

    @Test
    public void editingTheProfileSavesItOnTheServer() {
        MineEditUserInfoActivity edit = openEdit(loadHub(22));
        EditText name = edit.findViewById(R.id.layoutName).findViewById(R.id.editInfo);
        assertEquals("小满", name.getText().toString());
        assertEquals("女", text(edit.findViewById(R.id.layoutSex), R.id.tvContent));
        assertEquals("A100022", text(edit.findViewById(R.id.layoutUserId), R.id.tvContent));

        name.setText("小满画画");
        ((EditText) edit.findViewById(R.id.layoutInfo).findViewById(R.id.editInfo)).setText("喜欢水彩");
        edit.findViewById(R.id.tv_toolbar_right).performClick();

        // The screen finishing marks the end of the save. The toast is checked only after that.
        Harness.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = Harness.server().store().user(22);
        assertEquals("小满画画", user.get("nickname").getAsString());
        assertEquals("喜欢水彩", user.get("intro").getAsString());
        // Sex and birthday were not edited, so the server must still hold their seeded values
        // after the save.
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("2001-06-21", user.get("birthday").getAsString());
    }

    @Test
    public void anEmptyNicknameIsNotSent() {
        MineEditUserInfoActivity edit = openEdit(loadHub(22));
        String before = Harness.server().store().user(22).get("intro").getAsString();
        ((EditText) edit.findViewById(R.id.layoutName).findViewById(R.id.editInfo)).setText("  ");
        ((EditText) edit.findViewById(R.id.layoutInfo).findViewById(R.id.editInfo)).setText("不会保存");

        // A nickname of only spaces is refused. The toast shows, the screen stays open and the
        // stored intro keeps its old value.
        edit.findViewById(R.id.tv_toolbar_right).performClick();
        // Runs the pending main-thread work first, so anything queued by the click has run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, Harness.server().store().user(22).get("intro").getAsString());
    }
}
