/*
 * Robolectric tests of MainActivity against the harness server. They cover the push client id
 * upload, opening a screen named by push extras, the jump to login on a token error, the mandatory
 * update dialog, the unread dot on the mine tab, reloading the follow list when its tab is shown
 * again, and pressing back twice to exit. Started activities are read from Robolectric's shadow
 * queue. The update test changes the seed's version record in place and puts it back in a finally
 * block.
 */
package com.pridavan.hey_tower.modules.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.LiveEventBusCore;
import com.jeremyliao.liveeventbus.utils.AppUtils;
import com.obrirex.bean.HomeFollowListBean;
import com.obrirex.database.AccountHelper;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.quickadaper.rvadapter.BaseQuickAdapter;
import com.obrirex.view.dialog.UpdateAppDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.discover.activity.TagDetailActivity;
import com.pridavan.hey_tower.modules.login.activity.LoginActivity;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.push.service.TJSIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pushClientIdReachesTheServerForTheUser() throws Exception {
        // Must run before MainActivity is built, so the event bus registers its cross-process
        // receiver on this test's Application.
        receiveCrossProcessEvents();
        JsonObject user = Harness.server().store().user(3);
        // Issues a server token for user 3 and stores it with the phone marked as bound, so the
        // login screen is not needed.
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", Harness.server().store().issueToken(3));
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
        Robolectric.buildActivity(MainActivity.class).setup();

        // Hands a client id straight to the push service. The await then checks that the id
        // reached user 3's record on the server.
        Robolectric.buildService(TJSIntentService.class).create().get()
                .onReceiveClientId(RuntimeEnvironment.getApplication(), "cid-main-1");

        // has() is checked first because Gson's get() returns null for a missing key, and
        // getAsString would then throw.
        Harness.await(() -> user.has("getui_cid") && "cid-main-1".equals(user.get("getui_cid").getAsString()));
        assertEquals("cid-main-1", TJSKVConfigImpl.getTjsConfigImpl().getString("push_id", ""));
    }

    // LiveEventBus keeps the first test's Application and registers its cross-process receiver on it once per JVM
    private static void receiveCrossProcessEvents() throws Exception {
        // Clearing the cached Application and the registered flag through reflection lets
        // setContext below register the receiver again on the current Application.
        Field app = AppUtils.class.getDeclaredField("sApplication");
        app.setAccessible(true);
        app.set(null, null);
        Field registered = LiveEventBusCore.class.getDeclaredField("isRegisterReceiver");
        registered.setAccessible(true);
        registered.setBoolean(LiveEventBusCore.get(), false);
        LiveEventBus.config().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPushNameAndIdOpenTheNamedScreen() {
        Harness.server();
        // The extras name the screen and its id as strings. The test expects the id to reach
        // TagDetailActivity as the int extra "id".
        android.content.Intent intent = new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intentName", "tag_detail").putExtra("intentId", "2");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        android.content.Intent opened = shadowOf(activity).getNextStartedActivity();
        // MainActivity may start other activities first, so the queue is drained until the tag
        // detail intent appears. If none matches, opened ends up null and the test fails.
        while (opened != null && !TagDetailActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(2, opened.getIntExtra("id", 0));
    }

    @Test
    public void loginErrorOpensTheLoginScreen() {
        Harness.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the start-up work, and clearing the queue drops any launches it made, so
        // only a launch caused by tokenError is seen.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clearNextStartedActivities();

        AccountHelper.tokenError();
        Harness.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerMandatoryVersionShowsTheUpdateDialogWithoutCancel() {
        JsonObject version = Harness.server().store().seed.getAsJsonObject("version");
        // The seed object is changed in place, so a deep copy is kept for the finally block to
        // restore from.
        JsonObject saved = version.deepCopy();
        try {
            // Per this test's assertions, a versionCode of 99 with isMandatory set to 1 must show
            // the update dialog with its cancel button gone.
            version.addProperty("versionCode", 99);
            version.addProperty("isMandatory", 1);
            version.addProperty("info", "修复了一些问题");
            Robolectric.buildActivity(MainActivity.class).setup();
            Harness.await(() -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
            assertEquals(View.GONE, dialog.findViewById(R.id.tvCancel).getVisibility());
        } finally {
            // The same object is cleared and refilled rather than replaced, so the seed keeps
            // holding that object.
            version.entrySet().clear();
            saved.entrySet().forEach(e -> version.add(e.getKey(), e.getValue()));
        }
    }

    private static View tab(MainActivity activity, int index) {
        // Tabs are the direct children of layoutTab, in order. The tests use index 4 as the mine
        // tab, 3 as the follow-list tab and 0 as the first tab.
        return ((ViewGroup) activity.findViewById(R.id.layoutTab)).getChildAt(index);
    }

    @Test
    public void theMineTabShowsADotWhileMessagesAreUnread() {
        // Seeded user 27 is expected to have unread messages, so the dot should show.
        Harness.login(27);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = tab(main.get(), 4).findViewById(R.id.viewDot);
        Harness.await(() -> dot.getVisibility() == View.VISIBLE);

        // Marks every stored message as read. Pausing and resuming is then expected to re-check
        // the unread state, and the dot must hide.
        Harness.server().store().messages.forEach(m -> m.addProperty("is_read", 1));
        main.pause().resume();
        Harness.await(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void showingTheTrendTabAgainReloadsTheFollowList() {
        Harness.login(3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(activity, 3).performClick();
        Harness.await(() -> activity.findViewById(R.id.rvFollowList) != null);
        RecyclerView rv = activity.findViewById(R.id.rvFollowList);
        Harness.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() > 0);

        // Copies an existing post, seed dynamics index 3, and gives it a new id, new content and a
        // large time value. After the reload it is expected to be row 0.
        JsonObject post = Harness.server().store().seed.getAsJsonArray("dynamics").get(3).getAsJsonObject().deepCopy();
        post.addProperty("id", 99);
        post.addProperty("ugc_content", "新的一张");
        post.addProperty("time", 1800000000);
        Harness.server().store().seed.getAsJsonArray("dynamics").add(post);
        // Leaving tab 3 and showing it again is what must trigger the reload. Without it, row 0
        // would stay the old post.
        tab(activity, 0).performClick();
        tab(activity, 3).performClick();
        Harness.await(() -> "新的一张".equals(((HomeFollowListBean.ListBean)
                ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(0)).getUgc_content()));
    }

    @Test
    public void backTwiceExits() {
        Harness.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first back press only shows the toast and keeps the activity. A second press
        // straight after finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
