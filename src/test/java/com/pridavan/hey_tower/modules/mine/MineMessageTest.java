/*
 * Robolectric tests for the message centre. They cover the like and comment badges, the received
 * lists those badges open, and the official notices sender. A like and a comment made on post 5 by
 * a fresh user should reach user 3 as unread counts. Opening each list should clear its badge on
 * the next load. Helpers build the centre, open a badge's detail screen from the intent the centre
 * started, and read or edit stored messages. Robolectric does not launch started activities
 * itself, so each next screen is built by hand from the intent the current one started.
 */
package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.mine.MineViews.row;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.DiscoverSteps;
import com.pridavan.hey_tower.modules.discover.activity.ActiveDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineMessageActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineMessageDetailActivity;
import com.pridavan.hey_tower.modules.mine.activity.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineMessageTest {

    /**
     * Linear search of the store's messages that returns the stored object itself. Tests can
     * therefore mark a message unread before a screen loads it, and an unknown id fails the test
     * at once.
     */
    private static JsonObject message(int id) {
        for (JsonObject m : Harness.server().store().messages) {
            if (m.get("id").getAsInt() == id) {
                return m;
            }
        }
        throw new AssertionError("no message " + id);
    }

    /**
     * Logs in as user 27 and returns only after the sender list has exactly one row.
     */
    private static MineMessageActivity openMessages() {
        Harness.login(27);
        MineMessageActivity screen = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        RecyclerView senders = screen.findViewById(R.id.rvMessage);
        Harness.await(() -> senders.getAdapter().getItemCount() == 1);
        return screen;
    }

    /**
     * Does not log in, so the caller sets the session first. It waits until the like count text is
     * non-empty, which shows the counts have arrived.
     */
    private static MineMessageActivity messageCentre() {
        MineMessageActivity screen = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        Harness.await(() -> !text(screen, R.id.tvLikeNum).isEmpty());
        return screen;
    }

    /**
     * Clicks the badge view with the given id and builds the detail activity from the intent the
     * centre started. It returns once that list has exactly one row.
     */
    private static MineMessageDetailActivity received(Activity centre, int badge) {
        centre.findViewById(badge).performClick();
        MineMessageDetailActivity list = Robolectric.buildActivity(MineMessageDetailActivity.class,
                started(centre, MineMessageDetailActivity.class)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvMsgList);
        Harness.await(() -> rows.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void anotherUsersLikeAndCommentOnAPostReachItsAuthorAndAreReadOnceOpened() {
        // A fresh user acts on post 5 so the like and comment are the only new ones from this
        // name, and rows can be found by that nickname.
        int fan = DiscoverSteps.newUser();
        String name = Harness.server().store().user(fan).get("nickname").getAsString();
        DynamicDetailActivity post = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("id", 5)).setup().get();
        Harness.await(() -> "街角的咖啡店。".equals(text(post, R.id.tvContent)));
        DiscoverSteps.click(post.findViewById(R.id.rlLike));
        Harness.await(() -> post.findViewById(R.id.imgLike).isSelected());
        DiscoverSteps.click(post.findViewById(R.id.edtComment));
        DiscoverSteps.send("光影很舒服");
        Harness.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Switching the session to user 3 shows the centre as the recipient sees it: one unread
        // like and one unread comment.
        Harness.login(3);
        MineMessageActivity centre = messageCentre();
        assertEquals("1", text(centre, R.id.tvLikeNum));
        assertEquals("1", text(centre, R.id.tvCommentNum));
        MineMessageDetailActivity likes = received(centre, R.id.tvLike);
        View like = row(likes.findViewById(R.id.rvMsgList), R.id.tvUserName, name);
        assertEquals("喜欢了你的动态", text(like, R.id.tvPraise));
        // A like row opens the liked post, and its id comes through the "id" extra.
        like.performClick();
        assertEquals(5, started(likes, DynamicDetailActivity.class).getIntExtra("id", 0));

        // A fresh centre after opening the likes list hides the like count (GONE). The comment
        // count stays at 1 because that list has not been opened yet.
        centre = messageCentre();
        assertEquals(View.GONE, centre.findViewById(R.id.tvLikeNum).getVisibility());
        assertEquals("1", text(centre, R.id.tvCommentNum));
        MineMessageDetailActivity comments = received(centre, R.id.tvComment);
        assertEquals("光影很舒服", text(row(comments.findViewById(R.id.rvMsgList), R.id.tvUserName, name), R.id.tvComment));
    }

    @Test
    public void aNoticeTapIsCountedAndOpensItsTarget() {
        // Marking message 2106 unread before loading makes the official sender show its unread
        // badge.
        message(2106).addProperty("is_read", 0);
        MineMessageActivity screen = openMessages();
        RecyclerView senders = screen.findViewById(R.id.rvMessage);
        View official = row(senders, R.id.tvUserName, "官方小助手");
        assertEquals("活动上新", text(official, R.id.tvContent));
        assertEquals(View.VISIBLE, official.findViewById(R.id.tvMsgNum).getVisibility());

        // The started intent is kept so the test can later hand a result back to the centre under
        // the same intent.
        official.performClick();
        Intent notices = started(screen, NoticeDetailActivity.class);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, notices).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMessage);
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("官方小助手", text(detail, R.id.tv_toolbar_title));
        // The tap is on layoutNoticeInfo inside the row. It opens the activity with id 1 and marks
        // message 2106 read on the server.
        row(list, R.id.tvTitle, "活动上新").findViewById(R.id.layoutNoticeInfo).performClick();

        assertEquals(1, started(detail, ActiveDetailActivity.class).getIntExtra("id", 0));
        Harness.await(() -> message(2106).get("is_read").getAsInt() == 1);
        // The result is delivered only after the server shows the message read. The centre's
        // handling of RESULT_OK can then hide the badge for the sender row.
        shadowOf(screen).receiveResult(notices, Activity.RESULT_OK, null);
        assertEquals(View.GONE, row(senders, R.id.tvUserName, "官方小助手").findViewById(R.id.tvMsgNum).getVisibility());
    }
}
