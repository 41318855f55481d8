/*
 * Dismisses the held dialog on click. Subclasses call super.onClick first, so the dialog is gone
 * before their own action runs.
 */
package o;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class CloseDialogListener implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;

    public CloseDialogListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
