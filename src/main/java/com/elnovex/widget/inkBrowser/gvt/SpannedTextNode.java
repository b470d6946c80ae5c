/*
 * Shows one piece of spanned text as a node inside a text layer, in page coordinates. Its layout
 * is built by LayoutUtil.makeLayout from the parent TextLayerNode's font size, text width and
 * spacing. updateLayout only does this when the parent is already a TextLayerNode, so the layer
 * also calls it when the node is added. setLayout stores the layout and moves the layout-relative
 * bounds by the layer's left and top padding. Painting, caret rectangles, outline and sort order
 * (compareTo, used by the layer to keep children ordered) all read those stored bounds.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

import com.elnovex.eink.util.Helper;
import com.elnovex.util.LayoutUtil;

/** 用于显示文本
 */
public class SpannedTextNode extends GraphicsNode
    implements Comparable<SpannedTextNode> {

    /**
     * Null until the first successful layout; getPrimitiveBounds, painting and the line queries
     * all treat null as "nothing laid out".
     */
    private Layout mLayout = null;

    private float mLeftPadding;

    private float mTopPadding;

    /**
     * Reused rectangle holding the text bounds in page coordinates: layer padding plus the text's
     * own start offset.
     */
    private RectF mPrimitiveBounds = new RectF();

    private Path mOutline;

    private SpannedText mText = null;

    public void setSpanText(SpannedText text) {
        mText = text;
        updateLayout();
    }

    public SpannedText getSpannedText() {
        return mText;
    }

    private void updateLayout() {
        CompositeGraphicsNode parent = getParent();
        if (parent instanceof TextLayerNode) {
            updateLayout((TextLayerNode) parent);
        }
    }

    /**
     * Does nothing when the layer or the text is missing, so a node without text keeps its
     * previous layout.
     */
    void updateLayout(TextLayerNode textLayer) {
        if (textLayer == null || mText == null) {
            return;
        }
        Layout layout = LayoutUtil.makeLayout(
                mText, textLayer.getFontSize(), textLayer.getTextWidth(),
                textLayer.getSpacingMult(), textLayer.getSpacingAdd(), false);
        setLayout(textLayer, layout);
    }

    /**
     * Bounds are first measured relative to the layout, then shifted by padding. For example,
     * start (40, 10) and padding (20, 30) give a top-left of (60, 40). Caches are invalidated
     * afterwards so the outline is rebuilt from the new bounds.
     */
    private void setLayout(TextLayerNode textLayer, Layout layout) {
        mLayout = layout;
        setTextBound(mLayout, mPrimitiveBounds);
        mLeftPadding = textLayer.getTextLeft();
        mTopPadding = textLayer.getTextTop();
        float left = mLeftPadding + mPrimitiveBounds.left;
        float top = mTopPadding + mPrimitiveBounds.top;
        mPrimitiveBounds.set(left, top, left + mPrimitiveBounds.width(), top + mPrimitiveBounds.height());
        invalidateGlobleCache();
        invalidateGeometryCache();
        fireAttrChangedEvent(65536);
    }

    public Layout getLayout() {
        return mLayout;
    }

    /**
     * Returns a layout for the trimmed text. A new StaticLayout with the same paint, width and
     * spacing is built only when trim() returns a different object; otherwise the live layout is
     * shared.
     */
    public Layout getSavingLayout() {
        if (mLayout == null || mText == null) {
            return null;
        }
        SpannedText saveText = mText.trim();
        Layout savingLayout;
        if (saveText != mText) {
            savingLayout = new StaticLayout(saveText, mLayout.getPaint(),
                mLayout.getWidth(), Layout.Alignment.ALIGN_NORMAL,
                mLayout.getSpacingMultiplier(), mLayout.getSpacingAdd(), false);
        } else {
            savingLayout = mLayout;
        }
        return savingLayout;
    }

    public float getLineCount() {
        if (mLayout == null) {
            return 0;
        }
        return mLayout.getLineCount();
    }

    public float getLineHeight(int line) {
        if (mLayout == null) {
            return 0;
        }
        return mLayout.getLineBottom(line) - mLayout.getLineTop(line);
    }

    /**
     * Returns the page-space box of the character at offset. Top and bottom come from the line
     * extents plus the bounds top, which already includes padding and the text's start top.
     */
    public RectF getTextArea(int offset) {
        if (mLayout != null) {
            int line = mLayout.getLineForOffset(offset);
            float left = mLayout.getPrimaryHorizontal(offset) + mLeftPadding;
            float right = mLayout.getPrimaryHorizontal(offset+1) + mLeftPadding;
            RectF bounds = getPrimitiveBounds();
            float top = bounds.top + mLayout.getLineTop(line);
            float bottom = bounds.top + mLayout.getLineBottom(line);
            // When the next offset's horizontal position is not to the right (for example at a
            // line end), the box falls back to the text size as its width.
            right = (left >= right) ? left + mLayout.getPaint().getTextSize() : right;
            return new RectF(left, top, right, bottom);
        }
        return null;
    }

    /**
     * Moves the canvas down to the bounds top plus the layer ascent before drawing the layout.
     * save/restoreToCount undoes the move even if other saves were made in between.
     */
    @Override
    protected void primitivePaint(Canvas g2d) {
        if (mLayout == null) return;
        int count = g2d.save();
        float ascent = getAscent();
        g2d.translate(mLeftPadding, mPrimitiveBounds.top + ascent);
        mLayout.draw(g2d);
        g2d.restoreToCount(count);
    }

    /**
     * Assumes the parent is a TextLayerNode or null; with no parent, no vertical shift is added.
     */
    public float getAscent() {
        TextLayerNode parent = (TextLayerNode) getParent();
        if (parent != null) {
            return parent.getAscent();
        } else {
            return 0;
        }
    }


    @Override
    public RectF getPrimitiveBounds() {
        if (mLayout == null) {
            return null;
        }
        return mPrimitiveBounds;
    }

    @Override
    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    /**
     * Bits in mDirtyFlags. invalidateGlobleCache sets both; getOutline clears only the outline
     * bit.
     */
    private static final int DIRTY_OUTLINE = 8;
    private static final int DIRTY_PRIMITIVE_BOUNDS = 4;

    private static final int DIRTY_MASK = DIRTY_OUTLINE | DIRTY_PRIMITIVE_BOUNDS;

    /**
     * Rebuilds the cached rectangle path only when the outline bit is set. Width and height are
     * cut to whole units, so a width of 120.7 gives a 120-wide rectangle.
     */
    @Override
    public Path getOutline() {
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            RectF bounds = getPrimitiveBounds();
            int width = (int) bounds.width();
            int height = (int) bounds.height();
            if (mOutline == null) {
                mOutline = new Path();
            } else {
                mOutline.rewind();
            }
            mOutline.addRect(bounds.left, bounds.top, bounds.left + width,
                    bounds.top + height, Path.Direction.CW);
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }

    @Override
    protected void invalidateGlobleCache() {
        super.invalidateGlobleCache();
        mDirtyFlags |= DIRTY_MASK;
    }

    @Override
    public int getNodeType() {
        return 8;
    }

    /**
     * Orders nodes by their primitive bounds with a 3.1 tolerance, so both nodes must already be
     * laid out.
     */
    @Override
    public int compareTo(SpannedTextNode node) {
        return Helper.compareTo(getPrimitiveBounds(), node.getPrimitiveBounds(), 3.1f);
    }

    /**
     * A single line starts at the text's own left, so x is shifted by the full left-top. Later
     * lines start at the layout's left edge, so only padding is added.
     */
    public PointF getTextEndLeftBottom() {
        Layout layout = mLayout;
        if (layout != null) {
            PointF p = LayoutUtil.getTextEnd(layout);
            PointF top = getLeftTop();
            if (layout.getLineCount() == 1) {
                p.x += top.x;
            } else {
                p.x += mLeftPadding;
            }
            p.y += top.y;
            return p;
        }
        return null;
    }

    /**
     * The bottom of the first line is the line-0 bottom measured from the text's start top.
     */
    public PointF getTextStartLeftBottom() {
        SpannedText text = mText;
        Layout layout = mLayout;
        if (text != null && layout != null) {
            PointF p = new PointF();
            p.x = mLeftPadding + text.getStartLeft();
            p.y = mTopPadding + text.getStartTop() + layout.getLineBottom(0);
            return p;
        }
        return null;
    }

    public PointF getLeftTop() {
        SpannedText text = mText;
        if (text != null) {
            PointF p = new PointF();
            p.x = mLeftPadding + text.getStartLeft();
            p.y = mTopPadding + text.getStartTop();
            return p;
        }
        return null;
    }

    /**
     * Single-line text is measured from its start left, with its desired width. Multi-line text
     * spans the whole layout width from x = 0. For example, a width of 500, one line of 120 and
     * start left 40 give left 40, right 160.
     */
    public static void setTextBound(Layout layout, RectF bounds) {
        float width = layout.getWidth();
        float height = layout.getHeight();
        float left = 0f;
        int count = layout.getLineCount(); 
        SpannedText text = (SpannedText) layout.getText();
        float top = text.getStartTop();
        if (count == 1) {
            left = text.getStartLeft();
            width = Layout.getDesiredWidth(text, layout.getPaint());
        }
        bounds.set(left, top, left + width, top + height);
    }

}
