/*
 * Runs when deletion is confirmed. It deletes the birthday_table row with the chosen id, and on
 * success it deletes the photo file, broadcasts to AlarmReceiver with status false and the id,
 * removes the item at the stored position from the list activity, and refreshes the shared
 * adapter. When nothing is left, it switches to the empty-state text; if no row was deleted, it
 * shows an error toast instead.
 */
package tortavel.birthday4k.video.maker;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import o.BirthdayDbHelper;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ItemOptionsListener optionsListener;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        BirthdayDbHelper dbHelper = new BirthdayDbHelper(optionsListener.clickListener.list.context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // delete returns the number of rows removed, so 0 means no row had this id.
        int cnt = db.delete("birthday_table", "id = ? ",
                new String[]{Integer.toString(optionsListener.id)});
        if (cnt > 0) {
            if (optionsListener.photoPath != "" && optionsListener.photoPath != null) {
                File file = new File(optionsListener.photoPath);
                file.delete();
            }
            // its alarms and notification go with it
            optionsListener.clickListener.list.sendBroadcast(new Intent(optionsListener.clickListener.list, AlarmReceiver.class)
                    .putExtra("status", false).putExtra("id", optionsListener.id));
            // Removal by position relies on birthdays being in the same order as when the row was
            // tapped.
            optionsListener.clickListener.list.birthdays.remove(optionsListener.position);
            BirthdayList.listAdapter.notifyDataSetChanged();

            if (BirthdayList.listAdapter.isEmpty()) {
                optionsListener.clickListener.list.listView.setVisibility(View.GONE);
                optionsListener.clickListener.list.emptyListText.setVisibility(View.VISIBLE);
            }

        }  else {
            Toast.makeText(optionsListener.clickListener.list.context, "There was an error to delete this.", Toast.LENGTH_SHORT).show();
        }

        // Database and helper are closed on both the success and the error path.
        db.close();
        dbHelper.close();
    }

    public DeleteConfirmListener(ItemOptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }
}
