package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots growing and shrinking in turn while the assistant thinks.
 */
public class DilatingDotsProgressBar extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private float phase;

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x29, 0x7F, 0xFB));
    }

    /**
     * Starts the redraw loop; each onDraw posts the next frame while running is set.
     */
    public void showNow() {
        running = true;
        setVisibility(VISIBLE);
        postInvalidateOnAnimation();
    }

    /**
     * Clearing running ends the loop at the next draw.
     */
    public void hideNow() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) DOTS;
        // Each dot fits both its third of the width and the height.
        float maxRadius = Math.min(slot, getHeight()) / 2f;
        for (int i = 0; i < DOTS; i++) {
            // Each dot lags the one before by 0.8 radians, so they swell in turn; scale stays
            // between 0.5 and 1.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(phase - i * 0.8));
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, maxRadius * scale, paint);
        }
        if (running) {
            phase += 0.1f;
            postInvalidateOnAnimation();
        }
    }
}
