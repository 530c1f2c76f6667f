/*
 * Robolectric tests for the settings screens: logout, the permission, help and about rows, cache
 * clearing, the permission switches, and changing the bound phone through two code checks.
 * Confirmation dialogs are answered with MineViews.answer. Next screens are built by hand from the
 * intents the previous ones started. The server's Store is read to check tokens, users and sent
 * codes. touch() clicks a switch while it is pressed, and type() fills every box of a code input
 * with the whole code.
 */
package com.pridavan.hey_tower.modules.mine;

import static com.pridavan.hey_tower.modules.mine.MineViews.answer;
import static com.pridavan.hey_tower.modules.mine.MineViews.started;
import static com.pridavan.hey_tower.modules.mine.MineViews.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.obrirex.database.AccountHelper;
import com.obrirex.view.dialog.HelpDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.mine.activity.ChangePhoneActivity;
import com.pridavan.hey_tower.modules.mine.activity.MineSetActivity;
import com.pridavan.hey_tower.modules.mine.activity.NewPhoneLoginActivity;
import com.pridavan.hey_tower.modules.mine.activity.OutMineActivity;
import com.pridavan.hey_tower.modules.mine.activity.PermissionSetActivity;
import com.pridavan.hey_tower.modules.my.activity.AccountSecurityActivity;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MineSetTest {

    @Test
    public void logoutAsksFirstThenEndsTheSessionAndOpensMain() {
        Harness.login(29);
        // The token is read before logout so the test can later check that the server dropped it.
        String token = AccountHelper.getInstance().getToken();
        MineSetActivity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();

        set.findViewById(R.id.tvOutLogin).performClick();
        // Declining the dialog must leave the session intact. Only the second, confirmed attempt
        // logs out.
        answer("确定退出登录？", false);
        assertTrue(AccountHelper.getInstance().isLogin());
        set.findViewById(R.id.tvOutLogin).performClick();
        answer("确定退出登录？", true);

        // After the screen finishes, the session is gone locally, the token is gone from the
        // server, and MainActivity was started.
        Harness.await(set::isFinishing);
        assertFalse(AccountHelper.getInstance().isLogin());
        assertFalse(Harness.server().store().tokens.containsKey(token));
        started(set, MainActivity.class);
    }

    @Test
    public void settingsRowsOpenPermissionsHelpAndAbout() {
        Harness.login(29);
        MineSetActivity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();

        set.findViewById(R.id.layoutPermission).performClick();
        started(set, PermissionSetActivity.class);
        set.findViewById(R.id.layoutHelp).performClick();
        // The help row opens a HelpDialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        set.findViewById(R.id.layoutOutMine).performClick();

        OutMineActivity about = Robolectric.buildActivity(OutMineActivity.class, started(set, OutMineActivity.class)).setup().get();
        assertEquals("版本号：1.0.0", text(about, R.id.tvVersion));
        about.findViewById(R.id.layoutUserAgreement).performClick();
        // The agreement and privacy rows both open WebViewActivity and differ by the "id" extra, 1
        // and 2.
        Intent agreement = started(about, WebViewActivity.class);
        assertEquals(1, agreement.getIntExtra("id", 0));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        about.findViewById(R.id.layoutPrivacyPolicy).performClick();
        assertEquals(2, started(about, WebViewActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void clearingACacheWaitsTwoSecondsThenShowsItEmpty() throws IOException {
        Harness.login(29);
        // 300 KiB is 307200 bytes, about 0.29 of a MiB, which one decimal place shows as 0.3MB.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        MineSetActivity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        View row = set.findViewById(R.id.layoutClearCache);
        assertEquals("0.3MB", text(row, R.id.tvCache));

        row.performClick();
        answer("确定清除缓存？", true);
        // The file is deleted as soon as the dialog is confirmed, but the success toast is posted
        // with a delay.
        assertFalse(junk.exists());
        assertNotEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());
        // Advancing the paused main looper by two seconds runs the delayed post. After that the
        // toast appears and the size reads 0.0MB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0MB", text(row, R.id.tvCache));
    }

    @Test
    public void aGrantedSwitchTurnsOffOnlyInTheSystemSettings() {
        // Only the camera permission is granted, so its switch starts checked and the phone switch
        // starts unchecked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionSetActivity screen = Robolectric.buildActivity(PermissionSetActivity.class).setup().get();
        SwitchCompat camera = screen.findViewById(R.id.switchCamera);
        assertTrue(camera.isChecked());
        assertFalse(((SwitchCompat) screen.findViewById(R.id.switchPhone)).isChecked());

        touch(camera);
        // Declining leaves the switch on and starts nothing. Confirming sends the user to the
        // app's system details settings, where the permission is actually revoked.
        answer("确定关闭相机权限？", false);
        assertTrue(camera.isChecked());
        assertNull(shadowOf(screen).getNextStartedActivity());
        touch(camera);
        answer("确定关闭相机权限？", true);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void aRefusedPermissionSwitchesBackOffWithItsToast() {
        // No permission is granted here, so switching storage on ends with the failure toast and
        // the switch back off.
        PermissionSetActivity screen = Robolectric.buildActivity(PermissionSetActivity.class).setup().get();
        SwitchCompat storage = screen.findViewById(R.id.switchStorage);

        touch(storage);

        assertEquals("存储权限获取失败", ShadowToast.getTextOfLatestToast());
        assertFalse(storage.isChecked());
    }

    /**
     * The click happens while isPressed() is true, as with a finger tap, and the pressed state is
     * cleared afterwards.
     */
    private static void touch(SwitchCompat view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    @Test
    public void theBoundPhoneChangesFromAccountSecurityAfterBothNumbersAreVerified() {
        Harness.login(23);
        Store store = Harness.server().store();
        MineSetActivity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        // The row reuses a shared layout, so its title and value are read through the tvTitle and
        // tvCache ids.
        assertEquals("账号与安全", text(set.findViewById(R.id.layoutNum), R.id.tvTitle));
        set.findViewById(R.id.layoutNum).performClick();
        AccountSecurityActivity account = Robolectric.buildActivity(AccountSecurityActivity.class,
                started(set, AccountSecurityActivity.class)).setup().get();
        View row = account.findViewById(R.id.layoutBindPhone);
        assertEquals("已绑定", text(row, R.id.tvCache));
        row.performClick();
        ChangePhoneActivity check = Robolectric.buildActivity(ChangePhoneActivity.class,
                started(account, ChangePhoneActivity.class)).setup().get();
        // Opening the first code screen sends a code to the bound number, and tvPhone shows that
        // number masked.
        Harness.await(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已向+138****0023发送验证码", text(check, R.id.tvPhone));
        // The code the server recorded for the old number is typed in. When it is accepted, the
        // first screen finishes and starts NewPhoneLoginActivity.
        type(check, Harness.server().smsCode("13800000023"));
        Harness.await(check::isFinishing);

        NewPhoneLoginActivity enter = Robolectric.buildActivity(NewPhoneLoginActivity.class,
                started(check, NewPhoneLoginActivity.class)).setup().get();
        EditText phone = enter.findViewById(R.id.editPhone);
        // A ten-digit number leaves the button disabled, and the eleven-digit one enables it.
        phone.setText("1390000012");
        assertFalse(enter.findViewById(R.id.btnLogin).isEnabled());
        phone.setText("13900000123");
        enter.findViewById(R.id.btnLogin).performClick();
        Intent second = started(enter, ChangePhoneActivity.class);
        // Type 2 marks the second code check, the one that confirms the new number.
        assertEquals(2, second.getIntExtra("type", 0));

        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, second).setup().get();
        // The test waits until the server has issued a code for the new number before typing it.
        Harness.await(() -> Harness.server().smsCode("13900000123") != null);
        type(change, Harness.server().smsCode("13900000123"));
        Harness.await(change::isFinishing);
        assertEquals("更改新手机号码成功", text(change, R.id.tvHint));
        assertTrue(enter.isFinishing());
        assertEquals("13900000123", store.user(23).get("phone").getAsString());
        // The current token still maps to user 23, so the session survives the number change.
        assertEquals(23, (int) store.tokens.get(AccountHelper.getInstance().getToken()));
        assertEquals("已绑定", text(row, R.id.tvCache));
        row.performClick();
        // The account row now hands the new number to the code screen as "change_phone".
        assertEquals("13900000123", started(account, ChangePhoneActivity.class).getStringExtra("change_phone"));
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndKeepsThePhone() {
        Harness.login(23);
        String before = Harness.server().store().user(23).get("phone").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class)
                .putExtra("change_phone", before).putExtra("type", 1);
        ChangePhoneActivity check = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        Harness.await(() -> Harness.server().smsCode(before) != null);
        // Typing whichever of 1111 and 2222 differs from the real code makes the code certainly
        // wrong.
        type(check, Harness.server().smsCode(before).equals("1111") ? "2222" : "1111");

        // The server's error text appears in tvHint. The screen stays open and the stored phone is
        // unchanged.
        Harness.await(() -> check.findViewById(R.id.tvHint).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", text(check, R.id.tvHint));
        assertFalse(check.isFinishing());
        assertEquals(before, Harness.server().store().user(23).get("phone").getAsString());
    }

    @Test
    public void withNoBoundPhoneTheCodeScreenSaysSoAndItsBackArrowCloses() {
        // Without a "change_phone" extra, the screen shows an empty-phone toast instead of
        // requesting a code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class).putExtra("type", 1);
        ChangePhoneActivity check = Robolectric.buildActivity(ChangePhoneActivity.class, intent).setup().get();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());

        check.findViewById(R.id.iv_toolbar_left).performClick();
        assertTrue(check.isFinishing());
    }

    /**
     * On this screen editPhone is a group of code boxes. Every EditText child gets the whole code,
     * and children of any other type are skipped.
     */
    private static void type(ChangePhoneActivity screen, String code) {
        ViewGroup boxes = screen.findViewById(R.id.editPhone);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            if (boxes.getChildAt(i) instanceof EditText) {
                ((EditText) boxes.getChildAt(i)).setText(code);
            }
        }
    }
}
