package com.almetix.iapppdf.ui.viewer.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A frame over the page that the user moves by dragging inside it and resizes by dragging its
 * bottom-right corner; the area it marks is where handwriting goes.
 */
public class AreaView extends View {
    protected final RectF frame;
    private final int viewWidth;
    private final int viewHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable[] resize;
    private int handleWidth = 40;
    private int handleHeight = 40;
    private float lastX;
    private float lastY;
    private boolean resizing;

    public AreaView(Context context, View pageView, int viewWidth, int viewHeight) {
        // The default frame spans the middle half of the width and a quarter to half of the
        // height. For example, 800x1200 gives 200,300 to 600,600.
        this(context, pageView, viewWidth, viewHeight,
                new RectF(viewWidth / 4f, viewHeight / 4f, viewWidth * 3 / 4f, viewHeight / 2f));
    }

    protected AreaView(Context context, View pageView, int viewWidth, int viewHeight, RectF frame) {
        super(context);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Copied, so later changes to the caller's rect do not move the frame.
        this.frame = new RectF(frame);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(230, 90, 0));
    }

    public void setResizeDrawable(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only the right drawable, index 2, is drawn, at the bottom-right corner.
        resize = new Drawable[]{left, top, right, bottom};
    }

    public void setResizeDrawableSize(int width, int height) {
        handleWidth = width;
        handleHeight = height;
    }

    public RectF getFloatFrameRect() {
        return new RectF(frame);
    }

    /** called while the frame moves (2) and when it is let go (1) */
    protected void onFrameChanged(int flag) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner handle wins over the inside. A touch within handle size of the
                // bottom-right corner starts a resize even if it lies outside the frame.
                resizing = Math.abs(x - frame.right) < handleWidth && Math.abs(y - frame.bottom) < handleHeight;
                if (!resizing && !frame.contains(x, y)) {
                    // Returning false on down leaves touches elsewhere to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (resizing) {
                    // Resizing keeps the frame at least one handle wide and tall, and inside the
                    // view's right and bottom edges.
                    frame.right = Math.min(viewWidth, Math.max(frame.left + handleWidth, frame.right + dx));
                    frame.bottom = Math.min(viewHeight, Math.max(frame.top + handleHeight, frame.bottom + dy));
                } else {
                    // Moves are clamped so the whole frame stays within the view. For example,
                    // with left at 10, a dx of -30 becomes -10.
                    dx = Math.max(-frame.left, Math.min(dx, viewWidth - frame.right));
                    dy = Math.max(-frame.top, Math.min(dy, viewHeight - frame.bottom));
                    frame.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                onFrameChanged(2);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                onFrameChanged(1);
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(frame, paint);
        if (resize != null) {
            Drawable d = resize[2];
            // The handle is centred on the corner, so half of it extends past the frame.
            d.setBounds((int) frame.right - handleWidth / 2, (int) frame.bottom - handleHeight / 2,
                    (int) frame.right + handleWidth / 2, (int) frame.bottom + handleHeight / 2);
            d.draw(canvas);
        } else {
            canvas.drawRect(frame.right - handleWidth / 2f, frame.bottom - handleHeight / 2f,
                    frame.right + handleWidth / 2f, frame.bottom + handleHeight / 2f, paint);
        }
    }
}
