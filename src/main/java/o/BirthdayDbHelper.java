package o;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The saved birthdays. Columns in the order the screens read them: id, name, photo path, birthday ("yyyy-MM-dd"),
// alert on the birthday (0/1), alert a day before (0/1), the first alert's time ("H:mm"), the second's.
public class BirthdayDbHelper extends SQLiteOpenHelper {
    public static final String TABLE = "birthday_table";

    public BirthdayDbHelper(Context context) {
        super(context, "birthdays.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted birthday.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, photo TEXT, birthday TEXT,"
                + " alert_on_birthday INTEGER, alert_before INTEGER, alert_time TEXT, alert_before_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor getBirthdays(SQLiteDatabase db, int limit) {
        // Rows come oldest id first, at most limit of them.
        return db.query(TABLE, null, null, null, null, null, "id", String.valueOf(limit));
    }

    public Cursor getBirthday(SQLiteDatabase db, int id) {
        // The id is passed as a bound argument, not written into the SQL.
        return db.query(TABLE, null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
    }
}
