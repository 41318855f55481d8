package o;

import android.os.Environment;

import java.io.File;

// The app's working folders: the video work and the ffmpeg lists.
public class AppFolders {
    public static File workDir = new File(Environment.getExternalStorageDirectory(), ".Birthday4k");
    /**
     * The list files go in a "list" folder under the work folder.
     */
    public static File listDir = new File(workDir, "list");
}
