package common;

// A photo of the video maker.
public class ImageItem {
    /**
     * Holds only the photo's path; nothing here checks that the file exists.
     */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
