package tortavel.birthday4k.video.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

// Shared by the tests: a folder for test data and the server stand-in on it, waiting for background work, saving a screen.
public class TestSupport {
    /**
     * JUnit gives each test a new folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    public ContentServer server;

    @After
    public void stopServer() {
        // Null when the test never started a server or stopped it itself.
        if (server != null) server.stop();
    }

    public static ContentServer startServer(File dataDir) throws IOException {
        ContentServer server = new ContentServer(dataDir, 0);
        // The app takes the server address from this property. Call this before starting an
        // activity.
        System.setProperty("birthday4k.server", server.baseUrl());
        return server;
    }

    // apps.txt with n apps named app0..app(n-1), sharing one icon
    public static File appData(File dir, int n) throws IOException {
        StringBuilder apps = new StringBuilder();
        // One tab-separated line per app: package, name, icon file, description. For n = 2:
        // "com.test.app0\tApp 0\ticon.png\tdesc" and "com.test.app1\tApp 1\ticon.png\tdesc".
        for (int i = 0; i < n; i++) apps.append("com.test.app").append(i).append("\tApp ").append(i).append("\ticon.png\tdesc\n");
        Files.write(new File(dir, "apps.txt").toPath(), apps.toString().getBytes(StandardCharsets.UTF_8));
        // The shared icon file is empty.
        Files.write(new File(dir, "icon.png").toPath(), new byte[0]);
        return dir;
    }

    // FileProvider keeps the folders of the first test's storage for the whole run: each test starts like a new process
    public static void resetFileProvider() throws ReflectiveOperationException {
        // FileProvider's private static cache, reached by reflection. This depends on the field
        // keeping the name sCache.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // runs the main looper until the condition holds (background work posts back to it)
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms of looper time and a 20 ms sleep, at least 10 s of real time,
        // before "timed out". The sleep gives background threads real time to progress.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    // AsyncTasks started from now on wait in the list until the test runs them
    public static List<Runnable> holdBackground() {
        List<Runnable> held = new ArrayList<>();
        // Covers every AsyncTask started later in the test. None of them runs until the test runs
        // the list.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    // a file where the app's folder should be: saving into it fails
    public static File blockFolder(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // If something already exists at the path, createNewFile leaves it unchanged.
        file.createNewFile();
        return file;
    }

    public static void idleFor(long millis) throws InterruptedException {
        // Counts real time. Each round also moves the main looper 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public static Bitmap square(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // a square picture of one colour, with a border of another (transparent: none)
    public static File picture(File file, int size, int color, int border, Bitmap.CompressFormat format) throws IOException {
        Bitmap bitmap = square(size, color);
        for (int x = 0; x < size; x++)
            for (int y = 0; y < size; y++)
                if (Math.min(Math.min(x, y), Math.min(size - 1 - x, size - 1 - y)) < border) bitmap.setPixel(x, y, Color.RED);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    // a photo of the given size: left half one colour, right half another
    public static File halves(File file, int width, int height, int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        // Columns from width / 2 take the right colour. For 360, columns 180–359; for an odd width
        // such as 5, columns 2–4, so the right side is wider.
        for (int x = width / 2; x < width; x++) for (int y = 0; y < height; y++) bitmap.setPixel(x, y, right);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    // a user's tap on the word that the window shows: down and up at its middle, then the click runs
    public static void tapWord(Window window, int word) {
        View decor = window.getDecorView();
        String text = decor.getResources().getString(word);
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // The search also returns views whose text only contains the word. Only exact matches are
        // kept, and exactly one must remain. Every hit is assumed to be a TextView.
        found.removeIf(view -> !text.equals(((TextView) view).getText().toString()));
        assertEquals(1, found.size());
        int[] xy = new int[2];
        found.get(0).getLocationInWindow(xy);
        // The middle of the view in window coordinates. It is dispatched to the decor so normal
        // hit-testing finds the view.
        float x = xy[0] + found.get(0).getWidth() / 2f, y = xy[1] + found.get(0).getHeight() / 2f;
        touch(decor, MotionEvent.ACTION_DOWN, x, y);
        touch(decor, MotionEvent.ACTION_UP, x, y);
        // Runs the click that the up event posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // waits until an activity of the given type is started (others started before it are passed over)
    public static Intent waitForStart(Activity from, Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Drains the started activities. Those of other types are consumed and not seen again.
            for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents with no component, such as market links, are skipped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // the started activity that the test goes on with
    public static <T extends Activity> T follow(Activity from, Class<T> type) throws InterruptedException {
        return Robolectric.buildActivity(type, waitForStart(from, type)).setup().get();
    }

    // the one picture saved in the folder
    public static Bitmap saved(String folderName) {
        File[] files = new File(Environment.getExternalStorageDirectory(), folderName).listFiles();
        // The folder must hold exactly one file.
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    public static File saveScreen(Activity activity, File png) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The decor must already be laid out; a zero width or height cannot make a bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
