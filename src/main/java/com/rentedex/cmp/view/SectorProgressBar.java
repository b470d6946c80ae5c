package com.rentedex.cmp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress shown as a filled sector (pie) growing clockwise from the top, for video
 * uploads and downloads. Progress runs from 0 to 100.
 */
public class SectorProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public SectorProgressBar(Context context) {
        this(context, null);
    }

    public SectorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is 2dp.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        sectorPaint.setColor(Color.WHITE);
        sectorPaint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(int progress) {
        // Values outside the range are clamped, so -5 gives 0 and 140 gives 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The ring is inset by one stroke width inside the top-left square whose side is
        // min(width, height).
        rect.set(stroke, stroke, size - stroke, size - stroke);
        canvas.drawOval(rect, ringPaint);
        // This leaves a gap of 1.5 stroke widths between the ring and the sector.
        rect.inset(stroke * 1.5f, stroke * 1.5f);
        // The sweep starts at the top (-90°) and runs clockwise; progress 25 gives 90°. useCenter
        // makes it a pie slice.
        canvas.drawArc(rect, -90, 360f * progress / 100, true, sectorPaint);
    }
}
