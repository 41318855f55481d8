package common;

// A song for a video: its file and its length in ms.
public class MusicInfo {
    public String path;
    public long duration;

    public MusicInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }
}
