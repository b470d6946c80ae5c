/*
 * Shows an editable text box whose rectangle and text attributes come from a private TextContent
 * copy. setTextContent compares the incoming content with the stored one field by field, replaces
 * it with a clone, invalidates caches, and fires one attribute event per changed field. No events
 * are fired on the first call. The outline is the edit area as a rectangle, cached until the
 * geometry cache is invalidated. Painting draws a lazily created background only while editable,
 * then fills the node's path with a shared paint. Stroke setters are disabled, and text colour is
 * stored as the inherited stroke colour.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.elnovex.pennable.content.ink.UIResource;
import com.elnovex.eink.util.Helper;

public class TextBoxNode extends ShapeNode {

    /**
     * Plain value holder for a box's text and layout attributes. mLinesLeftBottom stores x,y
     * pairs, so its length is twice the number of points.
     */
    public static class TextContent implements Cloneable {

        public final static float DEFAULT_FONT_SIZE = 16;
        public final static float DEFAULT_SPACE_MULT = 1;
        public final static float DEFAULT_SPACE_ADD = 0;
        public final static int DEFAULT_FONT_STYLE = 0;

        public final static float INVALIDE_SPACING = 888.0f;
        
        public RectF mArea;
        public String mContent;
        public String mFontFamily;
        public float mFontSize;
        public int mFontStyle;
        public float mSpacingMult = DEFAULT_SPACE_MULT;
        public float mSpacingAdd = DEFAULT_SPACE_ADD;
        public int[] mLinesStart = new int[0];
        public float[] mLinesLeftBottom = new float[0];

        /**
         * Copies the area rather than keeping the caller's rectangle, then grows it to at least
         * MIN_SIZE each way. For example, (10,10)-(20,40) becomes (10,10)-(26,40).
         */
        public void setEditArea(RectF area) {
            if(mArea == null)
                mArea = new RectF(area);
            else
                mArea.set(area);
            // 至少保持一个文字的大小
            if(mArea.width() < MIN_SIZE)
                mArea.right = mArea.left + MIN_SIZE;
            if(mArea.height() < MIN_SIZE)
                mArea.bottom = mArea.top + MIN_SIZE;
        }

        /**
         * super.clone() shares the line arrays and strings with the original; only mArea gets its
         * own copy.
         */
        @Override
        public TextContent clone() {
            TextContent instance = null;
            try {
                instance = (TextContent)super.clone();
                instance.mArea = new RectF(mArea);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return instance;
        }

        /**
         * The line arrays are shared with the target, not copied, and the area goes through
         * setEditArea, so the MIN_SIZE clamp applies.
         */
        public void copyTo(TextContent textContent) {
            textContent.setEditArea(mArea);
            textContent.mContent = mContent;
            textContent.mFontFamily = mFontFamily;
            textContent.mFontSize = mFontSize;
            textContent.mFontStyle = mFontStyle;
            textContent.mLinesLeftBottom = mLinesLeftBottom;
            textContent.mLinesStart = mLinesStart;
            textContent.mSpacingAdd = mSpacingAdd;
            textContent.mSpacingMult = mSpacingMult;
        }
        
    }

    /**
     * Bits in mDirtyFlags, all set by invalidateGeometryCache. getOutline clears only
     * DIRTY_OUTLINE.
     */
    private static final int DIRTY_OUTLINE = 4;
    private static final int DIRTY_PRIMITIVE_BOUNDS = 1;
    private static final int DIRTY_MASK = DIRTY_OUTLINE | DIRTY_PRIMITIVE_BOUNDS;
    /**
     * One fill paint shared by all instances; painting locks it while setting the colour and
     * drawing.
     */
    private static Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        gPaint.setStyle(Paint.Style.FILL);
    }
    /** 防止编辑域太小。
     */
    public static final float MIN_SIZE = 16f;

    private RectF bounds = new RectF();
    private Path mOutline;
    /**
     * Set only through setTextContent, which stores a clone, so later changes to the caller's
     * object do not reach this node.
     */
    private TextContent mTextContent;

    public TextBoxNode() {
        mStatus = 0;
    }

    public TextBoxNode(Path path) {
        super(path);
        mStatus = 0;
    }

    private Drawable background = null;

    /**
     * Created on first paint. Its bounds come from the current area right away, because
     * updateBackground skips while it is null.
     */
    private Drawable getBackground() {
        if (background == null) {
            background = UIResource.newTextBoxBackgrouond();
            updateBackground();
        }
        return background;
    }

    /**
     * Converts the area to integer bounds by truncation. Called when the area changes.
     */
    private void updateBackground() {
        if (background != null) {
            RectF r = mTextContent.mArea;
            background.setBounds((int) r.left, (int) r.top, (int) r.right,
                    (int) r.bottom);

        }
    }

    @Override
    protected void invalidateGeometryCache() {
        super.invalidateGeometryCache();
        mDirtyFlags |= DIRTY_MASK;
    }

    /**
     * Stroke colour, stroke width and style cannot be changed from outside; text colour goes
     * through setTextColor instead.
     */
    @Override
    public void setStrokeColor(int color) {
    }

    @Override
    public void setStrokeWidth(float width) {
    }

    @Override
    public void setStyle(Paint.Style style) {
    }

    /**
     * 复制传入的文本内容，并为每个发生变化的属性发出相应的事件。
     * @param textContent
     */
    public void setTextContent(TextContent textContent) { 
        // First assignment: only caches are invalidated and no attribute events fire.
        if (mTextContent == null) {
            mTextContent = textContent.clone();
            invalidateGeometryCache();
            invalidateGlobleCache();
            return;
        }
        boolean message = (textContent.mContent == null) ? (mTextContent.mContent != null)
                : !textContent.mContent.equals(mTextContent.mContent);
        // Areas and font sizes count as changed only beyond a 0.1 difference. Spacing uses
        // Float.MIN_VALUE, so almost any difference counts.
        boolean geometry = textContent.mArea == null ? 
                mTextContent.mArea != null :
                !Helper.equals(textContent.mArea, mTextContent.mArea, 0.1f);
                
        boolean fontfamily = textContent.mFontFamily == null ? 
                mTextContent.mFontFamily != null :
                !textContent.mFontFamily.equals(mTextContent.mFontFamily);
                
        boolean fontSize = !Helper.equals(textContent.mFontSize, mTextContent.mFontSize, 0.1f);
        boolean fontStyle = textContent.mFontStyle != mTextContent.mFontStyle;
        boolean spacingMult = !Helper.equals(textContent.mSpacingMult, mTextContent.mSpacingMult, Float.MIN_VALUE);
        boolean spacingAdd  = !Helper.equals(textContent.mSpacingAdd, mTextContent.mSpacingAdd, Float.MIN_VALUE);
        
        // A null incoming array always counts as changed. Otherwise arrays of different lengths
        // differ, and arrays of the same length are compared element by element below.
        boolean lineStart = textContent.mLinesStart == null ? true :
                textContent.mLinesStart.length != mTextContent.mLinesStart.length;
                
        if(!lineStart) {
            // Every line start is compared here.
            int count = textContent.mLinesStart.length;
            for(int i = 0; i < count; i++) {
                if(textContent.mLinesStart[i] != mTextContent.mLinesStart[i]) {
                    lineStart = true;
                    break;
                }
            }
        }

        boolean linesLeftBottom = textContent.mLinesLeftBottom == null ? true :
            textContent.mLinesLeftBottom.length != mTextContent.mLinesLeftBottom.length;
            
        if(!linesLeftBottom) {
            // Compares each x,y pair with a 0.1 tolerance; the first pair that differs marks the
            // positions as changed.
            int count = textContent.mLinesLeftBottom.length / 2;
            for(int i = 0; i < count; i++) {
                if((Helper.equals(textContent.mLinesLeftBottom[i * 2], mTextContent.mLinesLeftBottom[i * 2], 0.1f))
                    &&(Helper.equals(textContent.mLinesLeftBottom[i * 2 + 1], mTextContent.mLinesLeftBottom[i * 2 + 1], 0.1f))) {
                    
                }else{
                    linesLeftBottom = true;
                    break;
                }
            }
        }
        
        // The content is stored before events fire, so listeners reading getTextContent see the
        // new values.
        mTextContent = textContent.clone();
        invalidateGeometryCache();
        invalidateGlobleCache();
        if (message)
            fireAttrChangedEvent(576);
        if(geometry) {
            fireAttrChangedEvent(112);
            // Keeps an already created background in step with the new area.
            updateBackground();
        }
        if(fontfamily) {
            fireAttrChangedEvent(688);
        }
        if(fontSize) {
            fireAttrChangedEvent(704);
        }
        if(fontStyle) {
            fireAttrChangedEvent(720);
        }
        if(spacingMult) {
            fireAttrChangedEvent(432);
        }
        if(spacingAdd) {
            fireAttrChangedEvent(448);
        }
        if(lineStart) {
            fireAttrChangedEvent(736);
        }
        if(linesLeftBottom) {
            fireAttrChangedEvent(752);
        }
    }

    public TextContent getTextContent() {
        return mTextContent;
    }

    /**
     * Truncates the point to integers before testing the inherited region; returns false when
     * there is no region.
     */
    public boolean contains(PointF pos) {
        Region region = super.getRegion();
        return (region != null && region.contains((int) pos.x, (int) pos.y));
    }

    /**
     * Returns the stored area itself, so changes made to it alter this node's content directly.
     */
    @Override
    public RectF getPrimitiveBounds() {
        if (mTextContent == null || mTextContent.mArea == null) {
            return null;
        }
        bounds.set(mTextContent.mArea);
        bounds.inset(-2, -2);
        return mTextContent.mArea;
    }

    @Override
    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    /**
     * Null before any content is set. The rectangle keeps the area's left and top, but its width
     * and height are truncated to whole units.
     */
    @Override
    public Path getOutline() {
        if (mTextContent == null) {
            return null;
        }
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            int w = (int) mTextContent.mArea.width();
            int h = (int) mTextContent.mArea.height();
            if (mOutline == null) {
                mOutline = new Path();
            } else {
                mOutline.rewind();
            }
            mOutline.addRect(mTextContent.mArea.left, mTextContent.mArea.top,
                    mTextContent.mArea.left + w, mTextContent.mArea.top + h,
                    Path.Direction.CW);
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }

    /**
     * Text colour is stored in the inherited stroke colour, which primitivePaint uses as the fill
     * colour.
     */
    public void setTextColor(int color) {
        super.setStrokeColor(color);
    }

    public int getTextColor() {
        return super.getStrokeColor();
    }

    @Override
    public Paint.Style getStyle() {
        return Paint.Style.FILL;
    }

    /**
     * The background is drawn only in editable state. The path is then drawn 12 right and 6 down
     * from the node's origin.
     */
    @Override
    protected void primitivePaint(Canvas g2d) {
        Drawable background = getBackground();
        if ((background != null) && isEditable()) {
            background.draw(g2d);
        }

        if (mPath != null) {
            g2d.save();
            g2d.translate(12, 6);
            synchronized (gPaint) {
                gPaint.setColor(mStrokeColor);
                g2d.drawPath(mPath, gPaint);
            }
            g2d.restore();
        }
    }

    @Override
    public int getNodeType() {
        return 2;
    }

}
