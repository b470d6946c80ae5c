/*
 * Handles selection of a group of graphics nodes, treating them as one box around their combined
 * selected bound. It builds four corner handles and a bound outline that share one painter, and
 * turns a handle drag into a matrix: the south-east handle resizes, the south-west handle rotates,
 * and the north-east handle or a drag around the box moves. When the node count reaches
 * mShowBitNum, the ShapeActionPainter shows a bitmap view clipped to mViewPort. Below that count,
 * the painter draws the merged outline path instead. The bitmap is prepared on an AsyncTask that
 * builds the outline off the main thread. setShapeBitmap cancels any earlier task before starting
 * a new one, and clearShapeBitmap cancels the task and recycles the painter's bitmap.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.ShapeActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public class MultipleShape extends AbstractShape {
    /**
     * The current bitmap-preparation task; it is replaced on each setShapeBitmap call and
     * cancelled by clearShapeBitmap.
     */
    private LoadBitmapTask mLoadBitmapTask;
    /**
     * Scratch rectangle reused by getResizeTransform, so a drag does not allocate a rectangle on
     * each move.
     */
    private RectF mTmpRectF = new RectF();
    /**
     * Reused outline; getOutline rewinds and refills it, so every caller gets back this same Path
     * object.
     */
    private Path mOutlinePath = new Path();

    public MultipleShape(ShapeUI ui) {
        super(ui);
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems() {
        RectF selectedBound = getSelectedBound();

        DefaultActionPainter painter = new DefaultActionPainter();
        painter.init(selectedBound, null);
        painter.setViewTransform(mViewTransform);
        painter.setColor(lineColor);
        painter.setWidth(strokeWidth * painterDensity);

        // All five items share the one painter, so they are drawn with the same colour, width and
        // view transform.
        HashSet<SelectionItem> selectionSet = new HashSet<SelectionItem>();

        HashMap<Integer, Drawable> drawables = mItemDrawableController.getSelectionItemDrawables();
        DrawableSelectionItem northWest = createDrawableSelectionItem(SelectionItem.NORTH_WEST, painter, drawables, true);
        DrawableSelectionItem southEast = createDrawableSelectionItem(SelectionItem.SOUTH_EAST, painter, drawables, true);
        DrawableSelectionItem southWest = createDrawableSelectionItem(SelectionItem.SOUTH_WEST, painter, drawables, true);
        DrawableSelectionItem northEast = createDrawableSelectionItem(SelectionItem.NORTH_EAST, painter, drawables, true);

        selectionSet.add(northWest);
        selectionSet.add(southEast);
        selectionSet.add(southWest);
        selectionSet.add(northEast);
        selectionSet.add(new BoundSelectionItem(painter));
        return selectionSet;
    }

    @Override
    public void initActionPainter() {
        mActionsPainter.init(selectRectF, null);
        if (mActionsPainter instanceof ShapeActionPainter) {
            // The node count picks the display mode, e.g. with a threshold of 10, twelve nodes
            // take the bitmap branch and nine take the outline branch.
            if (mNodes.length >= mShowBitNum) {
                setShapeViewPort();
                ((ShapeActionPainter) mActionsPainter).setShowType(true);
            } else {
                Path picturePath = getOutline();
                ((ShapeActionPainter) mActionsPainter).setShowType(false);
                ((ShapeActionPainter) mActionsPainter).setShape(picturePath);
            }
        }
    }

    @Override
    protected Matrix measureActionMatrix(SelectionItem selectionItem, PointF srcPoint, PointF destPoint)
    {
        final int currentHandler = selectionItem.mPosition;

        switch (currentHandler) {
        case SelectionItem.SOUTH_EAST:
            // Resizing moves only the right and bottom edges, so the top-left corner of the
            // selected bound stays fixed.
            return getResizeTransform(getSelectedBound(), selectionItem, srcPoint,destPoint);
        case SelectionItem.SOUTH_WEST:
            return getRotationTransform(getSelectedBound(), srcPoint, destPoint);
        case SelectionItem.NORTH_EAST:
        // Both cases move by the drag delta, e.g. src (10,10) and dest (25,4) give a translation
        // of (15,-6).
        case SelectionItem.AROUND:
            Matrix matrix = new Matrix();
            matrix.setTranslate(destPoint.x - srcPoint.x, destPoint.y - srcPoint.y);
            return matrix;
        case SelectionItem.NORTH_WEST:
            // A scale of (1,1) is the identity, so dragging this handle leaves the shape where it
            // is.
            matrix = new Matrix();
            matrix.setScale(1, 1);
            return matrix;
        }

        // Positions with no case here (NORTH, EAST, SOUTH, WEST, CENTER) give null.
        return null;
    }

    private Matrix getResizeTransform(RectF rc, SelectionItem selectionItem, PointF srcPoint, PointF destPoint) {
        RectF temp = mTmpRectF;

        temp.set(rc);
        // Worked case: rc (0,0,100,50) with a drag delta of (-120,10) gives right -20, which is
        // clamped below to 5; bottom becomes 60.
        temp.right += destPoint.x - srcPoint.x;
        temp.bottom += destPoint.y - srcPoint.y;
        // The 5-unit minimum keeps the target rectangle non-empty and not inverted, so the resize
        // cannot flip the shape or shrink it to nothing.
        if(temp.right <=temp.left){
            temp.right = temp.left + 5;
        }
        if(temp.bottom <= temp.top){
            temp.bottom = temp.top + 5;
        }

        Matrix transformMatrix = new Matrix();
        // FILL scales each axis on its own; for the example above that is x 0.05 and y 1.2, with
        // the left and top edges kept in place.
        transformMatrix.setRectToRect(rc, temp, Matrix.ScaleToFit.FILL);

        return transformMatrix;
    }


    /**
     * Merges each node's renderer outline into mOutlinePath and skips nodes whose outline is null;
     * with no InkView the result is an empty path.
     */
    private Path getOutline() {
        mOutlinePath.rewind();

        InkView inkView = mUI.getInkView();
        if (inkView != null) {
            InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
            GraphicsNode[] nodes = mNodes;
            for (GraphicsNode node : nodes) {
                Path temp = renderer.getOutline(node);
                if (temp != null) {
                    mOutlinePath.addPath(temp);
                }
            }
        }
        return mOutlinePath;
    }
	
	
	@Override
	public void setViewPort(Rect viewPort){
        // Copies the rectangle's values into mViewPort, so later changes to the caller's Rect do
        // not affect this shape.
        mViewPort.set(viewPort);
	}
	 public void setShapeViewPort() {
		 // The painter is cast without a type check, so this must only be called while
		 // mActionsPainter is a ShapeActionPainter.
		 if (mNodes.length >= mShowBitNum) {
		 	((ShapeActionPainter) mActionsPainter).setShowView(mViewPort);
	 	}
	}
	/**
	 * Builds the outline and has the painter prepare the bitmap on a background thread, then calls
	 * setShapeBitmap(null, true) on the main thread; if the task is cancelled, onPostExecute is
	 * not called.
	 */
	public class LoadBitmapTask  extends AsyncTask<Void,Integer,Boolean>{
        @Override
        protected Boolean doInBackground(Void... params) {
            Path picturePath = getOutline();
            ((ShapeActionPainter) mActionsPainter).prepareShapeBitmap(picturePath);
            return true;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ((ShapeActionPainter) mActionsPainter).setShapeBitmap(null,true);
        }
	}
	@Override
    public void clearShapeBitmap() {
        if (mLoadBitmapTask != null) {
            // cancel(true) may interrupt a running doInBackground, and a cancelled task skips
            // onPostExecute.
            mLoadBitmapTask.cancel(true);
        }
        if (mActionsPainter != null) {
            ((ShapeActionPainter)mActionsPainter).setShapeRecycle();
        }
    }
	@Override
    public void resetShapeBitmap()  {
		// With no nodes there is nothing to draw, and the length check below would fail.
		if (mNodes == null) {
		    return;
		}
        if (mNodes.length >= mShowBitNum) {
            setShapeViewPort();
            if (mActionsPainter != null) {
               ((ShapeActionPainter) mActionsPainter).setShowType(true); 
            } 
		    setShapeBitmap();
       }		   
    }
	
    public void setShapeBitmap() {
        // A new LoadBitmapTask is created each time because an AsyncTask instance can run only
        // once; cancelling the old one stops it from posting its result after the new one.
        if (mNodes.length>=mShowBitNum) {
            if (mLoadBitmapTask != null) {
                mLoadBitmapTask.cancel(true);
                mLoadBitmapTask = null;
            }
            mLoadBitmapTask = new LoadBitmapTask();
            mLoadBitmapTask.execute();
        }
    }
}
