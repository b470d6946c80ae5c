package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The listening wave: a few sine lines whose height follows the input volume (0 to 100) and which
 * run while animated.
 */
public class WaveLineView extends View {
    private static final int LINES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    /**
     * Kept apart from running so onResume restarts only a wave that was running.
     */
    private boolean paused;
    private float phase;
    private int volume;

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.rgb(0x29, 0x7F, 0xFB));
    }

    public void startAnim() {
        running = true;
        postInvalidateOnAnimation();
    }

    public void stopAnim() {
        running = false;
        // Flattens the wave to its minimum height; invalidate draws that one still frame.
        volume = 0;
        invalidate();
    }

    /** The screen is back: a running wave moves again. */
    public void onResume() {
        paused = false;
        if (running) {
            postInvalidateOnAnimation();
        }
    }

    /** The screen is left: the wave stands still but stays running. */
    public void onPause() {
        paused = true;
    }

    /**
     * Clears all state without redrawing.
     */
    public void release() {
        running = false;
        paused = false;
        volume = 0;
    }

    public void setVolume(int volume) {
        // Clamped to 0..100: 130 becomes 100.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        // Half the height minus 2 px keeps the stroke inside; at least 8% of it even at volume 0.
        // Height 100 at volume 50 gives 24 px.
        float amplitude = (getHeight() / 2f - 2) * Math.max(0.08f, volume / 100f);
        for (int line = 0; line < LINES; line++) {
            path.reset();
            // The lines get 100%, 70% and 40% of the amplitude, with alpha 255, 185 and 115.
            float scale = 1f - line * 0.3f;
            paint.setAlpha(255 - line * 70);
            // Sampled every 4 px; the last sample is at or before the width.
            for (int x = 0; x <= width; x += 4) {
                // the wave is highest in the middle and flat at both ends
                double envelope = Math.sin(Math.PI * x / Math.max(1, width));
                // x / 40.0 makes one wavelength about 251 px; each line is shifted by one radian
                // from the one before.
                float y = (float) (middle + amplitude * scale * envelope * Math.sin(x / 40.0 + phase + line));
                if (x == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, paint);
        }
        // A paused wave posts no frame and stays still until onResume starts the loop again.
        if (running && !paused) {
            phase += 0.2f;
            postInvalidateOnAnimation();
        }
    }
}
