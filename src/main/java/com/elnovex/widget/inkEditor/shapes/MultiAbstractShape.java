package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

/**
 * Base for shapes that act on a set of nodes at once. During a drag, a blue ShapeCanvasPainter on
 * layer 2 draws the combined outline of all nodes moved by a preview matrix; on validate the
 * painter is removed and the matrix is applied to each node through that node's own shape module,
 * with the per-node undo actions merged into one. Bounds are the union of each node's geometry
 * bounds, computed again from the nodes on every call.
 */
public abstract class MultiAbstractShape extends AbstractShape {

	public MultiAbstractShape(InkContext inkContext) {
		super(inkContext);
	}
	
	@Override
	public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> nodes, int source) {
		// The union bounds are mapped through the canvas view matrix before the selection handles
		// are built from them.
		RectF bounds = getBounds(nodes);
		mInkCanvas.mViewMatrix.mapRect(bounds);
		return mInkCanvas.getSelection().getSelectionResource().getSelectionItems(mInkCanvas, nodes, bounds);
	}

	public RectF getBounds(HashSet<GraphicsNode> nodes) {
		// Starts empty, so the first non-null node rectangle becomes the bounds; nodes without
		// bounds are skipped, and an empty set yields (0,0,0,0).
		RectF bounds = new RectF();
		for (GraphicsNode n : nodes) {
			RectF rect = ShapeToolkit.getNodeGeometryBounds(n);
			if (rect != null) {
				bounds.union(rect);
			}
		}
		return bounds;
	}
	
	/**
	 * Reuses one Path, cleared with rewind, so a path returned earlier changes on the next call.
	 */
	public Path getOutline(HashSet<GraphicsNode> nodes) {
		if (mOutlinePath == null) {
			mOutlinePath = new Path();
		}
		else {
			mOutlinePath.rewind();
		}
		
		for (GraphicsNode n : nodes) {
			Path p = ShapeToolkit.getNodeOutline(n);
			mOutlinePath.addPath(p);
		}
		return mOutlinePath;
	}
	
	@Override
	public Path getOutline(GraphicsNode node) {
		// The single-node outline is not used here; the set version above builds the outline
		// instead.
		return null;
	}
	
	/**
	 * The painter is created once, but its outline and bounds are rebuilt at every drag start, as
	 * nodes may have changed since the last drag.
	 */
	protected void initActionsPainter(HashSet<GraphicsNode> nodes) {
		if (mActionsPainter == null) {
			mActionsPainter = new ShapeCanvasPainter();
			mActionsPainter.setColor(Color.BLUE);
		}
		Path p = getOutline(nodes);
		mOutlineBounds.set(getBounds(nodes));
		mActionsPainter.setShape(p, mOutlineBounds);
		mActionsPainter.setPosition(mOutlineBounds.left, mOutlineBounds.top);
	}
	
	@Override
	public void showAction(int actionType, HashSet<GraphicsNode> nodes, SelectionItem selectionItem,
			PointF fromPoint, PointF toPoint) {
		if (!mInActionMovie) {
			initActionsPainter(nodes);
			mActionsPainter.setViewTransform(mInkCanvas.mViewMatrix);
			mInkCanvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
		}
		RectF bounds = getBounds(nodes);
		Matrix matrix = null;
		// position 4: body (translate), 5: resize, 6: rotate
		final int position = selectionItem.mPosition;
		// Example for a body drag from (100,100) to (130,90): the preview matrix is a translation
		// of (30,-10).
		switch (position) {
		case 5:{
			matrix = getResizeTransform(bounds, selectionItem, fromPoint, toPoint);
			mActionsPainter.setTransform(matrix);
			return;
		}
		case 4:{
			matrix = new Matrix();
			matrix.setTranslate(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
			break;
		}
		case 6: {
			matrix = getRotationTransform(bounds, fromPoint, toPoint);
			break;
		}
		default:
			break;
		}
		
		mActionsPainter.setTransform(matrix);
	}

	
	/**
	 * Removes the preview, then applies the same matrix the last preview step used, labelled by
	 * the handle kind; an unknown position returns null.
	 */
	@Override
	public UndoRedoAction validateAction(int actionType, HashSet<GraphicsNode> nodes, SelectionItem selectionItem,
			PointF fromPoint, PointF toPoint) {
		if (mInActionMovie) {
			mInActionMovie = false;
			mInkCanvas.removePaintListener(mActionsPainter);
			mActionsPainter.setShape(null);
		}
		
		RectF bounds = getBounds(nodes);
		UndoRedoAction action = null;
		final int position = selectionItem.mPosition;
		switch (position) {
		case 5:{
			Matrix matrix = getResizeTransform(bounds, selectionItem, fromPoint, toPoint);
			action = transform(nodes, matrix, mResizeUndoRedoLabel);
			break;
		}
		case 4:{
			Matrix matrix = new Matrix();
			matrix.setTranslate(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
			action = transform(nodes, matrix, mTranslateUndoRedoLabel);
			break;
		}
		case 6:{
			Matrix matrix = getRotationTransform(bounds, fromPoint, toPoint);
			action = transform(nodes, matrix, mRotateUndoRedoLabel);
			break;
		}
		default:
			break;
		}
		return action;
	}

	/**
	 * Nodes without a shape module, or whose module returns no action, are skipped. The node set
	 * is copied so later changes to the caller's set do not alter the recorded action.
	 */
	@Override
	public UndoRedoAction transform(HashSet<GraphicsNode> nodes, Matrix matrix, String undoRedoLabel) {
		HashSet<UndoRedoAction> undoRedoActionSet = new HashSet<UndoRedoAction>();
		for (GraphicsNode n : nodes) {
			AbstractShape shape = ShapeToolkit.getShapeModule(mInkContext, n);
			if (shape != null) {
				UndoRedoAction undoRedoAction = shape.applyTransform(n, matrix, undoRedoLabel);
				if (undoRedoAction != null) {
					undoRedoActionSet.add(undoRedoAction);
				}
			}
		}
		return getUndoRedoAction(undoRedoActionSet, new HashSet<GraphicsNode>(nodes), undoRedoLabel);
	}

	/**
	 * Wraps the child actions into one: execute runs every child's execute and undo every child's
	 * undo, in the set's unspecified iteration order.
	 */
	protected UndoRedoAction getUndoRedoAction(
			final HashSet<UndoRedoAction> undoRedoActionSet,
			HashSet<GraphicsNode> nodes, 
			String undoRedoLabel) {
		UndoRedoAction action = ShapeToolkit.getUndoRedoAction(undoRedoLabel, new Runnable() {
			public void run() {
				for (UndoRedoAction a : undoRedoActionSet) {
					a.execute();
				}
			}
		}, new Runnable() {
			public void run() {
				for (UndoRedoAction a : undoRedoActionSet) {
					a.undo();
				}
			}}, 
		nodes);
		return action;
	}
	
	/**
	 * Works on the given canvas instead of mInkCanvas; the preview is a pure translation by the
	 * drag delta.
	 */
	public void showTranslateAction(InkCanvas canvas, HashSet<GraphicsNode> nodes, PointF fromPoint,
			PointF toPoint) {
		if (!mInActionMovie) {
			initActionsPainter(nodes);
			mActionsPainter.setViewTransform(canvas.mViewMatrix);
			canvas.addLayerPaintListener(2, mActionsPainter);
			mInActionMovie = true;
		}
		Matrix matrix = new Matrix();
		matrix.setTranslate(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
		mActionsPainter.setTransform(matrix);
	}

	/**
	 * Always applies the translation, even for a zero delta, and records it under the translate
	 * label.
	 */
	public UndoRedoAction validateTranslateAction(InkCanvas canvas, HashSet<GraphicsNode> nodes, PointF fromPoint,
			PointF toPoint) {
		if (mInActionMovie) {
			mInActionMovie = false;
			canvas.removePaintListener(mActionsPainter);
			mActionsPainter.setShape(null);
		}
		Matrix matrix = new Matrix();
		matrix.setTranslate(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
		return transform(nodes, matrix, mTranslateUndoRedoLabel);
	}

	@Override
	protected boolean isOriginalShapeVisible(SelectionItem item) {
		return true;
	}

	@Override
	public boolean notifyDrawingAction(MotionEvent e, int finishCode) {
		return false;
	}

	@Override
	public boolean notifyHoveringAction(MotionEvent e) {
		return false;
	}

}
