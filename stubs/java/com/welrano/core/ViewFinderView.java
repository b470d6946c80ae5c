// Stand-in for the view finder of the modified barcode scanner core (com.welrano.core): a dimmed mask around a
// centred square framing rect, its border, and a laser line while a scan runs.
package com.welrano.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewFinderView extends View implements IViewFinder {
    private Rect mFramingRect;
    private boolean mScanning = true;
    protected Paint mLaserPaint = new Paint();
    protected Paint mFinderMaskPaint = new Paint();
    protected Paint mBorderPaint = new Paint();

    public ViewFinderView(Context context) {
        super(context);
        init();
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLaserPaint.setColor(Color.GREEN);
        mFinderMaskPaint.setColor(0x60000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(4);
    }

    @Override
    public void setupViewFinder() {
        updateFramingRect();
        invalidate();
    }

    @Override
    public Rect getFramingRect() {
        return mFramingRect;
    }

    @Override
    public void startScan() {
        mScanning = true;
        invalidate();
    }

    @Override
    public void stopScan() {
        mScanning = false;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFramingRect == null) {
            return;
        }
        Rect f = mFramingRect;
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        canvas.drawRect(0, 0, w, f.top, mFinderMaskPaint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(f.right + 1, f.top, w, f.bottom + 1, mFinderMaskPaint);
        canvas.drawRect(0, f.bottom + 1, w, h, mFinderMaskPaint);
        canvas.drawRect(f, mBorderPaint);
        if (mScanning) {
            int middle = f.height() / 2 + f.top;
            canvas.drawRect(f.left + 2, middle - 1, f.right - 1, middle + 2, mLaserPaint);
        }
    }

    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        updateFramingRect();
    }

    /** A centred square of 5/8 of the shorter side. */
    public synchronized void updateFramingRect() {
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        mFramingRect = new Rect(left, top, left + side, top + side);
    }
}
