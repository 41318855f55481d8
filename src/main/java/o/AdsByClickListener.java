/*
 * Casts the clicked view to TextView and its text to Spanned, collects its URLSpans and opens the
 * first span's address with an ACTION_VIEW intent.
 */
package o;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

// The "Ads by" link: opens the address the link text holds.
public class AdsByClickListener implements View.OnClickListener {
    public Activity activity;

    public AdsByClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Spanned text = (Spanned) ((TextView) view).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // The text must hold at least one URLSpan; any later links are ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links[0].getURL())));
    }
}
