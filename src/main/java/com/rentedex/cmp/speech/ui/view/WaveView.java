package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The bars of a sound wave, moving while the view is shown.
 */
public class WaveView extends View {
    private static final int BARS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x29, 0x7F, 0xFB));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Bars range from 30% to 100% of the height, each 0.6 radians behind its left
            // neighbour.
            float height = getHeight() * (0.3f + 0.7f * (float) Math.abs(Math.sin(phase + i * 0.6)));
            float top = (getHeight() - height) / 2f;
            // Each bar takes the middle half of its slot.
            canvas.drawRect(i * slot + slot * 0.25f, top, i * slot + slot * 0.75f, top + height, paint);
        }
        // The loop goes on only while this view is VISIBLE; GONE or INVISIBLE ends it at the next
        // draw.
        if (getVisibility() == VISIBLE) {
            phase += 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
