package tortavel.birthday4k.video.maker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.ContentServer;

// The start command (README): the server stand-in on stubs/data, the app's start screen under Robolectric,
// and what the screen shows saved as target/start-screen.png.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server address is set before the screen starts, since the screen reads it on start.
        ContentServer server = TestSupport.startServer(new File("stubs/data"));
        TapToStartActivity activity = Robolectric.buildActivity(TapToStartActivity.class).setup().get();
        // Waits for at least one served app in the grid. The extra second lets drawing settle
        // before the capture.
        TestSupport.waitFor(() -> activity.adRecyclerView != null && activity.adRecyclerView.getChildCount() > 0);
        TestSupport.idleFor(1000);
        System.out.println("Start screen saved as " + TestSupport.saveScreen(activity, new File("target/start-screen.png")));
        // Stopped here because this class has no @After that stops it.
        server.stop();
    }
}
