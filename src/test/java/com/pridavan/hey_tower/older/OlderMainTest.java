/*
 * Starts MainActivity under Robolectric in different login states and checks routing, tab
 * selection, push binding, back-key handling and the update dialog. Login state is set beforehand
 * through the Older helpers and the heyTower preferences. Started activities are read from the
 * activity's shadow, and server-side effects from the shared JSON store.
 */
package com.pridavan.hey_tower.older;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.MainActivity;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** The older main screen. */
@RunWith(RobolectricTestRunner.class)
public class OlderMainTest {

    @Test
    public void firstRunLoggedOutOpensLoginAndShowsTheTowerTab() {
        // Unlike the next test, userIsFirstIn is not set here, which is the first-run case this
        // test names.
        Older.loggedOut();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // A logged-out launch starts LoginActivity, while the tower tab stays selected underneath
        // it.
        assertEquals(LoginActivity.class.getName(), Older.started(activity).getComponent().getClassName());
        Harness.await(() -> "速写塔".contentEquals(((TextView) activity.findViewById(R.id.tvTower)).getText()));
        assertTrue(activity.findViewById(R.id.imgMainTower).isSelected());
    }

    @Test
    public void theMineTabAsksALoggedOutUserToLogIn() {
        Older.loggedOut();
        // With userIsFirstIn set, the login launch checked below is attributed to the mine tab tap
        // rather than to startup.
        com.common.util.SPUtils.getInstance("heyTower").put("userIsFirstIn", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.imgMine).performClick();

        assertEquals(LoginActivity.class.getName(), Older.started(activity).getComponent().getClassName());
        // The tab must not become selected when login is required.
        assertFalse(activity.findViewById(R.id.imgMine).isSelected());
    }

    @Test
    public void thePushClientIdTheServicePostsBindsTheUser() {
        int uid = Older.loggedInNewUser();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Posts a client id on the push_cid channel; MainActivity is built first so that it is
        // already observing the channel.
        LiveEventBus.get("push_cid").post("cid-older-1");

        Harness.await(() -> Harness.server().store().user(uid).has("push_getui"));
        // The server must store the uid, as a string, in push_getui.
        assertEquals(String.valueOf(uid), Harness.server().store().user(uid).get("push_getui").getAsString());
    }

    @Test
    public void oneBackPressOnlyWarns() {
        Older.loggedInNewUser();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // onKeyDown must consume the first back press and only show the warning toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advances the main looper by three seconds of simulated time, running delayed messages
        // still queued after the warning.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void aMandatoryUpdateCannotBeDismissed() {
        JsonObject version = Harness.server().store().seed.getAsJsonObject("version");
        // Takes a deep copy of the seed's version object so its original fields can be restored in
        // finally.
        JsonObject saved = version.deepCopy();
        try {
            // Version code 9999 with isMandatory 1 is the server reply that should lead to a
            // forced update dialog.
            version.addProperty("versionCode", 9999);
            version.addProperty("versionName", "9.9.9");
            version.addProperty("isMandatory", 1);
            version.addProperty("info", "修复若干问题");
            Older.loggedOut();
            com.common.util.SPUtils.getInstance("heyTower").put("userIsFirstIn", true);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

            Harness.await(() -> Older.dialog() != null && Older.dialog().isShowing());
            Dialog dialog = Older.dialog();
            assertEquals("发现新版本：9.9.9", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
            // The cancel view may be missing from the dialog layout or present but hidden; either
            // case passes.
            assertTrue(dialog.findViewById(R.id.tvCancel) == null || dialog.findViewById(R.id.tvCancel).getVisibility() != View.VISIBLE);
            assertFalse(activity.isFinishing());
        } finally {
            // Writes each saved field back onto the live object instead of replacing the object in
            // the seed.
            for (String k : saved.keySet()) version.add(k, saved.get(k));
        }
    }
}
