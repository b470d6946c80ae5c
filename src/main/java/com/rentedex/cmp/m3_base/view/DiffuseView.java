package com.rentedex.cmp.m3_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A core circle with rings that spread out from it and fade, while started.
 */
public class DiffuseView extends View {
    private int color = Color.BLUE;
    private int coreColor = Color.BLUE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> rings = new ArrayList<>();
    private boolean diffusing;

    public DiffuseView(Context context) {
        super(context);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCoreColor(int coreColor) {
        this.coreColor = coreColor;
    }

    public void start() {
        diffusing = true;
        invalidate();
    }

    public void stop() {
        diffusing = false;
        rings.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        float core = max / 3f;
        // A new ring starts at the core's edge only once the newest ring, which is last in the
        // list, has moved max/6 beyond the core. A 300 px view gives max 150 and core 50, so the
        // next ring starts when the newest passes 75.
        if (diffusing && (rings.isEmpty() || rings.get(rings.size() - 1) > core + max / 6f)) {
            rings.add(core);
        }
        // Walk backwards so that remove(i) does not skip the next ring.
        for (int i = rings.size() - 1; i >= 0; i--) {
            float r = rings.get(i);
            paint.setColor(color);
            // Alpha falls linearly from 255 at the core's edge to 0 at max. A ring at 100 of
            // 50..150 gets 127.
            paint.setAlpha((int) (255 * Math.max(0f, 1f - (r - core) / (max - core))));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
            // Each frame a ring grows 2 px. It is dropped once it would reach max.
            if (r + 2 >= max) {
                rings.remove(i);
            } else {
                rings.set(i, r + 2);
            }
        }
        paint.setColor(coreColor);
        paint.setAlpha(255);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, core, paint);
        if (diffusing) {
            // About 60 frames a second while diffusing. After stop() the next draw shows only the
            // core and schedules nothing.
            postInvalidateDelayed(16);
        }
    }
}
