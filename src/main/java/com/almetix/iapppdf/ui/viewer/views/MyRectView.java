package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

/**
 * A frame drawn around an annotation on the page: dashed when it marks a selection, solid when
 * it marks the annotation being moved.
 */
public class MyRectView extends View {
    private final float left;
    private final float top;
    private final float right;
    private final float bottom;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyRectView(Context context, float left, float top, float right, float bottom, boolean selection,
                      int viewWidth, int viewHeight) {
        super(context);
        this.left = left;
        this.top = top;
        // Right and bottom are clipped to the view size so the stroke stays on screen. Left and
        // top are kept as given.
        this.right = Math.min(right, viewWidth);
        this.bottom = Math.min(bottom, viewHeight);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(selection ? Color.BLUE : Color.RED);
        if (selection) {
            // Dashes of 10 pixels with gaps of 6, starting at phase 0.
            paint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
