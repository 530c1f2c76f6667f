/*
 * Robolectric tests of the phone and SMS-code login screen. logIn() drives the whole flow: it asks
 * for a code, waits for the success toast, reads the code the harness server made for that phone,
 * ticks the agreement box, presses login and waits until the activity finishes. Because it is
 * public and static, other tests can use it to log in. The other tests check the order of the
 * input-error toasts, the enabled state of the login button as the code length changes, and that a
 * wrong code leaves the user logged out.
 */
package com.pridavan.hey_tower.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obrirex.database.AccountHelper;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Logs in through the login screen with the code the server made; returns the finished screen. */
    public static LoginActivity logIn(String phone) {
        // Called first so the harness server exists before the activity sends any request.
        Harness.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText editPhone = activity.findViewById(R.id.editPhone);
        EditText editPwd = activity.findViewById(R.id.editPwd);
        editPhone.setText(phone);
        activity.findViewById(R.id.tvGetCode).performClick();
        Harness.await(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // This only works after the success toast, because smsCode returns the code issued for
        // this phone and is null when none was sent, as the next test shows.
        editPwd.setText(Harness.server().smsCode(phone));
        // imgCheck is the agreement box. Without this click, login stops at the agreement toast,
        // as the input-check test shows.
        activity.findViewById(R.id.imgCheck).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        Harness.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void phoneAndSmsCodeLogIn() {
        logIn("13900000041");

        assertTrue(AccountHelper.getInstance().isLogin());
        assertEquals("13900000041", AccountHelper.getInstance().getUserPhone());
        JsonObject user = Harness.server().store().userByPhone("13900000041");
        assertEquals(user.get("uid").getAsString(), AccountHelper.getInstance().getUid());
        // The token the app saved must map to this same uid in the server's token table.
        assertEquals(user.get("uid").getAsInt(),
                (int) Harness.server().store().tokens.get(AccountHelper.getInstance().getToken()));
    }

    @Test
    public void inputChecksToastInOrderAndGateTheButton() {
        Harness.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText editPhone = activity.findViewById(R.id.editPhone);
        EditText editPwd = activity.findViewById(R.id.editPwd);
        View btnLogin = activity.findViewById(R.id.btnLogin);

        // A seven-digit number fails the format check on the get-code button, and no code is
        // issued for it.
        editPhone.setText("1390000");
        activity.findViewById(R.id.tvGetCode).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(Harness.server().smsCode("1390000"));

        // Each click reports only the first failing check, so the fields are fixed one at a time:
        // empty phone, then short phone, missing code, short code and finally the unticked
        // agreement.
        editPhone.setText("");
        btnLogin.performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        editPhone.setText("1390000");
        btnLogin.performClick();
        assertEquals("账号输入有误！", ShadowToast.getTextOfLatestToast());
        editPhone.setText("13900000042");
        btnLogin.performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        editPwd.setText("12");
        // A 2-character code leaves the button disabled. performClick still runs the listener on a
        // disabled view, so the too-short toast appears. A 4-character code enables the button and
        // a 5-character code disables it again.
        assertFalse(btnLogin.isEnabled());
        btnLogin.performClick();
        assertEquals("验证码不能小于4位！", ShadowToast.getTextOfLatestToast());
        editPwd.setText("1234");
        assertTrue(btnLogin.isEnabled());
        btnLogin.performClick();
        assertEquals("请同意并勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        editPwd.setText("12345");
        assertFalse(btnLogin.isEnabled());
        assertFalse(AccountHelper.getInstance().isLogin());
    }

    @Test
    public void aWrongCodeShowsTheServerMessageAndStaysLoggedOut() {
        Harness.server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editPhone)).setText("13900000043");
        activity.findViewById(R.id.tvGetCode).performClick();
        Harness.await(() -> "验证码获取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Picks whichever of the two fixed codes differs from the real one, so the wrong code can
        // never match by chance.
        String wrong = Harness.server().smsCode("13900000043").equals("1111") ? "2222" : "1111";
        ((EditText) activity.findViewById(R.id.editPwd)).setText(wrong);
        activity.findViewById(R.id.imgCheck).performClick();
        activity.findViewById(R.id.btnLogin).performClick();

        Harness.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(AccountHelper.getInstance().isLogin());
    }
}
