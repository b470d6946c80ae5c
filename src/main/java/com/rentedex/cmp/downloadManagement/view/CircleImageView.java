package com.rentedex.cmp.downloadManagement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round colour swatch of the paint dialog: filled with its colour (strColor, six hex digits without "#"), with a ring
 * around it while selected.
 */
public class CircleImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Without "#". parseColor also takes eight digits with alpha, and anything else throws in
     * onDraw.
     */
    private String strColor = "000000";
    private boolean select;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getStrColor() {
        return strColor;
    }

    public void setStrColor(String strColor) {
        // There is no invalidate here, so a new colour shows at the next redraw, such as after
        // setSelect.
        this.strColor = strColor;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the smaller side so it is never clipped.
        float radius = Math.min(cx, cy);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#" + strColor));
        // With radius 50 the selected fill is 35 and the ring spans 42.5 to 47.5, which leaves a
        // gap.
        canvas.drawCircle(cx, cy, select ? radius * 0.7f : radius, paint);
        if (select) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.1f);
            canvas.drawCircle(cx, cy, radius * 0.9f, paint);
        }
    }
}
