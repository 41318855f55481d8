package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import o.AppBitmaps;

// Home: the app's menu.
public class Activity_FirstMain extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_first_main);
    }

    // each entry of the menu opens its feature
    public void onClickMenu(View view) {
        int id = view.getId();
        if (id == R.id.btn_frames) {
            startActivity(new Intent(this, Activity_First_Frames.class));
        } else if (id == R.id.btn_cake) {
            startActivity(new Intent(this, Activity_First_Cake.class));
        } else if (id == R.id.btn_card) {
            AppBitmaps.cardBackground = BitmapFactory.decodeResource(getResources(), R.drawable.card);
            startActivity(new Intent(this, Activity_SecondCards.class));
        }
    }
}
