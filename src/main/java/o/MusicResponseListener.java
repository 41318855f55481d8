/*
 * Parses the songs with the frames parser, keeps only the name and url of each, appends them to
 * the screen's list, and puts a new OnlineMusicAdapter over that list.
 */
package o;

import com.android.volley.Response;

import tortavel.birthday4k.video.maker.Activity_OnlineMusic;

// Lists the songs the server sent.
public class MusicResponseListener implements Response.Listener<String> {
    public Activity_OnlineMusic fragment;

    public MusicResponseListener(Activity_OnlineMusic fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        StorageUtils.progressDialog.dismiss();
        for (MediaItem media : FramesResponseListener.parse(response)) {
            MusicItem item = new MusicItem();
            item.name = media.name;
            item.url = media.url;
            // Songs are appended, not replaced, so a second response adds its songs after those of
            // the first.
            fragment.items.add(item);
        }
        fragment.adapterHolder = new OnlineMusicAdapter(fragment, fragment.items);
        fragment.recyclerView.setAdapter(fragment.adapterHolder);
    }
}
