/*
 * Drives the detail screens for a post, a comment thread, a homework task and a course, checking
 * comments, replies, likes, collecting and deleting against the in-memory seed. work and comment
 * append rows straight into the seeded arrays. Each gets nextId, one above the largest existing
 * id. comment always writes as user 3 addressed to user 2. open launches a screen with the "id"
 * extra, and send types into the comment dialog and sends. likeTwoRows taps two like buttons back
 * to back, then waits for both counts.
 */
package com.pridavan.hey_tower.older;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.my.activity.TaskDetailActivity;
import com.pridavan.hey_tower.modules.tower.activity.TowerCourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The post, homework and course details with their comment threads. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The same class is both the intent target and the activity being built, so the "id" extra
     * reaches the screen under test.
     */
    private static <A extends Activity> A open(Class<A> screen, int id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id)).setup().get();
    }

    /**
     * The input field and send button live in the dialog that the edtComment click opens, so they
     * are looked up only after that click.
     */
    private static void send(Activity page, String text) {
        page.findViewById(R.id.edtComment).performClick();
        ((EditText) Older.dialog().findViewById(R.id.editMsg)).setText(text);
        Older.dialog().findViewById(R.id.tvSend).performClick();
    }

    private static JsonObject add(String key, JsonObject o) {
        Harness.server().store().seed.getAsJsonArray(key).add(o);
        return o;
    }

    /**
     * Scans every entry, so the result stays unique even when seeded ids have gaps. With ids 1, 2
     * and 5 it returns 6, and on an empty array it returns 1. Each entry needs an integer under
     * idKey, or getAsInt fails.
     */
    private static int nextId(String key, String idKey) {
        int max = 0;
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray(key)) max = Math.max(max, e.getAsJsonObject().get(idKey).getAsInt());
        return max + 1;
    }

    private static JsonObject work(int uid, String text) {
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId("older_works", "id"));
        w.addProperty("uid", uid);
        w.addProperty("tower_id", 1);
        w.addProperty("ugc_content", text);
        w.add("cover_data", new JsonArray());
        w.addProperty("activity_id", 0);
        w.add("tag_ids", new JsonArray());
        // Times are stored in whole seconds since the epoch, matching the seconds-based times used
        // elsewhere in the seed.
        w.addProperty("time", System.currentTimeMillis() / 1000);
        return add("older_works", w);
    }

    /**
     * rootId 0 makes a top-level comment. A non-zero rootId makes a reply and also becomes
     * parent_id, so every reply hangs directly off the root.
     */
    private static void comment(String type, int itemId, int rootId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("older_comments", "id"));
        c.addProperty("uid", 3);
        c.addProperty("item_type", type);
        c.addProperty("item_id", itemId);
        c.addProperty("parent_id", rootId);
        c.addProperty("root_id", rootId);
        c.addProperty("touid", 2);
        c.addProperty("content", text);
        c.addProperty("time", System.currentTimeMillis() / 1000);
        add("older_comments", c);
    }

    /** Likes the first two rows with no reply between the taps; each count must rise by one. */
    private static void likeTwoRows(RecyclerView list) {
        // Both rows must be bound before tapping. The second tap lands before the first reply can
        // arrive. The wait passes only when each row shows exactly 1, so a lost or doubled update
        // on either row keeps it waiting.
        Harness.await(() -> list.getAdapter().getItemCount() == 2);
        Older.row(list, 0, R.id.rlThumbs).performClick();
        Older.row(list, 1, R.id.rlThumbs).performClick();
        Harness.await(() -> "1".contentEquals(((TextView) Older.row(list, 0, R.id.tvThumbsNum)).getText())
                && "1".contentEquals(((TextView) Older.row(list, 1, R.id.tvThumbsNum)).getText()));
    }

    @Test
    public void aCommentOnAPostShowsInItsThreadAndReachesTheAuthor() {
        int uid = Older.loggedInNewUser();
        JsonObject post = work(3, "一张速写");
        DynamicDetailActivity page = open(DynamicDetailActivity.class, post.get("id").getAsInt());
        Harness.await(() -> "一张速写".contentEquals(((TextView) page.findViewById(R.id.tvContent)).getText()));

        send(page, "线条很好看");

        Older.toast("评论成功");
        RecyclerView thread = page.findViewById(R.id.rvCommentList);
        Harness.await(() -> thread.getAdapter().getItemCount() == 1);
        assertEquals("线条很好看", ((TextView) Older.row(thread, 0, R.id.tvComment)).getText().toString());
        // Keeps the last comment event sent by this user. If none exists, event stays null and the
        // next line throws instead of asserting.
        JsonObject event = null;
        for (JsonElement e : Harness.server().store().seed.getAsJsonArray("older_events")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("from_uid").getAsInt() == uid && o.get("kind").getAsString().equals("comment")) event = o;
        }
        // The post was created by work(3, ...), so the event must be addressed to its author, user
        // 3.
        assertEquals(3, event.get("to_uid").getAsInt());
    }

    @Test
    public void unpraisingAndPraisingAgainShowsTheRealCount() {
        int uid = Older.loggedInNewUser();
        int id = work(3, "赞过的速写").get("id").getAsInt();
        Older.relate(uid, "praise", "works", id);
        DynamicDetailActivity page = open(DynamicDetailActivity.class, id);
        TextView count = page.findViewById(R.id.tvThumbsNum);
        Harness.await(() -> "1".contentEquals(count.getText()));

        // The first tap removes the seeded praise, dropping the count from 1 to 0. The second wait
        // only checks that the count has left 0. The assert then demands exactly 1, so a count
        // that jumps past the real value fails.
        click(page.findViewById(R.id.rlThumbs));
        Harness.await(() -> "0".contentEquals(count.getText()));
        click(page.findViewById(R.id.rlThumbs));
        Harness.await(() -> !"0".contentEquals(count.getText()));
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void twoCommentsLikedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        int id = work(3, "两条评论的速写").get("id").getAsInt();
        comment("works", id, 0, "第一条");
        comment("works", id, 0, "第二条");

        likeTwoRows(open(DynamicDetailActivity.class, id).findViewById(R.id.rvCommentList));
    }

    @Test
    public void theAuthorDeletesTheirPost() {
        int uid = Older.loggedInNewUser();
        int id = work(uid, "要删除的动态").get("id").getAsInt();
        DynamicDetailActivity page = open(DynamicDetailActivity.class, id);
        Harness.await(() -> "要删除的动态".contentEquals(((TextView) page.findViewById(R.id.tvContent)).getText()));

        // The post was created with the current uid, which makes the current user its author; the
        // toolbar's right button is expected to be visible only for that case.
        assertEquals(true, page.findViewById(R.id.iv_toolbar_right).isShown());
        page.findViewById(R.id.iv_toolbar_right).performClick();
        RecyclerView options = Older.dialog().findViewById(R.id.rvOptionsList);
        // Row 0 of the options dialog is taken as delete, and it must lead to a confirmation
        // dialog before anything is removed.
        Older.row(options, 0, R.id.layoutMan).performClick();
        assertEquals("确认删除该动态", ((TextView) Older.dialog().findViewById(R.id.tvMsg)).getText().toString());
        Older.dialog().findViewById(R.id.tvOk).performClick();

        Older.toast("删除成功");
        // Older.state gives null once no entry in older_works has this id, so deletion is checked
        // on the server data, not just on the screen.
        assertNull(Older.state("older_works", "id", id));
    }

    @Test
    public void aReplyJoinsTheThreadAddressedToTheCommenter() {
        Older.loggedInNewUser();
        JsonObject root = new JsonObject();
        // The root is built inline as a top-level comment by user 3 on work 1, with parent_id and
        // root_id 0. Its id becomes the CommentDetailActivity id.
        root.addProperty("id", nextId("older_comments", "id"));
        root.addProperty("uid", 3);
        root.addProperty("item_type", "works");
        root.addProperty("item_id", 1);
        root.addProperty("parent_id", 0);
        root.addProperty("root_id", 0);
        root.addProperty("touid", 2);
        root.addProperty("content", "这张的构图好");
        root.addProperty("time", System.currentTimeMillis() / 1000);
        add("older_comments", root);
        CommentDetailActivity page = open(CommentDetailActivity.class, root.get("id").getAsInt());
        Harness.await(() -> "这张的构图好".contentEquals(((TextView) page.findViewById(R.id.tvComment)).getText()));

        send(page, "同意");

        Older.toast("评论成功");
        RecyclerView replies = page.findViewById(R.id.rvCommentList);
        Harness.await(() -> replies.getAdapter().getItemCount() == 1);
        assertEquals("同意", ((TextView) Older.row(replies, 0, R.id.tvComment)).getText().toString());
        // Besides the reply text, the row's tvVisitor must show the expected name, which the test
        // title ties to the commenter being replied to.
        assertEquals("阿木", ((TextView) Older.row(replies, 0, R.id.tvVisitor)).getText().toString());
    }

    @Test
    public void twoRepliesLikedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        // The id is taken before the root comment is added, so it equals the id that comment
        // receives. Both replies then use it as root and parent.
        int root = nextId("older_comments", "id");
        comment("works", 1, 0, "主评论");
        comment("works", 1, root, "回复一");
        comment("works", 1, root, "回复二");

        likeTwoRows(open(CommentDetailActivity.class, root).findViewById(R.id.rvCommentList));
    }

    @Test
    public void aReviewedHomeworkShowsTheTutorsWords() {
        Older.loggedInNewUser();
        TaskDetailActivity page = open(TaskDetailActivity.class, 1);
        Harness.await(() -> "线条很稳，注意起笔。".contentEquals(((TextView) page.findViewById(R.id.tvTaskContent)).getText()));

        page.findViewById(R.id.rlCollection).performClick();
        // The uid is recovered by looking up the app's stored token in the server's token map,
        // because this test discarded loggedInNewUser's return value.
        int uid = Harness.server().store().tokens.get(com.common.data.helper.AccountHelper.getInstance().getToken());
        Harness.await(() -> Older.related(uid, "collect", "course_task", 1));
    }

    @Test
    public void twoHomeworkCommentsLikedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        comment("course_task", 1, 0, "作业评论一");
        comment("course_task", 1, 0, "作业评论二");

        likeTwoRows(open(TaskDetailActivity.class, 1).findViewById(R.id.rvCommentList));
    }

    @Test
    public void twoCourseCommentsLikedBeforeEitherReplyEachGainOne() {
        Older.loggedInNewUser();
        comment("course", 1, 0, "课程评论一");
        comment("course", 1, 0, "课程评论二");
        TowerCourseDetailActivity page = open(TowerCourseDetailActivity.class, 1);
        // A filled tvEggPlant marks the course detail as loaded before its comment list is used.
        Harness.await(() -> ((TextView) page.findViewById(R.id.tvEggPlant)).getText().length() > 0);

        likeTwoRows(page.findViewById(R.id.rvCommentList));
    }
}
