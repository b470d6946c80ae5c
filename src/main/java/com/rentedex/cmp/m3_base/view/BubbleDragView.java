package com.rentedex.cmp.m3_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round badge with a text (an unread count); when draggable it follows the finger and goes
 * back to its place on release.
 */
public class BubbleDragView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float circleRadius;
    private boolean draggable = true;
    private float dx;
    private float dy;
    private float downX;
    private float downY;

    public BubbleDragView(Context context) {
        this(context, null);
    }

    public BubbleDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels: at density 2.0 the radius is 16 px.
        circleRadius = 8 * context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes "" so onDraw can call isEmpty without a null check.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) {
            // Not draggable: the normal View handling, such as clicks, applies.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Screen coordinates; the offset is the finger's travel since down, so a down at x
                // 100 and a move at 130 gives dx 30.
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on down is what brings the move and up events of the gesture
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dx = event.getRawX() - downX;
                dy = event.getRawY() - downY;
                invalidate();
                return true;
            // Up, cancel and any other action, including a second finger's down, reset the offset,
            // so the bubble goes back to its place.
            default:
                dx = 0;
                dy = 0;
                invalidate();
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f + dx;
        float cy = getHeight() / 2f + dy;
        paint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, circleRadius, paint);
        if (!text.isEmpty()) {
            paint.setColor(Color.WHITE);
            // Text is 1.2 times the radius: a 16 px radius gives 19.2 px.
            paint.setTextSize(circleRadius * 1.2f);
            // Ascent is negative and descent positive, so subtracting their half-sum centres the
            // glyphs on cy; ascent -15 and descent 4 put the baseline at cy + 5.5.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
