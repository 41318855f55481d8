package o;

import androidx.appcompat.app.AppCompatActivity;

import tortavel.birthday4k.video.maker.SessionReleaser;

// The base of the editors and of the alarm screen; the screen in front is the one SessionReleaser leaves.
public class BaseActivity extends AppCompatActivity {
    public SessionReleaser sessionReleaser = new SessionReleaser();

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the screen in front is always the current one.
        SessionReleaser.current = this;
    }
}
