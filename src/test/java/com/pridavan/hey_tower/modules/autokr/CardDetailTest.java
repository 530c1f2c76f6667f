/*
 * Drives the card detail page and the pages it leads to (homework submit, the my-homework list and
 * a work's review) under Robolectric, checking both the screen and the rows of the test server's
 * store afterwards. Each test makes a fresh user with newUser and seeds its cards with give, or
 * writes strategies and works straight into the seed JSON. It then opens the page through detail,
 * clicks views, and waits with Harness.await for a toast or a store change. A started activity is
 * not launched on its own: next reads the recorded intent, and the test builds the target activity
 * from it.
 */
package com.pridavan.hey_tower.modules.autokr;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.byId;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.cardsOf;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.give;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.likeTwoRowsBeforeEitherReply;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.store;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.stroke;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.submitPhoto;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrCardDetailActivity;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrMyTaskActivity;
import com.pridavan.hey_tower.modules.autokr.activity.AutoKrTaskDetailActivity;
import com.pridavan.hey_tower.modules.autokr.activity.CardSubmitActivity;
import com.pridavan.hey_tower.modules.publish.activity.PlusImgViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


@RunWith(RobolectricTestRunner.class)
public class CardDetailTest {

    /**
     * Builds and fully sets up the detail page for a user-card id and a type extra. The tests pass
     * 1 for a card opened from a slot, as the slot list does, and 0 for a card in the bag.
     */
    private static AutoKrCardDetailActivity detail(int id, int type) {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(ctx, AutoKrCardDetailActivity.class).putExtra("id", id).putExtra("type", type);
        AutoKrCardDetailActivity a = Robolectric.buildActivity(AutoKrCardDetailActivity.class, intent).setup().get();
        // Waits until the action button is found, so callers can read and click the page's views
        // without getting null.
        Harness.await(() -> a.findViewById(R.id.tvUploadTask) != null);
        return a;
    }

    /**
     * Pops the next intent recorded by the activity's shadow and checks its target class by name.
     * Each call consumes one intent, so a second call sees the following start. If nothing was
     * started, getNextStartedActivity returns null and this fails with an exception rather than an
     * assertion.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aSlotCardsHomeworkIsUploadedWithAPhoto() throws Exception {
        int uid = newUser("13900004201");
        // An unsubmitted card in a slot, opened with type 1, shows the complete-task label on the
        // action button.
        int card = give(uid, 101, "slot", 0);
        AutoKrCardDetailActivity a = detail(card, 1);
        assertEquals("速写入门", text(a.findViewById(R.id.tvCardName)));
        assertEquals("完成任务", text(a.findViewById(R.id.tvUploadTask)));

        a.findViewById(R.id.tvUploadTask).performClick();
        // The button opens the submit page, carrying the user-card id as "id".
        Intent open = next(a, CardSubmitActivity.class);
        assertEquals(card, open.getIntExtra("id", 0));

        CardSubmitActivity submit = Robolectric.buildActivity(CardSubmitActivity.class, open).setup().get();
        // Submitting before any photo is chosen only raises the choose-a-photo toast.
        submit.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals("请选择照片攻略~", ShadowToast.getTextOfLatestToast());

        KrTesting.pickPhoto(submit); // a first pick that the second one replaces
        Thread.sleep(900); // the picker opens once per 800 ms of real time
        // Picks a second photo, idles the main looper a second past the toolbar's tap guard, then
        // taps submit.
        submitPhoto(submit);

        Harness.await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(submit.isFinishing());
        // A successful submission moves the card from the slot into the bag and sets is_submited
        // to 1.
        JsonObject c = byId("kr_user_cards", card);
        assertEquals("bag", c.get("place").getAsString());
        assertEquals(1, c.get("is_submited").getAsInt());
        // The newest work for this card holds the one uploaded image and score_id 0, the same
        // value work() gives an unreviewed work.
        JsonObject work = lastWork(card);
        assertEquals(1, work.getAsJsonArray("images").size());
        assertEquals(0, work.get("score_id").getAsInt());
    }

    @Test
    public void aCardIsDeletedAfterTheConfirmation() {
        int uid = newUser("13900004202");
        int card = give(uid, 102, "bag", 1);
        AutoKrCardDetailActivity a = detail(card, 0);

        // The toolbar icon opens an options dialog. Row 0 of its list is clicked, and the confirm
        // button of the dialog that follows carries out the deletion.
        a.findViewById(R.id.iv_toolbar_right).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        child(options.findViewById(R.id.rvOptionsList), 0, R.id.layoutMan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();

        Harness.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        // Once deleted, the user has no cards left in the store.
        assertEquals(0, cardsOf(uid).size());
    }

    @Test
    public void aCardInACastingCantBeDeleted() {
        int uid = newUser("13900004203");
        int card = give(uid, 102, "bag", 1);
        // A non-zero sub_id is set before the page opens, so the page loads the card as already
        // used and hides the menu.
        byId("kr_user_cards", card).addProperty("sub_id", 2);
        AutoKrCardDetailActivity a = detail(card, 0);

        assertEquals(View.GONE, a.findViewById(R.id.iv_toolbar_right).getVisibility());
    }

    @Test
    public void aCardTakenIntoACastingMeanwhileStaysAndThePageIsFreed() {
        int uid = newUser("13900004207");
        int card = give(uid, 102, "bag", 1);
        AutoKrCardDetailActivity a = detail(card, 0);
        // sub_id is set only after the page has loaded, so the menu is still offered and the
        // refusal has to come back from the server.
        byId("kr_user_cards", card).addProperty("sub_id", 2);

        a.findViewById(R.id.iv_toolbar_right).performClick();
        child(ShadowDialog.getLatestDialog().findViewById(R.id.rvOptionsList), 0, R.id.layoutMan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDefine).performClick();
        // The dialog shown right after confirming is the wait dialog that stays up while the
        // request runs.
        Dialog deleting = ShadowDialog.getLatestDialog();
        assertTrue(deleting.isShowing());

        Harness.await(() -> "卡片已用于铸造，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the wait dialog is closed, the page stays open and the card is still in the
        // store.
        assertFalse(deleting.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(1, cardsOf(uid).size());
    }

    @Test
    public void aFailedCardGoesBackIntoTheSlotToBeRedone() {
        int uid = newUser("13900004204");
        // A bag card with is_submited 0 shows the resubmit label. Tapping it moves the card back
        // into a slot and closes the page.
        int card = give(uid, 101, "bag", 0);
        AutoKrCardDetailActivity a = detail(card, 0);
        assertEquals("重新提交", text(a.findViewById(R.id.tvUploadTask)));

        a.findViewById(R.id.tvUploadTask).performClick();

        Harness.await(() -> "放入卡槽成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals("slot", byId("kr_user_cards", card).get("place").getAsString());
    }

    @Test
    public void aCardWithoutMaterialHasNothingToDownload() {
        int uid = newUser("13900004205");
        int card = give(uid, 104, "slot", 0);
        AutoKrCardDetailActivity a = detail(card, 1);

        // The page's download button opens a dialog whose own button has the same id. With no
        // material, that second tap ends in the no-resource toast.
        a.findViewById(R.id.tvDownload).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload).performClick();

        assertEquals("暂无下载资源！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureThatCannotBeFetchedEndsTheSaveWithANotice() {
        // The storage permission is granted up front, so the save reaches the fetch of the
        // picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        int uid = newUser("13900004208");
        JsonObject def = byId("kr_cards", 106);
        JsonElement url = def.get("local_download_url");
        // Catalogue card 106 is pointed at a file path that the test expects not to fetch. The
        // original element is kept in url.
        def.addProperty("local_download_url", "/files/seed/none.png");
        try {
            AutoKrCardDetailActivity a = detail(give(uid, 106, "slot", 0), 1);

            // Here a single tap on the page's download button starts the save, and its wait dialog
            // is the latest one shown.
            a.findViewById(R.id.tvDownload).performClick();
            Dialog saving = ShadowDialog.getLatestDialog();
            assertTrue(saving.isShowing());

            Harness.await(() -> "图片保存出错".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(saving.isShowing());
        } finally {
            // Puts the original url back even if an assertion failed, so the changed catalogue row
            // does not outlive this test.
            def.add("local_download_url", url);
        }
    }

    @Test
    public void onlyATapOnAPictureInTheTextOpensTheViewer() {
        int uid = newUser("13900004209");
        AutoKrCardDetailActivity a = detail(give(uid, 101, "bag", 1), 0);
        WebView text = a.findViewById(R.id.wvMission);
        // Makes the WebView report an image under any touch.
        shadowOf(text).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://pictures/a.png"));

        // A 400-pixel drag counts as a scroll and starts nothing. A 3-pixel stroke stays within
        // the touch slop, counts as a tap and opens the picture viewer.
        stroke(text, 400);
        assertNull(shadowOf(a).getNextStartedActivity());

        stroke(text, 3);
        next(a, PlusImgViewActivity.class);
    }

    @Test
    public void twoStrategiesTappedBeforeEitherLikeReplyEachChangeByOne() {
        int uid = newUser("13900004701");
        int card = give(uid, 101, "bag", 1);
        // Seeds two strategies, copied from power_introductions id 1, with ids 701 and 702. Each
        // is tied to this user card through source_type and source_id.
        for (int id : new int[]{701, 702}) {
            JsonObject strategy = byId("power_introductions", 1).deepCopy();
            strategy.addProperty("id", id);
            strategy.addProperty("source_type", "learning_card_son");
            strategy.addProperty("source_id", card);
            store().seed.getAsJsonArray("power_introductions").add(strategy);
        }
        AutoKrCardDetailActivity a = detail(card, 0);
        // Waits until the strategy list exists and holds both rows.
        Harness.await(() -> a.findViewById(R.id.rvCourse) != null
                && ((RecyclerView) a.findViewById(R.id.rvCourse)).getAdapter().getItemCount() == 2);

        // Taps both like buttons before either request answers, then waits until each count has
        // risen by exactly one.
        likeTwoRowsBeforeEitherReply(a.findViewById(R.id.rvCourse));
    }

    @Test
    public void myHomeworkListsTheCardsWorksAndOpensTheReview() {
        int uid = newUser("13900004206");
        int card = give(uid, 105, "bag", 1);
        // One reviewed work with score id 3, a grade and a comment, then one unreviewed work.
        // work() gives the second the higher id and the later time.
        int reviewed = work(uid, card, 105, 3, "A", "结构准确");
        int pending = work(uid, card, 105, 0, "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoKrMyTaskActivity.class).putExtra("id", card);
        AutoKrMyTaskActivity list = Robolectric.buildActivity(AutoKrMyTaskActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvMyTask);
        Harness.await(() -> rv.getAdapter().getItemCount() == 2);

        // Row 1 holds the earlier, reviewed work and row 0 the later, pending one, so the list
        // shows the newer work first.
        child(rv, 1, R.id.layoutCollection).performClick();
        Intent open = next(list, AutoKrTaskDetailActivity.class);
        assertEquals(reviewed, open.getIntExtra("id", 0));
        AutoKrTaskDetailActivity review = Robolectric.buildActivity(AutoKrTaskDetailActivity.class, open).setup().get();
        // The review page has loaded once the comment text is shown. The card's name comes
        // alongside it.
        Harness.await(() -> text(review.findViewById(R.id.tvContent)).equals("结构准确"));
        assertEquals("人物头像-五官结构", text(review.findViewById(R.id.tvCardName)));

        child(rv, 0, R.id.layoutCollection).performClick();
        open = next(list, AutoKrTaskDetailActivity.class);
        assertEquals(pending, open.getIntExtra("id", 0));
        AutoKrTaskDetailActivity waiting = Robolectric.buildActivity(AutoKrTaskDetailActivity.class, open).setup().get();
        // For an unreviewed work the review page shows its status layout with the not-yet-cast
        // message instead of a review.
        Harness.await(() -> waiting.findViewById(R.id.layoutStatus).getVisibility() == View.VISIBLE);
        assertEquals("卡片还未铸造哦！", text(waiting.findViewById(R.id.layoutStatus).findViewById(R.id.tvMsg)));
    }

    /**
     * Appends a work row to the seed with an id one above the largest present, starting at 1 on an
     * empty array, and returns that id. For example, with a largest id of 7 the new work gets id 8
     * and time base+7. comment_time is 0 when scoreId is 0, and a fixed value otherwise.
     */
    private static int work(int uid, int card, int def, int scoreId, String score, String comment) {
        JsonArray works = store().seed.getAsJsonArray("kr_works");
        int id = 0;
        for (int i = 0; i < works.size(); i++) id = Math.max(id, works.get(i).getAsJsonObject().get("id").getAsInt());
        JsonObject w = new JsonObject();
        w.addProperty("id", id + 1);
        w.addProperty("uid", uid);
        w.addProperty("user_card_id", card);
        w.addProperty("card_id", def);
        JsonArray images = new JsonArray();
        images.add("/files/seed/e0e0e0.png");
        w.add("images", images);
        // The time is the base plus the previous largest id, so each added work has a later time
        // than the one added before it.
        w.addProperty("time", 1764000000 + id);
        w.addProperty("score_id", scoreId);
        w.addProperty("score_name", score);
        w.addProperty("comment_content", comment);
        w.addProperty("comment_time", scoreId == 0 ? 0 : 1764500000);
        works.add(w);
        return id + 1;
    }

    /**
     * Returns the last row in store order whose user_card_id matches, or null if none does.
     */
    private static JsonObject lastWork(int card) {
        JsonObject last = null;
        for (JsonObject w : store().list("kr_works")) if (w.get("user_card_id").getAsInt() == card) last = w;
        return last;
    }
}
