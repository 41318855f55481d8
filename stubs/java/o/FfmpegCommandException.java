// Stand-in for FFmpeg for Android's "command already running" exception (see FfmpegRunner).
package o;

public class FfmpegCommandException extends Exception {
    public FfmpegCommandException(String message) {
        super(message);
    }
}
