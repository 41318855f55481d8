package tortavel.birthday4k.video.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

// Shared by the tests: the server stand-in on test data, waiting for background work, saving a screen.
public class TestSupport {
    public static ContentServer startServer(File dataDir) throws IOException {
        ContentServer server = new ContentServer(dataDir, 0);
        System.setProperty("birthday4k.server", server.baseUrl());
        return server;
    }

    // apps.txt with n apps named app0..app(n-1), sharing one icon
    public static File appData(File dir, int n) throws IOException {
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < n; i++) apps.append("com.test.app").append(i).append("\tApp ").append(i).append("\ticon.png\tdesc\n");
        Files.write(new File(dir, "apps.txt").toPath(), apps.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "icon.png").toPath(), new byte[0]);
        return dir;
    }

    // runs the main looper until the condition holds (background work posts back to it)
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    public static File saveScreen(Activity activity, File png) throws IOException {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
