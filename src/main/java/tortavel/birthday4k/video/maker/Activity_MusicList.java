package tortavel.birthday4k.video.maker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// The music chooser of the video maker: the online music list; a chosen song returns RESULT_OK.
public class Activity_MusicList extends AppCompatActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_music_list);
        // Only on first creation. After a recreation the fragment manager restores the existing
        // fragment, and adding another would stack a second list.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.music_container, new Activity_OnlineMusic()).commit();
        }
    }
}
