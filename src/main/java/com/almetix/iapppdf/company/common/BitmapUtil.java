package com.almetix.iapppdf.company.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.EditText;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bitmap helpers for handwriting with text: the text as an image, a watermark, and two images
 * put one above the other.
 */
public class BitmapUtil {

    public static Bitmap getTextBitmap(EditText editText) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(editText.getCurrentTextColor());
        paint.setTextSize(editText.getTextSize());
        String[] lines = editText.getText().toString().split("\n");
        // Starts at 1 so that empty text still gives a width of at least one pixel, since
        // createBitmap rejects zero.
        float width = 1;
        for (String l : lines) width = Math.max(width, paint.measureText(l));
        float lineHeight = paint.getFontSpacing();
        // The +1 keeps the height above zero. An empty text splits into one empty line, so it
        // still gets one line height.
        Bitmap b = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length) + 1,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], 0, lineHeight * (i + 1) - paint.descent(), paint);
        }
        return b;
    }

    /** marks the image in its bottom-right corner with the writer and the time */
    public static Bitmap addWaterMark(Bitmap src) {
        // Draws on a mutable copy, so src is left unchanged.
        Bitmap b = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(128, 128, 128, 128));
        // The text is a twelfth of the height, but at least 10. For example, a 240-pixel image
        // gets size 20.
        paint.setTextSize(Math.max(10, b.getHeight() / 12f));
        String mark = IAppPDFActivity.userName + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        paint.setTextAlign(Paint.Align.RIGHT);
        // Right-aligned 2 pixels in from the right edge, raised by the descent so it ends above
        // the bottom.
        new Canvas(b).drawText(mark, b.getWidth() - 2, b.getHeight() - paint.descent(), paint);
        return b;
    }

    /** top above bottom, on a white ground */
    public static Bitmap groupBitmap(Bitmap top, Bitmap bottom) {
        Bitmap b = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // White first, so the strip left beside the narrower image is white, not transparent.
        c.drawColor(Color.WHITE);
        c.drawBitmap(top, 0, 0, null);
        c.drawBitmap(bottom, 0, top.getHeight(), null);
        return b;
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
