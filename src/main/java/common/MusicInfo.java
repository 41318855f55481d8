package common;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

// A song for a video: its file, its title and its length in ms.
public class MusicInfo {
    public String path;
    public String title;
    public long duration;

    // the length of an audio file in ms, as the device reads it
    public static long durationOf(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // With no duration in the file, parseLong throws NumberFormatException, not
            // IOException.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            // The retriever is released in the finally block, even when the read fails.
            retriever.release();
        }
    }
}
