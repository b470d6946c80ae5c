/*
 * Draws dashed horizontal ruling lines on a canvas. Each non-empty paragraph gets one line under
 * every laid-out text line, and each null or empty paragraph gets one line spaced by threshold.
 * Lines then continue every threshold until the running offset reaches height.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.text.Layout;

import com.elnovex.pennable.enote.content.Paragraph;

/*
 * A helper class for drawing grid.
 */
public class GridPainter {

    private Paint mPaint;

    public GridPainter() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mPaint.setColor(0xFFC3D2D2);
        mPaint.setStrokeWidth(1.0f);
        // Each dash is 6 px on and 3 px off, with the pattern phase shifted by 1.
        mPaint.setPathEffect(new DashPathEffect(new float[] { 6.0f, 3.0f }, 1));
    }

    public void draw(Canvas canvas, Paragraph[] paragraphs, float height, float threshold, float width) {
        float ys = 0.0f;
        if (paragraphs != null) {
            for (Paragraph p : paragraphs) {
                if (p != null && p.length() > 0) {
                    Layout[] layouts = p.getLayout();
                    for (int i=0; i<layouts.length; ++i) {
                        int count = layouts[i].getLineCount();
                        for (int k=0; k<count; ++k) {
                            // getLineBottom is relative to its own layout, so ys adds the heights
                            // of the paragraphs and layouts drawn above it.
                            final float y = ys + layouts[i].getLineBottom(k);
                            canvas.drawLine(0, y, width, y, mPaint);
                        }
                        ys += layouts[i].getHeight();
                    }
                } else {
                    ys += threshold;
                    canvas.drawLine(0, ys, width, ys, mPaint);
                }
            }
        }

        // The test happens before the step, so the last line can pass height. For example, with
        // ys=100, height=130 and threshold=20, lines land at 120 and 140.
        while (ys < height) {
            ys += threshold;
            canvas.drawLine(0, ys, width, ys, mPaint);
        }
    }
}
