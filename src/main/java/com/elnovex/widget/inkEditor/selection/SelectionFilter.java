/*
 * Decides which touch events the selection tool consumes and clips strokes to a writable rectangle
 * in content coordinates. eatEvent gates events by the writable and editable flags, browser
 * presence and tool type. modifyEvent rewrites an event's action in place, and only once a
 * writable area has been set.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.eink.util.Helper;

public final class SelectionFilter {
	private boolean mWritable = true;
    private boolean mEditable = false;
    private RectF mWritableArea = new RectF();
    
    private Selection mSelection = null;
    
    private PointF mTempPointF = new PointF();
    private Matrix mTempMatix = new Matrix();
    
    /**
     * Records whether the previous event fell outside the writable area, so each new event can
     * detect a crossing.
     */
    private boolean currentIsOutSide = false;
    
    /**
     * Stays false until a writable area is set, so modifyEvent leaves events untouched before
     * then.
     */
    private boolean activeModify = false;

	public SelectionFilter(Selection selection) {
		mSelection = selection;
		mWritableArea.set(Float.MIN_VALUE, Float.MIN_VALUE,
				Float.MAX_VALUE, Float.MAX_VALUE);
	}
	
	public boolean eatEvent(MotionEvent event) {
		int type = event.getToolType(0);
		if (!mWritable ||
					mSelection.svgCanvas.getSvgBrowser() == null ||
		              type == MotionEvent.TOOL_TYPE_UNKNOWN ||
	                 (type == MotionEvent.TOOL_TYPE_FINGER && mSelection.mSelectionSubMode == 0)) {
			return false;
        } else if (!mEditable) { 
        	// When not editable, a down press whose button state is exactly the secondary button
        	// is refused.
        	if (MotionEvent.ACTION_DOWN == event.getAction() && MotionEvent.BUTTON_SECONDARY == event.getButtonState()) {
        		return false;
        	}
        }
        return true;
    }
	
	public void modifyEvent(MotionEvent event) {
		if (!activeModify) {
			return;
		}

		PennableLayout layout = mSelection.svgCanvas.getPennableLayout();
		Matrix matrix = mTempMatix;
		layout.getRenderer().getViewTransform(matrix);
		// Inverting the view transform maps screen touch coordinates into the content space the
		// writable area is expressed in.
		matrix.invert(matrix);
		
		PointF pointF = mTempPointF;
		pointF.set(event.getX(), event.getY());
		Helper.transform(matrix, pointF, pointF);
		boolean outSide = !mWritableArea.contains(pointF.x, pointF.y);
		final int action = event.getAction();
			// On a move that crosses the edge, leaving becomes UP and re-entering becomes DOWN, so
			// the stroke ends or restarts at the boundary.
			if (outSide != currentIsOutSide) {
				currentIsOutSide = outSide;
				if (action == MotionEvent.ACTION_MOVE) {
					if (outSide) {
						event.setAction(MotionEvent.ACTION_UP);
						return;
					} else {					
						event.setAction(MotionEvent.ACTION_DOWN);
						return;
					}					
				} 				
			}
			
			// Any other event outside the area, including a crossing on a non-move action, is
			// cancelled.
			if (outSide) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			} 
	}

	public boolean isWritable() {
		return mWritable;
	}

	public void setWritable(boolean writable) {
		mWritable = writable;
	}
	
	public boolean isEditable() {
		return mEditable;
	}

	public void setEditable(boolean editable) {
		mEditable = editable;
	}
	public RectF getWritableArea() {
		return mWritableArea;
	}
	
	public void setWritableArea(RectF area) {
		setWritableArea(area.left, area.top, area.right, area.bottom);
	}

	public void setWritableArea(float left, float top, 
			float right, float bottom) {
		mWritableArea.set(left, top, right, bottom);
		activeModify = true;
	}
}
