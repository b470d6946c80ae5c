/*
 * Extends a basic set of drawing attributes with text settings. Pen flags, color, width, height
 * and pen tip are passed on to a wrapped DrawingAttributesImpl, while text size, line height, font
 * family, padding and font ascent are stored here. Changes to the text settings go to an optional
 * MonitorEx, which is given the current text size, line height and font family when it is
 * attached. Changes to the passed-on values are reported only by the wrapped object's own monitor,
 * if it has one.
 */
package com.elnovex.pennable.content.ink.impl;

import android.graphics.RectF;

import com.elnovex.pennable.content.ink.DrawingAttributesEx;

public class DrawingAttributesExImpl implements DrawingAttributesEx {

    /**
     * These mirror the basic attribute defaults so callers can reach them through this class; the
     * wrapped attrs object starts with the same values.
     */
    public static final int DEFAULT_COLOR = DrawingAttributesImpl.DEFAULT_COLOR;
    public static final int DEFAULT_FLAGS = DrawingAttributesImpl.DEFAULT_FLAGS;
    public static final float DEFAULT_TEXT_SIZE = 20f;
    public static final float DEFAULT_LINE_HIEGHT = 25f;

    /**
     * Every pen flag, color, width, height and pen tip call below reads or writes this object. It
     * is public and can be replaced, so those values live wherever this reference points.
     */
    public DrawingAttributesImpl attrs = new DrawingAttributesImpl();
    /**
     * Optional; while it is null, text setting changes are stored without any notification.
     */
    protected MonitorEx mMonitor;
    
    private float mTextSize = DEFAULT_TEXT_SIZE;
    private float mLineHeight = DEFAULT_LINE_HIEGHT;
    private String mFontFamilyName = null;
    private float mTextAscent = 0.0f;
    /**
     * Owned here and updated in place by setPadding, so getPadding always hands out this same
     * instance.
     */
    private RectF mPadding = new RectF();

    /**
     * Constructs a new {@link DrawingAttributesExImpl}.
     */
    public DrawingAttributesExImpl() {
    }
    
    /**
     * Later pen-attribute calls use the given object, and the old object's values are not copied
     * over. A null argument makes those calls throw NullPointerException.
     */
    public void setDrawingAttributesImpl(DrawingAttributesImpl da) {
        attrs = da;
    }

    /**
     * The given monitor is first brought up to date with the current text size, line height and
     * font family, and is stored only after that; padding and ascent are not replayed. It must not
     * be null, because the replay calls run on it directly. It replaces any earlier monitor.
     */
    public void setMonitorEx(MonitorEx ex) {
        ex.onTextSizeChanged(mTextSize);
        ex.onLineHeightChanged(mLineHeight);
        ex.onFontFamilyName(mFontFamilyName);
        mMonitor = ex;
    }

    @Override
    public int getFlags() {
        return attrs.getFlags();
    }

    @Override
    public void setFlags(int flags) {
        attrs.setFlags(flags);
    }

    @Override
    public int getColor() {
        return attrs.getColor();
    }

    @Override
    public void setColor(int color) {
        attrs.setColor(color);
    }

    @Override
    public float getWidth() {
        return attrs.getWidth();
    }

    @Override
    public void setWidth(float width) {
        attrs.setWidth(width);
    }

    @Override
    public float getHeight() {
        return attrs.getHeight();
    }

    @Override
    public void setHeight(float height) {
        attrs.setHeight(height);
    }

    @Override
    public int getPenTip() {
        return attrs.getPenTip();
    }

    @Override
    public void setPenTip(int penTip) {
        attrs.setPenTip(penTip);
    }
    
    @Override
    public void setTextSize(float textSize) {
        // Only a real change is reported, so setting 20 twice sends one callback at most.
        if (mTextSize != textSize) {
            mTextSize = textSize;
            if (null != mMonitor) {
                mMonitor.onTextSizeChanged(textSize);
            }
        }
    }

    @Override
    public float getTextSize() {
        return mTextSize;
    }

    @Override
    public void setLineHeight(float lineHeight) {
        if (mLineHeight != lineHeight) {
            mLineHeight = lineHeight;
            if (null != mMonitor) {
                mMonitor.onLineHeightChanged(lineHeight);
            }
        }
    }

    @Override
    public float getLineHeight() {
        return mLineHeight;
    }
    
    @Override
    public void setFontFamilyName(String fontFamilyName) {
        if (mFontFamilyName != fontFamilyName) {
            mFontFamilyName = fontFamilyName;
            if (null != mMonitor) {
                mMonitor.onFontFamilyName(fontFamilyName);
            }
        }
    }

    @Override
    public String getFontFamilyName() {
        return mFontFamilyName;
    }
    
    @Override
    public void setPadding(float left, float top, float right,
            float bottom) {
        // Unlike the size setters, padding and ascent are reported on every call, even when the
        // value has not changed.
        mPadding.set(left, top, right, bottom);
        if (null != mMonitor) {
            mMonitor.onPaddingChanged(left, top, right, bottom);
        }
    }

    @Override
    public RectF getPadding() {
        // Returns the stored rectangle itself, not a copy, so changing it directly is not reported
        // to the monitor.
        return mPadding;
    }

    @Override
    public void setFontAscent(float ascent) {
        mTextAscent = ascent;
        if (null != mMonitor) {
            mMonitor.onFontAscent(ascent);
        }
    }
    
    @Override
    public float getFontAscent() {
        return mTextAscent;
    }

    public interface MonitorEx {
        public void onTextSizeChanged(float textSize);

        public void onLineHeightChanged(float lineHeight);
        
        public void onFontFamilyName(String fontFamilyName);
        
        public void onPaddingChanged(float left, float top, float right,
                float bottom);

        public void onFontAscent(float ascent);
    }
}
