/*
 * Acts on the option picked in the row dialog: index 0 opens BirthdayView for the id, 1 opens
 * Birthday in edit mode with "is_save" of "0" and the id, and any other index asks for
 * confirmation before DeleteConfirmListener deletes the row. It keeps the tapped row's id, photo
 * path and list position so the delete step can reach them through this object.
 */
package tortavel.birthday4k.video.maker;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

public class ItemOptionsListener implements DialogInterface.OnClickListener {
    public final BirthdayListItemClickListener clickListener;
    public final int id;
    public  final String photoPath;
    public final int position;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            Intent intentView = new Intent(clickListener.list, BirthdayView.class);
            // The id is sent as a string because BirthdayView reads it with Integer.parseInt.
            intentView.putExtra("id", "" + id);
            clickListener.list.startActivity(intentView);
        } else if (i == 1) {
            Intent intent = new Intent(clickListener.list, Birthday.class);
            intent.putExtra("is_save", "0");
            intent.putExtra("id", "" + id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            clickListener.list.startActivity(intent);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.list.context);
            builder.setTitle("Birthday Warning!");
            builder.setIcon(R.drawable.icon128);
            builder.setMessage("Are you sure to delete this?");

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Choosing No only closes the dialog and leaves the row, file and list
                    // untouched.
                    dialogInterface.dismiss();
                }
            });

            // Passing this object gives DeleteConfirmListener the id, photo path, position and
            // list activity it needs.
            builder.setPositiveButton("Yes", new DeleteConfirmListener(this));
            builder.show();
        }
    }

    public ItemOptionsListener(BirthdayListItemClickListener clickListener, int id, String photoPath, int position) {
        this.clickListener = clickListener;
        this.id = id;
        this.photoPath = photoPath;
        this.position = position;
    }
}
