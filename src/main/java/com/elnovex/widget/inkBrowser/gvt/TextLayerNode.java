/*
 * Holds SpannedTextNode children for one page, together with the page size, padding, font and
 * spacing they are laid out with. Text width, left and top are derived from page size minus
 * padding and are read by each child in SpannedTextNode.updateLayout. Both add methods measure the
 * child, and add(Object) inserts it into sorted order. Each setter stores a new value and fires an
 * attribute event only when the value differs.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.RectF;

public class TextLayerNode extends CompositeGraphicsNode {
    public static final float DEFAULT_FONT_SIZE = 16;
    public static final float DEFAULT_FONT_ASCENT = 0;
    public static final float DEFAULT_SPACE_MULT = 1.3f;
    public static final float DEFAULT_SPACE_ADD = 3;
    public static final int DEFAULT_FONT_STYLE = 0;
    
    private float mPageWidth = 0;
    private float mPageHeight = 0;
    
    /**
     * Padding inside the page in left, top, right and bottom fields, not a rectangle in page
     * coordinates.
     */
    private RectF mPadding = new RectF();

    // 字体族
    protected String mFontFamily = null;

    /**
     * Starts at 29, which is DEFAULT_FONT_SIZE plus 13.
     */
    protected float mFontSize = DEFAULT_FONT_SIZE + 13;

    protected int mFontStyle = DEFAULT_FONT_STYLE;

    protected float mSpacingMult = DEFAULT_SPACE_MULT;

    protected float mSpacingAdd = DEFAULT_SPACE_ADD;

    // 绘制文字时附加的纵向偏移
    protected float mAscent = DEFAULT_FONT_ASCENT;

    public TextLayerNode() {
        mFontStyle = DEFAULT_FONT_STYLE;
    }

    /**
     * The child is measured first because compareTo needs bounds that exist only after layout. A
     * linear scan finds the first child that sorts after the new one; inserting there keeps equal
     * nodes in insertion order. Non-SpannedTextNode children cause a ClassCastException.
     */
    @Override
    public boolean add(Object child) {
        SpannedTextNode newChild = (SpannedTextNode) child;
        measureLayout(newChild);
        int index = 0;
        if (children != null) {
            int point = 0;
            SpannedTextNode chd;
            while (point < count) {
                chd = (SpannedTextNode) children[point];
                if (newChild.compareTo(chd) < 0)
                    break;
                point++;
            }
            index = point;
        }
        super.add(index, child);
        return true;
    }

    @Override
    public void add(int index, Object child) {
        super.add(index, child);
        if(child instanceof SpannedTextNode) {
            measureLayout((SpannedTextNode)child);
        }
    }

    /**
     * The child reads this layer's font and spacing settings and its text area.
     */
    public void measureLayout(SpannedTextNode node) {
        node.updateLayout(this);
    }

    public String getFontFamily() {
        return mFontFamily;
    }

    public void setFontFamily(String fontFamily) {
        if ((((mFontFamily != null) && (fontFamily != null) && !mFontFamily
                .equals(fontFamily)) || (mFontFamily != null) || (fontFamily != null))) {
            mFontFamily = fontFamily;
            fireAttrChangedEvent(688);
        }
    }

    public float getFontSize() {
        return mFontSize;
    }

    public void setFontSize(float fontSize) {
        if (mFontSize != fontSize) {
            mFontSize = fontSize;
            fireAttrChangedEvent(704);
        }
    }

    public int getFontStyle() {
        return mFontStyle;
    }

    public void setFontStyle(int fontStyle) {
        if (mFontStyle != fontStyle) {
            mFontStyle = fontStyle;
            fireAttrChangedEvent(720);
        }
    }

    public float getSpacingMult() {
        return mSpacingMult;
    }

    public void setSpacingMult(float spacingMult) {
        if (mSpacingMult != spacingMult) {
            mSpacingMult = spacingMult;
            fireAttrChangedEvent(432);
        }
    }

    public float getSpacingAdd() {
        return mSpacingAdd;
    }

    public void setSpacingAdd(float spacingAdd) {
        if (mSpacingAdd != spacingAdd) {
            mSpacingAdd = spacingAdd;
            fireAttrChangedEvent(448);
        }
    }

    public float getAscent() {
        return mAscent;
    }
    
    public void setAscent(float ascent) {
        if (mAscent != ascent) {
            mAscent = ascent;
            fireAttrChangedEvent(464);
        }
    }
    
    public float getPageWidth() {
        return mPageWidth;
    }
    
    public float getPageHeight() {
        return mPageHeight;
    }
    
    public void setPageWidth(float width) {
        if(mPageWidth != width) {
            mPageWidth = width;
            fireAttrChangedEvent(944);
        }
    }
    
    public void setPageHeight(float height) {
        if(mPageHeight != height) {
            mPageHeight = height;
            fireAttrChangedEvent(960);
        }
    }
    
    /**
     * A null argument is ignored. The values are copied, so the caller's rectangle is not kept.
     */
    public void setPadding(RectF r) {
        if (r == null)
            return;
        else if(!mPadding.equals(r)) {
            mPadding.set(r);
            fireAttrChangedEvent(784);
        }
    }
    
    /**
     * Returns the internal rectangle itself; changing it fires no event.
     */
    public RectF getPadding() {
        return mPadding;
    }
    
    /**
     * Page width minus left and right padding, truncated. For example, 600 with padding 20 and 30
     * gives 550.
     */
    public int getTextWidth() {
        return (int)(mPageWidth - mPadding.left - mPadding.right);
    }
    
    public int getTextHeight() {
        return (int)(mPageHeight - mPadding.top - mPadding.bottom);
    }

    /**
     * Text left and top are the padding itself, because the page origin is (0, 0).
     */
    public float getTextLeft() {
        return mPadding.left;
    }
    
    public float getTextRight() {
        return mPageWidth - mPadding.right;
    }
    
    public float getTextTop() {
        return mPadding.top;
    }
    
    public float getTextBottom() {
        return mPageHeight - mPadding.bottom;
    }
    
    public int getNodeType() {
        return 6;
    }

}
