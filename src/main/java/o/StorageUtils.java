package o;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;

import tortavel.birthday4k.video.maker.Activity_ThemeEffect;

// The app's folders on external storage, and the progress shown while a list loads.
public class StorageUtils {
    /**
     * One shared dialog. Each showProgress replaces it, and every dismisser closes whichever is
     * stored at that moment.
     */
    public static ProgressDialog progressDialog;
    // the single-photo video's picture and overlay frame
    public static String backgroundPath, overlayPath;

    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Not cancelable, so it stays until a response, an error or the end of a task dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    // the loading dialog of the theme list, kept in its `loadingDialog`
    public static void showLoading(Activity_ThemeEffect activity) {
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.setTitle("Please wait");
        activity.loadingDialog.setMessage("Loading...");
        activity.loadingDialog.show();
    }

    // the folder, made if missing
    public static String getFolderPath(String name) {
        // The folder sits at the top level of external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), name);
        // mkdirs does nothing if the folder already exists.
        folder.mkdirs();
        return folder.getPath();
    }

    // the folder, ending in a separator
    public static String getDirectoryPath(String name) {
        // For example, "Birthday4k_Themes" gives the folder path plus a separator, ready for a
        // file name to be appended.
        return getFolderPath(name) + File.separator;
    }
}
