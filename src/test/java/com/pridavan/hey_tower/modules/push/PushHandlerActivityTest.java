/*
 * Tests what a tapped push notification opens, depending on whether the app already has a running
 * task. The handler activity is built with the notification's name and id extras. With no running
 * task it restarts through the splash screen, which passes both extras on to the main screen. With
 * a running task it goes straight to the main screen. In every case the handler finishes itself.
 */
package com.pridavan.hey_tower.modules.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obrirex.database.TJSKVConfigImpl;
import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.main.activity.MainActivity;
import com.pridavan.hey_tower.modules.splash.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushHandlerActivityTest {

    /**
     * Builds the handler as the notification tap would, putting the name and id under the push
     * extra keys; null values stand for a bare tap.
     */
    private static PushHandlerActivity tap(String name, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushHandlerActivity.class)
                .putExtra(PushConstants.INTENT_NAME, name).putExtra(PushConstants.INTENT_ID, id);
        return Robolectric.buildActivity(PushHandlerActivity.class, intent).setup().get();
    }

    private static void assertOpensMainWith(Intent intent, String name, String id) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra(PushConstants.INTENT_NAME));
        assertEquals(id, intent.getStringExtra(PushConstants.INTENT_ID));
    }

    @Test
    public void aTapWhileTheAppIsNotRunningRestartsThroughTheSplash() {
        Harness.server();
        // Sets the same flag the guide tests see set once onboarding is done, so the splash takes
        // its normal path instead of first-launch consent.
        TJSKVConfigImpl.getTjsConfigImpl().setBoolean("userIsFirstInstall", true);
        PushHandlerActivity handler = tap(PushConstants.TAG_DETAIL, "1");
        Intent restart = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(handler.isFinishing());

        // The restart intent is replayed into a real splash screen to prove the extras survive the
        // trip through it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        View skip = splash.findViewById(R.id.btnDump);
        Harness.await(() -> skip.getVisibility() == View.VISIBLE);
        skip.performClick();
        assertOpensMainWith(shadowOf(splash).getNextStartedActivity(), PushConstants.TAG_DETAIL, "1");
    }

    @Test
    public void aTapWhileTheAppRunsOpensTheMainScreenDirectly() {
        Harness.server();
        // A fake task holding two activities makes the app look like it is already running, which
        // is the case that skips the splash.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));

        PushHandlerActivity handler = tap(PushConstants.DYNAMIC_DETAIL, "7");
        assertOpensMainWith(shadowOf(handler).getNextStartedActivity(), PushConstants.DYNAMIC_DETAIL, "7");
        assertTrue(handler.isFinishing());
    }

    @Test
    public void aBareTapWhileTheAppIsNotRunningShowsTheSplash() {
        Harness.server();
        // No extras at all still leads to the splash while the app is not running.
        PushHandlerActivity handler = tap(null, null);
        assertEquals(SplashActivity.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }
}
