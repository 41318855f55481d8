/*
 * Handles a tap on a birthday row: it takes the item at that position from the activity's
 * birthdays list and shows a dialog titled with its name. The dialog offers View, Edit and Delete,
 * and the choice goes to an ItemOptionsListener carrying the row's id, photo path and position.
 */
package tortavel.birthday4k.video.maker;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import o.BirthdayItem;

public class BirthdayListItemClickListener implements AdapterView.OnItemClickListener {
    public final BirthdayList list;
    public BirthdayListItemClickListener(BirthdayList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        BirthdayItem item = list.birthdays.get(position);
        int id = item.id;
        String name = item.name;
        String photoPath = item.photoPath;
        // The order matters: ItemOptionsListener branches on index 0 for View and 1 for Edit, and
        // treats any other index as Delete.
        CharSequence[] items = {"View", "Edit", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(list.context);
        builder.setTitle("Info: " + name);
        ItemOptionsListener listener = new ItemOptionsListener(this, id, photoPath, position);
        builder.setItems(items, listener);
        builder.create().show();

    }
}
