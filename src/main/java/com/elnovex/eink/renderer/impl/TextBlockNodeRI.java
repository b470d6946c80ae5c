/*
 * Lays out and paints a block of text built from paragraph child renderers, and maps block-wide
 * line numbers onto those paragraphs. prepareDraw first gives each paragraph child the usable
 * width, which is the layout width minus the left and right padding. It then runs the superclass
 * preparation and, when a measure pass is pending, stacks the children from top to bottom. Bounds,
 * outline and transform are cached, and each is rebuilt only while its own bit in mDirtyFlags is
 * set. Each attribute change requests layout for this node and its children.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Layoutable;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Padding;
import com.elnovex.eink.style.ParagraphLayoutWidth;
import com.elnovex.eink.style.TextBlockBackground;
import com.elnovex.eink.style.TextBlockScroll;

import java.util.ListIterator;

public class TextBlockNodeRI extends LayoutGraphicNodeRenderer implements LayoutInfo {
    /**
     * Fill colour passed to Paint.setColor when no TextBlockBackground attribute is set, so
     * getBackground returns non-null unless that attribute holds null.
     */
    private final static Integer DEFAULT_BACKGROUND = -67355;
    /**
     * Rectangle path around the local bounds, cached by getOutline and reused through rewind.
     */
    private Path mOutline;
    /**
     * Local bounds cached by getBounds: origin at (0,0), with the size of the layout rectangle.
     */
    private RectF mBounds;
    /**
     * Sum of the children's desired heights, recomputed on every getChildsHeight call.
     */
    private float mChildsHeight;
    /**
     * Parent transform plus the layout offset, cached by getTransform.
     */
    private Matrix mMatrix;
    
    TextBlockNodeRI(GraphicsNode data) {
        super(data);
    }

    @Override
    public void prepareDraw() {
        // Runs before the superclass preparation so the paragraph children already hold the
        // current width when it runs.
        setChildLayoutWidth();
        
        super.prepareDraw();
        
        if (isMeasure()) {
            // Positions the children only when a measure is flagged; resetMeasure then clears the
            // flag so later frames skip the re-layout.
            measure();
            resetMeasure();;
        }
    }
    /**
     * Sets the width only on ParagraphNodeRI children; other children keep what they have.
     * Example: layout width 600 with padding left 20 and right 30 gives each paragraph 550.
     */
    private void setChildLayoutWidth() {
        float width = getChildLayoutWidth();
        for (GraphicsNodeRenderer colChild : getChildren()) {
            if(colChild instanceof ParagraphNodeRI){
                colChild.setAttribute(new ParagraphLayoutWidth(width));
            }
        }
    }
    
    /**
     * Stacks Layoutable children at x = padding.left, starting at padding.top and growing by each
     * desired height. The scroll is added at layout time but never accumulated. Example: top 10,
     * scroll -40, heights 100 and 50 give y = -30 and y = 70. Non-Layoutable children are skipped
     * and take no space. Every child must be a GraphicsNodeRI or the cast throws.
     */
    protected void measure() {
        RectF padding = getPadding();
        float x = padding.left;
        float y = padding.top;
        
        ListIterator<GraphicsNodeRenderer> it = listIterator();
        while (it.hasNext()) {
            GraphicsNodeRI child = (GraphicsNodeRI)it.next();
            if(child instanceof Layoutable){
                Layoutable textBlock = (Layoutable)child;
                textBlock.layout(x, y + getScroll());
                y += textBlock.getDesiredHeight();
            }
        }
    }
    
    @Override
    public void setAttribute(Object attr) {
        super.setAttribute(attr);
        
        // Requests layout for any attribute, whether or not it affects metrics, and passes the
        // request down to the children.
        requsetLayout();
        
        dispatchChildRequestLayout();
    }
    /**
     * Returns 0 without a LayoutRectF; the result goes negative when the horizontal padding
     * exceeds the layout width.
     */
    private float getChildLayoutWidth() {
        RectF rect = getLayoutBounds();
        RectF padding = getPadding();
        if (rect != null && padding != null) {
            return rect.width() - padding.left - padding.right;
        }
        return 0;  
    }
    
    @Override
    public RectF getBounds() {
        // Bit 0x1000000 marks the bounds stale. Position is carried by getTransform, so the bounds
        // stay at origin (0,0).
        if ((mDirtyFlags & 0x1000000) != 0) {
            if (getData() != null) {
                RectF rect = getLayoutBounds();
                
                if (rect == null) {
                    // Falls back to the superclass bounds when no layout rectangle is set.
                    mBounds = super.getBounds();
                } else {
                    if (mBounds == null) {
                        mBounds = new RectF(0, 0, rect.width(), rect.height());
                    } else {
                        // Reuses the existing RectF instead of allocating a new one each time.
                        mBounds.set(0, 0, rect.width(), rect.height());
                    }
                }
            } else {
                mBounds = null;
            }
            
            mDirtyFlags &= ~0x1000000;
        }
        
        return mBounds;
    }

    @Override
    protected Matrix getTransform() {
        if ((mDirtyFlags & 0x8000000) != 0) {
            RectF layoutbounds = getLayoutBounds();
            // The parent matrix is copied before translating, so the superclass's matrix is never
            // changed.
            Matrix preTransMtrx = super.getTransform();

            Matrix transMtrx = null;
            if (preTransMtrx != null) {
                transMtrx = new Matrix(preTransMtrx);
            } else {
                transMtrx = new Matrix();
            }
            
            if (layoutbounds != null) {
                // preTranslate applies the offset before the parent transform. Example: layout
                // left 40 and top 100 map local (0,0) to (40,100), and the parent transform then
                // applies to that point.
                transMtrx.preTranslate(layoutbounds.left, layoutbounds.top);
            }
            
            mMatrix = transMtrx;
            mDirtyFlags &= ~0x8000000;
        }
        
        return mMatrix;    
    }

    @Override
    public Path getOutline() {
        // Calls getBounds, which may rebuild the stale bounds first; a null bounds gives a null
        // outline.
        if ((mDirtyFlags & 0x2000000) != 0) {
            RectF bounds = getBounds();
            
            if (bounds != null) {
                if (mOutline == null) {
                    mOutline = new Path();
                } else {
                    mOutline.rewind();
                }
                
                mOutline.addRect(bounds.left, bounds.top, bounds.right, bounds.bottom, Path.Direction.CW);
            } else {
                mOutline = null;
            }
            
            mDirtyFlags &= ~0x2000000;
        }
        
        return mOutline;
    }

    @Override
    protected void primitivePaint(Canvas canvas, InkPaint paint) {
        // save and restore bracket the clip, so it does not carry over to whatever the canvas
        // draws next.
        canvas.save();
        
        Integer bg = getBackground();
        if (bg != null) {
            RectF clip = getBounds();
            // Clipping here also confines the children drawn by the superclass to this block's
            // bounds.
            canvas.clipRect(clip);
            
            Paint bgPaint = new Paint();
            bgPaint.setColor(bg);
            canvas.drawRect(clip, bgPaint);
        }

        super.primitivePaint(canvas, paint);
        
        canvas.restore();
    }
    protected Integer getBackground() {
        Integer bg = DEFAULT_BACKGROUND;
        TextBlockBackground tbb = getAttribute(TextBlockBackground.class);
        
        return tbb != null ? tbb.getValue() : bg;
    }
    
    private ParagraphNodeRI getParagraphNodeRI(int line) {
        int count = -1;
        ListIterator<GraphicsNodeRenderer> it = listIterator();
        while (it.hasNext()) {
            ParagraphNodeRI pnr = (ParagraphNodeRI)it.next();
            count += pnr.getLineCount();
            if (count >= line) {
                return pnr;
            }
        }
        
        return null;
    }
    private int getParagraphLineIndex(int line) {
        int count = 0;
        ListIterator<GraphicsNodeRenderer> it = listIterator();
        while (it.hasNext()) {
            ParagraphNodeRI pnr = (ParagraphNodeRI)it.next();
            
            count += pnr.getLineCount();
            if (count >= line + 1) {
                return line - (count - pnr.getLineCount());
            }
        }
        
        return -1;
    }
    @Override
    public float getLineHeight(int line) {
        ParagraphNodeRI pnr = getParagraphNodeRI(line);
        if (pnr == null) {
            return 0;
        }
        
        return pnr.getLineHight(getParagraphLineIndex(line));
    }

    @Override
    public float getLineWidth(int line) {
        ParagraphNodeRI pnr = getParagraphNodeRI(line);
        if (pnr == null) {
            return 0;
        }
        
        return pnr.getLineWidth(getParagraphLineIndex(line));
    }

    @Override
    public RectF getLineRectF(int line) {
        ParagraphNodeRI pnr = getParagraphNodeRI(line);
        if (pnr == null) {
            return null;
        }
        
        return pnr.getLineRectF(getParagraphLineIndex(line));
    }

    @Override
    public NodeSequence getLineNodes(int line) {
        ParagraphNodeRI pnr = getParagraphNodeRI(line);
        if (pnr == null) {
            return null;
        }
        
        return pnr.getLineNodes(getParagraphLineIndex(line));
    }

    @Override
    public int getLineCount() {
        int count = 0;
        ListIterator<GraphicsNodeRenderer> it = listIterator();
        while (it.hasNext()) {
            ParagraphNodeRI pnr = (ParagraphNodeRI)it.next();
            if (pnr != null) {
                count += pnr.getLineCount();
            }
        }
        
        return count;
    }
    /**
     * Unlike measure, this casts every child to Layoutable and includes each one in the sum.
     * Example: heights 100 and 50 give 150.
     */
    private void calculateChildsHeight() {
        mChildsHeight = 0f;
        for (GraphicsNodeRenderer colChild : getChildren()) {
            Layoutable pNode = (Layoutable)colChild;

            float ch = pNode.getDesiredHeight();
            mChildsHeight += ch;
         }    
    }
    @Override
    public float getChildsHeight() {
        calculateChildsHeight();
        return mChildsHeight;
    }

    private RectF getPadding() {
        // With no Padding attribute, an all-zero RectF is used.
        RectF padding = new RectF();
        Padding pp = getAttribute(Padding.class);
        return pp != null ? pp.getValue() : padding;
    }
    
    protected RectF getLayoutBounds() {
        LayoutRectF lrr = getAttribute(LayoutRectF.class);
        if (lrr == null) {
            return null;
        }
        return lrr.getValue();
    }
    
    /**
     * Vertical offset applied by measure; 0 when no TextBlockScroll is set.
     */
    private float getScroll(){
        TextBlockScroll scroll = getAttribute(TextBlockScroll.class);
        return scroll == null ? 0 : scroll.getValue();
    }
}
