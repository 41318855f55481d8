package o;

// A theme effect the server offers: its zip's name, thumbnail and URL.
public class ThemeItem {
    /**
     * name is the zip's file name. Its folder drops the .zip ending.
     */
    public String name;
    public String thumbnail;
    public String url;
}
