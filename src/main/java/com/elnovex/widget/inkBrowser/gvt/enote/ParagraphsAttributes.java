/*
 * Holds the layout settings shared by a set of paragraphs, namely text paint, layout size, line
 * spacing, baseline shift, input baselines and stroke width, and builds Layouts from them. Line
 * height is measured by laying out one space in a shared editable. It stays cached until a setter
 * that changes a measured input marks it stale. makeLayout writes the baseline shift and input
 * attributes into a ParagraphEditable before laying it out at the configured width.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.elnovex.pennable.enote.content.EnoteAttributes;
import com.elnovex.util.DynamicLayout;

public class ParagraphsAttributes implements EnoteAttributes {

    /**
     * Static and shared by all instances; getLineHeight sets its baseline shift from the calling
     * instance each time before measuring.
     */
    private static final ParagraphEditable CONST_PEDITABLE = new ParagraphEditable(" ");
    
    float mSpaceAdd = 0;
    float mSpaceMul = 1;
    int mLinebaseShift = 0;
    
    /**
     * While this is 0, makeLayout returns null, so setLayoutSize must give a positive width before
     * any layout can be made.
     */
    int mLayoutWidth = 0;
    int mLayoutHeight = 0;
    TextPaint mTextPaint;
    
    float mInputTopBaseline = 0;
    float mInputBottomBaseline = 0;
    
    public static final float DEFAULT_STROKE_WIDTH = 3;
    float mStrokeWidth =  3;
    
    {
        // Every instance starts with an antialiased paint at text size 30.
        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
                | TextPaint.LINEAR_TEXT_FLAG);
        mTextPaint.setTextSize(30f);
    }
    public TextPaint getTextPaint() {
        return mTextPaint;
    }
    private float lineHeight = 0f;
    /**
     * Starts true so the first getLineHeight measures; the text size, typeface, spacing and
     * baseline shift setters set it again.
     */
    private boolean lineHeightChange = true;
    @Override
    public float getLineHeight(){
        if(lineHeightChange){
            CONST_PEDITABLE.setLinebaseShift(mLinebaseShift);
            Layout layout = 
                new StaticLayout(CONST_PEDITABLE, mTextPaint, mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, mSpaceMul, mSpaceAdd, true);
            lineHeight = (float)layout.getLineBottom(0);
            lineHeightChange = false;
        }
        return lineHeight;
    }
    
    public void set(ParagraphsAttributes attr){
        mSpaceAdd = attr.mSpaceAdd;
        mSpaceMul = attr.mSpaceMul;
        mLinebaseShift = attr.mLinebaseShift;
        mLayoutWidth = attr.mLayoutWidth;
        mLayoutHeight = attr.mLayoutHeight;
        mInputTopBaseline = attr.mInputTopBaseline;
        mInputBottomBaseline = attr.mInputBottomBaseline;
        mStrokeWidth = attr.mStrokeWidth;
        // The paint's settings are copied into this instance's own paint object, so the two
        // instances do not share one paint. The cached line height and its stale flag are copied
        // too, so a fresh cache carries over without measuring again.
        mTextPaint.set(attr.mTextPaint);
        lineHeight = attr.lineHeight;
        lineHeightChange = attr.lineHeightChange;
    }
    
    @Override
    public void setLayoutSize(int width, int height) {
        mLayoutWidth = width;
        mLayoutHeight = height;
    }

    @Override
    public int getLayoutWidth() {
        return mLayoutWidth;
    }

    @Override
    public int getLayoutHeight() {
        return mLayoutHeight;
    }

    @Override
    public void setDefaultTextSize(float size) {
        mTextPaint.setTextSize(size);
        lineHeightChange = true;
    }

    @Override
    public float getDefaultTextSize() {
        return mTextPaint.getTextSize();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        lineHeightChange = true;
    }

    @Override
    public Typeface getTypeface() {
        return mTextPaint.getTypeface();
    }

    @Override
    public void setLineSpaceing(float mul, float add) {
        mSpaceAdd = add;
        mSpaceMul = mul;
        lineHeightChange = true;
    }

    @Override
    public float getLineSpaceingMul() {
        return mSpaceMul;
    }

    @Override
    public float getLineSpaceingAdd() {
        return mSpaceAdd;
    }

    @Override
    public void setLinebaseShift(int lineShift) {
        // The line height cache is invalidated here, since getLineHeight uses this
        // value.
        mLinebaseShift = lineShift;
        lineHeightChange = true;
        
    }

    @Override
    public float getLineBaseShift() {
        return mLinebaseShift;
    }
    
    @Override
    public void setInputBaseline(float top, float bottom){
        mInputTopBaseline = top;
        mInputBottomBaseline = bottom;
    }

    @Override
    public float getInputTopBaseline() {
        return mInputTopBaseline;
    }

    @Override
    public float getInputBottomBaseline() {
        return mInputBottomBaseline;
    }

    @Override
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        mStrokeWidth = strokeWidth;
    }

    /**
     * Returns null while the width is not positive. For a ParagraphEditable, the baseline shift
     * and the input attributes (baselines, line height, stroke width) are written into it first,
     * which may trigger a line-height measure. isDynamic chooses between the util DynamicLayout
     * and StaticLayout wrappers, and both get the same paint, width and spacing.
     */
    Layout makeLayout(CharSequence editable, boolean isDynamic, int layoutHeight) {
        if(mLayoutWidth <= 0) {
            return null;
        }
        if(editable instanceof ParagraphEditable) {
            ParagraphEditable paragraphEditable = (ParagraphEditable)editable;
            paragraphEditable.setLinebaseShift(mLinebaseShift);
            paragraphEditable.setInputAttribute(mInputTopBaseline, mInputBottomBaseline,
                    getLineHeight(), mStrokeWidth);
        }

        
        Layout layout = null;
        
        if(isDynamic) {
            layout = new DynamicLayout(editable, mTextPaint,
                    mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, mSpaceMul, mSpaceAdd, true).getLayout();
        } else {
            layout = new com.elnovex.util.StaticLayout(editable, mTextPaint,
                    mLayoutWidth, Layout.Alignment.ALIGN_NORMAL, mSpaceMul, mSpaceAdd, true).getLayout();
        }
        
        return layout;
    }
    
}
