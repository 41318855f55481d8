/*
 * The form of one birthday reminder. Its fields are filled either from the date extras or from a
 * database row through BirthdayDbHelper.getBirthday, read by column position. A picked photo is
 * copied into the app's files folder, and that copy's path is what gets stored. save writes the
 * date as "yyyy-MM-dd" and times as "H:mm", the formats that setDate, setTime and
 * AlarmReceiver.schedule parse. It then inserts or updates the row and calls schedule for both
 * alarm slots with the checkbox states, so an unchecked alert is cancelled.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import o.BirthdayDbHelper;

// The form of a birthday reminder: adds one ("is_save" "1", the date from the year/month/day extras) or edits
// the row of "id" ("is_save" "0"). Save writes the row and sets its alarms.
public class Birthday extends Activity {
    public EditText nameText;
    public ImageView photoView;
    public DatePicker datePicker;
    public CheckBox alertOnBirthday, alertBefore;
    public TimePicker alertTime, alertBeforeTime;
    /**
     * Empty means no photo; load skips decoding in that case.
     */
    public String photoPath = "";
    /**
     * Any "is_save" other than "1", including a missing one, takes the edit path, which parses
     * "id".
     */
    public boolean isSave;
    /**
     * The row id, set by load when editing or by insert when adding; it is also the alarm id.
     */
    public int id;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_birthday);
        nameText = (EditText) findViewById(R.id.edit_name);
        photoView = (ImageView) findViewById(R.id.photo_view);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        alertOnBirthday = (CheckBox) findViewById(R.id.cb_alert_birthday);
        alertBefore = (CheckBox) findViewById(R.id.cb_alert_before);
        alertTime = (TimePicker) findViewById(R.id.tp_alert_birthday);
        alertBeforeTime = (TimePicker) findViewById(R.id.tp_alert_before);
        isSave = "1".equals(getIntent().getStringExtra("is_save"));
        if (isSave) {
            // The month extra is 1-based, since setDate subtracts one; "3" selects March.
            setDate(getIntent().getStringExtra("year") + "-" + getIntent().getStringExtra("month") + "-" + getIntent().getStringExtra("day"));
        } else {
            // parseInt throws if "id" is missing or not a number.
            load(Integer.parseInt(getIntent().getStringExtra("id")));
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public void setDate(String date) {
        String[] parts = date.split("-");
        // DatePicker months are 0-based.
        datePicker.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
    }

    public static void setTime(TimePicker picker, String time) {
        String[] parts = time.split(":");
        picker.setCurrentHour(Integer.parseInt(parts[0]));
        picker.setCurrentMinute(Integer.parseInt(parts[1]));
    }

    public static String time(TimePicker picker) {
        // The hour is not padded and the minute always has two digits, such as "9:05"; setTime and
        // AlarmReceiver.schedule both split on ':'.
        return String.format(Locale.US, "%d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
    }

    public void load(int id) {
        this.id = id;
        BirthdayDbHelper dbHelper = new BirthdayDbHelper(this);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Columns are read by position, 1 name, 2 photo, 3 birthday, 4 and 5 the alert flags, 6
        // and 7 the times, which must match what getBirthday selects.
        Cursor cursor = dbHelper.getBirthday(database, id);
        // With no row, the form stays as laid out.
        if (cursor.moveToFirst()) {
            nameText.setText(cursor.getString(1));
            photoPath = cursor.getString(2);
            if (!photoPath.isEmpty()) photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            setDate(cursor.getString(3));
            alertOnBirthday.setChecked(cursor.getInt(4) == 1);
            alertBefore.setChecked(cursor.getInt(5) == 1);
            setTime(alertTime, cursor.getString(6));
            setTime(alertBeforeTime, cursor.getString(7));
        }
        cursor.close();
        dbHelper.close();
    }

    // the picked photo is kept as a file of the app's
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1 || resultCode != RESULT_OK) return;
        // A timestamped name gives each pick its own file.
        File file = new File(getFilesDir(), "birthday_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
            photoPath = file.getPath();
            photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        } catch (IOException e) {
            // Removes the partial copy; photoPath and the shown photo keep their earlier values.
            file.delete();
        }
    }

    public void save() {
        String name = nameText.getText().toString();
        // Year in four digits, month shifted to 1-based, and month and day padded to two digits.
        String birthday = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("photo", photoPath);
        values.put("birthday", birthday);
        values.put("alert_on_birthday", alertOnBirthday.isChecked() ? 1 : 0);
        values.put("alert_before", alertBefore.isChecked() ? 1 : 0);
        values.put("alert_time", time(alertTime));
        values.put("alert_before_time", time(alertBeforeTime));
        BirthdayDbHelper dbHelper = new BirthdayDbHelper(this);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (isSave) {
            // insert returns the new row id, or -1 if it fails.
            id = (int) database.insert(BirthdayDbHelper.TABLE, null, values);
        } else {
            database.update(BirthdayDbHelper.TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }
        dbHelper.close();
        // Both slots are always scheduled; with on false, schedule cancels any alarm left from an
        // earlier save.
        AlarmReceiver.schedule(this, id, 0, alertOnBirthday.isChecked(), name, photoPath, birthday, time(alertTime));
        AlarmReceiver.schedule(this, id, 1, alertBefore.isChecked(), name, photoPath, birthday, time(alertBeforeTime));
        finish();
    }
}
