/*
 * Shows one saved birthday, looked up by the id string passed in the intent. It displays the name
 * and photo, the birth date with an ordinal day, the two alert settings with their times in
 * 12-hour form, the age in years, months and days, a countdown to the next birthday, and the
 * months, weeks, days, hours, minutes and seconds since birth. All of this is read and computed
 * once in onCreate and only filled in when the cursor returns a row. A banner ad loads once its
 * container has been laid out and is paused, resumed and destroyed with the activity. A floating
 * button opens a chooser for a plain-text email.
 */
package tortavel.birthday4k.video.maker;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import androidx.appcompat.app.AppCompatActivity;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Weeks;

import o.BirthdayDbHelper;
import o.StringUtils;

public class BirthdayView extends AppCompatActivity {

    public TextView ageText, nextBirthdayText;
    public LinearLayout backLayout;
    public FrameLayout adContainer;
    public AdView adView;


    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow is handled like back; returning true reports the navigation as
        // handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_view);
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainer size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });
        backLayout = (LinearLayout) findViewById(R.id.lin_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                String recipientList = "feedback@mail.example";
                // EXTRA_EMAIL takes a String array; splitting on commas gives one entry per
                // address, which is a single entry here.
                String[] recipients = recipientList.split(",");
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, recipients);
                startActivity(Intent.createChooser(intent, ""));
            }
        });
        ageText = (TextView) findViewById(R.id.age);
        nextBirthdayText = (TextView) findViewById(R.id.birth_day_come);
        Intent intentData = this.getIntent();
        // The id comes in as a string; a missing or non-numeric extra makes parseInt throw, and
        // onCreate stops there.
        int id = Integer.parseInt(intentData.getStringExtra("id"));

        // get value from db

        BirthdayDbHelper dbHelper = new BirthdayDbHelper(BirthdayView.this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Columns are read by position: 1 name, 2 photo path, 3 birth date as yyyy-MM-dd, 4
        // birthday-alert flag, 5 day-before flag, 6 and 7 the two alert times as hour:minute.
        Cursor cursor = dbHelper.getBirthday(database, id);
        if (cursor.moveToFirst()) {
            String fullname = cursor.getString(1);
            String photoPath = cursor.getString(2);
            String birthDay = cursor.getString(3);
            String alertOnBirthday = cursor.getInt(4) + "";
            int alertOnReminder;
            String alertTime;
            alertOnReminder = cursor.getInt(5);
            String alertOn = cursor.getString(6);
            alertTime = cursor.getString(7);

            TextView birthdayTextView = (TextView) findViewById(R.id.birthday);
            TextView alertOnBatTextView = (TextView) findViewById(R.id.alert_on_bd);
            TextView alertTextView = (TextView) findViewById(R.id.alert_on_bd_title);
            TextView alertOnBadTextView = (TextView) findViewById(R.id.alert_on_bad);
            TextView alertOnTitleTextView = (TextView) findViewById(R.id.alert_on_bad_title);
             ImageView photoView = (ImageView) findViewById(R.id.photo_view);
            // setting up the value into textview
            TextView nameTextView = (TextView) findViewById(R.id.birthday_title);
            nameTextView.setText(fullname);

            // A null or empty path shows the bundled profile drawable instead of trying to decode
            // a file.
            if (photoPath != null && !photoPath.isEmpty()) {
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                photoView.setImageBitmap(bitmap);
            } else {
                photoView.setImageResource(R.drawable.profile);
            }
            try {
                // The day number comes from the third dash-separated part, and the month and year
                // come from formatting the parsed Date, so a day part of 22 in March gives "22nd
                // March, " followed by the year and a trailing space.
                String[] newD = birthDay.split("-", -1);
                Date dateBirthday = new SimpleDateFormat("yyyy-MM-dd").parse(birthDay);
                SimpleDateFormat add_one = new SimpleDateFormat(" MMMM, yyyy ", Locale.ENGLISH);

                int dating = Integer.parseInt(newD[2]);
                birthdayTextView.setText(toOrdinal(dating) + add_one.format(dateBirthday));

            }catch (Exception e) {
                e.printStackTrace();
            }

            alertTextView.setText((alertOnBirthday.equals("1")) ? "Birthday Alert: On" : "Birthday Alert: Off");

            if(alertOnBirthday.equals("1")) {
                // The stored time is split on the colon into hour and minute, e.g. "18:5" gives
                // hour 18 and minute 5, which is shown as "6:05 PM".
                String[] alertToM = alertOn.split(":", -1);
                int mAlertM = Integer.parseInt(alertToM[1]);
                int mAlertH = Integer.parseInt(alertToM[0]);
                String minuteText = "";
                minuteText = mAlertM + "";
                // Single-digit minutes are padded with a leading zero, so 5 becomes "05".
                if (mAlertM < 10) minuteText = "0" + minuteText;

                String alert = "";
                String apm = "";
                // Hour 0 is shown as 12 AM, hours 13 to 23 have 12 subtracted and take PM, 12
                // stays 12 PM, and 1 to 11 take AM.
                if (mAlertH == 0) {
                    alert = "12";
                    apm = "AM";
                } else if (mAlertH > 12) {
                    alert = Integer.toString(mAlertH - 12);
                    apm = "PM";
                } else {
                    alert = Integer.toString(mAlertH);
                    apm = mAlertH == 12 ? "PM" : "AM";
                }
                alertOnBatTextView.setText( alert + ":" + minuteText + " " + apm);
            } else {
                // When the alert is off, the time view is hidden and the stored time is never
                // parsed.
                alertOnBatTextView.setVisibility(View.GONE);
            }

            alertOnTitleTextView.setText((alertOnReminder == 1) ? "Alert before a day: On" : "Alert before a day: Off");

            // The day-before reminder time goes through the same 12-hour conversion, e.g. "0:30"
            // becomes "12:30 AM".
            if(alertOnReminder == 1) {
                String[] time = alertTime.split(":", -1);
                int m = Integer.parseInt(time[1]);
                int h = Integer.parseInt(time[0]);
                String minuteText = "";
                minuteText = m + "";
                if (m < 10) minuteText = "0" + minuteText;

                String f = "";
                String fpm = "";
                if (h == 0) {
                    f = "12";
                    fpm = "AM";
                } else if (h > 12) {
                    f = Integer.toString(h - 12);
                    fpm = "PM";
                } else {
                    f = Integer.toString(h);
                    fpm = h == 12 ? "PM" : "AM";
                }
                alertOnBadTextView.setText( f + ":" + minuteText + " " + fpm);
            } else {
                alertOnBadTextView.setVisibility(View.GONE);
            }

            // retrive format for dbdate

            String[] date = birthDay.split("-", -1);
            int year = Integer.parseInt(date[0]);
            int month = Integer.parseInt(date[1]);
            int day = Integer.parseInt(date[2]);

            Calendar calendar = Calendar.getInstance();

            int currentYear = calendar.get(Calendar.YEAR);
            // One is added because Calendar.MONTH counts from zero while LocalDate takes months
            // from 1 to 12.
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            LocalDate startDate = new LocalDate(year, month, day);
            LocalDate endDate = new LocalDate(currentYear, currentMonth, currentDay);

            // The yearMonthDay type splits the gap into whole years, then months, then leftover
            // days with no weeks, e.g. from the 22nd of March to the 10th of May 23 years later
            // gives 23 years, 1 month, 18 days.
            Period period = new Period(startDate, endDate, PeriodType.yearMonthDay());
            int years = period.getYears();
            int days = period.getDays();
            int months = period.getMonths();
            // The plural form is used only above one, so counts of 0 and 1 both take the singular
            // word.
            String ageD = years > 1 ? years + " years, " : years + " year, ";
            ageD = ageD + (months > 1 ? months + " months, " : months + " month, ");
            ageD = ageD + (days > 1 ? days + " days" : days + " day");

            //next Birth day

            String nextBirthDay = "";
            calendar = Calendar.getInstance();
            int formeterYear;
            // When the birth year is not after the current year, the target is the birth month and
            // day in the next calendar year, measured from today in months and days. For example,
            // today 10 May and a birthday on 22 March give "10 months 12 days".
            if (calendar.get(Calendar.YEAR) >= year) {
                formeterYear = calendar.get(Calendar.YEAR) + 1;
                LocalDate sStartDate = new LocalDate();
                LocalDate sEndDate = startDate.withYear(formeterYear);

                Period nextPeriod = new Period(sStartDate, sEndDate, PeriodType.yearMonthDay());

                int dayc = nextPeriod.getDays();
                int monthc = nextPeriod.getMonths();
                nextBirthDay = nextBirthDay + (monthc > 1 ? monthc + " months " : monthc + " month ");
                nextBirthDay = nextBirthDay + (dayc > 1 ? dayc + " days " : dayc + " day ");

            } else {
                // A birth year later than the current year gets this message instead of a
                // countdown.
                nextBirthDay = "Invalid Birthday for Next Birthday Calculation.";
            }

            // Both DateTimes keep the current clock time, so the differences below run from the
            // birth date to today at the same time of day.
            DateTime todayAndTime = new DateTime().withDate(currentYear, currentMonth, currentDay);
            DateTime birthdayAndTime = todayAndTime.withDate(year, month, day);

            int m, nw, nd, nh, ni;
            long ns;
            m = Months.monthsBetween(birthdayAndTime, todayAndTime).getMonths();
            nw = Weeks.weeksBetween(birthdayAndTime, todayAndTime).getWeeks();
            nd = Days.daysBetween(birthdayAndTime, todayAndTime).getDays();
            nh = Hours.hoursBetween(birthdayAndTime, todayAndTime).getHours();
            ni = Minutes.minutesBetween(birthdayAndTime, todayAndTime).getMinutes();
            ns = Minutes.minutesBetween(birthdayAndTime, todayAndTime).getMinutes() * 60L;

            ageText.setText(ageD);
            nextBirthdayText.setText(nextBirthDay);

            String mm =  Months.monthsBetween(birthdayAndTime, todayAndTime).getMonths() + "";
            String ww =  Weeks.weeksBetween(birthdayAndTime, todayAndTime).getWeeks() + "";
            String dd = Days.daysBetween(birthdayAndTime, todayAndTime).getDays() + "";
            String hh = Hours.hoursBetween(birthdayAndTime, todayAndTime).getHours() + "";
            String ii = Minutes.minutesBetween(birthdayAndTime, todayAndTime).getMinutes() + "";
            // Seconds are minutes times 60 computed as a long; an int holds only about 68 years of
            // seconds, so older ages would not fit without the L suffix.
            String ss = Minutes.minutesBetween(birthdayAndTime, todayAndTime).getMinutes() * 60L + "";

            TextView wt = (TextView) findViewById(R.id.weektext);
            TextView dt = (TextView) findViewById(R.id.daystext);
            TextView ht = (TextView) findViewById(R.id.hourtext);
            TextView it = (TextView) findViewById(R.id.minuttext);
            TextView st = (TextView) findViewById(R.id.secondtext);
            TextView mt = (TextView) findViewById(R.id.monthtext);

            mt.setText(mm);
            wt.setText(ww);
            dt.setText(dd);
            ht.setText(hh);
            it.setText(ii);
            st.setText(ss);
        }
        // Cursor, database and helper are closed whether or not a row was found.
        cursor.close();
        database.close();
        dbHelper.close();

    }

    /**
     * Builds a new AdView in the container and asks for an anchored adaptive banner sized to the
     * container's width in dp.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Calculate the width of the ad.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = StringUtils.getDisplayMetrics(display);

        float density = outMetrics.density;
        // The container width is in pixels, and it is 0 if layout has not happened yet.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels are converted to dp and the fraction is dropped, e.g. 1080 px at density 2.75
        // gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        AdSize adSize = AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        // Build the ad request for the sized ad view.
        AdRequest.Builder adRequestBuilder = StringUtils.newAdRequestBuilder(adView, adSize);

        // Requests made from the listed device are treated as test requests.
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest adRequest = adRequestBuilder.build();

        // Start loading the ad.
        adView.loadAd(adRequest);
    }

    /**
     * Days 11 to 13 take "th" even though they end in 1 to 3; otherwise the last digit decides, so
     * 1 gives "1st", 22 "22nd", 23 "23rd" and 30 "30th".
     */
    public static String toOrdinal(int i) {
        if (i >= 11 && i <= 13) {
            return i + "th";
        }
        switch (i % 10) {
            case 1:
                return i + "st";
            case 2:
                return i + "nd";
            case 3:
                return i + "rd";
            default:
                return i + "th";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
