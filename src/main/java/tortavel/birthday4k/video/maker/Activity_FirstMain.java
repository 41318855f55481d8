package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

// Home: the app's menu.
public class Activity_FirstMain extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_main);
    }
}
