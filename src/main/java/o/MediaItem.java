package o;

// A picture the server offers: its name, label, category, thumbnail and full-size URLs.
public class MediaItem {
    /**
     * name, thumbnail and url are the fields parse fills from the server's JSON.
     */
    public String name;
    public String label;
    public String categoryName;
    public String thumbnail;
    public String url;
}
