/*
 * Holds the basic pen attributes of ink (flags, color, width, height and pen tip), each starting
 * at the defaults declared here. Every setter stores its value and reports it to an attached
 * Monitor only when it differs from the current one. Attaching a monitor first replays all five
 * current values, so the listener starts in step with this object.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.Color;

import com.elnovex.pennable.content.ink.DrawingAttributes;

public class DrawingAttributesImpl implements DrawingAttributes {

    public static final int DEFAULT_PEN_TIP = 0;
    /**
     * Width and height both start from this value, so a fresh object has a 1 by 1 pen.
     */
    public static final float DEFAULT_PEN_WIDTH = 1.0f;

    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int DEFAULT_FLAGS = 1;

    private int mPenTip = DEFAULT_PEN_TIP;
    private float mWidth = DEFAULT_PEN_WIDTH;
    private float mHeight = DEFAULT_PEN_WIDTH;
    private int mColor = DEFAULT_COLOR;
    private int mFlags = DEFAULT_FLAGS;

    /**
     * Null until setMonitor is called; before that, the setters change state silently.
     */
    private Monitor mMonitor;

    /**
     * Constructs a new {@link DrawingAttributesImpl}.
     */
    public DrawingAttributesImpl() {
    }

    /**
     * The replay runs in the order flags, color, width, height, pen tip, and it goes only to the
     * new monitor because the field is assigned last. A null argument throws at the first replay
     * call.
     */
    public void setMonitor(Monitor monitor) {
        monitor.onFlagsChanged(mFlags);
        monitor.onColorChanged(mColor);
        monitor.onWidthChanged(mWidth);
        monitor.onHeightChanged(mHeight);
        monitor.onPenTipChanged(mPenTip);
        mMonitor = monitor;
    }

    @Override
    public int getFlags() {
        return mFlags;
    }

    @Override
    public void setFlags(int flags) {
        // Equal values are ignored, so setting the default of 1 again sends no callback.
        if (flags != mFlags) {
            mFlags = flags;
            if (null != mMonitor) {
                mMonitor.onFlagsChanged(flags);
            }
        }
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public void setColor(int color) {
        if (color != mColor) {
            mColor = color;
            if (null != mMonitor) {
                mMonitor.onColorChanged(color);
            }
        }
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public void setWidth(float width) {
        if (width != mWidth) {
            mWidth = width;
            if (null != mMonitor) {
                mMonitor.onWidthChanged(width);
            }
        }
    }

    @Override
    public float getHeight() {
        return mHeight;
    }

    @Override
    public void setHeight(float height) {
        if (height != mHeight) {
            mHeight = height;
            if (null != mMonitor) {
                mMonitor.onHeightChanged(height);
            }
        }
    }

    @Override
    public int getPenTip() {
        return mPenTip;
    }

    @Override
    public void setPenTip(int penTip) {
        if (penTip != mPenTip) {
            mPenTip = penTip;
            if (null != mMonitor) {
                mMonitor.onPenTipChanged(penTip);
            }
        }
    }

    public interface Monitor {
        void onPenTipChanged(int penTip);

        void onWidthChanged(float width);

        void onHeightChanged(float height);

        void onColorChanged(int color);

        void onFlagsChanged(int flags);
    }
}
