/*
 * Robolectric tests drive the yoke-group screens and check both the views and the server store's
 * `kr_subs` and `kr_user_cards` records. The yoke list fragment marks castable groups, and
 * `YokeGroupEditActivity` casts its pre-drawn cards into a submission. A pre-drawn card can be
 * swapped through `CastingDialog`. A passed submission links to `ProfitEditActivity`, and a failed
 * one sends its card through `YokeToExamineEditActivity` and `CardSubmitActivity` back to review.
 * Each test creates its own user with `newUser`, gives it cards with `give`, and either lets the
 * app cast or seeds a submission directly with `sub`.
 */
package com.pridavan.hey_tower.modules.autokr;

import static com.pridavan.hey_tower.modules.autokr.KrTesting.byId;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.child;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.give;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.host;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.newUser;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.store;
import static com.pridavan.hey_tower.modules.autokr.KrTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrirex.bean.CastingPreEjectBean;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.view.dialog.CastingDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.autokr.activity.CardSubmitActivity;
import com.pridavan.hey_tower.modules.autokr.activity.ProfitEditActivity;
import com.pridavan.hey_tower.modules.autokr.activity.YokeGroupEditActivity;
import com.pridavan.hey_tower.modules.autokr.activity.YokeToExamineEditActivity;
import com.pridavan.hey_tower.modules.autokr.fragment.AutoKrYokeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Yoke groups: casting, review, points. */
@RunWith(RobolectricTestRunner.class)
public class YokeGroupTest {

    /**
     * Counts the adapter's data items rather than laid-out children, so it works before any row is
     * bound; it assumes every list here uses a `BaseQuickAdapter`.
     */
    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * `setup()` carries the activity through create, start and resume, so the screen's load
     * requests have been issued when it returns.
     */
    private static <A extends Activity> A start(Class<A> type, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns only once both the pre-drawn card list has rows and the group name is filled, so
     * callers can read either view without racing the two loads.
     */
    private static YokeGroupEditActivity group(int id) {
        YokeGroupEditActivity a = start(YokeGroupEditActivity.class, id);
        Harness.await(() -> rows(a.findViewById(R.id.rvCardList)) > 0 && !text(a.findViewById(R.id.tvYokeName)).isEmpty());
        return a;
    }

    /**
     * `getNextStartedActivity` consumes the recorded intent, so each call checks the next start
     * only; it fails with a null pointer if nothing was started.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Filters by `uid` because the store also holds submissions of other users and of earlier
     * tests.
     */
    private static List<JsonObject> subsOf(int uid) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject s : store().list("kr_subs")) if (s.get("uid").getAsInt() == uid) out.add(s);
        return out;
    }

    @Test
    public void theYokeListMarksACastableGroupAndOpensIt() {
        int uid = newUser("13900004301");
        give(uid, 101, "bag", 1);
        give(uid, 102, "bag", 1);
        give(uid, 103, "bag", 1);
        AutoKrYokeFragment f = host(new AutoKrYokeFragment());
        RecyclerView rv = f.getView().findViewById(R.id.rvYokeList);
        // Waits for all three group rows before reading any of them, since rows arrive
        // asynchronously.
        Harness.await(() -> rows(rv) == 3);

        assertEquals("初识绘画", text(child(rv, 0, R.id.tvYokeName)));
        assertEquals("可铸造", text(child(rv, 0, R.id.tvRead)));
        // Rows that are not castable hide the marker entirely, rather than showing empty text.
        assertEquals(View.GONE, child(rv, 1, R.id.tvRead).getVisibility());

        child(rv, 0, R.id.cardView).performClick();
        // The first row opens group 1, the same id the casting tests pass to `group(1)`.
        assertEquals(1, next(f.getActivity(), YokeGroupEditActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void castingHandsThePreDrawnCardsInForReview() {
        int uid = newUser("13900004302");
        int a = give(uid, 101, "bag", 1);
        int b = give(uid, 102, "bag", 1);
        int c = give(uid, 103, "bag", 1);
        YokeGroupEditActivity g = group(1);
        // A selected casting button means the group is castable; after a successful cast it must
        // turn unselected, as the last step checks.
        Harness.await(() -> g.findViewById(R.id.tvCasting).isSelected());
        assertEquals("最高奖励20积分", text(g.findViewById(R.id.tvGetPrice)));

        g.findViewById(R.id.tvCasting).performClick();

        Harness.await(() -> "铸造成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sub = subsOf(uid).get(0);
        assertEquals(1, sub.get("comment_status").getAsInt());
        // The JSON array text must match exactly, so the submitted order follows the pre-drawn
        // slots a, b, c.
        assertEquals("[" + a + "," + b + "," + c + "]", sub.get("card_ids").toString());
        // Casting also links each card record back to the new submission through `sub_id`.
        assertEquals(sub.get("id").getAsInt(), byId("kr_user_cards", a).get("sub_id").getAsInt());
        RecyclerView mine = g.findViewById(R.id.rvCardGroup);
        Harness.await(() -> rows(mine) == 1);
        // A submission with `comment_status` 1 shows the in-review row, and tapping it only raises
        // a toast instead of opening a screen.
        assertEquals("审核中 >>", text(child(mine, 0, R.id.tvStatus)));
        child(mine, 0, R.id.layoutContent).performClick();
        assertEquals("请耐心等待还在审核中哟~", ShadowToast.getTextOfLatestToast());
        Harness.await(() -> !g.findViewById(R.id.tvCasting).isSelected());
    }

    @Test
    public void aGroupWithAMissingCardCantBeCast() {
        int uid = newUser("13900004303");
        give(uid, 101, "bag", 1);
        // Card 102 lies in the slot rather than the bag, and card 103 is never given, so the group
        // cannot be filled and casting is refused without creating a submission.
        give(uid, 102, "slot", 0);
        YokeGroupEditActivity g = group(1);

        g.findViewById(R.id.tvCasting).performClick();

        assertEquals("还不符合铸造要求！", ShadowToast.getTextOfLatestToast());
        assertTrue(subsOf(uid).isEmpty());
    }

    @Test
    public void aPreDrawnCardIsSwappedForAnotherFreeCardOfItsYoke() {
        int uid = newUser("13900004304");
        give(uid, 101, "bag", 1);
        int b = give(uid, 102, "bag", 1);
        // Card 101 is given twice, so the first pre-drawn slot has one spare copy, which `tvMore`
        // shows as "1".
        int c = give(uid, 101, "bag", 1);
        int d = give(uid, 104, "bag", 1);
        YokeGroupEditActivity g = group(1);
        RecyclerView pre = g.findViewById(R.id.rvCardList);
        assertEquals("1", text(child(pre, 0, R.id.tvMore)));

        child(pre, 0, R.id.layoutContent).performClick();
        Harness.await(() -> ShadowDialog.getLatestDialog() instanceof CastingDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView choices = dialog.findViewById(R.id.rvCard);
        assertEquals(3, choices.getAdapter().getItemCount());
        // Row 1 of the choices is already used, so tapping it only raises a toast and changes no
        // selection.
        child(choices, 1, R.id.layoutContent).performClick();
        assertEquals("该卡已使用", ShadowToast.getTextOfLatestToast());
        child(choices, 2, R.id.layoutContent).performClick();
        // After row 2 is picked, `tvCompose` puts card c in the first pre-drawn slot, as the
        // adapter data then shows.
        dialog.findViewById(R.id.tvCompose).performClick();
        CastingPreEjectBean.ListBean first = (CastingPreEjectBean.ListBean) ((BaseQuickAdapter<?, ?>) pre.getAdapter()).getData().get(0);
        assertEquals(c, first.getCard_info().getId());

        g.findViewById(R.id.tvCasting).performClick();
        Harness.await(() -> "铸造成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Card c replaces a at index 0 while b keeps its slot, and d (card 104) fills the third
        // slot.
        assertEquals("[" + c + "," + b + "," + d + "]", subsOf(uid).get(0).get("card_ids").toString());
    }

    @Test
    public void aPassedCastingShowsItsPoints() {
        int uid = newUser("13900004305");
        // Seeds a passed submission (status 2) for group 2; `sub` stores profit "50" for any group
        // other than 1, which appears as "+50积分".
        int sub = sub(uid, 2, 2, give(uid, 105, "bag", 1), give(uid, 106, "bag", 1));
        YokeGroupEditActivity g = group(2);
        RecyclerView mine = g.findViewById(R.id.rvCardGroup);
        Harness.await(() -> rows(mine) == 1);
        assertEquals("+50积分", text(child(mine, 0, R.id.tvPractice)));

        child(mine, 0, R.id.tvPractice).performClick();
        Intent open = next(g, ProfitEditActivity.class);
        // The points row opens the profit screen with the submission's id, not the group's.
        assertEquals(sub, open.getIntExtra("id", 0));
        ProfitEditActivity profit = Robolectric.buildActivity(ProfitEditActivity.class, open).setup().get();
        Harness.await(() -> text(profit.findViewById(R.id.tvProfit)).equals("+50积分"));
        assertEquals("人物与风景", text(profit.findViewById(R.id.tvName)));
    }

    @Test
    public void aFailedCastingsCardIsRedoneAndTheCastingGoesBackToReview() throws Exception {
        int uid = newUser("13900004306");
        int failed = give(uid, 101, "bag", 0);
        // Seeds a failed submission (status 3) whose first card is the one to redo.
        int sub = sub(uid, 1, 3, failed, give(uid, 102, "bag", 1), give(uid, 103, "bag", 1));
        YokeGroupEditActivity g = group(1);
        RecyclerView mine = g.findViewById(R.id.rvCardGroup);
        Harness.await(() -> rows(mine) == 1);
        assertEquals("不通过 >>", text(child(mine, 0, R.id.tvStatus)));
        child(mine, 0, R.id.layoutContent).performClick();

        YokeToExamineEditActivity review = Robolectric.buildActivity(YokeToExamineEditActivity.class,
                next(g, YokeToExamineEditActivity.class)).setup().get();
        RecyclerView cards = review.findViewById(R.id.rvMsgList);
        Harness.await(() -> rows(cards) == 3);
        // Only the failed card's row offers the resubmit button; the other rows hide it.
        assertEquals(View.VISIBLE, child(cards, 0, R.id.tvReSub).getVisibility());
        assertEquals(View.GONE, child(cards, 1, R.id.tvReSub).getVisibility());
        child(cards, 0, R.id.tvReSub).performClick();

        Harness.await(() -> "放入卡槽成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Resubmitting moves the failed card out of the bag into the slot before the submit screen
        // opens.
        assertEquals("slot", byId("kr_user_cards", failed).get("place").getAsString());
        Intent open = next(review, CardSubmitActivity.class);
        assertEquals(failed, open.getIntExtra("id", 0));
        KrTesting.submitPhoto(Robolectric.buildActivity(CardSubmitActivity.class, open).setup().get());

        // Submitting a photo for the card returns the whole submission to review (status 1) and
        // marks the card submitted.
        Harness.await(() -> byId("kr_subs", sub).get("comment_status").getAsInt() == 1);
        assertEquals(1, byId("kr_user_cards", failed).get("is_submited").getAsInt());
    }

    /**
     * Writes a submission straight into the store's seed, bypassing the app. The new id is the
     * largest existing id plus one: ids 1 and 4 give 5, and an empty array gives 1. Each listed
     * card gets that id as its `sub_id`, the timestamps are fixed, and the profit is "20" for
     * group 1 and "50" for every other group.
     */
    private static int sub(int uid, int group, int status, int... cards) {
        JsonArray subs = store().seed.getAsJsonArray("kr_subs");
        int id = 0;
        for (int i = 0; i < subs.size(); i++) id = Math.max(id, subs.get(i).getAsJsonObject().get("id").getAsInt());
        JsonObject s = new JsonObject();
        s.addProperty("id", id + 1);
        s.addProperty("uid", uid);
        s.addProperty("group_id", group);
        JsonArray ids = new JsonArray();
        for (int c : cards) {
            ids.add(c);
            byId("kr_user_cards", c).addProperty("sub_id", id + 1);
        }
        s.add("card_ids", ids);
        s.addProperty("comment_status", status);
        s.addProperty("created_at", 1764000000);
        s.addProperty("comment_time", 1764100000);
        s.addProperty("profit", group == 1 ? "20" : "50");
        subs.add(s);
        return id + 1;
    }
}
