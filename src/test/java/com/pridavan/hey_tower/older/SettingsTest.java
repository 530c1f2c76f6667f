/*
 * Opens settings pages for a freshly logged-in user and checks their effects on both local account
 * helpers, the server store and the activities they start. Each test reads outcomes from the
 * page's shadow, such as the next started intent, or from the same JSON objects it seeded.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.common.data.helper.AccountHelper;
import com.common.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.my.activity.AccountSecurityActivity;
import com.pridavan.hey_tower.modules.my.activity.HeyTowerActivity;
import com.pridavan.hey_tower.modules.my.activity.TowerSetActivity;
import com.pridavan.hey_tower.modules.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings: logging out, unbinding QQ, the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void loggingOutEndsBothVersionsSessionAndReturnsToAFreshMainScreen() {
        Older.loggedInNewUser();
        // The precondition is checked on the second AccountHelper class; after logout, both
        // classes must report no session.
        assertTrue(com.obrirex.database.AccountHelper.getInstance().isLogin());
        TowerSetActivity page = Robolectric.buildActivity(TowerSetActivity.class).setup().get();
        page.findViewById(R.id.btnOutLogin).performClick();

        assertFalse(AccountHelper.getInstance().isLogin());
        assertFalse(com.obrirex.database.AccountHelper.getInstance().isLogin());
        Intent next = Older.started(page);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The restart must clear the task, so no earlier screen survives under the new
        // MainActivity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(page.isFinishing());
    }

    @Test
    public void unbindingQq() {
        int uid = Older.loggedInNewUser();
        // The test later reads is_bind_qq on this very object, so the unbind is expected to update
        // the seeded profile in place.
        JsonObject profile = new JsonObject();
        profile.addProperty("uid", uid);
        profile.addProperty("is_bind_qq", 1);
        profile.add("frames", new JsonArray());
        profile.add("titles", new JsonArray());
        Harness.server().store().seed.getAsJsonArray("older_profiles").add(profile);
        // The bound flag is also set in local preferences; the status is asserted as bound right
        // after setup, with no wait for a server reply.
        SPUtils.getInstance("heyTower").put("is_bind_qq", 1);
        AccountSecurityActivity page = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        TextView status = page.findViewById(R.id.layoutBindQQ).findViewById(R.id.tvCache);
        assertEquals("已绑定", status.getText().toString());

        page.findViewById(R.id.layoutBindQQ).performClick();

        Older.toast("解绑成功");
        // After the toast, the status text, the server profile and AccountHelper must all show
        // unbound.
        assertEquals("未绑定", status.getText().toString());
        assertEquals(0, profile.get("is_bind_qq").getAsInt());
        assertEquals(0, AccountHelper.getInstance().isBindQQ());
    }

    @Test
    public void theAboutPageOpensTheAgreementAndThePrivacyPolicy() {
        Older.loggedInNewUser();
        HeyTowerActivity page = Robolectric.buildActivity(HeyTowerActivity.class).setup().get();
        page.findViewById(R.id.layoutUserAgreement).performClick();
        // Older.started pops the next started intent, so it is read right after each click.
        Intent agreement = Older.started(page);
        page.findViewById(R.id.layoutPrivacyPolicy).performClick();
        Intent privacy = Older.started(page);

        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // Both links open WebViewActivity and are told apart by the id extra: 1 for the agreement,
        // 2 for the privacy policy.
        assertEquals(1, agreement.getIntExtra("id", 0));
        assertEquals(2, privacy.getIntExtra("id", 0));
    }
}
