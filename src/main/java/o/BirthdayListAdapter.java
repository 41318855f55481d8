/*
 * Serves a list view from the caller's ArrayList, which is kept by reference rather than copied. A
 * change to that list appears after the adapter is told its data changed.
 */
package o;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tortavel.birthday4k.video.maker.R;

// A row a saved birthday: the name and the date.
public class BirthdayListAdapter extends BaseAdapter {
    public ArrayList<BirthdayItem> items;
    public Context context;

    public BirthdayListAdapter(ArrayList<BirthdayItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's id is the item's database id, so a click handler can find the birthday's row
        // directly.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused and only filled again; a new one is inflated only when the list
        // passes null.
        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.listitem_birthday, parent, false);
        ((TextView) view.findViewById(R.id.txt_name)).setText(items.get(position).name);
        ((TextView) view.findViewById(R.id.txt_date)).setText(items.get(position).birthday);
        return view;
    }
}
