/*
 * Holds the current drawing and text options: stroke and shape widths, text size and line height,
 * style bits, font family, font ascent and padding. Text size and line height are kept in step
 * through LayoutUtil, so setting either one recomputes the other. The constructor ignores the
 * context it is given.
 */
package com.elnovex.widget.inkEditor;

import android.graphics.RectF;
import android.graphics.Typeface;

import com.elnovex.util.LayoutUtil;

public class OptionsManager {
    private float mSrokeWidth = 1;
    private float mShapeWidth = 1;
    private float mTextSize = 30;
    /**
     * The initial line height is derived with getLineHeight, as setTextSize does, so this start
     * value matches what setTextSize(30) would give.
     */
    private float mLineHeight = LayoutUtil.getLineHeight(mTextSize);
    private int mTextStyle = Typeface.NORMAL;
    private String fontFamilyName = null;
    private float mFontAscent = 0;
    private RectF mPadding = new RectF();// extra space(in pixels) around the
                                         // text

    public OptionsManager(InkContext context) {
    }

    public void setFontAscent(float fontAscent) {
        mFontAscent = fontAscent;
    }

    public float getFontAscent() {
        return mFontAscent;
    }

    public void setSrokeWidth(float width) {
        mSrokeWidth = width;
    }

    public float getSrokeWidth() {
        return mSrokeWidth;
    }

    public float getShapeWidth() {
        return mShapeWidth;
    }

    /**
     * The last call of setTextSize or setLineHeight wins, and the other value is derived from it
     * through LayoutUtil.
     */
    public void setTextSize(float textSize) {
        mLineHeight = LayoutUtil.getLineHeight(textSize);
        mTextSize = textSize;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        mTextSize = LayoutUtil.getTextSize(lineHeight);
    }

    public int getTextStyle() {
        return mTextStyle;
    }

    /**
     * Only the BOLD bit changes, so italic is kept: NORMAL (0) plus bold gives BOLD (1), and
     * adding italic then gives BOLD_ITALIC (3).
     */
    public void setBoldText(boolean isBold) {
        if (isBold) {
            mTextStyle |= Typeface.BOLD;
        } else {
            mTextStyle &= ~Typeface.BOLD;
        }
    }

    public void setItalicText(boolean isItalic) {
        if (isItalic) {
            mTextStyle |= Typeface.ITALIC;
        } else {
            mTextStyle &= ~Typeface.ITALIC;
        }
    }

    public void setFontFamilyName(String name) {
        fontFamilyName = name;
    }

    public String getFontFamilyName() {
        return fontFamilyName;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        mPadding.set(left, top, right, bottom);
    }

    /**
     * Returns the stored RectF itself, so a caller that modifies it changes the padding.
     */
    public RectF getPadding() {
        return mPadding;
    }

}
