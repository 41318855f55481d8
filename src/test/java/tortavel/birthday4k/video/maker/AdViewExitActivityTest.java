/*
 * Robolectric tests of AdViewExitActivity against the local server from TestSupport. One test
 * fills the static exit cache and checks that the list shows it without any request, opens the
 * market page on a tap, ignores Back and closes on No. The other leaves the cache empty and checks
 * that the ads are fetched with "getexitads" and shown.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;


@RunWith(RobolectricTestRunner.class)
public class AdViewExitActivityTest extends TestSupport {
    @Before
    public void clearCache() {
        // exitList is static and would carry over between tests, so each test starts with an empty
        // one.
        TapToStartActivity.AdItem.exitList = new ArrayList<>();
    }

    @Test
    public void showsCachedAdsAndNoClosesTheScreen() throws Exception {
        // The server serves an empty folder; the test only checks that nothing was requested.
        server = TestSupport.startServer(folder.getRoot());
        TapToStartActivity.AdItem cached = new TapToStartActivity.AdItem();
        cached.appName = "Cached";
        cached.packageName = "com.test.cached";
        TapToStartActivity.AdItem.exitList.add(cached);

        AdViewExitActivity activity = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.adRecyclerView.getChildCount() == 1);
        assertTrue(server.requests.isEmpty());
        activity.adRecyclerView.getChildAt(0).performClick();
        assertEquals("market://details?id=com.test.cached", shadowOf(activity).getNextStartedActivity().getDataString());

        // Back does not close this screen; only the No button does.
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
        activity.noBtn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fetchesAdsWhenNoneAreCached() throws Exception {
        // appData with 6 serves six apps. The sixth row, at index 5, has package com.test.app5.
        server = TestSupport.startServer(TestSupport.appData(folder.getRoot(), 6));
        AdViewExitActivity activity = Robolectric.buildActivity(AdViewExitActivity.class).setup().get();
        TestSupport.waitFor(() -> activity.adRecyclerView != null && activity.adRecyclerView.getChildCount() == 6);
        assertEquals("getexitads", server.requests.get(0));
        activity.adRecyclerView.getChildAt(5).performClick();
        assertEquals("market://details?id=com.test.app5", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
