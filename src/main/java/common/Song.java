package common;

// A birthday song: its title, its two raw parts, and the made file's path.
public class Song {
    public String title;
    /**
     * The two raw parts are joined into one file, whose path goes in path.
     */
    public int firstResId;
    public int secondResId;
    public String path;
}
