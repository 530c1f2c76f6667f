/*
 * Tests the deep-link entry screen for campaign links. The first test checks through the package
 * manager that the browsable link resolves to this activity, then builds it from that explicit
 * intent. A link with an id opens the campaign page and the entry screen closes; the campaign page
 * is then loaded to check it shows the campaign's time and its ended mark. A link without an id
 * only closes.
 */
package com.pridavan.hey_tower.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pridavan.hey_tower.Harness;
import com.pridavan.hey_tower.R;
import com.pridavan.hey_tower.modules.market.activity.MarketingActivity;
import com.pridavan.hey_tower.modules.splash.activity.SchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void aCampaignLinkOpensThatCampaignAndCloses() {
        Harness.server();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("heytower://marketing?id=2"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // activity's code.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), handler.activityInfo.name);

        // The resolved class is set on the same link so the activity receives the original data
        // and category.
        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();

        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(MarketingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scheme.isFinishing());

        // campaign 2 ran in November 2023 and has ended
        MarketingActivity page = Robolectric.buildActivity(MarketingActivity.class, next).setup().get();
        TextView time = page.findViewById(R.id.tvActiveTime);
        // Waits for the campaign's time to load from the server before checking the ended mark.
        Harness.await(() -> time.getText().toString().startsWith("活动时间：2023-11"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.imgActiveEnd).getVisibility());
    }

    @Test
    public void aLinkWithoutACampaignOnlyCloses() {
        Harness.server();
        // With no id in the link, nothing is started and the screen still finishes.
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("heytower://marketing"))).setup().get();
        assertNull(shadowOf(scheme).getNextStartedActivity());
        assertTrue(scheme.isFinishing());
    }
}
