/*
 * Base class for shape tools in the ink editor: subclasses handle pen and hover events, while this
 * class drives live transform previews and commits them as undoable actions. During a drag,
 * showTranslateAction or showAction builds a blue outline painter on first call, adds it as a
 * layer paint listener and may hide the real node. The matching validateTranslateAction or
 * validateAction removes the painter, shows the node again and turns the drag's start and end
 * points into a matrix applied through applyTransform. mInActionMovie and mInTransform carry state
 * from the show calls to the validate calls, and only the first element of each passed set is
 * used.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

public abstract class AbstractShape {
	public static final int DRAWING_MOUSE_PRESSED = 0;
	public static final int DRAWING_MOUSE_RELEASED = 1;
	public static final int DRAWING_MOUSE_DRAGGED = 2;
	public static final int DRAWING_MOUSE_MOVED = 3;

	public static final int DRAWING_MOUSE_DOUBLE_CLICK = 4;
	public static final int DRAWING_END = 5;
	public static final int DRAWING_MOUSE_WITH_ALT=6;

	/**
	 * SHAPE_MIN_SIZE is the width or height forced on resized bounds whose drag would collapse or
	 * invert them; MOVE_MIN_DISTANCE is the per-axis distance a translate drag must cover before
	 * the preview moves.
	 */
	protected static final float SHAPE_MIN_SIZE = 5f;
	protected static final int MOVE_MIN_DISTANCE = 5;
	protected String shapeModuleId = "";
	protected ShapeCanvasPainter mActionsPainter;

	protected String mCreateUndoRedoLabel = "";
	/** 转移UndoRedo Action(Translate)标签 */
	protected String mTranslateUndoRedoLabel = "";
	/** 尺寸调整UndoRedo Action(Resize)标签 */
	protected String mResizeUndoRedoLabel = "";
	/** 旋转UndoRedo Action(Rotate)标签 */
	protected String mRotateUndoRedoLabel = "";
	/** 倾斜UndoRedo Action(Skew)标签 */
	protected String mSkewUndoRedoLabel = "";
	
	protected InkContext mInkContext;
	protected InkCanvas mInkCanvas;

	/**
	 * mInActionMovie is true while the preview painter is registered; mInTransform becomes true
	 * once a translate drag passes MOVE_MIN_DISTANCE. The validate methods reset both.
	 */
	protected boolean mInActionMovie = false;
	protected boolean mInTransform = false;
	protected Path mOutlinePath;
	/**
	 * mOutlineBounds holds the outline bounds set by the non-skew painter setup and is the base
	 * position of the translate preview; mTmpPointF and mTmpRectF are reused scratch objects, so
	 * their contents are overwritten by each call that uses them.
	 */
	protected RectF mOutlineBounds = new RectF();
	protected PointF mTmpPointF = new PointF();
	protected RectF mTmpRectF = new RectF();

	public AbstractShape(InkContext inkContext) {
		mInkContext = inkContext;
		mInkCanvas = inkContext.getInkCanvas();
	}

	public abstract boolean isElementTypeSupported(GraphicsNode element);

	public abstract void dispose();

	public abstract boolean notifyDrawingAction(MotionEvent event, int actionType);
	public abstract boolean notifyHoveringAction(MotionEvent event);
	public String getId(){
		return shapeModuleId;
	}
	public void notifyDrawingMode() {
		mInkContext.getSelectionManager().setSelectionMode(1, this);
	}
	public void resetDrawing() {
		// Hands drawing back to the context's default shape module.
		mInkContext.getSelectionManager().setDrawingShape(mInkContext.mDefaultShapeModule);
	}
	public void resetEdit() {
	};
	public InkCanvas getInkCanvas(){
		return mInkCanvas;
	}

	public int getLevelCount() {
		return 2;
	}

	public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> elements, int level) {
		return null;
	}
	public void showTranslateAction(HashSet<GraphicsNode> elements, PointF lastPoint, PointF point) {
		if (!mInActionMovie) {
			initActionsPainter(elements,false);
			mActionsPainter.setViewTransform(mInkCanvas.mViewMatrix);
			mInkCanvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
			// In this class isOriginalShapeVisible(null) is false, so the real node is hidden
			// while its translate outline is shown, unless a subclass overrides it.
			if (!isOriginalShapeVisible(null)) {
				mInkCanvas.getSvgBrowser().showShapeNode(elements.iterator().next(), false);
			}
		}

		// Movement may be just a small amount due to tiny pen movement, don't update UI when it is under min distance.
		if (mInTransform ||
				Math.abs(point.x - lastPoint.x) >= MOVE_MIN_DISTANCE ||
				Math.abs(point.y - lastPoint.y) >= MOVE_MIN_DISTANCE) {
			// The preview is placed relative to the outline's original position, so lastPoint acts
			// as the drag origin. With lastPoint (10,10), a point at (13,12) moves neither axis by
			// 5 and nothing changes; at (16,12) dx is 6, so the preview moves to left+6, top+2.
			// After that mInTransform stays true and even small steps update the preview.
			mInTransform = true;
			mActionsPainter.setPosition(mOutlineBounds.left + point.x - lastPoint.x,
										mOutlineBounds.top + point.y - lastPoint.y);
		}
	}
	protected void initTranslatePainter(HashSet<GraphicsNode> elements){
		if (mActionsPainter == null) {
			mActionsPainter = new ShapeCanvasPainter();
		}
		// Set up shape actions painter.
		GraphicsNode element = elements.iterator().next();
		
		// Unlike the non-skew path of initActionsPainter, this goes through the overridable
		// getOutline, so subclasses can supply a different outline for translation.
		Path outlinePath = getOutline(element);
		outlinePath.computeBounds(mOutlineBounds, true);
		mActionsPainter.setShape(outlinePath, mOutlineBounds);
		mActionsPainter.setPosition(mOutlineBounds.left, mOutlineBounds.top);
		
		mActionsPainter.setColor(Color.BLUE);
		mActionsPainter.setStrokeWidth(1f);
	}
	protected void initActionsPainter(HashSet<GraphicsNode> elements,boolean skew){
		if (mActionsPainter == null) {
			mActionsPainter = new ShapeCanvasPainter();
		}
		// Set up shape actions painter.
		GraphicsNode element = elements.iterator().next();
		if(skew){
			// The skew-mode setup passes the raw outline together with the node's current
			// transform and sets no position; showAction always uses this mode.
			Path outlinePath = element.getOutline();
			Matrix outlineMatrix = element.getTransform();
		
			mActionsPainter.setShape(outlinePath, outlineMatrix);
		}else{
			Path outlinePath = ShapeToolkit.getNodeOutline(element);
			outlinePath.computeBounds(mOutlineBounds, true);
			mActionsPainter.setShape(outlinePath, mOutlineBounds);
			mActionsPainter.setPosition(mOutlineBounds.left, mOutlineBounds.top);
		}
		mActionsPainter.setColor(Color.BLUE);
		mActionsPainter.setStrokeWidth(1f);
	}
	public Path getOutline(GraphicsNode element){
		return ShapeToolkit.getNodeOutline(element);
	}
	
	public UndoRedoAction validateTranslateAction(HashSet<GraphicsNode> oldShapeElements,
				PointF lastPoint, PointF curPoint) {
		if (mInActionMovie) {
			mInActionMovie = false;
			mInkCanvas.removePaintListener(mActionsPainter);
			// Only the painter's shape is cleared; the painter object is kept and reused by the
			// next preview.
			mActionsPainter.setShape(null);
			mInkCanvas.getSvgBrowser().showShapeNode(oldShapeElements.iterator().next(), true);
		}
		if (mInTransform) {
			mInTransform = false;
			// curPoint is rewritten in place into the total drag delta, which translate then uses
			// as the translation; the caller's object holds that delta afterwards.
			curPoint.offset(-lastPoint.x, -lastPoint.y);
			return translate(oldShapeElements, curPoint);
		}
		// A drag that never passed MOVE_MIN_DISTANCE produces no undo action.
		return null;
	}


	public void showAction(int actionId, HashSet<GraphicsNode> oldShapeElements,
			SelectionItem SelectionItem, PointF lastPoint, PointF curPoint) {
		GraphicsNode element = oldShapeElements.iterator().next();
		
		if (!mInActionMovie) {
			initActionsPainter(oldShapeElements,true);
			mActionsPainter.setViewTransform(mInkCanvas.mViewMatrix);
			mInkCanvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
			// Here the SelectionItem is passed, and in this class a non-null item keeps the
			// original node visible under the outline.
			if (!isOriginalShapeVisible(SelectionItem)) {
				mInkCanvas.getSvgBrowser().showShapeNode(element, false);
			}
		}
		Matrix nm = null;
		// mPosition selects the preview: 4 translates by the drag delta, 6 rotates about the
		// bounds center, and 5 resizes, passing true to the painter and returning early.
		switch(SelectionItem.mPosition){
		case 4:
			nm = new Matrix();
			nm.setTranslate(curPoint.x-lastPoint.x, curPoint.y-lastPoint.y);
			break;
		case 6:
			nm = getRotationTransform(element, lastPoint, curPoint);
			
			break;
		case 5:
			nm = getResizeTransform(element, SelectionItem, lastPoint, curPoint);
			mActionsPainter.setTransform(nm,true);
			return;
		}
		mActionsPainter.setTransform(nm);
	}

	public UndoRedoAction validateAction(int actionId,
			HashSet<GraphicsNode> oldShapeElements, SelectionItem SelectionItem,
			PointF lastPoint, PointF curPoint) {
		UndoRedoAction action = null;
		if (mInActionMovie) {
			mInActionMovie = false;
			mInkCanvas.removePaintListener(mActionsPainter);
			mActionsPainter.setShape(null);
			mInkCanvas.getSvgBrowser().showShapeNode(oldShapeElements.iterator().next(), true);
		}
		GraphicsNode element = oldShapeElements.iterator().next();
		// The same matrix as the last showAction call is rebuilt from the same points. Resize is
		// applied with preConcat, so its scale acts in the node's local coordinates before the
		// existing transform; translate and rotate are post-concatenated in canvas coordinates.
		// Any other position returns null.
		switch(SelectionItem.mPosition){
		case 4:
			Matrix nm = new Matrix();
			nm.setTranslate(curPoint.x-lastPoint.x, curPoint.y-lastPoint.y);
			action = transform(oldShapeElements,nm, mTranslateUndoRedoLabel);
			break;
		case 6:
			nm = getRotationTransform(element, lastPoint, curPoint);
			action = transform(oldShapeElements,nm, mRotateUndoRedoLabel);
			break;
		case 5:
			nm = getResizeTransform(element, SelectionItem, lastPoint, curPoint);
			action = transform(oldShapeElements, nm, mResizeUndoRedoLabel, true);
			break;
		}
		return action;
		
	}

	/**
	 * curPoint here is a translation delta, not an absolute position.
	 */
	public UndoRedoAction translate(HashSet<GraphicsNode> oldShapeElements,PointF curPoint) {
		Matrix nm = new Matrix();
		nm.setTranslate(curPoint.x, curPoint.y);
		return transform(oldShapeElements, nm, mTranslateUndoRedoLabel);
	}
	public UndoRedoAction transform(HashSet<GraphicsNode> oldShapeElements,Matrix postMatrix,
			String label) {
		return applyTransform(oldShapeElements.iterator().next(), postMatrix, label);
	}
	public UndoRedoAction transform(HashSet<GraphicsNode> oldShapeElements,Matrix postMatrix,
			String label,boolean preConcat) {
		return applyTransform(oldShapeElements.iterator().next(), postMatrix, label,preConcat);
	}

	public UndoRedoAction applyTransform(GraphicsNode oldShapeElement, Matrix nm, String label) {
		return applyTransform(oldShapeElement, nm, label,false);
	}
	public UndoRedoAction applyTransform(final GraphicsNode element,
										 Matrix nm, String label,boolean preConcat) {
		// Both matrices are copies, so the redo and undo runnables keep fixed after and before
		// transforms even if the node's transform changes later.
		final Matrix initialTransform = new Matrix(element.getTransform());
		final Matrix newTransform = new Matrix(initialTransform);
		// preConcat gives old×nm, so nm acts first in the element's local space; postConcat gives
		// nm×old, so nm acts after the existing transform.
		if(preConcat){
			newTransform.preConcat(nm);
		}else{
		    newTransform.postConcat(nm);
		}
		Runnable action = new Runnable() {
			public void run() {
				element.setTransform(newTransform);
				mInkCanvas.getInk().updateShapeNode(element, 2);
			}
		};
		
		Runnable undoAction = new Runnable() {
			public void run() {
				element.setTransform(initialTransform);
				mInkCanvas.getInk().updateShapeNode(element, 2);
			}
		};
		HashSet<GraphicsNode> set = new HashSet<GraphicsNode>();
		set.add(element);
		return ShapeToolkit.getUndoRedoAction(label, action, undoAction,set);
	}

	protected boolean isOriginalShapeVisible(SelectionItem item) {
		return item != null;
	}

	protected boolean isSquareMode() {
		return false;
	}

	protected Matrix getResizeTransform(RectF oldBounds, SelectionItem item, PointF lastPoint, PointF curPoint) {
		// Only the right and bottom edges move. For bounds (0,0,100,50) and a drag of (+20,-60),
		// right becomes 120 and bottom -10, which is not below top, so bottom becomes 5. FILL then
		// yields a scale of 1.2 by 0.1.
		RectF newBounds = mTmpRectF;
		newBounds.set(oldBounds);
		newBounds.right += curPoint.x - lastPoint.x;
		newBounds.bottom += curPoint.y - lastPoint.y;

		if (newBounds.right <= newBounds.left) {
			newBounds.right = newBounds.left + SHAPE_MIN_SIZE;
		}
		if (newBounds.bottom <= newBounds.top) {
			newBounds.bottom = newBounds.top + SHAPE_MIN_SIZE;
		}
		Matrix matrix = new Matrix();
		matrix.setRectToRect(oldBounds, newBounds, Matrix.ScaleToFit.FILL);
		return matrix;
	}

    protected Matrix getResizeTransform(GraphicsNode element, SelectionItem item, PointF lastPoint, PointF curPoint) {
    	// Resizing starts from the untransformed primitive bounds plus the current transform, so
    	// the resize works on rotated or skewed nodes.
    	RectF oldRect = element.getPrimitiveBounds();
    	Matrix oldMatrix = element.getTransform(); 
        return getResizeTransform(oldRect,oldMatrix , lastPoint, curPoint);
    }
    private Matrix getResizeTransform(RectF oldRect,Matrix oldMatrix, PointF start, PointF end) {
    	PointF p0= new PointF(oldRect.left,oldRect.top);
    	PointF p1= new PointF(oldRect.right,oldRect.top);
    	PointF p2= new PointF(oldRect.left,oldRect.bottom);
    	PointF p3= new PointF(oldRect.right,oldRect.bottom);
    	// The corners are mapped to canvas coordinates, and the dragged target is the transformed
    	// bottom-right corner p3 moved by the drag delta.
    	if(oldMatrix!=null){
    		Helper.transform(oldMatrix, p0, p0);
    		Helper.transform(oldMatrix, p1, p1);
    		Helper.transform(oldMatrix, p2, p2);
    		Helper.transform(oldMatrix, p3, p3);
    	}
    	PointF p = new PointF();
    	p.x= p3.x + end.x-start.x;
    	p.y= p3.y+ end.y-start.y;
    	
    	// The argument order p0, p2, p3, p1 matches the parameter order oldP0, oldP2, oldP3,
    	// oldP1.
    	return getResizeTransform(oldRect.left,oldRect.top,p0,p2,p3,p1,p);
    }
    private Matrix getResizeTransform(float oldBoundsX, float oldBoundsY, 
    		PointF oldP0, PointF oldP2, PointF oldP3, PointF oldP1,
    		PointF curP) {
    	// oldW and oldH are the on-canvas lengths of the top and left edges, so any existing scale
    	// is part of the ratio computed below.
    	float oldW = (float) Math.sqrt( (oldP0.x-oldP1.x)*(oldP0.x-oldP1.x) +
    					(oldP0.y-oldP1.y)*(oldP0.y-oldP1.y) );
    	float oldH = (float) Math.sqrt( (oldP0.x-oldP2.x)*(oldP0.x-oldP2.x) +
			(oldP0.y-oldP2.y)*(oldP0.y-oldP2.y) );
    	double distance0P = Math.sqrt( (curP.x - oldP0.x)*(curP.x - oldP0.x)+
										(curP.y - oldP0.y)*(curP.y - oldP0.y));
    	// All three angles are directions from the fixed corner P0, measured by computeYDegree in
    	// the range 0 to 2π.
    	double radians0P = computeYDegree(oldP0, curP);
		double angleP0P2 = computeYDegree(oldP0, oldP2);
		double angleP0P1 = computeYDegree(oldP0, oldP1);

		// Keep the dragged point strictly inside the sector spanned by P0P1 and P0P2,
		// snapping it just inside the nearer edge.
		if (angleP0P2 < angleP0P1) {
			if (radians0P >= angleP0P1 || radians0P <= angleP0P2) {
				// When P2's angle is smaller, the outside region is the arc from P1 wrapping past
				// 2π to P2. middle bisects that arc, and if it passes 2π the first half is split
				// across the wrap. A point in the first half snaps just inside P1's edge,
				// otherwise just inside P2's edge, by a small fixed angle.
				double middle = (2 * Math.PI - (angleP0P1 - angleP0P2)) / 2 + angleP0P1;
				boolean nearP1 = middle > 2 * Math.PI
						? radians0P >= angleP0P1 || radians0P < middle - 2 * Math.PI
						: radians0P < middle && radians0P >= angleP0P1;
				if (nearP1) {
					radians0P = angleP0P1 - 0.031415926535897934;
				} else {
					radians0P = 0.031415926535897934 + angleP0P2;
				}
			}
		} else if (angleP0P1 < angleP0P2) {
			// When P1's angle is smaller, the sector is the arc wrapping from P2 past 2π to P1, so
			// a point inside [P1, P2] is pushed just outside the nearer edge, judged by the
			// midpoint.
			if (radians0P >= angleP0P1 && radians0P <= angleP0P2) {
				if (radians0P > (angleP0P2 - angleP0P1) / 2 + angleP0P1) {
					radians0P = angleP0P2 + 0.031415926535897934;
				} else {
					radians0P = angleP0P1 - 0.031415926535897934;
				}
			}
		}

		// angle between P0P2 and P0P
		double angleP0PP2 = radians0P - angleP0P2;
		// angle between P0P1 and P0P
		double angleP0PP1 = angleP0P1 - radians0P;

		// The denominator equals sin(angleP0PP2 + angleP0PP1), the sine of the angle between the
		// two edges. By the law of sines, newW and newH are the lengths along P0P1 and P0P2 whose
		// parallelogram reaches P. Sine's 2π period lets the wrapped angle differences work
		// unchanged.
		final double denominator = Math.sin(angleP0PP2)* Math.cos(angleP0PP1)
				+ Math.sin(angleP0PP1) * Math.cos(angleP0PP2);

		float newW=(float) (distance0P * Math.sin(angleP0PP2)/denominator);
		float newH=(float) (distance0P * Math.sin(angleP0PP1)/denominator);
		
		Matrix matrix = new Matrix();
		// The scale is about the untransformed rectangle's top-left in local coordinates, which
		// matches the preConcat used for resize in validateAction. For example, oldW 100 and newW
		// 150 give sx 1.5.
		matrix.setScale(newW / oldW, newH/ oldH,oldBoundsX, oldBoundsY);
		return matrix;
    }

    /**
     * Returns the direction from 'from' to 'to' measured from the +y axis toward +x, in [0, 2π).
     * For example, from (0,0) to (1,-1): atan(-1) is -π/4, and since to.y is smaller it becomes
     * 3π/4. Identical points give atan(NaN), so the result is NaN.
     */
    private double computeYDegree(PointF from, PointF to) {
		final float x = to.x - from.x;
		final float y = to.y - from.y;

		double radians = Math.atan(x / y);
		if (radians < 0) {
			if (to.y < from.y) {
				radians += Math.PI;
			} else {
				radians += 2 * Math.PI;
			}
		} else {
			if (from.y > to.y) {
				radians = radians + Math.PI;
			}
		}

		return radians;
	}

	protected Matrix getRotationTransform(GraphicsNode element, PointF lastPoint, PointF curPoint) {
		RectF oldRect = ShapeToolkit.getNodeGeometryBounds(element);
		return getRotationTransform(oldRect, lastPoint, curPoint);
	}

	protected Matrix getRotationTransform(RectF oldRect, PointF lastPoint, PointF curPoint) {
		// loc is the shared mTmpPointF set to the bounds center, and setSinCos rotates about that
		// point.
		PointF loc = getRotationSkewCenterPoint(oldRect);
		PointF sincos = ShapeToolkit.getAngleSincos(loc, lastPoint, curPoint);

		Matrix matrix = new Matrix();
		matrix.setSinCos(sincos.x, sincos.y, loc.x, loc.y);
		return matrix;
	}

    protected Matrix getSkewTransform(InkCanvas inkCanvas, GraphicsNode element, PointF lastPoint,
                                            PointF curPoint, SelectionItem item) {
    	RectF oldRect = ShapeToolkit.getNodeGeometryBounds(element);
        return getSkewTransform(inkCanvas, oldRect, lastPoint, curPoint, item);
    }
    /**
	 * @param panelBounds The bounds the skew is computed from.
	 */
	protected Matrix getSkewTransform(InkCanvas inkCanvas, RectF panelBounds, PointF lastPoint, PointF point, SelectionItem item) {
		float width = panelBounds.width();
		float height = panelBounds.height();
		float k = 0;
		float h = 0;
		// Positions 0 and 2 skew horizontally by dx/height; every other position skews vertically
		// by dy/width. For example, height 50 and dx 10 give h 0.2. Zero-width or zero-height
		// bounds leave both factors 0.
		boolean isXSkew = item.mPosition == 0 || item.mPosition == 2;
		if (width > 0 && height > 0) {
			if (isXSkew) {
				h = (point.x - lastPoint.x) / height;
				k = 0;
			} else {
				h = 0;
				k = (point.y - lastPoint.y) / width;
			}
		}
        PointF loc = getRotationSkewCenterPoint(panelBounds);
        Matrix matrix = new Matrix();
        matrix.setSkew(h, k, loc.x, loc.y);
        return matrix;
	}

    public PointF getRotationSkewCenterPoint(GraphicsNode element) {
    	RectF bounds = ShapeToolkit.getNodeGeometryBounds(element);
        return getRotationSkewCenterPoint(bounds);
    }

    /**
     * 获取图形的旋转、倾斜的中心点（图形的中心点）。
     * 
     * @param geometryBounds 图形的边界
     * @return 图形中心点
     */
    public PointF getRotationSkewCenterPoint(RectF geometryBounds) {
        // The shared mTmpPointF is returned, so each call overwrites the previous result; a caller
        // that keeps the point past the next call must copy it.
        mTmpPointF.x = (geometryBounds.left + geometryBounds.right) / 2;
        mTmpPointF.y = (geometryBounds.top + geometryBounds.bottom) / 2;
        return mTmpPointF;
    }

    protected GraphicsNode insertShapeElement(final GraphicsNode element){
		// A null element returns null and records nothing. Otherwise the create action, which
		// clears the selection before updating the node, is wrapped alone in an action list and
		// added to the canvas's undo stack.
		if(element!=null){
			Runnable action = new Runnable() {
				public void run() {
					mInkCanvas.getSelection().clearSelection();
		            mInkCanvas.getInk().updateShapeNode(element, 1);
				}
			};
			Runnable undoAction = new Runnable() {
				public void run() {
		            mInkCanvas.getInk().updateShapeNode(element, 3);
				}
			};
			HashSet<GraphicsNode> set = new HashSet<GraphicsNode>();
			set.add(element);
			UndoRedoAction createShapeAction = ShapeToolkit.getUndoRedoAction(this.mCreateUndoRedoLabel, action, undoAction,set);
			UndoRedoActionList actionList = new UndoRedoActionList(this.mCreateUndoRedoLabel, false);
			actionList.add(createShapeAction);
			mInkCanvas.getUndoRedo().addActionList(actionList, false);
			return element;
		}else{
			return null;
		}
	}
	
}
