// Stand-in for FFmpeg for Android, which runs only on a device: hands the same argument list to Debian's ffmpeg
// on a background thread and reports start, progress lines, success or failure and finish to the handler on the
// main thread. Like the real one it refuses a second command while one runs.
package o;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegRunner {
    public static class ResponseHandler {
        public void onStart() {
        }

        public void onProgress(String message) {
        }

        public void onFailure(String message) {
        }

        public void onSuccess(String message) {
        }

        public void onFinish() {
        }
    }

    public static FfmpegRunner instance;
    public Handler mainThread = new Handler(Looper.getMainLooper());
    public volatile boolean running;

    public static synchronized FfmpegRunner getInstance(Context context) {
        if (instance == null) instance = new FfmpegRunner();
        return instance;
    }

    // the binary is Debian's: there is nothing to load
    public void load(ResponseHandler handler) {
        // This never fails here, while the library throws on a device it does not support.
        handler.onStart();
        handler.onSuccess("");
        handler.onFinish();
    }

    public void execute(String[] args, final ResponseHandler handler) throws FfmpegCommandException {
        if (running) throw new FfmpegCommandException("FFmpeg command is already running");
        running = true;
        handler.onStart();
        // -nostdin keeps the desktop ffmpeg from reading the test's standard input.
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(args));
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainThread.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e);
                    success = false;
                }
                final boolean succeeded = success;
                final String message = output.toString();
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (succeeded) handler.onSuccess(message);
                        else handler.onFailure(message);
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }
}
