package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.mine.MineViews.row;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obrirex.view.dialog.HintDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineMessageActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineMessageDetailActivity;
import com.pridavan.hey_tower.modules.mine.activity.NoticeDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineMessageTest {

    private static JsonObject message(int id) {
        for (JsonObject m : Harness.server().store().messages) {
            if (m.get("id").getAsInt() == id) {
                return m;
            }
        }
        throw new AssertionError("no message " + id);
    }

    private static MineMessageActivity openMessages() {
        Harness.login(27);
        MineMessageActivity screen = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        RecyclerView senders = screen.findViewById(R.id.rvMessage);
        Harness.await(() -> senders.getAdapter().getItemCount() == 1);
        return screen;
    }

    @Test
    public void receivedLikesListTheirSourceAndAreReadOnceOpened() {
        message(2101).addProperty("is_read", 0);
        message(2102).addProperty("is_read", 0);
        MineMessageActivity screen = openMessages();
        assertEquals("2", text(screen, R.id.tvLikeNum));
        assertEquals("1", text(screen, R.id.tvCommentNum));
        assertEquals(View.GONE, screen.findViewById(R.id.tvEggPlantNum).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvYokeNum).getVisibility());

        screen.findViewById(R.id.tvLike).performClick();
        Intent likes = started(screen, MineMessageDetailActivity.class);
        MineMessageDetailActivity detail = Robolectric.buildActivity(MineMessageDetailActivity.class, likes).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMsgList);
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("收到的喜欢", text(detail, R.id.tv_toolbar_title));
        assertEquals(1, message(2101).get("is_read").getAsInt());
        assertEquals("喜欢了你的作业", text(row(list, R.id.tvUserName, "阿木"), R.id.tvPraise));

        row(list, R.id.tvUserName, "画画的小林").performClick();
        HintDialog gone = (HintDialog) ShadowDialog.getLatestDialog();
        assertEquals("该作业已删除!", ((TextView) gone.findViewById(R.id.tvTitle)).getText().toString());
        row(list, R.id.tvUserName, "阿木").performClick();
        assertEquals(1, started(detail, TaskDetailActivity.class).getIntExtra("id", 0));

        shadowOf(screen).receiveResult(likes, Activity.RESULT_OK, null);
        assertEquals(View.GONE, screen.findViewById(R.id.tvLikeNum).getVisibility());
    }

    @Test
    public void aNoticeTapIsCountedAndOpensItsTarget() {
        message(2106).addProperty("is_read", 0);
        MineMessageActivity screen = openMessages();
        RecyclerView senders = screen.findViewById(R.id.rvMessage);
        View official = row(senders, R.id.tvUserName, "官方小助手");
        assertEquals("活动上新", text(official, R.id.tvContent));
        assertEquals(View.VISIBLE, official.findViewById(R.id.tvMsgNum).getVisibility());

        official.performClick();
        Intent notices = started(screen, NoticeDetailActivity.class);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, notices).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMessage);
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("官方小助手", text(detail, R.id.tv_toolbar_title));
        row(list, R.id.tvTitle, "活动上新").findViewById(R.id.layoutNoticeInfo).performClick();

        assertEquals(1, started(detail, ActiveDetailActivity.class).getIntExtra("id", 0));
        Harness.await(() -> message(2106).get("is_read").getAsInt() == 1);
        shadowOf(screen).receiveResult(notices, Activity.RESULT_OK, null);
        assertEquals(View.GONE, row(senders, R.id.tvUserName, "官方小助手").findViewById(R.id.tvMsgNum).getVisibility());
    }
}
