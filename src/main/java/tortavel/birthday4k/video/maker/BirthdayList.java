/*
 * Shows the saved birthdays in a list, with a banner ad, a back button and an add button that
 * opens the Birthday screen for a new entry prefilled with today's date. Rows are read from a
 * BirthdayDbHelper cursor into the birthdays list in both onCreate and onResume, so the list is
 * rebuilt from the database each time the screen returns to the foreground. The birthdays,
 * listView, emptyListText and context fields and the static listAdapter are reached from
 * BirthdayListItemClickListener and DeleteConfirmListener. Those classes look items up and remove
 * them by list position, so the order of birthdays is what a tapped position refers to.
 */
package tortavel.birthday4k.video.maker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

import o.BirthdayDbHelper;
import o.BirthdayItem;
import o.BirthdayListAdapter;

public class BirthdayList extends AppCompatActivity {

    public BirthdayDbHelper dbHelper;
    public SQLiteDatabase database;
    public ArrayList<BirthdayItem> birthdays;
    /**
     * Static so DeleteConfirmListener can call notifyDataSetChanged after removing a row; a new
     * adapter replaces it on every onCreate and onResume.
     */
    public static BirthdayListAdapter listAdapter;
    public LinearLayout backLayout, addBirthdayLayout;
    public ListView listView;
    public TextView emptyListText;
    /**
     * Set to this activity in onCreate; the row dialogs and DeleteConfirmListener's database
     * helper are built from it.
     */
    public Context context;
    public AdView adView;

    @Override
    public void onBackPressed() {
        // The dispatcher runs any enabled back callbacks first and otherwise falls back to the
        // activity's default back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_list);

        // Any exception while creating, attaching or loading the banner is swallowed, so the list
        // still loads when the ad cannot be shown.
        try {
            // Instantiate an AdView view
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            // Find the Ad Container
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

            // Add the ad view to your activity layout
            adContainer.addView(adView);

            // Request an ad
            adView.loadAd();
        } catch (Exception e) {

        }

        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        addBirthdayLayout = (LinearLayout) findViewById(R.id.lin_add_bday);
        addBirthdayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();

                int y = calendar.get(Calendar.YEAR);
                int m = calendar.get(Calendar.MONTH);
                // Calendar.MONTH counts from zero, so one is added to send the calendar month
                // number, e.g. March goes out as 3.
                m = m + 1;
                int d = calendar.get(Calendar.DATE);


                Intent intent = new Intent(BirthdayList.this, Birthday.class);
                // All date parts are sent as strings; "is_save" of "1" is what this screen sends
                // for a new entry, while ItemOptionsListener sends "0" plus an id for editing.
                intent.putExtra("year", y + "");
                intent.putExtra("month", m + "");
                intent.putExtra("day", d + "");
                intent.putExtra("is_save", "1");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With CLEAR_TOP, if a Birthday activity is already in the task, the activities
                // above it are cleared before it is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = this;
        emptyListText = (TextView) findViewById(R.id.empty_list_text);
        listView = (ListView) findViewById(R.id.birthday_list_view);
        birthdays = new ArrayList<BirthdayItem>();
        dbHelper = new BirthdayDbHelper(BirthdayList.this);
        database = dbHelper.getReadableDatabase();

        Cursor cursor = dbHelper.getBirthdays(database, 500);
        int id;
        String fullname, photoPath, birthDay, alertAt, alertOnb;

        // moveToFirst returns false for an empty result, so the do-while body only runs when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
//                getting value from db
                id = cursor.getInt(0);
                fullname = cursor.getString(1);
                photoPath = cursor.getString(2);
                birthDay = cursor.getString(3);
                // The two integer columns are turned into strings, e.g. 1 becomes "1", because
                // BirthdayItem takes them as text.
                alertAt = "" + cursor.getInt(4);
                alertOnb = "" + cursor.getInt(5);

                // adding value into array list
                birthdays.add(new BirthdayItem(id, fullname, photoPath, birthDay, alertAt, alertOnb));
            }
            while (cursor.moveToNext());
        }
        // Cursor, database and helper are all closed once the rows are copied into birthdays, so
        // nothing else here keeps the database open.
        cursor.close();
        database.close();
        dbHelper.close();


        listAdapter = new BirthdayListAdapter(this.birthdays, getApplicationContext());
        listView.setAdapter(listAdapter);

        // Only one view is hidden here, relying on both starting visible from the layout; onResume
        // sets both explicitly.
        if (listAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            emptyListText.setVisibility(View.GONE);
        }

        // A tap opens the View, Edit and Delete dialog for the row at the tapped position.
        listView.setOnItemClickListener(new BirthdayListItemClickListener(BirthdayList.this));

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning false reports the long press as not handled.
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        // The field stays null if the banner try block failed before the AdView was assigned,
        // hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Repeats the database load from onCreate, so entries added or edited on the Birthday screen
     * show up when the user comes back.
     */
    public void onResume() {
        super.onResume();
        emptyListText = (TextView) findViewById(R.id.empty_list_text);
        listView = (ListView) findViewById(R.id.birthday_list_view);
        birthdays = new ArrayList<BirthdayItem>();
        dbHelper = new BirthdayDbHelper(BirthdayList.this);
        database = dbHelper.getReadableDatabase();
        Cursor cursor = dbHelper.getBirthdays(database, 500);
        int id;
        String fullname, photoPath, birthDay, alertAt, alertOnb;

        if (cursor.moveToFirst()) {
            do {
//                getting value from db
                id = cursor.getInt(0);
                fullname = cursor.getString(1);
                photoPath = cursor.getString(2);
                birthDay = cursor.getString(3);
                alertAt = "" + cursor.getInt(4);
                alertOnb = "" + cursor.getInt(5);

                // adding value into array list
                birthdays.add(new BirthdayItem(id, fullname, photoPath, birthDay, alertAt, alertOnb));
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        database.close();
        dbHelper.close();

        listAdapter = new BirthdayListAdapter(this.birthdays, getApplicationContext());
        listView.setAdapter(listAdapter);

        // Both views are set here because the list may have gone from empty to filled, or the
        // other way, since the last load.
        if (listAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyListText.setVisibility(View.VISIBLE);
        } else {
            emptyListText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
