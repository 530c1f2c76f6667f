/*
 * Robolectric tests of the secret mirror tasks, the strategies written for them, and the
 * rich-text, reselect and video ways of publishing a strategy. Tests log in a seeded or new user,
 * seed records through Screens, build screens from intents and wait for server replies. They then
 * tap controls or post events and check what the lists hold, the toasts and dialogs raised, and
 * the records the Harness server's store keeps. Some tests swap a server handler, or have replies
 * served without author info for the length of a block, so the screens see a failing or partial
 * answer.
 */
package com.pridavan.hey_tower.modules.power;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.power.Screens.click;
import static com.pridavan.hey_tower.modules.power.Screens.data;
import static com.pridavan.hey_tower.modules.power.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrirex.bean.CommentListBean;
import com.obrirex.bean.MirrorEditMultipleEntity;
import com.obrirex.bean.MySecretMirrorTaskIntroductionList;
import com.obrirex.bean.SecretMirrorTaskIntroductionList;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.power.activity.ChallengeActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.IntroductionPublishActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorEditActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorListActivity;
import com.pridavan.hey_tower.modules.power.activity.MirrorTaskDetailActivity;
import com.pridavan.hey_tower.modules.power.activity.SecretMirrorEditActivity;
import com.pridavan.hey_tower.modules.power.rich.PublishRichActivity;
import com.pridavan.hey_tower.modules.publish.activity.PublishVideoActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Secret mirror, reading strategies, publishing strategies. */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {

    private static List<Integer> statuses(int mirror) {
        // A new edit screen is built on each call, so the statuses returned reflect the store as
        // it is at that moment.
        MirrorEditActivity edit = Robolectric.buildActivity(MirrorEditActivity.class, new Intent().putExtra("id", mirror)).setup().get();
        RecyclerView tasks = edit.findViewById(R.id.rvMirrorEdit);
        Harness.await(() -> data(tasks).size() > 0);
        // Returns each task's status in list order.
        return Screens.<MirrorEditMultipleEntity>data(tasks).stream().map(e -> e.getListBean().getStatus()).collect(Collectors.toList());
    }

    private static ChallengeActivity handIn(int task) {
        // Opens the challenge screen for task as a mirror submission, picks a picture, and taps
        // the toolbar's right button to hand it in. The screen is returned so callers can check
        // whether it finished.
        ChallengeActivity c = Robolectric.buildActivity(ChallengeActivity.class, new Intent().putExtra("id", task)
                .putExtra("type", 100).putExtra("is_mirror", true)).setup().get();
        PracticeTest.pickPicture(c);
        click(c.findViewById(R.id.tv_toolbar_right));
        return c;
    }

    @Test
    public void mirrorTasksOpenOneAfterAnotherAsTheyArePassed() {
        int uid = Screens.newUserLoggedIn();
        MirrorListActivity list = Robolectric.buildActivity(MirrorListActivity.class, new Intent().putExtra("id", 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rvMirrorList);
        Harness.await(() -> data(rows).size() > 0);
        // The list's first data item is itself a list of two, because the rows are grouped.
        assertEquals(2, ((List<?>) data(rows).get(0)).size());
        // Before any work is handed in, the mirror's three tasks have statuses 2, 1 and 1.
        assertEquals(List.of(2, 1, 1), statuses(1));

        handIn(1);
        Screens.awaitToast("提交作页成功");
        List<JsonObject> mine = Screens.held("power_mirror_works", w -> w.get("uid").getAsInt() == uid);
        assertEquals(1, mine.size());
        // The handed-in work waits for review with comment_status 0, and the statuses don't move
        // until it is reviewed.
        assertEquals(0, mine.get(0).get("comment_status").getAsInt());
        assertEquals(List.of(2, 1, 1), statuses(1));

        // The store's own lock is held while its records change, so other code synchronizing on
        // the same store never sees a half-updated list.
        synchronized (Harness.server().store()) {
            for (JsonObject w : Harness.server().store().list("power_mirror_works")) {
                if (w.get("uid").getAsInt() == uid) {
                    w.addProperty("comment_status", 1);
                }
            }
        }
        // Once the work passes, the first task moves to 3 and the second opens with 2, giving 3,
        // 2, 1.
        assertEquals(List.of(3, 2, 1), statuses(1));
    }

    @Test
    public void aLockedMirrorTaskToastsAndTakesNoWork() {
        int uid = Screens.newUserLoggedIn();
        MirrorEditActivity edit = Robolectric.buildActivity(MirrorEditActivity.class, new Intent().putExtra("id", 1)).setup().get();
        RecyclerView tasks = edit.findViewById(R.id.rvMirrorEdit);
        Harness.await(() -> data(tasks).size() > 0);
        // The second task is still locked, so tapping it only toasts.
        click(row(tasks, 1).findViewById(R.id.layoutMirrorRight));
        assertEquals("还没解锁奥！", Screens.toast());

        // Handing in the locked task directly is refused with the same toast. The screen stays
        // open and no work is stored.
        ChallengeActivity c = handIn(2);
        Screens.awaitToast("还没解锁奥！");
        assertFalse(c.isFinishing());
        assertTrue(Screens.held("power_mirror_works", w -> w.get("uid").getAsInt() == uid).isEmpty());
    }

    @Test
    public void aPassedSubmissionShowsTheTutorsReply() {
        Harness.login(2);
        MirrorTaskDetailActivity detail = Robolectric.buildActivity(MirrorTaskDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        TextView reply = detail.findViewById(R.id.tvCommentContent);
        Harness.await(() -> reply.getText().length() > 0);

        // User 2's passed submission shows the tutor's reply text, the passed status and the
        // reviewer's name.
        assertEquals("高光位置准确，通过。", reply.getText().toString());
        assertEquals("通过", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("官方小助手", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void strategiesListOnlyPassedOnesAndOpenTheirDetail() {
        Screens.newUserLoggedIn();
        SecretMirrorEditActivity task = Robolectric.buildActivity(SecretMirrorEditActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        Harness.await(() -> task.findViewById(R.id.rvCourse) != null && data(task.findViewById(R.id.rvCourse)).size() > 0);
        RecyclerView list = task.findViewById(R.id.rvCourse);
        // Only strategies 2 and 1 are listed, in that order.
        assertEquals(List.of(2, 1), Screens.<SecretMirrorTaskIntroductionList.ListBean>data(list).stream()
                .map(SecretMirrorTaskIntroductionList.ListBean::getId).collect(Collectors.toList()));

        // Strategy 1's detail screen shows its title once it has loaded.
        IntroductionDetailActivity detail = Robolectric.buildActivity(IntroductionDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        TextView title = detail.findViewById(R.id.tvMirrorName);
        Harness.await(() -> title.getText().length() > 0);
        assertEquals("陶罐的三步画法", title.getText().toString());
    }

    @Test
    public void twoStrategiesTappedBeforeEitherLikeReplyEachChangeByOne() {
        Screens.newUserLoggedIn();
        SecretMirrorEditActivity task = Robolectric.buildActivity(SecretMirrorEditActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        // At least two strategies must be listed before both rows are tapped.
        Harness.await(() -> task.findViewById(R.id.rvCourse) != null && data(task.findViewById(R.id.rvCourse)).size() > 1);

        likeTwoRowsBeforeEitherReply(task.findViewById(R.id.rvCourse));
    }

    /** A new user on strategy 1's page, which lists two comments; returns the comment list. */
    private static RecyclerView twoCommentsOnAStrategy() {
        Screens.newUserLoggedIn();
        // Two comments are seeded on strategy 1 before its detail opens.
        Screens.twoComments("secret_mirror_task_introduction_release", 1);
        IntroductionDetailActivity detail = Robolectric.buildActivity(IntroductionDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rvCommentList);
        Harness.await(() -> data(comments).size() > 1);
        return comments;
    }

    @Test
    public void twoCommentsOnAStrategyLikedBeforeEitherReplyEachGainOne() {
        RecyclerView comments = twoCommentsOnAStrategy();

        likeTwoRowsBeforeEitherReply(comments);
    }

    @Test
    public void aRefusedCommentLikeLeavesTheCommentUnliked() {
        RecyclerView comments = twoCommentsOnAStrategy();
        // on installs a handler that fails every praise request, and returns the handler it
        // replaced.
        Server.Handler praise = Harness.server().on("api/user/userPraise", r -> {
            throw new Server.Fail(Server.ERROR, "点赞失败");
        });
        try {
            click(child(comments, 0, R.id.rlLike));

            Screens.awaitToast("点赞失败");
            // After the failure toast, the first comment is still not praised, so the like was not
            // kept.
            assertEquals(0, ((CommentListBean) data(comments).get(0)).getComment().getIs_praise());
        } finally {
            // The earlier handler is put back in finally, even when an assertion fails.
            Harness.server().on("api/user/userPraise", praise);
        }
    }

    @Test
    public void loggingInAfterLoadingMoreCommentsReloadsTheFirstPage() {
        Screens.newUserLoggedIn();
        // Six calls seed twelve comments on strategy 2, and the first page shows ten of them.
        for (int k = 0; k < 6; k++) {
            Screens.twoComments("secret_mirror_task_introduction_release", 2);
        }
        IntroductionDetailActivity detail = Robolectric.buildActivity(IntroductionDetailActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        RecyclerView comments = detail.findViewById(R.id.rvCommentList);
        Harness.await(() -> data(comments).size() == 10);
        // autoLoadMore loads the second page, bringing the list to twelve.
        assertTrue(((SmartRefreshLayout) detail.findViewById(R.id.srlFindList)).autoLoadMore());
        Harness.await(() -> data(comments).size() == 12);

        // A login_success event on LiveEventBus makes the screen reload, and the list drops back
        // to the first page's ten.
        LiveEventBus.get("login_success").post("");

        Harness.await(() -> data(comments).size() != 12);
        assertEquals(10, data(comments).size());
    }

    @Test
    public void aStrategyWithNoAuthorInfoIgnoresTheFollowAndAvatarTaps() {
        int uid = Screens.newUserLoggedIn();
        // While this block runs, the strategy detail comes without author info. The follow and
        // avatar taps must then start no screen and store no follow.
        Harness.withoutUserInfo("api/secret_mirror/getSecretMirrorTaskIntroductionEdit", () -> {
            IntroductionDetailActivity detail = Robolectric.buildActivity(IntroductionDetailActivity.class,
                    new Intent().putExtra("id", 1)).setup().get();
            Harness.await(() -> ((TextView) detail.findViewById(R.id.tvMirrorName)).getText().length() > 0);

            click(detail.findViewById(R.id.tvFollow));
            click(detail.findViewById(R.id.imgUserHeadImg));

            assertNull(Screens.started(detail));
            assertTrue(Screens.held("follows", f -> f.get("uid").getAsInt() == uid).isEmpty());
        });
    }

    @Test
    public void aPictureThatCannotBeFetchedEndsTheSaveWithANotice() {
        Screens.newUserLoggedIn();
        // Mirror task 2's picture is made unavailable before its screen opens.
        Screens.downloadMissing("power_mirror_tasks", 2);
        SecretMirrorEditActivity task = Robolectric.buildActivity(SecretMirrorEditActivity.class,
                new Intent().putExtra("id", 2)).setup().get();
        Harness.await(() -> task.findViewById(R.id.tvDownload) != null);

        click(task.findViewById(R.id.tvDownload));

        // The failed save toasts, and the latest dialog is no longer showing once it ends.
        Screens.awaitToast("图片保存出错");
        assertFalse(Screens.dialog().isShowing());
    }

    @Test
    public void onlyATapOnAPictureInTheTextOpensTheViewer() {
        Screens.newUserLoggedIn();
        SecretMirrorEditActivity task = Robolectric.buildActivity(SecretMirrorEditActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        Harness.await(() -> task.findViewById(R.id.wvMission) != null);
        // The same tap check runs on the task's web view and on the strategy detail's editor view.
        Screens.onlyATapOpensThePicture(task, task.findViewById(R.id.wvMission));

        IntroductionDetailActivity detail = Robolectric.buildActivity(IntroductionDetailActivity.class,
                new Intent().putExtra("id", 1)).setup().get();
        Harness.await(() -> ((TextView) detail.findViewById(R.id.tvMirrorName)).getText().length() > 0);
        Screens.onlyATapOpensThePicture(detail, detail.findViewById(R.id.webEdit));
    }

    private static List<JsonObject> strategiesOf(int uid) {
        return Screens.held("power_introductions", x -> x.get("uid").getAsInt() == uid);
    }

    @Test
    public void aRichTextStrategyIsHandedInForReview() {
        int uid = Screens.newUserLoggedIn();
        PublishRichActivity publish = Robolectric.buildActivity(PublishRichActivity.class,
                new Intent().putExtra("id", 1).putExtra("type", 1)).setup().get();
        EditText title = publish.findViewById(R.id.edit_name);

        // A two-character title is refused with the toast about title length. The longer title set
        // next is accepted.
        title.setText("画法");
        click(publish.findViewById(R.id.txt_publish));
        assertEquals("标题大于4个字且不超过40字", Screens.toast());
        title.setText("陶罐高光的画法心得");
        ((com.richedit.view.RichEditor) publish.findViewById(R.id.rich_Editor))
                .setHtml("<p>先找光源</p><img src=\"/files/seed/b39ddb.png\">");
        click(publish.findViewById(R.id.txt_publish));

        Screens.awaitToast("发布成功，请耐心等待攻略审核！");
        List<JsonObject> mine = strategiesOf(uid);
        assertEquals(1, mine.size());
        assertEquals("陶罐高光的画法心得", mine.get(0).get("title").getAsString());
        assertEquals("secret_mirror_task", mine.get(0).get("source_type").getAsString());
        assertEquals(0, mine.get(0).get("comment_status").getAsInt());
        // The stored strategy points back to the secret mirror task, waits for review, and takes
        // the image in its text as its first cover.
        assertEquals("/files/seed/b39ddb.png", mine.get(0).getAsJsonArray("cover_data").get(0).getAsString());
    }

    @Test
    public void aTitleOfSpacesKeepsPublishingOff() {
        Screens.newUserLoggedIn();
        PublishRichActivity publish = Robolectric.buildActivity(PublishRichActivity.class,
                new Intent().putExtra("id", 1).putExtra("type", 1)).setup().get();
        ((com.richedit.view.RichEditor) publish.findViewById(R.id.rich_Editor)).setHtml("<p>先找光源</p>");
        ((EditText) publish.findViewById(R.id.edit_name)).setText("      ");

        // A title made only of spaces leaves the publish button disabled, even with body text
        // present.
        assertFalse(publish.findViewById(R.id.txt_publish).isEnabled());
    }

    @Test
    public void republishingAPassedStrategyNeedsASelection() {
        Harness.login(2);
        IntroductionPublishActivity publish = Robolectric.buildActivity(IntroductionPublishActivity.class,
                new Intent().putExtra("id", 2).putExtra("type", 1)).setup().get();
        RecyclerView mine = publish.findViewById(R.id.rvIntroductionList);
        Harness.await(() -> data(mine).size() > 0);

        // Publishing with nothing picked toasts. Checking the first row and publishing again then
        // succeeds.
        click(publish.findViewById(R.id.tv_toolbar_right));
        assertEquals("请选择要发布的攻略", Screens.toast());
        click(row(mine, 0).findViewById(R.id.imgCheck));
        click(publish.findViewById(R.id.tv_toolbar_right));

        Screens.awaitToast("发布成功，请耐心等待攻略审核！");
        // Republishing stores exactly one new record for user 2 and source 2. It carries the
        // passed strategy's title and is set back to awaiting review.
        List<JsonObject> copies = Screens.held("power_introductions", x -> x.get("uid").getAsInt() == 2
                && x.get("source_id").getAsInt() == 2);
        assertEquals(1, copies.size());
        assertEquals("陶罐的三步画法", copies.get(0).get("title").getAsString());
        assertEquals(0, copies.get(0).get("comment_status").getAsInt());
    }

    @Test
    public void theRetryOfAnEmptyListStillOffersOnlyPassedStrategies() {
        int uid = Screens.newUserLoggedIn();
        // The user's only strategy is a copy of strategy 3, which is still in review, so the list
        // starts empty.
        Screens.put("power_introductions", strategy(3, uid));
        IntroductionPublishActivity publish = Robolectric.buildActivity(IntroductionPublishActivity.class,
                new Intent().putExtra("id", 2).putExtra("type", 1)).setup().get();
        TextView empty = publish.findViewById(R.id.layoutStatus).findViewById(R.id.tvMsg);
        Harness.await(() -> "暂无内容".equals(empty.getText().toString()));

        JsonObject passed = strategy(1, uid);
        Screens.put("power_introductions", passed);
        // Tapping the empty message retries the load. With a passed copy now put, only that copy's
        // id is listed.
        click(empty);
        RecyclerView mine = publish.findViewById(R.id.rvIntroductionList);
        Harness.await(() -> data(mine).size() > 0);
        assertEquals(List.of(passed.get("id").getAsInt()), Screens.<MySecretMirrorTaskIntroductionList.ListBean>data(mine)
                .stream().map(MySecretMirrorTaskIntroductionList.ListBean::getId).collect(Collectors.toList()));
    }

    /** A copy of a seeded strategy (1: passed, 3: still in review) written by uid. */
    private static JsonObject strategy(int seeded, int uid) {
        // Takes the record with the seeded id from held, gives it a new id from Screens.nextId,
        // and makes uid its author.
        JsonObject x = Screens.held("power_introductions", o -> o.get("id").getAsInt() == seeded).get(0);
        x.addProperty("id", Screens.nextId("power_introductions"));
        x.addProperty("uid", uid);
        return x;
    }

    @Test
    public void aVideoStrategyIsCheckedThenUploadedForReview() {
        int uid = Screens.newUserLoggedIn();
        PublishVideoActivity publish = Robolectric.buildActivity(PublishVideoActivity.class,
                new Intent().putExtra("id", 1).putExtra("type", 1)).setup().get();
        View send = publish.findViewById(R.id.tv_toolbar_right);
        EditText title = publish.findViewById(R.id.editTitle);

        // The checks run in order: first the title, then whether a video was picked, then its
        // size.
        click(send);
        assertEquals("请输入标题!", Screens.toast());
        title.setText("陶罐视频");
        click(send);
        assertEquals("请选择视频!", Screens.toast());
        // 200 × 1024 × 1024 bytes is 200 MiB, over the 100M limit, so it is refused. The 2048-byte
        // video picked next passes.
        pickVideo(publish, 200L * 1024 * 1024);
        click(send);
        assertEquals("视频不能大于100M", Screens.toast());
        pickVideo(publish, 2048);
        click(send);

        Screens.awaitToast("发布成功，请耐心等待攻略审核！");
        List<JsonObject> mine = strategiesOf(uid);
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).get("type").getAsInt());
        // The stored record has type 2 and a video_url of the form /files/u, then digits, then
        // .mp4.
        assertTrue(mine.get(0).get("video_url").getAsString().matches("/files/u\\d+\\.mp4"));
    }

    /** Hands the screen one video of that size, as the picture selector does when it returns. */
    private static void pickVideo(Activity screen, long size) {
        LocalMedia video = new LocalMedia();
        // The video file sits at Screens.imageFile's path, with .mp4 in place of .jpg.
        String path = Screens.imageFile().replace(".jpg", ".mp4");
        try {
            // A few bytes are written so the file exists. The size the screen is given comes from
            // setSize, not from the file.
            java.nio.file.Files.write(java.nio.file.Paths.get(path), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        video.setRealPath(path);
        video.setPath(path);
        video.setSize(size);
        Intent selector = new Intent(screen, PublishVideoActivity.class);
        // Starting for result with CHOOSE_REQUEST records a started activity. receiveResult then
        // delivers RESULT_OK with the one-item selection list under the selector's result key.
        screen.startActivityForResult(selector, PictureConfig.CHOOSE_REQUEST);
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(List.of(video))));
    }
}
