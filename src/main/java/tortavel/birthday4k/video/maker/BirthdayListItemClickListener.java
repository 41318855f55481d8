package tortavel.birthday4k.video.maker;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

import o.AlertDialog;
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
        CharSequence[] items = {"View", "Edit", "Delete"};
        AlertDialog.Builder builder = new AlertDialog.Builder(list.context);
        builder.P.f = "Info: " + name;
        ItemOptionsListener listener = new ItemOptionsListener(this, id, photoPath, position);
        AlertController.AlertParams p = builder.P;
        p.q = items;
        p.s = listener;
        builder.create().show();

    }
}
