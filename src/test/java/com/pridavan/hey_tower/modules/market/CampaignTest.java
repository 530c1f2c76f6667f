/*
 * Robolectric tests of the marketing campaign against the harness server, covering the campaign
 * page, the level pages, the address form, the countdown, the shipment page and the detail page.
 * Helpers create a logged-in user and seed that user's progress in campaign 1 into the server's
 * mk_players list. Other helpers start an activity with id and type extras and read the next
 * started intent while checking its class. After each action the player record is looked up again,
 * so the tests assert on what the server stored and not only on the views.
 */
package com.pridavan.hey_tower.modules.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.view.dialog.ActiveLoginDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.market.activity.ActiveEditActivity;
import com.pridavan.hey_tower.modules.market.activity.CountDownActivity;
import com.pridavan.hey_tower.modules.market.activity.CountDownEndingActivity;
import com.pridavan.hey_tower.modules.market.activity.FillInformationActivity;
import com.pridavan.hey_tower.modules.market.activity.LevelPageActivity;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The campaign: joining, levels, the address, the countdown, the shipment. */
@RunWith(RobolectricTestRunner.class)
public class CampaignTest {

    private static int newUser(String phone) {
        // Adds a user under this phone, logs in as that user and returns the new uid. Each test
        // uses a distinct phone number.
        int uid = Harness.server().store().addUser(phone).get("uid").getAsInt();
        Harness.login(uid);
        return uid;
    }

    // The user's progress in campaign 1, as the server keeps it.
    private static JsonObject record(int uid) {
        // Returns the first row for this uid in campaign 1, or null when there is none. Callers
        // that chain get() on the result then fail with NullPointerException.
        for (JsonObject p : Harness.server().store().list("mk_players")) {
            if (p.get("uid").getAsInt() == uid && p.get("marketing_activity_id").getAsInt() == 1) return p;
        }
        return null;
    }

    private static JsonObject progress(int uid, int pass, int status) {
        // Seeds a progress row and returns it so a test can add more fields. pass is the current
        // level and status is complete_status. The tests use 0 while levels are being played, 1 at
        // the address step and 2 once the address is saved.
        JsonObject p = new JsonObject();
        p.addProperty("uid", uid);
        p.addProperty("marketing_activity_id", 1);
        p.addProperty("current_pass", pass);
        p.addProperty("complete_status", status);
        Harness.server().store().seed.getAsJsonArray("mk_players").add(p);
        return p;
    }

    private static <A extends Activity> A start(Class<A> type, int id, int level) {
        // id carries the campaign id and type carries the level number. The campaign page itself
        // is started with type 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id).putExtra("type", level);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static MarketingActivity campaign() {
        MarketingActivity m = start(MarketingActivity.class, 1, 0);
        // The background view becoming visible is taken as the sign that the campaign data has
        // loaded.
        Harness.await(() -> m.findViewById(R.id.rlBg).getVisibility() == View.VISIBLE);
        return m;
    }

    private static Intent next(Activity a, Class<?> type) {
        // Takes the next intent off the queue, so two calls read two different launches. If
        // nothing was started, next is null and getComponent throws.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static int schedule(LevelPageActivity level) {
        ImageView img = level.findViewById(R.id.imgSchedule);
        // Returns the drawable resource the progress image was built from, or 0 while it has none,
        // so it can be compared with R.drawable ids.
        return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joiningOpensTheFirstLevelUnderTheBroadcast() {
        int uid = newUser("13900004401");
        MarketingActivity m = campaign();
        assertEquals("活动时间：2025-12-01—2099-12-31", text(m, R.id.tvActiveTime));
        RecyclerView broadcast = m.findViewById(R.id.rvBroadcast);
        Harness.await(() -> broadcast.getAdapter().getItemCount() > 0);
        // The broadcast adapter's data is a list of strings, so contains() compares the text of
        // whole entries.
        assertTrue(((BaseQuickAdapter<?, ?>) broadcast.getAdapter()).getData().contains("画画的小林已通过第2关"));

        // For a new user, imgTop joins the campaign and opens level 1, and the stored record then
        // shows current_pass 1.
        m.findViewById(R.id.imgTop).performClick();

        Intent open = next(m, LevelPageActivity.class);
        assertEquals(1, open.getIntExtra("type", 0));
        assertEquals(1, open.getIntExtra("id", 0));
        assertEquals(1, record(uid).get("current_pass").getAsInt());
    }

    @Test
    public void aLevelIsPassedInTurnAndNoneCanBeSkipped() {
        int uid = newUser("13900004402");
        progress(uid, 1, 0);
        LevelPageActivity level = start(LevelPageActivity.class, 1, 1);

        // Each click passes the level shown. The schedule image moves to step 2 and then step 3,
        // and the stored pass rises with it.
        level.findViewById(R.id.imgNextLevel).performClick();
        Harness.await(() -> schedule(level) == R.drawable.content_ic_schedule2);
        assertEquals(2, record(uid).get("current_pass").getAsInt());
        level.findViewById(R.id.imgNextLevel).performClick();
        Harness.await(() -> schedule(level) == R.drawable.content_ic_schedule3);
        assertEquals(3, record(uid).get("current_pass").getAsInt());

        // Opening level 6 while the stored pass is 3 must be refused with the no-skip toast,
        // leaving both pass and status unchanged.
        LevelPageActivity ahead = start(LevelPageActivity.class, 1, 6);
        ahead.findViewById(R.id.imgNextLevel).performClick();
        Harness.await(() -> "不可以跳关".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, record(uid).get("current_pass").getAsInt());
        assertEquals(0, record(uid).get("complete_status").getAsInt());
    }

    @Test
    public void aGuestIsOfferedTheLogin() {
        Harness.server();
        // An empty token makes the user a guest. imgBot then shows ActiveLoginDialog instead of
        // joining, and its OK button opens LoginActivity.
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", "");
        MarketingActivity m = campaign();

        m.findViewById(R.id.imgBot).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActiveLoginDialog);
        dialog.findViewById(R.id.tvOk).performClick();

        next(m, LoginActivity.class);
    }

    @Test
    public void theAddressFormChecksEachFieldThenStartsTheCountdown() {
        int uid = newUser("13900004404");
        // Pass 8 with status 1 puts the user at the address step.
        progress(uid, 8, 1);
        FillInformationActivity form = start(FillInformationActivity.class, 1, 0);
        View save = form.findViewById(R.id.tvSave);

        // Save checks the fields in the order name, phone, region, detail. Each click shows a
        // toast for only the first field still missing.
        save.performClick();
        assertEquals("请输入收货人姓名!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editName)).setText("小林");
        save.performClick();
        assertEquals("请输入收货人手机号!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editPhone)).setText("13800000009");
        save.performClick();
        assertEquals("请选择地址！", ShadowToast.getTextOfLatestToast());
        // Indexes 1, 0, 0 pick the province, city and area whose joined names appear in the
        // address text below.
        pickRegion(form, 1, 0, 0);
        assertEquals("广东省广州市天河区", text(form, R.id.tvAddress));
        save.performClick();
        assertEquals("请输入收货人详细地址!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.editAddressEdit)).setText("体育东路2号");
        save.performClick();

        Harness.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, next(form, CountDownActivity.class).getIntExtra("id", 0));
        assertTrue(form.isFinishing());
        JsonObject p = record(uid);
        assertEquals(2, p.get("complete_status").getAsInt());
        // The stored detail address is the picked region text followed directly by the typed
        // street.
        assertEquals("广东省广州市天河区体育东路2号", p.getAsJsonObject("address").get("detail_address").getAsString());
    }

    @Test
    public void aRefusedAddressShowsTheServerMessageAndKeepsTheForm() {
        int uid = newUser("13900004405");
        progress(uid, 8, 1);
        FillInformationActivity form = start(FillInformationActivity.class, 1, 0);
        ((EditText) form.findViewById(R.id.editName)).setText("小林");
        ((EditText) form.findViewById(R.id.editPhone)).setText("12345");
        pickRegion(form, 0, 0, 1);
        ((EditText) form.findViewById(R.id.editAddressEdit)).setText("中关村1号");

        form.findViewById(R.id.tvSave).performClick();

        Harness.await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, record(uid).get("complete_status").getAsInt());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theCountdownShowsTheHelpersAndCopiesTheShareLink() {
        int uid = newUser("13900004406");
        JsonObject p = progress(uid, 8, 2);
        // filled_at is set to now in seconds, so the countdown should read just under five days.
        // Only days, hours and minutes are asserted, because seconds pass while the page loads.
        p.addProperty("filled_at", System.currentTimeMillis() / 1000);
        JsonArray helpers = new JsonArray();
        helpers.add("13800000001");
        helpers.add("13800000002");
        p.add("invitations", helpers);
        JsonObject address = new JsonObject();
        address.addProperty("name", "小林");
        address.addProperty("phone", "13800000009");
        address.addProperty("detail_address", "北京市北京市海淀区中关村1号");
        p.add("address", address);
        CountDownActivity c = start(CountDownActivity.class, 1, 0);

        Harness.await(() -> text(c, R.id.tvName).equals("小林"));
        // Helper phones are shown masked, keeping the first three and last four digits.
        assertEquals("138****0001", text(c, R.id.tvPhone1));
        assertEquals("138****0002", text(c, R.id.tvPhone2));
        assertTrue(text(c, R.id.tvCountDown), text(c, R.id.tvCountDown).startsWith("4天23小时59分"));

        c.findViewById(R.id.tvSpeed).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The click sits inside the condition, so it is repeated on each check until the copied
        // toast shows.
        Harness.await(() -> {
            share.findViewById(R.id.tvCopy).performClick();
            return "已复制到剪切板！".equals(ShadowToast.getTextOfLatestToast());
        });
        ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the server base URL plus the fission path, with campaign id 1 and
        // this user's uid as the inviter.
        assertEquals(Harness.server().baseUrl() + "h5/fission?marketing_activity_id=1&invite_uid=" + uid,
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void afterTheCountdownTheCampaignOpensTheShipment() {
        // Seeded user 3 is expected to have finished the countdown, so imgTop opens the shipment
        // page instead of a level.
        Harness.login(3);
        MarketingActivity m = campaign();

        m.findViewById(R.id.imgTop).performClick();
        // The queued intent is used to build the next activity, so that activity receives the
        // extras the campaign page put on it.
        CountDownEndingActivity end = Robolectric.buildActivity(CountDownEndingActivity.class,
                next(m, CountDownEndingActivity.class)).setup().get();

        Harness.await(() -> text(end, R.id.tvExpress).equals("快递公司：顺丰速运"));
        assertEquals("快递单号：SF1234567890", text(end, R.id.tvExpressNum));
        assertEquals("广东省广州市天河区体育西路1号", text(end, R.id.tvAddress));
        // The seeded shipment for user 3 is expected to have three tracking rows.
        assertEquals(3, ((RecyclerView) end.findViewById(R.id.rvExpress)).getAdapter().getItemCount());
    }

    @Test
    public void theCampaignDetailShowsTheLevelReachedAndTheRewardsLeft() {
        int uid = newUser("13900004409");
        progress(uid, 4, 0);
        MarketingActivity m = campaign();

        m.findViewById(R.id.tvEdit).performClick();
        ActiveEditActivity detail = Robolectric.buildActivity(ActiveEditActivity.class,
                next(m, ActiveEditActivity.class)).setup().get();

        Harness.await(() -> text(detail, R.id.tvPass).equals("当前关卡：4"));
        assertEquals("闯关中", text(detail, R.id.tvStatus));
        // The expected count is 100 minus one for each campaign-1 row whose status is 2 or more.
        // For example, one such row gives 100 - 1 = 99.
        int left = 100;
        for (JsonObject p : Harness.server().store().list("mk_players")) {
            if (p.get("marketing_activity_id").getAsInt() == 1 && p.get("complete_status").getAsInt() >= 2) left--;
        }
        assertEquals("剩余奖品：" + left, text(detail, R.id.tvNum));
    }

    // Picks province, city and area in the address picker, once the regions have come, and confirms.
    private static void pickRegion(FillInformationActivity form, int province, int city, int area) {
        // all and lists are filled inside the condition, so they are cleared on each check. The
        // address view is clicked again on each check until the first list has regions.
        List<View> all = new ArrayList<>();
        List<ListView> lists = new ArrayList<>();
        Harness.await(() -> {
            form.findViewById(R.id.tvAddress).performClick();
            all.clear();
            lists.clear();
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
            for (View v : all) if (v instanceof ListView) lists.add((ListView) v);
            // The check assumes the dialog already holds at least one ListView, because
            // lists.get(0) throws otherwise.
            return lists.get(0).getAdapter().getCount() > 0;
        });
        int[] picks = {province, city, area};
        // Clicks the chosen position in the province, city and area lists, in that order, passing
        // the position as the row id as well.
        for (int i = 0; i < 3; i++) lists.get(i).performItemClick(null, picks[i], picks[i]);
        // Confirms by clicking every TextView in the dialog whose text equals the confirm label.
        for (View v : all) if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
    }

    private static void collect(View v, List<View> out) {
        // Depth-first, adding each parent before its children.
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
