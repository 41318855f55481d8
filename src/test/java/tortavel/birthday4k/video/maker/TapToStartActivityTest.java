/*
 * Tests the start screen against the content server named by the birthday4k.server property. The
 * screen shows served apps in a three-column grid and opens store pages from the grid and the
 * buttons. It sends an install count on the first run only. It shows a retry dialog when there is
 * no network and stays empty when the server fails or is down. Server stopping comes from
 * TestSupport's stopServer after each test.
 */
package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;


@RunWith(RobolectricTestRunner.class)
public class TapToStartActivityTest extends TestSupport {
    public TapToStartActivity start() {
        // setup runs the activity through create, start and resume.
        ActivityController<TapToStartActivity> controller = Robolectric.buildActivity(TapToStartActivity.class).setup();
        return controller.get();
    }

    @Test
    public void showsServedAppsAndOpensTheirStorePages() throws Exception {
        server = TestSupport.startServer(TestSupport.appData(folder.getRoot(), 7));
        TapToStartActivity activity = start();
        // Seven apps are served, but only six appear in the grid and the exit list.
        TestSupport.waitFor(() -> activity.adRecyclerView != null && activity.adRecyclerView.getChildCount() == 6);
        assertEquals(6, TapToStartActivity.AdItem.exitList.size());
        // both ad replies come: the panel is added once
        TestSupport.waitFor(() -> server.requests.contains("getexitads"));
        // The wait gives a late second reply time to add another panel; adView must still hold
        // one.
        TestSupport.idleFor(200);
        assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.adView)).getChildCount());

        RecyclerView grid = activity.adRecyclerView;
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid keeps the served order, so child 4 opens com.test.app4's store page.
        grid.getChildAt(4).performClick();
        assertEquals("market://details?id=com.test.app4", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.privacyText.performClick();
        assertEquals("https://bluefinch.example/home", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.startLayout.performClick();
        assertEquals(Activity_FirstMain.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.rateLayout.performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.moreLayout.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
        // Back opens the exit-ad screen.
        activity.onBackPressed();
        assertEquals(AdViewExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the install count is sent on the first run only
        TestSupport.waitFor(() -> server.requests.contains("updowncount"));
        // A second start within the same test sees that the first run already happened, so the
        // count request is not sent again.
        TapToStartActivity second = start();
        TestSupport.waitFor(() -> second.adRecyclerView != null);
        assertEquals(1, Collections.frequency(server.requests, "updowncount"));
    }

    @Test
    public void noNetworkShowsDialogWhoseTryAgainReopensTheStartScreen() throws Exception {
        server = TestSupport.startServer(TestSupport.appData(folder.getRoot(), 6));
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TapToStartActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Try again starts the start screen afresh and dismisses the dialog.
        dialog.findViewById(R.id.btn_try_again).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TapToStartActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void serverDownOrFailingLeavesNoGrid() throws Exception {
        server = TestSupport.startServer(folder.getRoot()); // no apps.txt: "success":0
        TapToStartActivity activity = start();
        TestSupport.waitFor(() -> server.requests.size() >= 3);
        TestSupport.idleFor(200);
        assertEquals(0, ((RelativeLayout) activity.findViewById(R.id.adView)).getChildCount());

        // The field is cleared so the @After stop does not run on a stopped server.
        server.stop();
        server = null;
        // The property still points at the stopped server, so every request fails and the grid
        // stays empty.
        TapToStartActivity down = start();
        TestSupport.idleFor(500);
        assertEquals(0, ((ViewGroup) down.findViewById(R.id.adView)).getChildCount());
    }
}
