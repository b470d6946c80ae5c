package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading out from the microphone while it listens.
 */
public class WhewView extends View {
    private static final int RINGS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private float progress;

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(0x29, 0x7F, 0xFB));
    }

    public void start() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
        progress = 0;
        invalidate();
    }

    public boolean isStarting() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stopped: nothing is drawn and no next frame is posted.
        if (!running) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Rings are a third of a cycle apart: at progress 0.5 they sit at 0.5, 0.83 and 0.17
            // of the largest radius.
            float p = (progress + i / (float) RINGS) % 1f;
            // Alpha falls from 120 to 0 as a ring grows, so it fades out at the edge.
            paint.setAlpha((int) (120 * (1 - p)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * p, paint);
        }
        // 0.01 per frame makes one cycle 100 frames; the modulo keeps progress below 1.
        progress = (progress + 0.01f) % 1f;
        postInvalidateOnAnimation();
    }
}
