/*
 * Robolectric tests open the post detail and comment-thread screens against the in-process server
 * and check both the views and the server's store. They cover likes, collects, follows, eggplant
 * tips, guest redirects to login, posting and deleting comments, deleting a post, replying in a
 * thread, and two like taps sent before either reply arrives. The local helpers seed comments and
 * posts straight into the store's seed under its lock. They take the next id as the largest id
 * present plus one. The shared `DiscoverSteps` helpers do the clicking, row lookup, dialog lookup
 * and store queries.
 */
package com.pridavan.hey_tower.modules.discover;

import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.click;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.data;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.dialog;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.held;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.holds;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.row;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.send;
import static com.pridavan.hey_tower.modules.discover.DiscoverSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrirex.bean.CommentDetailBean;
import com.obrirex.bean.CommentListBean;
import com.obrirex.view.dialog.EggPlantDialog;
import com.obrirex.view.dialog.OptionsDialog;
import com.obrirex.view.dialog.PermissionDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.CommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.CourseCommentDetailActivity;
import com.pridavan.hey_tower.modules.discover.activity.DynamicDetailActivity;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

/** A post and its interactions, a comment thread. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Each call builds a fresh `DynamicDetailActivity` for the given post id and runs it through
     * `setup()`.
     */
    private static DynamicDetailActivity openPost(int id) {
        Context context = ApplicationProvider.getApplicationContext();
        return Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(context, DynamicDetailActivity.class).putExtra("id", id)).setup().get();
    }

    /**
     * Casts the view to `TextView`, so it only works for text views.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares against the latest toast only, so a toast with the same text that was shown earlier
     * and then replaced does not satisfy the wait.
     */
    private static void awaitToast(String text) {
        Harness.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Adds a comment by uid 2 on that item, or a reply in thread root; returns its id. */
    private static int comment(String type, int itemId, int root) {
        // Locking the store keeps the id lookup and the insert atomic with respect to server
        // threads handling requests.
        Store st = Harness.server().store();
        synchronized (st) {
            // Requires at least one comment in the store, because `getAsInt` on an empty max
            // throws. If the largest id is 120, the new comment gets 121.
            int id = 1 + held("comments", c -> true).stream().mapToInt(c -> c.get("id").getAsInt()).max().getAsInt();
            // The author is always uid 2, never the test's user, and the content embeds the id so
            // each seeded comment is distinct. A root of 0 makes it a top-level comment.
            st.seed.getAsJsonArray("comments").add(JsonParser.parseString("{\"id\":" + id + ",\"uid\":2,\"source_type\":\"" + type
                    + "\",\"source_id\":" + itemId + ",\"root_id\":" + root + ",\"to_uid\":3,\"content\":\"评论" + id + "\",\"time\":1700009500}"));
            return id;
        }
    }

    /**
     * Reads the like count shown in that row's `tvLikeNum`.
     */
    private static String likes(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvLikeNum)).getText().toString();
    }

    /** Likes the first two rows with no reply between the taps; each count must rise by one. */
    private static void likeTwoRows(RecyclerView list) {
        // Both like buttons are looked up before either tap, so the second tap is sent before the
        // first reply can rebind the list.
        Harness.await(() -> data(list).size() == 2);
        android.view.View one = row(list, 0).findViewById(R.id.rlLike);
        android.view.View two = row(list, 1).findViewById(R.id.rlLike);

        one.performClick();
        two.performClick();

        // Seeded comments start with no praises, so each row must show exactly "1"; a stale second
        // reply would leave one row at 0.
        Harness.await(() -> "1".equals(likes(list, 0)) && "1".equals(likes(list, 1)));
    }

    @Test
    public void aPostIsLikedCollectedItsAuthorFollowedAndTipped() {
        int uid = DiscoverSteps.newUser();
        Store st = Harness.server().store();
        synchronized (st) {
            // Ten eggplants let the tip succeed, and the balance must then read 9.
            st.user(uid).addProperty("eggplant", 10);
        }
        DynamicDetailActivity screen = openPost(3);
        Harness.await(() -> "第一次尝试水彩渐变。".equals(text(screen, R.id.tvContent)));
        // Counts are read from the store after the post loads so the shown numbers can be compared
        // against them.
        int likes = DiscoverSteps.count("praises", "dynamic", 3), collects = DiscoverSteps.count("collects", "dynamic", 3);
        assertEquals(String.valueOf(likes), text(screen, R.id.tvLikeNum));

        // `click` first idles 600 ms so the app's double-click guard does not swallow taps made in
        // quick succession.
        click(screen.findViewById(R.id.rlLike));
        Harness.await(() -> String.valueOf(likes + 1).equals(text(screen, R.id.tvLikeNum)));
        assertTrue(holds("praises", uid, "dynamic", 3));
        click(screen.findViewById(R.id.rlCollect));
        Harness.await(() -> String.valueOf(collects + 1).equals(text(screen, R.id.tvCollectNum)));
        assertTrue(holds("collects", uid, "dynamic", 3));
        click(screen.findViewById(R.id.tvFollow));
        Harness.await(() -> "已关注".equals(text(screen, R.id.tvFollow)));
        assertTrue(holds("follows", uid, "user", 3));

        click(screen.findViewById(R.id.rlEggPlant));
        click(dialog(EggPlantDialog.class).findViewById(R.id.tvSendEggPlant));
        awaitToast("谢谢茄子");
        synchronized (st) {
            assertEquals(9, st.user(uid).get("eggplant").getAsInt());
        }
        assertTrue(holds("rewards", uid, "dynamic", 3));
        // A post can be tipped only once by the same user, so the second tap raises a toast
        // instead of opening the dialog.
        click(screen.findViewById(R.id.rlEggPlant));
        assertEquals("已经谢谢过咯！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostWithNoAuthorInfoIgnoresTheFollowTap() {
        int uid = DiscoverSteps.newUser();
        // The post loads from a response without author info, so there is no user to follow and
        // the follow tap must write nothing.
        Harness.withoutUserInfo("api/dynamic/editDynamic", () -> {
            DynamicDetailActivity screen = openPost(3);
            Harness.await(() -> "第一次尝试水彩渐变。".equals(text(screen, R.id.tvContent)));

            click(screen.findViewById(R.id.tvFollow));

            assertFalse(holds("follows", uid, "user", 3));
        });
    }

    @Test
    public void aGuestCanReadButEachActionAsksToLogIn() {
        DiscoverSteps.guest();
        DynamicDetailActivity screen = openPost(2);
        Harness.await(() -> "公园长椅上的老人，十分钟速写。".equals(text(screen, R.id.tvContent)));
        // The sum of all praises, collects and follows before the taps must be unchanged
        // afterwards, proving no guest tap reached the server.
        int relations = held("praises", x -> true).size() + held("collects", x -> true).size() + held("follows", x -> true).size();
        int[] actions = {R.id.rlLike, R.id.rlCollect, R.id.rlEggPlant, R.id.tvFollow};
        for (int action : actions) {
            click(screen.findViewById(action));
            // `started` pops one intent, so each loop pass checks the login screen started by its
            // own tap.
            assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        }
        assertEquals(relations, held("praises", x -> true).size() + held("collects", x -> true).size() + held("follows", x -> true).size());
    }

    @Test
    public void aCommentIsPostedShownAndDeletedByItsAuthor() {
        int uid = DiscoverSteps.newUser();
        DynamicDetailActivity screen = openPost(4);
        Harness.await(() -> text(screen, R.id.tvAllComment).startsWith("全部评论"));
        // Counts only comments on post 4, so comments on other items do not affect the expected
        // header total.
        int before = held("comments", c -> c.get("source_type").getAsString().equals("dynamic") && c.get("source_id").getAsInt() == 4).size();

        click(screen.findViewById(R.id.edtComment));
        // An empty comment is refused with a toast and is not sent.
        send("");
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        send("线条很干净");
        awaitToast("评论成功");
        List<JsonObject> mine = held("comments", c -> c.get("uid").getAsInt() == uid && c.get("source_id").getAsInt() == 4);
        assertEquals("线条很干净", mine.get(0).get("content").getAsString());
        // The header shows the comment total in full-width parentheses, which must rise by exactly
        // one.
        assertEquals("全部评论（" + (before + 1) + "）", text(screen, R.id.tvAllComment));
        RecyclerView comments = screen.findViewById(R.id.rvCommentList);
        Harness.await(() -> !data(comments).isEmpty()
                && "线条很干净".equals(((CommentListBean) data(comments).get(0)).getComment().getContent()));

        // Tapping the user's own comment opens an action sheet, whose first entry deletes it.
        click(row(comments, 0).findViewById(R.id.tvContent));
        DiscoverSteps.pickFirstSheetItem();
        awaitToast("删除成功");
        assertTrue(held("comments", c -> c.get("uid").getAsInt() == uid).isEmpty());
    }

    @Test
    public void twoCommentsLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        Store st = Harness.server().store();
        int id;
        synchronized (st) {
            // The new post's id is one above the largest post id, and its author is uid 3, not the
            // test's user.
            id = 1 + held("dynamics", d -> true).stream().mapToInt(d -> d.get("id").getAsInt()).max().getAsInt();
            st.seed.getAsJsonArray("dynamics").add(JsonParser.parseString("{\"id\":" + id + ",\"uid\":3,\"activity_id\":0,"
                    + "\"activity_name\":\"\",\"ugc_content\":\"两条评论\",\"cover_data\":[],\"tag_list\":[],\"text_type\":1,\"time\":1700009000}"));
        }
        // Two top-level comments give the thread exactly the two rows `likeTwoRows` waits for.
        comment("dynamic", id, 0);
        comment("dynamic", id, 0);

        likeTwoRows(openPost(id).findViewById(R.id.rvCommentList));
    }

    @Test
    public void theAuthorDeletesTheirPost() {
        int uid = DiscoverSteps.newUser();
        Store st = Harness.server().store();
        int id;
        synchronized (st) {
            id = 1 + held("dynamics", d -> true).stream().mapToInt(d -> d.get("id").getAsInt()).max().getAsInt();
            // The current user is the author here, which is what makes the toolbar menu offer
            // deletion.
            st.seed.getAsJsonArray("dynamics").add(JsonParser.parseString("{\"id\":" + id + ",\"uid\":" + uid
                    + ",\"activity_id\":0,\"activity_name\":\"\",\"ugc_content\":\"要删掉的\",\"cover_data\":[],\"tag_list\":[],"
                    + "\"text_type\":1,\"time\":1700009000}"));
        }
        DynamicDetailActivity screen = openPost(id);
        Harness.await(() -> "要删掉的".equals(text(screen, R.id.tvContent)));

        click(screen.findViewById(R.id.iv_toolbar_right));
        // Delete is the first option, and it only takes effect once the confirmation dialog is
        // accepted.
        click(row(dialog(OptionsDialog.class).findViewById(R.id.rvOptionsList), 0).findViewById(R.id.layoutMan));
        click(dialog(PermissionDialog.class).findViewById(R.id.tvDefine));

        awaitToast("删除成功");
        assertTrue(held("dynamics", d -> d.get("id").getAsInt() == id).isEmpty());
        // After a successful delete the detail screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCommentThreadIsLikedAndRepliedTo() {
        int uid = DiscoverSteps.newUser();
        Context context = ApplicationProvider.getApplicationContext();
        // Thread 102 is opened with a `comment_count` extra of 2 alongside its id.
        CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(context, CommentDetailActivity.class).putExtra("id", 102).putExtra("comment_count", 2)).setup().get();
        Harness.await(() -> "画得真好！".equals(text(screen, R.id.tvContent)));
        RecyclerView replies = screen.findViewById(R.id.rvSecondComment);
        Harness.await(() -> !data(replies).isEmpty());
        int likes = DiscoverSteps.count("praises", "comment", 102);

        click(screen.findViewById(R.id.rlLike));
        Harness.await(() -> String.valueOf(likes + 1).equals(text(screen, R.id.tvLikeNum)));
        assertTrue(holds("praises", uid, "comment", 102));
        click(screen.findViewById(R.id.tvComment));
        send("同意");
        awaitToast("评论成功");

        // The reply is stored under root 102, so exactly one of the user's comments has that root.
        assertEquals(1, held("comments", c -> c.get("uid").getAsInt() == uid && c.get("root_id").getAsInt() == 102).size());
        Harness.await(() -> data(replies).stream().anyMatch(r -> "同意".equals(((CommentDetailBean.ChildCommentListBean) r).getUser().getContent())));
        // Liking the thread root must not also like reply 103.
        assertFalse(holds("praises", uid, "comment", 103));
    }

    @Test
    public void twoRepliesLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        // A root comment on post 2 with two replies whose `source_type` is "comment" and whose
        // `root_id` is the root.
        int root = comment("dynamic", 2, 0);
        comment("comment", root, root);
        comment("comment", root, root);
        Context context = ApplicationProvider.getApplicationContext();

        likeTwoRows(Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(context, CommentDetailActivity.class).putExtra("id", root)).setup().get().findViewById(R.id.rvSecondComment));
    }

    @Test
    public void twoCourseRepliesLikedBeforeEitherReplyEachGainOne() {
        DiscoverSteps.newUser();
        // Same layout, but the root comment hangs on course 1, which exercises the course thread
        // screen.
        int root = comment("course", 1, 0);
        comment("comment", root, root);
        comment("comment", root, root);
        Context context = ApplicationProvider.getApplicationContext();

        likeTwoRows(Robolectric.buildActivity(CourseCommentDetailActivity.class,
                new Intent(context, CourseCommentDetailActivity.class).putExtra("id", root)).setup().get().findViewById(R.id.rvSecondComment));
    }

    @Test
    public void theFirstReplyToAThreadTakesTheEmptyNoticeAway() {
        DiscoverSteps.newUser();
        Context context = ApplicationProvider.getApplicationContext();
        CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(context, CommentDetailActivity.class).putExtra("id", 101)).setup().get();
        android.view.View empty = screen.findViewById(R.id.layoutStatus);
        // Thread 101 has no replies, so the empty notice is visible once the root comment has
        // loaded.
        Harness.await(() -> empty.getVisibility() == android.view.View.VISIBLE && "欢迎大家参加！".equals(text(screen, R.id.tvContent)));

        click(screen.findViewById(R.id.tvComment));
        send("加油");
        RecyclerView replies = screen.findViewById(R.id.rvSecondComment);
        Harness.await(() -> !data(replies).isEmpty());
        // The first reply must hide the empty notice as soon as the reply list is no longer empty.
        assertEquals(android.view.View.GONE, empty.getVisibility());
    }
}
