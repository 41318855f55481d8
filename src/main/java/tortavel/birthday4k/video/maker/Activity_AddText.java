/*
 * Collects a line of text, draws it into a bitmap sized to fit it, and hands that bitmap with the
 * caller's "text_type" extra to MyStickerActivity.sendToEditor. The activity closes on Done
 * whether or not anything was sent.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

// The user types a text; it is drawn into a picture for the editor that "text_type" names.
public class Activity_AddText extends Activity {
    public EditText editText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_text);
        editText = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.btn_text_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                // Empty or whitespace-only text sends nothing, but the screen still closes.
                if (text.trim().length() > 0) {
                    MyStickerActivity.sendToEditor(getIntent().getStringExtra("text_type"), textBitmap(text));
                }
                finish();
            }
        });
    }

    public Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // 48 dp in pixels; on a display of density 2 that is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width is the measured run of the text. Ascent is negative, so descent - ascent is the
        // full line height, and the +1 keeps the rounding from clipping.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 1, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
