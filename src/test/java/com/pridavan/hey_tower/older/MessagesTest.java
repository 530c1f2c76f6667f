/*
 * Tests the message centre in TowerNewsActivity: the unread comment count, the list of comments
 * received, and notices grouped by publisher. Each test logs in a fresh user and appends events or
 * notices straight to the server store. The first two tests offset their ids by the uid so entries
 * from different users do not share an id. Clicks into detail screens are followed by launching
 * the intent that Older.started captures. Pressing the toolbar back button then checks that the
 * centre's badges and lists update.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.MsgDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerNewsActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerNewsDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre: counts, the comments received, the notices. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void aNewCommentIsCountedListedAndThenRead() {
        int uid = Older.loggedInNewUser();
        JsonObject work = new JsonObject();
        // The work and the event share the id 7000 + uid. The event's source_id points at the
        // work, so the detail row can show the work's text next to the comment.
        work.addProperty("id", 7000 + uid);
        work.addProperty("uid", uid);
        work.addProperty("tower_id", 1);
        work.addProperty("ugc_content", "我的练习");
        work.add("cover_data", new JsonArray());
        work.add("tag_ids", new JsonArray());
        work.addProperty("time", 1700000000L);
        Harness.server().store().seed.getAsJsonArray("older_works").add(work);
        JsonObject event = new JsonObject();
        event.addProperty("id", 7000 + uid);
        event.addProperty("kind", "comment");
        event.addProperty("to_uid", uid);
        event.addProperty("from_uid", 3);
        event.addProperty("source_type", "works");
        event.addProperty("source_id", 7000 + uid);
        event.addProperty("content", "好作品");
        event.addProperty("time", 1700000100L);
        event.addProperty("is_read", 0);
        Harness.server().store().seed.getAsJsonArray("older_events").add(event);

        TowerNewsActivity news = Robolectric.buildActivity(TowerNewsActivity.class).setup().get();
        TextView comments = news.findViewById(R.id.layoutNewComment).findViewById(R.id.tvMsg);
        // The badge is hidden until the unread count arrives, so visibility is the signal that the
        // counts have loaded.
        Harness.await(() -> comments.getVisibility() == View.VISIBLE);
        assertEquals("1", comments.getText().toString());

        news.findViewById(R.id.layoutNewComment).performClick();
        Intent intent = Older.started(news);
        // The intent's type extra is the value the comment entry is expected to send to
        // MsgDetailActivity.
        assertEquals(3, intent.getIntExtra("type", 0));
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMsgDetailList);
        Harness.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("好作品", ((TextView) Older.row(list, 0, R.id.tvDetail)).getText().toString());
        assertEquals("我的练习", ((TextView) Older.row(list, 0, R.id.tvContent)).getText().toString());
        // Opening the detail list must mark the event read on the server's own object, which the
        // back step below relies on.
        assertEquals(1, event.get("is_read").getAsInt());

        detail.findViewById(R.id.iv_toolbar_left).performClick();
        // Going back is expected to refresh the counts, and with no unread comments left the badge
        // is hidden.
        Harness.await(() -> comments.getVisibility() == View.GONE);
    }

    @Test
    public void noticesAreGroupedByPublisher() {
        int uid = Older.loggedInNewUser();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 8000 + uid);
        notice.addProperty("to_uid", uid);
        // The notice comes from user 1. The single publisher row must show that user's name and
        // the notice title as its latest entry.
        notice.addProperty("from_uid", 1);
        notice.addProperty("kind", "notice");
        notice.addProperty("title", "本周活动");
        notice.addProperty("content", "一周速写挑战开始了");
        notice.addProperty("time", 1700000000L);
        notice.addProperty("is_read", 0);
        Harness.server().store().messages.add(notice);

        TowerNewsActivity news = Robolectric.buildActivity(TowerNewsActivity.class).setup().get();
        RecyclerView publishers = news.findViewById(R.id.rvNews);
        Harness.await(() -> publishers.getAdapter().getItemCount() == 1);
        assertEquals("官方小助手", ((TextView) Older.row(publishers, 0, R.id.tvName)).getText().toString());
        assertEquals("本周活动", ((TextView) Older.row(publishers, 0, R.id.tvLatest)).getText().toString());

        Older.row(publishers, 0, R.id.layoutMsgList).performClick();
        TowerNewsDetailActivity detail = Robolectric.buildActivity(TowerNewsDetailActivity.class, Older.started(news)).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMsgList);
        Harness.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("一周速写挑战开始了", ((TextView) Older.row(list, 0, R.id.tvContent)).getText().toString());
        // With one notice loaded, layoutStatus must be gone so the list itself is visible.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutStatus).getVisibility());
    }

    @Test
    public void readingANoticeFromALaterPageReloadsTheListFromItsFirstPage() {
        int uid = Older.loggedInNewUser();
        // Eleven notices from eleven new users give eleven publishers, one more than the ten rows
        // the first page is expected to show. The times fall as k rises, so notice 0 is the
        // newest.
        for (int k = 0; k < 11; k++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("id", 90000 + k);
            notice.addProperty("to_uid", uid);
            // The phone numbers run from "1370990" + 1000 to "1370990" + 1010, so each addUser
            // call creates a distinct user.
            notice.addProperty("from_uid", Harness.server().store().addUser("1370990" + (1000 + k)).get("uid").getAsInt());
            notice.addProperty("kind", "notice");
            notice.addProperty("title", "通知" + k);
            notice.addProperty("content", "第" + k + "条");
            notice.addProperty("time", 1700000000L - k);
            notice.addProperty("is_read", 0);
            Harness.server().store().messages.add(notice);
        }
        TowerNewsActivity news = Robolectric.buildActivity(TowerNewsActivity.class).setup().get();
        RecyclerView publishers = news.findViewById(R.id.rvNews);
        Harness.await(() -> publishers.getAdapter().getItemCount() == 10);
        // autoLoadMore must start a load, and the second wait confirms the eleventh publisher
        // arrived from the next page.
        assertTrue(((SmartRefreshLayout) news.findViewById(R.id.srlNewsList)).autoLoadMore());
        Harness.await(() -> publishers.getAdapter().getItemCount() == 11);

        // Row 0 is opened while the list holds both pages, so reading it exercises a refresh from
        // a later page.
        Older.row(publishers, 0, R.id.layoutMsgList).performClick();
        TowerNewsDetailActivity detail = Robolectric.buildActivity(TowerNewsDetailActivity.class, Older.started(news)).setup().get();
        RecyclerView list = detail.findViewById(R.id.rvMsgList);
        Harness.await(() -> list.getAdapter().getItemCount() == 1);
        detail.findViewById(R.id.iv_toolbar_left).performClick();

        // After returning, row 0's unread marker is hidden. The count is back to 10, which shows
        // the list reloaded from its first page instead of keeping or appending the second.
        Harness.await(() -> Older.row(publishers, 0, R.id.tvMsg).getVisibility() == View.GONE);
        assertEquals(10, publishers.getAdapter().getItemCount());
    }
}
