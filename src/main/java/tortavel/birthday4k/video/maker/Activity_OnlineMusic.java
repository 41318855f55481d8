/*
 * Provides a fragment that lists online birthday music in a single-column grid. Each time
 * onCreateView builds the view, it starts LoadMusicTask. The task shows a progress indicator, then
 * hands a MusicRequest to the shared RequestHelper. The request's URL comes from native code, and
 * its listeners receive this fragment, so any result or error reaches the list through them.
 */
package tortavel.birthday4k.video.maker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import java.util.ArrayList;

import o.MusicErrorListener;
import o.MusicItem;
import o.MusicRequest;
import o.MusicResponseListener;
import o.OnlineMusicAdapter;
import o.RequestHelper;
import o.ResourceReleaser;
import o.StorageUtils;

public class Activity_OnlineMusic extends Fragment {
    static {
        // Loaded once at class load so the native methods below can be bound.
        System.loadLibrary("native-lib");
    }
    public Context context;
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public int selectedIndex=0;
    public ArrayList<MusicItem> items = new ArrayList<>();
    public OnlineMusicAdapter adapterHolder;
    public String categoryName = "birthday";
    /**
     * Only stringFromOnlineMusicList is called in this class, and it supplies the request URL.
     */
    public native String stringFromOnlineMusicList();
    public native String stringFromOnlineMusicListstr1();

    @Override
    public void onPause() {
            super.onPause();
            ResourceReleaser.release();
    }

    @Override
    public void onStart() {
            super.onStart();

    }

    @Override
    public void onStop() {
            super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.activity_onlinemusic_download, container, false);

            context = getActivity();
            recyclerView=rootView.findViewById(R.id.rvVideoData);
            // One column, so the grid behaves as a vertical list.
            layoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView.setLayoutManager(layoutManager);

            // Runs on every onCreateView, so returning to this fragment sends the request again.
            new LoadMusicTask().execute();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    }

    /**
     * Only hands the request over; completion of the task says nothing about whether data has
     * arrived.
     */
    public class LoadMusicTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Uses the host activity because the progress helper takes an activity context.
            StorageUtils.showProgress(getActivity());
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getContext();
            String category = categoryName;
            String URL = stringFromOnlineMusicList();
            MusicResponseListener listener = new MusicResponseListener(Activity_OnlineMusic.this);
            MusicErrorListener errorListener = new MusicErrorListener(Activity_OnlineMusic.this);

            RequestHelper rh = RequestHelper.getInstance(context);
            // POST with category "birthday"; both listeners hold this fragment so they can update
            // it when the request finishes.
            MusicRequest r = new MusicRequest(Activity_OnlineMusic.this, Request.Method.POST, URL,listener, errorListener, category);
            rh.add(r);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Empty, because any results arrive through the listeners.
            super.onPostExecute(aVoid);

        }
    }
}
