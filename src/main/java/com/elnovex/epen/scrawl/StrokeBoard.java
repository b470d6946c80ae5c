/*
 * Turns touch events on a View into strokes held by a StrokesFactory: a down event starts a
 * stroke, moves extend it, and an up or cancel event finishes it, reports it, and rewinds the
 * factory. The handlers share the last touch point, the drawing flag and the dirty rectangles. A
 * move only adds points after a down has set the drawing flag. While tracing is on, the listener
 * also gets the renderer on every down and move, not only at the end.
 */
package com.elnovex.epen.scrawl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.Clearable;

/**
 * StrokeBoard获取在View上的触摸事件，然后根据这些事件创建笔画。
 * 通过设置OnResultListener在完成一笔时返回其结果。
 */
public class StrokeBoard implements Clearable, View.OnTouchListener {
    private final static String TAG = "StrokeBoard";
    
    public static interface OnResultListener {
        public void onResult(View view, StrokesRenderer result);
    }

    protected final StrokesFactory mFactory = new StrokesFactory();
    
    /**
     * Union of every area invalidated during the current stroke: seeded on down, grown in
     * invalidate, repainted once on up, then emptied.
     */
    protected final Rect mDirtyAll = new Rect();
    
    /**
     * Reused buffer that mFactory.getDirty fills on each event.
     */
    private final RectF mDirty = new RectF();
    
    /**
     * Set on down; only handEvent moves it afterwards, so line-mode strokes measure nothing from
     * it.
     */
    private float mLastX;
    private float mLastY;
    
    private OnResultListener mOnResultListener;
    
    /**
     * Value 3 makes each down choose the factory pentip by tool: 2 with mPen for a finger, 0
     * otherwise; other values are not passed to the factory here.
     */
    private int mPentip = 0;
    
    private Bitmap mPen;
    
    private boolean mHide = false;
    
    private boolean mTracing = false;
    
    /**
     * True from a down until up, cancel or stopDrawing; gates both drawing and move handling.
     */
    private boolean mDrawing = false;
    
    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }
    
    public final int getColor() {
        return mFactory.getColor();
    }
    
    public final void setColor(int color) {
        mFactory.setColor(color);
    }
    
    public final float getWidth() {
        return mFactory.getWidth();
    }
    
    public void setWidth(float width) {
        mFactory.setWidth(width);
    }
    
    public final int getPentip() {
        return mPentip;
    }

    public void setPentip(int pentip) {
        mPentip = pentip;
    }
    
    public void setPentip(int pentip, Bitmap pen) {
        mPen = pen;
        setPentip(pentip);
    }
    
    public final Paint getPaint() {
        return mFactory.getPaint();
    }

    public void setHide(boolean hide) {
        mHide = hide;
    }

    public void setTracing(boolean tracing) {
        mTracing = tracing;
    }
    
    public final boolean isHide() {
        return mHide;
    }
    
    public final boolean isTracing() {
        return mTracing;
    }
    
    public void clear() {
        mFactory.clear();
    }
    
    public void draw(Canvas canvas) {
        // Only the stroke in progress is drawn; a finished stroke is rewound, so it must be drawn
        // by whoever receives the result.
        if (mDrawing && !mHide) {
            mFactory.draw(canvas);
        }
    }
    
    public boolean onTouch(View view, MotionEvent event) {
        if (!acceptEvent(event)) {
            return false;
        }
        // The raw action is compared, so pointer-down and pointer-up events of extra fingers reach
        // the default branch and return false.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            return onActionDown(view, event);
        case MotionEvent.ACTION_MOVE:
            return onActionMove(view, event);
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            return onActionUp(view, event);
        default:
            break;
        }
        return false;
    }
    
    protected void invalidate(View v, RectF dirty) {
        if (v == null || dirty.isEmpty()) {
            return;
        }
        // Truncate, then widen right and bottom by one so partly covered pixels repaint, e.g. left
        // 10.2, right 20.7 gives 10 to 21.
        int l = (int) dirty.left;
        int t = (int) dirty.top;
        int r = (int) dirty.right + 1;
        int b = (int) dirty.bottom + 1;
        mDirtyAll.union(l, t, r, b);
        v.invalidate(l, t, r, b);
        onInvalidate(l, t, r, b);
    }
    
    protected void onInvalidate(final int left, final int top, final int right, final int bottom) { }
    
    protected boolean onActionDown(View view, MotionEvent event) {
        if (mPentip == 3) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                // Finger input uses pentip 2, which makes moves go through handEvent.
                mFactory.setPentip(2, mPen);
            } else {
                mFactory.setPentip(0);
            }
        }
        mLastX = event.getX();
        mLastY = event.getY();
        mFactory.moveTo(mLastX, mLastY, event.getPressure(), event.getEventTime());
        if (isTracing()) {
            onSendTracing(view, event);
        }
        mDrawing = true;
        // Seed the stroke's union as the one pixel under the touch, e.g. (5.6, 7.2) gives (5, 7,
        // 6, 8).
        mDirtyAll.set((int) mLastX, (int) mLastY, (int) mLastX + 1, (int) mLastY + 1);
        invalidate(view, mFactory.getDirty(mDirty));
        return true;
    }
    
    protected boolean onActionMove(View view, MotionEvent event) {
        if (!mDrawing) {
            return true;
        }   
        // Pentip 2 adds one point per event; other pentips add every batched historical sample in
        // time order, then the current one.
        if (mFactory.getPentip() == 2) {
            handEvent(event);
        } else {
            final int size = event.getHistorySize();
            for (int i = 0; i < size; i++) {
                mFactory.lineTo(event.getHistoricalX(i),
                        event.getHistoricalY(i),
                        event.getHistoricalPressure(i),
                        event.getHistoricalEventTime(i));
            }
            mFactory.lineTo(event.getX(),
                            event.getY(),
                            event.getPressure(),
                            event.getEventTime());
        }
        if (isTracing()) {
            onSendTracing(view, event);
        }
        invalidate(view, mFactory.getDirty(mDirty));
        return true;
    }
    
    protected boolean onActionUp(View view, MotionEvent event) {
        if (mDrawing) {
            // The up event's own points are added before the result is sent; after stopDrawing
            // they are skipped.
            onActionMove(view, event);
        }
        // An empty stroke sends no result, but the flag and union are still reset below.
        if (!mFactory.isEmpty()) {
            onSendResult(view);
            mFactory.rewind();
            // Repaints the whole stroke area, since the rewound stroke no longer draws itself.
            view.invalidate(mDirtyAll);
        }
        mDrawing = false;
        mDirtyAll.setEmpty();
        return true;
    }
    
    protected boolean acceptEvent(MotionEvent event) {
        return true;
    }
    
    protected void stopDrawing() {
        mDrawing = false;
    }
    
    protected boolean isDrawing() {
        return mDrawing;
    }
    
    protected void onTracing(View v, MotionEvent e, StrokesFactory f) {
        
    }
    
    protected void onSendTracing(View v, MotionEvent e) {
        if (mOnResultListener != null) {
            // Tracing uses the same listener as the final result, so the listener cannot tell a
            // partial stroke from a finished one by this call alone.
            mOnResultListener.onResult(v, mFactory.getRenderer());
        }
        onTracing(v, e, mFactory);
    }
    
    protected void onResult(View v, StrokesFactory f) {
        
    }
    
    protected void onSendResult(View v) {
        if (mOnResultListener != null) {
            mOnResultListener.onResult(v, mFactory.getRenderer());
        }
        onResult(v, mFactory);
    }
    
    /**
     * Returns the squared distance; it is only compared, so no square root is taken.
     */
    private float distance(float x, float y) {
        final float dx = x - mLastX;
        final float dy = y - mLastY;
        return dx * dx + dy * dy;
    }
    
    /** Only the point farthest from the last one is added to the stroke. */
    protected void handEvent(MotionEvent event) {
        // Example: last point (0,0), current (1,1) gives 2, a historical (3,4) gives 25, so (3,4)
        // is used. The current point starts as best and the strict less-than keeps the earlier
        // pick on ties.
        final int size = event.getHistorySize();
        float dist = distance(event.getX(), event.getY());
        float x = event.getX();
        float y = event.getY();
        float pressure = event.getPressure();
        long time = event.getEventTime();
        for (int i = 0; i < size; i++) {
            float d = distance(event.getHistoricalX(i), event.getHistoricalY(i));
            if (dist < d) {
                dist = d;
                x = event.getHistoricalX(i);
                y = event.getHistoricalY(i);
                pressure = event.getHistoricalPressure(i);
                time = event.getHistoricalEventTime(i);
            }
        }
        mLastX = x;
        mLastY = y;
        mFactory.lineTo(x, y, pressure, time);
    }
}
