/*
 * Runs a blocking fetch off the main thread while the shared progress dialog is showing, then back
 * on the main thread either passes the result to the subclass or shows the failure text as a short
 * toast. onPreExecute opens the dialog through StorageUtils, doInBackground calls download, and
 * onPostExecute closes the dialog before it looks at the result.
 */
package o;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

// Fetches something in the background behind the progress dialog; when nothing comes, says `failure`.
public abstract class DownloadTask<T> extends AsyncTask<Void, Void, T> {
    public Activity activity;
    public String failure;

    public DownloadTask(Activity activity, String failure) {
        this.activity = activity;
        this.failure = failure;
    }

    public abstract T download() throws IOException;

    public abstract void onDownloaded(T result);

    @Override
    public void onPreExecute() {
        StorageUtils.showProgress(activity);
    }

    @Override
    public T doInBackground(Void... voids) {
        // IOException and any RuntimeException both become null, so a download that returns null
        // on purpose is also reported as a failure.
        try {
            return download();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(T result) {
        StorageUtils.progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(activity, failure, Toast.LENGTH_SHORT).show();
        } else {
            // onDownloaded is only ever called with a non-null result, and on the main thread.
            onDownloaded(result);
        }
    }
}
