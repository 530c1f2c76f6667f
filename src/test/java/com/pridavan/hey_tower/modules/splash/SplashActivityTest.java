/*
 * Tests the splash screen's branches at launch: consent on first launch, the first-launch report,
 * ad images that fail, a token refresh for a logged-in user, and no network. Each test builds the
 * splash from a launcher intent and checks which screen it starts next. Tests that change shared
 * server state or handlers put it back in a finally block, so later tests see the server
 * unchanged. A waiting window of one second is used where the test must show that something does
 * not happen.
 */
package com.pridavan.hey_tower.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrirex.database.TJSKVConfigImpl;
import com.obrirex.view.dialog.TJSWelcomeDialog;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.activity.GuideWelcomeActivity;
import com.pridavan.hey_tower.modules.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void firstLaunchAsksForConsentAndAgreeingOpensTheGuide() {
        // Clears the recorded devices so the first-launch report can be seen arriving.
        Harness.server().store().activeDevices.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TJSWelcomeDialog);
        assertTrue(dialog.isShowing());
        // The report is sent while the consent dialog is still open, not after agreeing.
        Harness.await(() -> !Harness.server().store().activeDevices.isEmpty());
        dialog.findViewById(R.id.btnOk).performClick();

        GuideTest.assertStarted(splash, GuideWelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFailedFirstLaunchReportLeavesTheChoiceToTheConsentDialog() {
        // Swaps the first-launch endpoint for one that always fails; the handler it replaces is
        // kept and put back in the finally block.
        Server.Handler active = Harness.server().on("api/thirdParty/appFirstActive", r -> {
            throw new Server.Fail(Server.ERROR, "稍后再试");
        });
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            SplashActivity splash = launch();
            Dialog dialog = ShadowDialog.getLatestDialog();

            long settled = System.currentTimeMillis() + 1000;
            // Gives the splash up to one second to react to the failure; it must neither finish
            // nor hide the dialog.
            Harness.await(() -> splash.isFinishing() || System.currentTimeMillis() > settled);
            assertFalse(splash.isFinishing());
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btnOk).performClick();
            GuideTest.assertStarted(splash, GuideWelcomeActivity.class);
        } finally {
            Harness.server().on("api/thirdParty/appFirstActive", active);
        }
    }

    @Test
    public void anAdWhoseTwoImagesBothFailOpensTheMainScreenOnce() {
        // The server's first banner is edited in place, so its two image paths are saved and
        // restored afterwards.
        JsonObject ad = Harness.server().store().list("banners").get(0);
        String foreground = ad.get("foreground_image").getAsString(), background = ad.get("background_image").getAsString();
        ad.addProperty("foreground_image", "/files/seed/none-foreground.png");
        ad.addProperty("background_image", "/files/seed/none-background.png");
        try {
            TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
            SplashActivity splash = launch();

            Harness.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
            GuideTest.assertStarted(splash, MainActivity.class);
            long settled = System.currentTimeMillis() + 1000;
            // A second wait of one second shows that a second failed image does not start the main
            // screen again; peek leaves the intent in place for the check below.
            Harness.await(() -> shadowOf(splash).peekNextStartedActivity() != null || System.currentTimeMillis() > settled);
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            ad.addProperty("foreground_image", foreground);
            ad.addProperty("background_image", background);
        }
    }

    @Test
    public void loggedInStartRefreshesTheTokenShowsTheAdThenTheMainScreen() {
        // Issues a token for user 2 and stores it as the logged-in token, with onboarding done and
        // the phone bound.
        String token = Harness.server().store().issueToken(2);
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
        TJSKVConfigImpl.getTjsConfigImpl().setString("token", token);
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("is_bind_phone", true);
        SplashActivity splash = launch();

        TextView skip = splash.findViewById(R.id.btnDump);
        Harness.await(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals("跳过", skip.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.imgBackground).getVisibility());
        // By the time the skip button shows, the stored token has already been replaced by a
        // refreshed one that the server maps to the same user 2.
        String refreshed = TJSKVConfigImpl.getTjsConfigImpl().getString("token", "");
        assertNotEquals(token, refreshed);
        assertEquals(2, (int) Harness.server().store().tokens.get(refreshed));

        Harness.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        GuideTest.assertStarted(splash, MainActivity.class);
    }

    @Test
    public void withoutNetworkTheSplashGoesStraightToTheMainScreen() {
        Harness.server();
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the main screen is already started by the end of setup, so no
        // waiting is needed.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = launch();

        GuideTest.assertStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
