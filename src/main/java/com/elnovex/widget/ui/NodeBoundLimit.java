/*
 * Clamps the pointer position while selected nodes are resized or dragged. update records the view
 * size as the window rect, optionally mapped through the inverse of a matrix into the space the
 * matrix maps from. fitScaleChange keeps the resize point at least mMinShowSize right of and below
 * the left and top edges of text block, image or audio nodes, and leaves other selections
 * unchanged. fitTranslateChange adjusts the proposed point so the measured bounds, moved with it,
 * keep an icon margin from each window edge, plus the action bar height at the top. Both fit
 * methods return the point they were given until setElements supplies the nodes.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.util.Helper;
import com.elnovex.utils.latest.Log;

/**
 *	此类用于各个Node修改和移动时对于移动范围的约束计算
 */

public class NodeBoundLimit {
	
	
	private GraphicsNode[] mNodes ;
	private float mMinShowSize = SHAPE_MIN_SIZE;
	private static final float ACTION_BAR_HEIGHT = 56;
	private static final float ICON_SIZE = 30;
	private ShapeUI mUI;
	public static final float SHAPE_MIN_SIZE = 5;
	private Rect mWindowBound = new Rect();
	/**
	 * Multi-node union bounds from the last translate that measured them.
	 */
	private RectF meaBounds = new RectF();
	
	
	public NodeBoundLimit(ShapeUI ui){
		mUI = ui;
		// The ui must already have an InkView, since its size is read here.
		mWindowBound.set(0,0,ui.getInkView().getWidth(),ui.getInkView().getHeight());
		
	}
	
	public void update() {
		if(mUI == null) {
			return;
		}
		mWindowBound.set(0,0,mUI.getInkView().getWidth(),mUI.getInkView().getHeight());
	}
	
	public void update(Matrix matrix) {
		update();
		if(matrix != null && mUI != null) {
			Matrix tM = new Matrix();
			matrix.invert(tM);
			RectF rec = new RectF(mWindowBound);
			
			// With a 2x scale matrix, for example, a 1000 by 800 view becomes a 500 by 400 rect.
			Helper.mapRect(rec, tM, rec);
			rec.round(mWindowBound);
		}
	}

	public void setElements(GraphicsNode[] nodes) {

		mNodes = nodes;
	}

	public void setMinShowSize(float size) {

		mMinShowSize = size;
	}
	
	/**
	 * Clamping happens in the node's own space: the point is mapped through the inverse global
	 * transform, pushed to at least mMinShowSize past the measured left and top, and mapped back;
	 * e.g. a local x of 2 with left 0 becomes 5. Other node types return an unchanged copy.
	 */
	private PointF handleOneNode(PointF curPoint) {
		PointF retPoint = new PointF(curPoint.x,curPoint.y);
		PointF sendPoint = new PointF(curPoint.x,curPoint.y);
		RectF rec = new RectF();
		GraphicsNode node = mNodes[0];
		if(node instanceof TextBlockNode || node instanceof ImageNode || node instanceof AudioNode) {
			InkRenderer renderer = mUI.getInkView().getInkEditor().getInkRenderer();
			RectF bounds = renderer.getGraphicsNodeRenderer(node).measure(true, true);

			Matrix matrix = renderer.getSelection().getNodeGlobalTransform(node, true);
			rec.set(bounds);

			Log.print("test", "bounds = "+rec);
			Matrix m = new Matrix();
			matrix.invert(m);
			Helper.mapPoint(curPoint.x, curPoint.y, m, sendPoint);
			
			if(sendPoint.x < (rec.left + mMinShowSize)) {
				sendPoint.x = rec.left + mMinShowSize;
			}
			
			if(sendPoint.y < (rec.top + mMinShowSize)) {
				sendPoint.y = rec.top + mMinShowSize;
			}
			
			
			Helper.mapPoint(sendPoint.x, sendPoint.y, matrix, retPoint);
		}
		
		return retPoint;
	}
	
	/**
	 * Measures every node into one union rect but clamps only when at least one node is a media
	 * node; the point is compared with that rect directly, without mapping.
	 */
	private PointF handleMoreNode(PointF curPoint) {
		PointF retPoint = new PointF(curPoint.x,curPoint.y);
		RectF rec = new RectF();
		boolean isHaveMedia = false;

		for(int i = 0; i < mNodes.length; i ++) {
			GraphicsNode node = mNodes[i];
			if(node instanceof TextBlockNode || node instanceof ImageNode || node instanceof AudioNode) {
				isHaveMedia = true;
			}
			InkRenderer renderer = mUI.getInkView().getInkEditor().getInkRenderer();
			rec.union(renderer.getGraphicsNodeRenderer(node).measure(true, false));
		}
		
		if(!isHaveMedia) {
			return retPoint;
		}
		
		if(retPoint.x < (rec.left+mMinShowSize)) {
			retPoint.x = rec.left+mMinShowSize;
		}
		
		if(retPoint.y < (rec.top+mMinShowSize)) {
			retPoint.y = rec.top+mMinShowSize;
		}
		return retPoint;
	}
	
	
	public PointF fitScaleChange(PointF curPoint) {
		if(mNodes == null || mNodes.length == 0) {
			return curPoint;
		}

		if(mNodes.length == 1) {
			return handleOneNode(curPoint);
		}
		return handleMoreNode(curPoint);
	}
	
	/**
	 * The offset from the bounds to curPoint is carried to the proposed point lastPoint. E.g. left
	 * 100 and curPoint.x 150 give dis 50; with a window left of 0, a proposed x of 60 would put
	 * the left edge at 10, under the 30 margin, so x becomes 80.
	 */
	public PointF fitTranslateChange(PointF curPoint,PointF lastPoint,boolean isDrawKeepRecovery) {

		if(mNodes == null || mNodes.length == 0) {
			return lastPoint;
		}
		PointF retPoint = new PointF(lastPoint.x,lastPoint.y);
		
		RectF rec = new RectF();
		InkRenderer renderer = mUI.getInkView().getInkEditor().getInkRenderer();
		if(mNodes.length == 1) {
			// A single node is always re-measured; multi-node bounds are cached when measured and
			// reused while isDrawKeepRecovery is true.
			rec.set(renderer.measure(mNodes[0], true));
		}else {
			if(!isDrawKeepRecovery) {
				for(int i = 0; i < mNodes.length; i ++) {
					GraphicsNode node = mNodes[i];
					rec.union(renderer.measure(node, true));
				}
				
				meaBounds.set(rec);
			}else {
				rec.set(meaBounds);
			}
			
		}
		
		float dis = curPoint.x-rec.left;
		if(retPoint.x - dis < (mWindowBound.left+ICON_SIZE)) {
			retPoint.x = mWindowBound.left+ICON_SIZE+dis;
		}
		
		dis = rec.right - curPoint.x;
		if((retPoint.x + dis) > (mWindowBound.right-ICON_SIZE)) {
			retPoint.x = mWindowBound.right - dis - ICON_SIZE;
		}
		
		dis = curPoint.y - rec.top;
		// The top limit adds the action bar height to the icon margin, so with window top 0 the
		// bounds' top may not rise above 86.
		if(retPoint.y - dis < (mWindowBound.top+ACTION_BAR_HEIGHT+ICON_SIZE)) {
			retPoint.y = mWindowBound.top+dis+ACTION_BAR_HEIGHT+ICON_SIZE;
		}
		
		dis = rec.bottom - curPoint.y;
		if((retPoint.y + dis) > (mWindowBound.bottom-ICON_SIZE)) {
			retPoint.y = mWindowBound.bottom - dis - ICON_SIZE;
		}
		
		return retPoint;
	}
}
