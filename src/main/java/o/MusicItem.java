package o;

// A song the server offers: its name and URL.
public class MusicItem {
    /**
     * name also becomes the downloaded file's name in the music folder.
     */
    public String name;
    public String url;
}
