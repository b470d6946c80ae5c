/*
 * Anchors a handle drawable on a point of a rectangle and tests touches against the drawable's
 * bounds. Positions 0 to 7 are the edge midpoints and corners named in the switches, and position
 * 9 is an outline around the whole rectangle drawn by a ShapeCanvasPainter made on first use. The
 * constructor sizes the bounds from the drawable's intrinsic size, then computeOffset fixes where
 * the bounds' top-left sits relative to the anchor; setBounds(RectF) picks the anchor from the
 * rectangle and moves the bounds there.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;

import java.util.HashSet;

public final class SVGSelectionItem extends SelectionItem {
    private HashSet<GraphicsNode> mSelectedNodes = null;

    private int mOffsetX;
    private int mOffsetY;
    
    private Rect mBounds = new Rect();
    
    private SelectionResource mResource = null;

    private ShapeCanvasPainter mAroundPainter = null;
    
    public SVGSelectionItem(InkCanvas canvas, int position, int style) {
        super(canvas, position, style);
        
        mSelectedNodes = new HashSet<GraphicsNode>();
        mResource = canvas.getSelection().getSelectionResource();

	    Drawable drawable = getDrawable();
	    mBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Must run after the bounds get the intrinsic size, since every offset is derived from
        // that width and height.
        computeOffset();
    }

    /**
     * Replaces the stored nodes with the elements of the given set, so later changes to the
     * caller's set do not reach this item.
     */
    public void init(HashSet<GraphicsNode> selection, float x, float y) {
        mSelectedNodes.clear();
        mSelectedNodes.addAll(selection);
        setPoint(x, y);
    }

    /**
     * Integer midpoints round down, e.g. left 10 and right 111 give a north or south x of 60.
     * Unlisted positions, including 7, use the top-left corner.
     */
    private void setPoint(Rect rect) {
        int x = 0;
        int y = 0;
        
        switch (mPosition) {
        case 0: // north
            x = (rect.left + rect.right) / 2;
            y = rect.top;
            break;
            
        case 1: // east
            x = rect.right;
            y = (rect.bottom + rect.top) / 2;
            break;
            
        case 2: // south
            x = (rect.left + rect.right) / 2;
            y = rect.bottom;
            break;
            
        case 3: // west
            x = rect.left;
            y = (rect.bottom + rect.top) / 2;
            break;
            
        case 4: // northeast
            x = rect.right;
            y = rect.top;
            break;
            
        case 5: // southeast
            x = rect.right;
            y = rect.bottom;
            break;
            
        case 6: // southwest
            x = rect.left;
            y = rect.bottom;
            break;
            
        default: // northwest
            x = rect.left;
            y = rect.top;
            break;
        
        }

        setPoint(x, y);
    }
    
    public void setPoint(float x, float y) {
        int orginLeft = Math.round(x);
        int orginTop = Math.round(y);
        
        // The offset puts the drawable outside the rectangle at its anchor; a 20x10 north handle
        // anchored at (60, 20) gets bounds starting at (50, 10).
        mBounds.offsetTo(orginLeft + mOffsetX, orginTop + mOffsetY);
        
        Drawable drawable = getDrawable();
        drawable.invalidateSelf();
        drawable.setBounds(mBounds);
        drawable.invalidateSelf();
    }
    
    public void setBounds(RectF rect) {
        // The outline box grows by twice the offset on every side; the 16x16 painter gives an
        // offset of -8, so (10,20,110,70) becomes (-6,4,126,86), and the painter's shape gets the
        // same growth from the unrounded rectangle.
        if (mPosition == 9) {
            rect.roundOut(mBounds);
            mBounds.inset(mOffsetX * 2, mOffsetY * 2);
            ShapeCanvasPainter painter = (ShapeCanvasPainter) getDrawable();
            painter.setShapeBounds(rect.left + mOffsetX * 2, rect.top + mOffsetY * 2, rect.right - mOffsetX * 2, rect.bottom - mOffsetY * 2);
        } else {
            Rect r = new Rect();
            rect.round(r);
            setPoint(r);
        }
    }
    
    /**
     * Undoes the offset added in setPoint, giving back the rounded anchor.
     */
    public void getPoint(Point point) {
    	point.x = mBounds.left - mOffsetX;
    	point.y = mBounds.top - mOffsetY;
    }
    
    public Drawable getDrawable() {
        // The resource lookup runs for every position, but at 9 its result is replaced by the
        // single painter this item creates on first use and then reuses.
        Drawable ret = mResource.getOriginalShapes(mCanvas.getContext()).get(mResource.getIndex(mStyle, mPosition));
    	if (mPosition == 9) {
    	    if (mAroundPainter == null) {
    	        mAroundPainter = new ShapeCanvasPainter();
    	        mAroundPainter.setShape(Selection.ZONE_GHOST_SHAPE, 0, 0, 10, 10);
    	        mAroundPainter.setIntrinsicWidth(16);
                mAroundPainter.setIntrinsicHeight(16);
    	    }
    	    ret = mAroundPainter;
    	}
        return ret;
    }

    /**
     * The offsets keep each handle outside the rectangle: north sits centred above the top edge,
     * west left of the left edge, northwest fully above-left. Unlisted positions, such as 5, get
     * zero and hang below-right of the anchor.
     */
    private void computeOffset() {
    	int width = mBounds.width();
    	int height = mBounds.height();

    	//offset for left-top corner of bounds.
        switch (mPosition) {
        case 0: // north
            mOffsetX = -width / 2;
            mOffsetY = -height;
            break;
            
        case 1: // east
            mOffsetX = 0;
            mOffsetY = -height / 2;
            break;
            
        case 2: // south
            mOffsetX = -width / 2;
            mOffsetY = 0;
            break;
            
        case 3: // west
            mOffsetX = -width;
            mOffsetY = -height / 2;
            break;
    
        case 4: // northeast
            mOffsetX = 0;
            mOffsetY = -height;
            break;
            
        case 9: // around the selection
            mOffsetX = -width / 2;
            mOffsetY = -height / 2;
            break;
            
        case 6: // southwest
            mOffsetX = -width;
            mOffsetY = 0;
            break;
            
        case 7: // northwest
            mOffsetX = -width;
            mOffsetY = -height;
            break;
            
        default:
            mOffsetX = 0;
            mOffsetY = 0;
            break;
        }
    }

    public boolean intersectsItem(float touchX, float touchY) {
        // No touch margin is added here; for position 9 the whole grown outline box counts as a
        // hit.
        return mBounds.contains((int) touchX, (int) touchY);
    }

}
