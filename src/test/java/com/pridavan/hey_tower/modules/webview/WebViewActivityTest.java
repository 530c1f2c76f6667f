/*
 * Checks that the web view screen shows the agreement texts held in the test server's seed data.
 * shownText launches WebViewActivity with an "id" extra and reads the Robolectric shadow of its
 * WebView. It waits until a loadDataWithBaseURL call has been recorded, then returns the data that
 * was loaded. The test maps id 1 to the seeded user agreement and id 2 to the privacy policy.
 */
package com.pridavan.hey_tower.modules.webview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static String shownText(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("id", id);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
        // The page loads its text asynchronously, so reading the last load before it is recorded
        // would dereference null on the next line.
        Harness.await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void agreementAndPrivacyPagesShowTheServersTexts() {
        String agreement = Harness.server().store().seed.getAsJsonObject("agreements").get("user_agreement").getAsString();
        String privacy = Harness.server().store().seed.getAsJsonObject("agreements").get("privacy_policy").getAsString();
        // The check uses contains, so the loaded data may hold more than the seeded text and still
        // pass.
        assertTrue(shownText(1).contains(agreement));
        assertTrue(shownText(2).contains(privacy));
    }
}
