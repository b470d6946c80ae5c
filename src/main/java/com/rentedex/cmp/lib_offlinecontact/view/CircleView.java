/*
 * Text view that paints a filled circle, white by default, behind its text.
 */
package com.rentedex.cmp.lib_offlinecontact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CircleView extends AppCompatTextView {

    private Paint mBgPaint = new Paint();

    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.WHITE);
    }

    /**
     * Recolors only the circle paint; the view's real background is left as it is.
     */
    @Override
    public void setBackgroundColor(int color) {
        mBgPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        //设置绘制时抗锯齿
        canvas.setDrawFilter(pfd);
        // Radius is half the larger side, so a 100x60 view gets radius 50 centred at (50,30) and
        // the circle is clipped top and bottom; drawing before super.draw keeps the text on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max
                (getWidth(), getHeight()) / 2, mBgPaint);
        super.draw(canvas);
    }
}
