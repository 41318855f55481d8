/*
 * Shows one birthday alarm and lets the user turn it off. onCreate reads the alarm's id, title,
 * image path and birthday from the launching intent's extras, shows the photo (or a default
 * picture), the title and a date such as "21st March, 1990". The button and the two layout rows
 * each clear the notification, cancel the alarm's service PendingIntent and broadcast an off
 * status with the id to AlarmReceiver. The two rows then finish and open another screen. Up
 * navigation calls SessionReleaser.release() and changes no alarm state.
 */
package tortavel.birthday4k.video.maker;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import o.BaseActivity;
import o.StringUtils;

public class AlarmOff extends BaseActivity {

    /**
     * Set in onCreate before any listener is attached, so every click handler can use it.
     */
    public NotificationManager notificationManager;

    @Override
    public boolean onSupportNavigateUp() {
        SessionReleaser.release();
        return true;
    }

    /**
     * Gives 11, 12 and 13 "th", and otherwise picks the suffix from the last digit, e.g. 23 gives
     * "rd", 1 gives "st" and 14 gives "th". The number and suffix are passed to
     * StringUtils.appendSuffix.
     */
    public static String ordinalSuffix(int i) {
        if (i >= 11 && i <= 13) {
            return StringUtils.appendSuffix(i, "th");
        }
        int lastDigit = i % 10;
        return StringUtils.appendSuffix(i, lastDigit != 1 ? lastDigit != 2 ? lastDigit != 3 ? "th" : "rd" : "nd" : "st");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_alarm_off);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getExtras() must be non-null here. A missing "id" extra reads as 0.
        final int id = getIntent().getExtras().getInt("id");
        String title = getIntent().getExtras().getString("title");
        String imagePath = getIntent().getExtras().getString("imagePath");
        String birthday = getIntent().getExtras().getString("birthday");

        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        ImageView imageView = (ImageView) findViewById(R.id.photo_view);
        // A null or empty path falls back to the bundled profile drawable.
        if (imagePath != null && !imagePath.isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            imageView.setImageResource(R.drawable.profile);
        }

        TextView date = (TextView) findViewById(R.id.birthday);
        ((TextView) findViewById(R.id.birthday_title)).setText(title);
        try{
            // The birthday must be "yyyy-MM-dd". The day comes from the third part, e.g.
            // "1990-03-21" gives 21, which becomes "21st" followed by " March, 1990 ". A null
            // birthday, too few parts or a bad number is caught below, and the date text is then
            // left as the layout set it.
            String[] dataArray = birthday.split("-", -1);
            int i = Integer.parseInt(dataArray[2]);
            // Locale.ENGLISH keeps the month name in English, matching the English suffixes. The
            // spaces in the pattern separate it from the suffix.
            SimpleDateFormat output = new SimpleDateFormat(" MMMM, yyyy ",Locale.ENGLISH);
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDate = input.parse(birthday);

            date.setText(ordinalSuffix(i) + output.format(birthDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((Button) findViewById(R.id.alarm_off)).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the alarm's notification is posted under its id plus 150
                notificationManager.cancel(id + 150);

                Context mContext = getApplicationContext();
                Intent myIntent = new Intent(mContext, AlarmReceiver.class);
                AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // Uses request code id and an intent aimed at AlarmReceiver. Cancelling it through
                // AlarmManager removes any alarm set with an equal PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getService(mContext, id, myIntent, 0);

                if (pendingIntent != null) {
                    manager.cancel(pendingIntent);
                    pendingIntent.cancel();

                    // Extras are added only after the PendingIntent lookup, so they play no part
                    // in matching it. The broadcast carries status false and the id.
                    myIntent.putExtra("status", false);
                    myIntent.putExtra("id", id);
                    mContext.sendBroadcast(myIntent);
                    Toast.makeText(mContext, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        ((LinearLayout) findViewById(R.id.lin_age_birthday)).setOnClickListener(new android.view.View.OnClickListener() {

            // Runs the same off steps as the button, then leaves this screen for the main one.
            @Override
            public void onClick(View v) {

                notificationManager.cancel(id + 150);

                Context mContext = getApplicationContext();
                Intent myIntent = new Intent(mContext, AlarmReceiver.class);
                AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getService(mContext, id, myIntent, 0);

                if (pendingIntent != null) {
                    manager.cancel(pendingIntent);
                    pendingIntent.cancel();

                    myIntent.putExtra("status", false);
                    myIntent.putExtra("id", id);
                    mContext.sendBroadcast(myIntent);
                    Toast.makeText(mContext, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }

                // CLEAR_TOP brings an existing instance of the target to the front and removes the
                // activities above it.
                finish();
                Intent intent = new Intent(AlarmOff.this, Activity_FirstMain.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        ((LinearLayout) findViewById(R.id.lin_mycreation)).setOnClickListener(new android.view.View.OnClickListener() {

            // Runs the same off steps, then opens MyCreation_MainTab_Activity in place of this
            // screen.
            @Override
            public void onClick(View v) {

                notificationManager.cancel(id + 150);

                Context mContext = getApplicationContext();
                Intent myIntent = new Intent(mContext, AlarmReceiver.class);
                AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getService(mContext, id, myIntent, 0);

                if (pendingIntent != null) {
                    manager.cancel(pendingIntent);
                    pendingIntent.cancel();

                    myIntent.putExtra("status", false);
                    myIntent.putExtra("id", id);
                    mContext.sendBroadcast(myIntent);
                    Toast.makeText(mContext, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }

                finish();
                Intent intent = new Intent(AlarmOff.this, MyCreation_MainTab_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
}
