/*
 * Handles interactive move, resize and rotate of one image node. While a drag is in progress,
 * showAction and showTranslateAction hide the real node and draw a preview through an
 * ImageCanvasPainter on layer 0, with mInActionMovie marking that the preview is active.
 * validateAction and validateTranslateAction remove that painter, show the node again, repaint its
 * area and return an undo/redo action for the final change. Only the first node taken from the set
 * is used, so the show calls of a drag must be followed by a matching validate call to restore the
 * node.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.ImageCanvasPainter;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

public class ImageShape extends AbstractShape {
	
	public ImageShape(InkContext inkContext) {
		super(inkContext);
		shapeModuleId = "ImageShape";
	}

	/**
	 * Created at the first step of a drag and set to null on validate, so each drag builds a
	 * preview for the node it is given.
	 */
	ImageCanvasPainter imageAroundPainter = null;
	
	@Override
	public boolean isElementTypeSupported(GraphicsNode node) {
		// node type 3 is an image node
		return node != null && node.getNodeType() == 3;
	}

	@Override
	protected boolean isOriginalShapeVisible(SelectionItem item) {
		return true;
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean notifyHoveringAction(MotionEvent event) {
		return false;
	}

	@Override
	public boolean notifyDrawingAction(MotionEvent event, int finishCode) {
		return false;
	}

	@Override
	public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> nodes, int source) {
		// Uses the first node the set yields; an empty set makes next() throw
		// NoSuchElementException.
		GraphicsNode node =  nodes.iterator().next();
		RectF bounds = ShapeToolkit.getNodeGeometryBounds(mInkCanvas, node);
		return mInkCanvas.getSelection().getSelectionResource().getSelectionItems(mInkCanvas, node, bounds);
	}

	@Override
	public void showAction(int actionType, HashSet<GraphicsNode> nodes, SelectionItem selectionItem, PointF fromPoint, PointF toPoint) {
		
		// position 4: body (translate), 5: resize, 6: rotate
		if (selectionItem.mPosition == 4) {
			showTranslateAction(nodes, fromPoint, toPoint);
			return;
		}
		
		// The first node must be an ImageNode or this cast throws.
		final ImageNode node = (ImageNode)nodes.iterator().next();
		
		InkCanvas canvas = mInkCanvas;
		// Only the first step of a drag sets up the preview; later steps just update its
		// transform.
		if (!mInActionMovie) {
			mInActionMovie = true;
			initimageAroundPainter(node);

			canvas.addLayerPaintListener(0, imageAroundPainter);
			canvas.getSvgBrowser().showShapeNode(node, false);
			
			canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
		}
		
		Matrix matrix = null;
		boolean hasReference = false;
		final int position = selectionItem.mPosition;
		switch (position) {
		case 5:{
			matrix = getResizeTransform(node, selectionItem, fromPoint, toPoint);
			// Only resize marks the matrix as having a reference.
			hasReference = true;
			break;
		}
		case 6: {
			matrix = getRotationTransform(node, fromPoint, toPoint);
			break;
		}
		default:
			break;
		}
		
		imageAroundPainter.setTransform(matrix, hasReference);
		
		// After a rotation step, the rotate handle is moved to the point the painter reports, so
		// the handle follows the rotated preview.
		if (position == 6) {
			PointF p = new PointF();
			imageAroundPainter.getRotateItemPoint(p);
			selectionItem.setPoint(p.x, p.y);
		}
	}

	@Override
	public UndoRedoAction validateAction(int actionType, HashSet<GraphicsNode> nodes, SelectionItem selectionItem, PointF fromPoint, PointF toPoint) {
		
		if (selectionItem.mPosition == 4) {
			return validateTranslateAction(nodes, fromPoint, toPoint);
		}
		
		final ImageNode node = (ImageNode) nodes.iterator().next();

		InkCanvas canvas = mInkCanvas;
		// Tears down the preview before the real transform is applied.
		if (mInActionMovie) {
			mInActionMovie = false;
			canvas.removePaintListener(imageAroundPainter);
			imageAroundPainter = null;
			
			canvas.getSvgBrowser().showShapeNode(node, true);
			canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
		}

		UndoRedoAction action = null;
		final int position = selectionItem.mPosition;
		switch (position) {
		case 5:{
			Matrix matrix = getResizeTransform(node, selectionItem, fromPoint, toPoint);
			// Resize passes an extra true flag to transform; rotation does not.
			action = transform(nodes, matrix, mResizeUndoRedoLabel, true);
			break;
		}
		case 6:{
			Matrix matrix = getRotationTransform(node, fromPoint, toPoint);
			action = transform(nodes, matrix, mRotateUndoRedoLabel);
			break;
		}
		default:
			break;
		}
		return action;
	}
	
	@Override
	public void showTranslateAction(HashSet<GraphicsNode> nodes, PointF fromPoint, PointF toPoint) {
		final ImageNode node = (ImageNode) nodes.iterator().next();
		
		InkCanvas canvas = mInkCanvas;
		if (!mInActionMovie) {
			mInActionMovie = true;
			initimageAroundPainter(node);
			canvas.addLayerPaintListener(0, imageAroundPainter);
			canvas.getSvgBrowser().showShapeNode(node, false);
			
			canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
		} 
		
		// start moving only once the pen has left the touch slop
		if (mInTransform || (Math.abs(toPoint.x - fromPoint.x) >= 5.0f || Math
				.abs(toPoint.y - fromPoint.y) >= 5.0f)) {
			mInTransform = true;

			// The preview sits at the inherited outline bounds' origin plus the drag delta.
			float x = mOutlineBounds.left + (toPoint.x - fromPoint.x);
			float y = mOutlineBounds.top + (toPoint.y - fromPoint.y);
			imageAroundPainter.setPosition(x, y);
		}
	}

	@Override
	public UndoRedoAction validateTranslateAction(HashSet<GraphicsNode> nodes, PointF fromPoint, PointF toPoint) {
		UndoRedoAction action = null;
		final ImageNode node = (ImageNode) nodes.iterator().next();
		
		InkCanvas canvas = mInkCanvas;
		if (mInActionMovie) {
			mInActionMovie = false;

			canvas.removePaintListener(imageAroundPainter);
			imageAroundPainter = null;
			canvas.getSvgBrowser().showShapeNode(node, true);

			canvas.invalidate(new RectF(node.getGlobalGeometryBounds()));
		}
		
		// A drag that never passed the 5-unit threshold leaves mInTransform false and returns
		// null.
		if (mInTransform) {
			mInTransform = false;
			// toPoint is overwritten with the delta, so the caller's point object changes.
			toPoint.offset(-fromPoint.x, -fromPoint.y);
			action = translate(nodes, toPoint);
		}
		return action;
	}
	
	private void initimageAroundPainter(ImageNode node) {
		if (imageAroundPainter == null) {
			imageAroundPainter = new ImageCanvasPainter(node, mInkCanvas);
		}
	}
}
