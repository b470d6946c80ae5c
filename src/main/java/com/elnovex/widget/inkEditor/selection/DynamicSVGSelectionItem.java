/*
 * Places a handle drawable centred on a given point and tests touches against it, with position 9
 * standing for the outline drawn and hit-tested by the shared DefaultActionPainter. The drawable
 * comes from the selection resource by style and position, and the node is taken from the painter.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

public class DynamicSVGSelectionItem extends SelectionItem {
    private GraphicsNode mNode = null;
    
    private Rect mBounds = new Rect();
    

    private int mOrginLeft;
    private int mOrginTop;
    
    private DefaultActionPainter aroundPainter = null;

    private SelectionResource mResource = null;
    
    public DynamicSVGSelectionItem(InkCanvas canvas, int position, int style,DefaultActionPainter around) {
        super(canvas, position, style);
        mResource = canvas.getSelection().getSelectionResource();
        aroundPainter = around;
        mNode = around.mNode;
        Drawable drawable = getDrawable();
        // position 9 is drawn by the around painter and has no own bounds
        if(position !=9)
        mBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }
    
    
    public void init(PointF point) {
        setPoint(point.x, point.y);
    }
    
    /**
     * Rounds the point and centres the bounds on it: with a 20x10 drawable, (100.4, 50.6) becomes
     * (100, 51) and the bounds start at (90, 46). Position 9 only records the point.
     */
    public void setPoint(float x, float y) {
        mOrginLeft = Math.round(x);
        mOrginTop = Math.round(y);
        
	    	if(mPosition !=9)
	    	{
		        int width = mBounds.width();
		        int height = mBounds.height();
		        mBounds.offsetTo(mOrginLeft - width /2, mOrginTop - height/2);
		        Drawable drawable = getDrawable();
		        drawable.invalidateSelf();
		        drawable.setBounds(mBounds);
		        drawable.invalidateSelf();
	        }
    }
    
    public void getPoint(Point point) {
        point.x = mOrginLeft;
        point.y = mOrginTop;
    }

    public Drawable getDrawable() {
        // A non-null resource entry wins even at position 9, where the painter is only the
        // fallback, while hit testing at 9 always goes to the painter.
        Drawable ret = mResource.getOriginalShapes(mCanvas.getContext()).get(mResource.getIndex(mStyle, mPosition));
        if(ret==null &&mPosition ==9)
        {
        	ret = aroundPainter;
        }
        return ret;
    }

    public boolean intersectsItem(float x, float y) {
    	if(mPosition ==9)
    	{
    		return aroundPainter.contains((int)x, (int)y);
    	}
    	else
    	{
	        // Other handles get 3 extra pixels of touch margin on every side, and the touch point
	        // is truncated to whole pixels before the test.
	        RectF touchable = new RectF(mBounds);
	        touchable.inset(-3.0f, -3.0f);
	        
	        return touchable.contains((int)x, (int)y);
    	}
    }

	@Override
	public GraphicsNode getGraphicsNode() {
		return mNode;
	}
}
