package com.elnovex.util;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.Layout;
import android.text.TextPaint;

/**
 * Text layout helpers for text boxes: making a layout, its glyph outline, the end of its text,
 * the offset at a point, and the relation between text size and line height.
 */
public class LayoutUtil {
    /**
     * Font spacing is measured at this size and scaled, so one ratio serves every text size.
     */
    private static final float REFERENCE_SIZE = 100f;

    private LayoutUtil() {
    }

    public static Layout makeLayout(CharSequence text, float textSize, int width,
            float spacingMult, float spacingAdd, boolean includePad) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        // A negative width is clamped to 0, because the platform StaticLayout rejects negative
        // widths.
        return new StaticLayout(text, paint, Math.max(width, 0), Layout.Alignment.ALIGN_NORMAL,
                spacingMult, spacingAdd, includePad).getLayout();
    }

    /**
     * The outline of the layout's glyphs, the layout's left top placed at x, y. Lines whose top
     * lies below maxHeight (when it is positive) are left out.
     */
    public static Path getTextOutline(Layout layout, float x, float y, int maxHeight) {
        Path outline = new Path();
        if (layout == null) {
            return outline;
        }
        CharSequence text = layout.getText();
        Path linePath = new Path();
        for (int line = 0; line < layout.getLineCount(); line++) {
            // Line tops only grow, so once one line starts below maxHeight every later line does
            // too.
            if (maxHeight > 0 && layout.getLineTop(line) > maxHeight) {
                break;
            }
            int start = layout.getLineStart(line);
            int end = layout.getLineEnd(line);
            String s = text.subSequence(start, end).toString();
            // An empty line, such as the one after a trailing newline, has no glyphs to add.
            if (s.length() == 0) {
                continue;
            }
            // linePath is reused for every line, so it is reset first or earlier lines would be
            // added again.
            linePath.reset();
            layout.getPaint().getTextPath(s, 0, s.length(), x + layout.getLineLeft(line),
                    y + layout.getLineBaseline(line), linePath);
            outline.addPath(linePath);
        }
        return outline;
    }

    /**
     * The point after the last char: its x, and the bottom of the last line.
     */
    public static PointF getTextEnd(Layout layout) {
        int last = layout.getLineCount() - 1;
        // A layout with no lines ends at the origin.
        if (last < 0) {
            return new PointF(0, 0);
        }
        float x = layout.getPrimaryHorizontal(layout.getText().length());
        return new PointF(x, layout.getLineBottom(last));
    }

    /**
     * The text offset nearest to dx, dy (relative to the layout's left top); with start false,
     * the offset after the char at that point.
     */
    public static int getOffset(Layout layout, float dx, float dy, boolean start) {
        if (layout == null) {
            return -1;
        }
        int line = layout.getLineForVertical((int) dy);
        int offset = layout.getOffsetForHorizontal(line, dx);
        // getOffsetForHorizontal gives the nearest offset. With start false, an offset left of dx
        // steps one char on, but never past the line end.
        if (!start && offset < layout.getLineEnd(line)
                && layout.getPrimaryHorizontal(offset) < dx) {
            offset++;
        }
        return offset;
    }

    /**
     * The line height of text of the given size.
     */
    public static float getLineHeight(float textSize) {
        return textSize * spacingRatio();
    }

    /**
     * The text size whose lines are the given height.
     */
    public static float getTextSize(float lineHeight) {
        return lineHeight / spacingRatio();
    }

    /**
     * A fresh default paint is used on each call, so the ratio follows the default typeface and
     * not a layout's paint.
     */
    private static float spacingRatio() {
        Paint paint = new Paint();
        paint.setTextSize(REFERENCE_SIZE);
        float spacing = paint.getFontSpacing();
        return spacing > 0 ? spacing / REFERENCE_SIZE : 1f;
    }
}
