// Stand-in for KProgressHUD (not served): a dialog with a spinner, a title and a message.
package o;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    public enum Style {SPIN_INDETERMINATE}

    public int loadingTheme;
    public Dialog dialog;
    public TextView title, message;

    public LoadingDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        title = new TextView(context);
        message = new TextView(context);
        layout.addView(new ProgressBar(context));
        layout.addView(title);
        layout.addView(message);
        dialog.setContentView(layout);
    }

    /**
     * The style is ignored, and the dialog always shows the plain spinning `ProgressBar` added in
     * the constructor. KProgressHUD uses the style to choose its indicator.
     */
    public LoadingDialog setStyle(Style style) {
        return this;
    }

    public LoadingDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public LoadingDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public LoadingDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public LoadingDialog setDimAmount(float amount) {
        dialog.getWindow().setDimAmount(amount);
        return this;
    }

    public LoadingDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
