/*
 * A shared folder on external storage holds the frames, the overlay and the finished videos.
 */
package common;

import android.os.Environment;

import java.io.File;

// The video maker's working folder.
public class FileUtil {
    public static File dir = new File(Environment.getExternalStorageDirectory(), ".Birthday4k/video");

    public static boolean delete(File file) {
        return file.delete();
    }
}
