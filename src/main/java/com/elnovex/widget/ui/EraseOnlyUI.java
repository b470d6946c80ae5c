/*
 * Turns touch drags into stroke erasing while the view is in erase mode or the first pointer is an
 * eraser tool. Each drag extends a path, and every stroke node the path crosses at eraser width is
 * removed through one undoable delete action. The path is tested after each move that adds a
 * point, and after a successful delete it restarts at the latest point so later tests cover only
 * new segments. Hit testing widens the path into its outline, clips that into a region, asks the
 * renderer's selection for candidates inside its bounds, and checks each one against the region.
 * onLoad must run before touches arrive, since it supplies the selection and the editable
 * sequence.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

public class EraseOnlyUI extends UI.AbstractUI {

	/**
	 * A point closer than this to the last accepted point in both x and y is dropped, so tiny
	 * jitters do not grow the path.
	 */
	private static final float ERASE_MIN_MOVE = 3.0f;
	private static final int DEFAULT_ERASER_WIDTH = 5;
	/**
	 * Node types the eraser may delete; candidates are matched with isInstance, so subclasses
	 * match too.
	 */
	private static final Class<?>[] ALLOW_ERASE_NODES = { StrokesNode.class };

	private Path mErasePath = new Path();
	private Paint mEarsePaint = new Paint();

	private Editable mEditable;
	private Selection mSelection;
	/**
	 * Last point appended to the erase path; movement is measured from it, not from the previous
	 * touch event.
	 */
	private PointF mErasePoint;
	private Region mTransformRegion ;
	private RectF mBounds;
	private Path mFillPath ;
	private Rect mBound ;
	
	/**
	 * Filled by getEraseMatrixRect and passed with the clip region to the per-node intersection
	 * test.
	 */
	private Matrix mViewTransform ;
	private Matrix mTemp ;

	public EraseOnlyUI() {
		// Stroke style makes getFillPath return the outline of the path widened to the eraser
		// width rather than the area the path encloses.
		mEarsePaint.setStrokeWidth(DEFAULT_ERASER_WIDTH);
		mEarsePaint.setStyle(Paint.Style.STROKE);
		mErasePoint = new PointF();
		mTransformRegion = new Region() ;
		mBounds = new RectF() ;
		mFillPath =new Path() ;
		mBound = new Rect() ;
		mViewTransform = new Matrix() ;
		mTemp = new Matrix() ;
	}
	
	public void onLoad(InkView inkView) {
		super.onLoad(inkView);
		mSelection = inkView.getInkEditor().getInkRenderer().getSelection();
		NodeSequence sequence = inkView.getInkData().getNodeSequence();
		// Only an Editable sequence can take delete actions; otherwise mEditable is not assigned
		// here.
		if(sequence instanceof Editable) {
			mEditable = (Editable) sequence ;
		}
	}
	
	public void onUnload() {
		mSelection = null ;
		mEditable = null ;
		super.onUnload();
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves events outside erase mode unconsumed.
		if (!acceptEvent(event)) {
			return false;
		}

		erasingStroke(event);
		return true;
	}

	/**
	 * 擦除笔画
	 * 
	 * @param event
	 */
	private void erasingStroke(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		Path erasePath = mErasePath;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			erasePath.moveTo(x, y);
			mErasePoint.set(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean moved = false;
			// Batched historical samples are added first, in order, so fast drags are not reduced
			// to one straight segment; moved becomes true if any sample passes the distance
			// threshold.
			for (int i = 0, count = event.getHistorySize(); i < count; i++) {
				moved = addErasePoint(event.getHistoricalX(i),
						event.getHistoricalY(i))
						|| moved;
			}
			moved = addErasePoint(x, y) || moved;

			if (moved) {
				NodeSequence nodes = getIntersectingNodes(erasePath);
				if (nodes.length() > 0) {
					addAndDoAction(ActionHelper.createDeleteAction(
							mEditable, nodes));
					// Restarting at the last accepted point keeps the segments that hit deleted
					// nodes out of later tests while the erase line stays continuous.
					erasePath.rewind();
					erasePath.moveTo(mErasePoint.x, mErasePoint.y);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Clearing on release means the next press starts a fresh path.
			erasePath.rewind();
			break;
		}
	}
	
	private void getEraseMatrixRect(Rect rect) {

		final int MARGIN = 3000;
		Rect rc = new Rect();
		getInkView().getLocalVisibleRect(rc);
		getInkView().getInkEditor().getInkRenderer().getViewTransform(mViewTransform);
		// When the visible rect reaches 32767 or beyond, the bound and the view transform are
		// shifted up by fix; e.g. top 30000 and bottom 40000 give fix = 30000 - 7233 - 3000 =
		// 19767, so a bound at top 35000 moves to 15233. Otherwise both stay as they were.
		if (rc.bottom >= 32767) {
			int fix = rc.top - (rc.bottom - 32767) - MARGIN;
			
			Matrix m = mViewTransform;
			if(m != null) {
				m.setTranslate(0, -fix) ;
			}

			rect.bottom -= fix;
			rect.top -= fix;
		}
	}

	/**
	 * 获取交叉元素
	 * 
	 * @param path
	 * @return
	 */
	private NodeSequence getIntersectingNodes(Path path) {
		// Widens the erase path into the area the eraser covers, then rounds its float bounds
		// outward to whole pixels.
		mEarsePaint.getFillPath(path, mFillPath);
		mFillPath.computeBounds(mBounds, true);
		mBounds.roundOut(mBound);

		// The top before any shift is kept, so the same offset can be applied to the fill path.
		int top = mBound.top;
		getEraseMatrixRect(mBound);
		mTransformRegion.set(mBound);
		Matrix m = mTemp ;
		if(m != null) {
			m.set(mViewTransform);

			// setTranslate replaces the copied view transform with the same shift that was applied
			// to the bound rect, so the path stays aligned with the clip.
			m.setTranslate(0, mBound.top - top);
			mFillPath.transform(m);
		}
		// Clipping the fill path by its bound rect yields the eraser area as a region.
		mTransformRegion.setPath(mFillPath, mTransformRegion);

		// The coarse query uses the unshifted float bounds. Only nodes of an allowed type then get
		// the precise region test.
		return mSelection.getIntersectingNodes(mBounds,
				new Selection.Filter() {
					public boolean onSelect(GraphicsNode node) {
						boolean isSelect = false;
						for (Class<?> type : ALLOW_ERASE_NODES) {
							if (type.isInstance(node)) {
								isSelect = true;
								break;
							}
						}
						return isSelect ? mSelection.isNodeIntersecting(node,
								mTransformRegion, mViewTransform) : false;
					}
				});
	}

	private boolean addErasePoint(float x, float y) {
		// A point is dropped only when both offsets lie strictly within ±3. For example, from
		// (10,10) the point (12,14) is kept because dy is 4. The point (12,12) is dropped and the
		// reference stays at (10,10), so a slow drag still adds a point once it totals 3.
		float wx = x - mErasePoint.x;
		float wy = y - mErasePoint.y;
		if ((wx < ERASE_MIN_MOVE && wx > -ERASE_MIN_MOVE)
				&& (wy < ERASE_MIN_MOVE && wy > -ERASE_MIN_MOVE)) {
			return false;
		}
		mErasePath
				.lineTo(x, y);
		mErasePoint.set(x, y);
		return true;
	}

	protected boolean acceptEvent(MotionEvent event) {
		return getInkView().isEarseMode()
				|| event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
	}

	public void endEdit() {
	}
}
