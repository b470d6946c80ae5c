package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.pennable.content.ink.Stroke;
import com.elnovex.pennable.content.ink.impl.StrokeImpl;
import com.elnovex.pennable.content.ink.impl.StrokesImpl;
import com.elnovex.pennable.widget.HandwritingEventListener;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.ColorManager;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.OptionsManager;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;

public class StrokeShape extends AbstractShape {
	public final static String ID = "StrokeShape";
	
	protected StrokePainter mStrokePainter;
	protected StrokesFactory sf = new StrokesFactory();
	protected boolean onWritting = false;
	
	/**
     * A converted input stroke. The strokes in pending strokes will be inserted into the ink immediately
     * unless the strokes are transformed to new strokes by onStrokeEnd().
     * @see HandwritingEventListener#onStrokeEnd(com.elnovex.pennable.content.ink.Strokes)
     */
	protected PendingStrokes mPendingStrokes = new PendingStrokes(); 
	
	/**
	 * A cached stroke color.
	 */
	protected int mColor;
	protected float mStrokeWidth;
	
	/**
	 * Whether pen moves of the current stroke are traced through dispatchPenMove().
	 * It's set when the input stroke starts and cleared when the input stroke ends.
	 */
	protected boolean mTrace = false;
	
	protected ColorManager mColorManager;
    protected OptionsManager mOptionsManager;
    
	/**
	 * A Stroke layer to add pending strokes 
	 *
	 */
	protected class PendingStrokes implements HandwritingEventListener.PendingStrokes {
		private com.elnovex.pennable.content.ink.Strokes mStrokes = new StrokesImpl();
		private boolean onShowCanvas = false;
		
		private Drawable mDrawable = new Drawable() {
			@Override
			public void draw(Canvas canvas) {
				for (Stroke s : mStrokes.getStrokeData()) {
					((StrokeImpl)s).viewPaint(canvas);
				}
			}

			@Override
			public int getOpacity() {
				return PixelFormat.TRANSLUCENT;
			}

			@Override
			public void setAlpha(int alpha) {
				//do nothing
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
				//do nothing
			}
		};
		
		/**
		 * Add one pending stroke.
		 * @param stroke a pending stroke
		 */
		public void addStroke(Stroke stroke) {
			mStrokes.getStrokeData().add(stroke);
			if (onShowCanvas) {
				invalidaeItself();
			}
		}
		
		/**
		 * Remove some pending strokes.
		 * @param strokes strokes to remove
		 */
		@Override
		public void remove(com.elnovex.pennable.content.ink.Strokes strokes) {
			// Invalidated before the removal, so the area of the removed strokes is redrawn too.
			if (onShowCanvas) {
				invalidaeItself();
			}
			mStrokes.getStrokeData().removeAll(strokes.getStrokeData());
		}
		
		/**
		 * Remove all pending strokes.
		 */
		@Override
		public void clear() {
			hide();
			mStrokes.getStrokeData().clear();
		}

		/**
		 * Get the strokes as class <code>Strokes</code>.
		 * @return strokes as class Strokes.
		 */
		@Override
		public com.elnovex.pennable.content.ink.Strokes getStrokes() {
			return mStrokes;
		}
		
		/**
		 * Get the count of the pending strokes.
		 * @return The count of the pending strokes.
		 */
		@Override
		public int size() {
			return mStrokes.getStrokeData().size();
		}
		
		/**
		 * Show pending strokes.
		 */
		public void show() {
			if (!onShowCanvas) {
				// Layer 3 holds pending strokes, above the live stroke painter on layer 2; the
				// flag stops the same drawable from being added twice.
				mInkCanvas.addLayerPaintListener(3, mDrawable);
				onShowCanvas = true;
				invalidaeItself();
			}			
		}
		
		/**
		 * Hide pending strokes.
		 */
		public void hide() {
			if (onShowCanvas) {
				mInkCanvas.removePaintListener(3, mDrawable);
				onShowCanvas = false;
				invalidaeItself();
			}			
		}
		
		private void invalidaeItself() {
			RectF bound = mStrokes.getBoundingBox();
			// Stroke bounds are in document space and must go through the view matrix before
			// invalidating the view.
			mInkCanvas.mViewMatrix.mapRect(bound);
			mInkCanvas.invalidate(bound);
		}
	}
	
	/**
	 * Construct an instance of StrokeShape
	 * @param context an InkContext
	 */
	public StrokeShape(InkContext context) {
		super(context);
		shapeModuleId = ID;
		
		//initialize stroke color and stroke width
		mColorManager = context.getColorManager();
        mOptionsManager = context.getOptionsManager();
        
        //prepare strokes factory
        Paint p = sf.getPaint();
        p.setStyle(Paint.Style.FILL);
	}
	
	static final float ERASE_MIN_MOVE = 3;
    private RectF mTempRectF = new RectF();
    private Path mErasePath = new Path();
    private PointF erasePoint  = new PointF();
	
	@Override
	public boolean notifyHoveringAction(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean notifyDrawingAction(MotionEvent event, int flag) {
		StrokePainter sp = mStrokePainter;
		switch (flag) {
		case 0: {
			// pen down: start a new stroke unless the start result is 1
			float x = event.getX();
			float y = event.getY();
			this.onWritting = true;
			int result = dispatchStrokeStart(new PointF(x, y));
			// A start result of exactly 1 skips painter setup, so mValid stays false and the pen
			// move and pen up branches then do nothing for this stroke.
			if (result != 1) {
				if (sp == null) {
					sp = new StrokePainter();
					mStrokePainter = sp;
				}
				sp.init();
				sp.addPoint(x, y, event.getPressure(), event.getEventTime(), true);
			}
			// Bit 0x10 of the start result turns on tracing, so later pen moves go through
			// dispatchPenMove; any other result leaves moves untraced.
			mTrace = (result & 0x10) != 0;
			break;
		}
		case 1: {
			// pen up: turn the drawn outline into a pending stroke
			this.mTrace = false;
			this.onWritting = false;
			if (sp == null || !sp.mValid) break;
			
			sf.getOutlineInternal().computeBounds(mTempRectF, false);
			// Outlines whose bounds are empty or cover at most one square unit are dropped, but
			// listeners still get onStrokeEnd with the current pending set.
			if (!mTempRectF.isEmpty() && mTempRectF.width() * mTempRectF.height() > 1) {
				StrokeImpl newstroke = new StrokeImpl(sf.getOutline());
				// Points were captured in view coordinates; the inverse view matrix maps the
				// stroke back into document space.
				newstroke.setTransform(this.mInkCanvas.mInvertMatrix);
				newstroke.setStrokeWidth(sf.getWidth());
				newstroke.setStrokeColor(mColor);
				Strokes strokes = new Strokes();
				newstroke.setStrokeData(sf.getStrokes(strokes));
				handleNewStroke(newstroke);
			} else {
				handleNewStroke(null);
			}
			// The painter is reset after handleNewStroke, because the new stroke was built from
			// the factory outline that reset rewinds.
			return sp.reset();
		}
		case 2: {
			// pen move: extend the stroke along with input
			if (sp != null && sp.mValid) {
				// Once tracing is off the move result is fixed at 2, which lacks bit 0x10, so
				// tracing cannot turn back on until the next pen down.
				int result = mTrace ? dispatchPenMove(event) : 2;
				mTrace = (result & 0x10) != 0;
				int N = event.getHistorySize();
				for (int i = 0; i < N; i++) {
					sp.addPoint(event.getHistoricalX(i), 
							event.getHistoricalY(i), 
							event.getHistoricalPressure(i),
							event.getHistoricalEventTime(i),
							false);
				}
				sp.addPoint(event.getX(), event.getY(),
						event.getPressure(), 
						event.getEventTime(),
						false);
				// Bit 0x20 of the move result hides the live stroke; points are still added so the
				// outline stays complete if it becomes visible again.
				if ((result & 0x20) != 0) {
					sp.setVisible(false, false);
				} else {
					sp.setVisible(true, false); 
					mInkCanvas.getPennableLayout().invalidate(sp.getDirtyRegion());
				}
			}
			break;
		}
		case 6:	
			erasingStroke(event);
			break;	
		}
        return true;
	}
	
	/**
     * Reset the shape to initial state.
     */
	@Override
	public void resetEdit() {
		if (onWritting) {
			// A stroke still in progress is closed as a pen up so the painter layer is removed;
			// the event argument is null, which the pen up branch never reads.
			this.notifyDrawingAction(null, 1);
		}
		mPendingStrokes.clear();
	}
	
	/**
     * Notify the shape to erase strokes.
     */
	protected void erasingStroke(MotionEvent event) {
		Path path = mErasePath;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			path.moveTo(x, y);
			erasePoint.set(x, y);
			break;

		case MotionEvent.ACTION_UP:
			path.rewind();
			break;
		case MotionEvent.ACTION_MOVE:
			boolean addPoint = false;
			int n = event.getHistorySize();
			for (int i=0; i<n; i++) {
				boolean add = addErasePoint(event.getHistoricalX(i), event.getHistoricalY(i));
				addPoint = add || addPoint;
			}
			
			boolean add = addErasePoint(event.getX(), event.getY());
			addPoint = add || addPoint;
			
			// The intersection query runs only when some point moved at least ERASE_MIN_MOVE,
			// which limits hit tests during small jitter.
			if (!addPoint) return;
			ArrayList<GraphicsNode> nodes = mInkCanvas.getSvgBrowser().getIntersectingNodes(
					path, 5.0F);			
			ArrayList<GraphicsNode> shapeNodes = new ArrayList<GraphicsNode>();
			for (GraphicsNode node : nodes) {			
				// Only nodes of type 0 are erased, the same type that isElementTypeSupported
				// accepts.
				if (node.getNodeType() == 0) {
					shapeNodes.add(node);
				}
			}
			deleteShapeNodes(shapeNodes);
			// The path is restarted at the last accepted point so the next query tests only new
			// movement, not the whole gesture again.
			path.rewind();
			path.moveTo(erasePoint.x, erasePoint.y);
			break;
		} 
	}
	
	private boolean addErasePoint(float x, float y) {
		float dx = x - erasePoint.x;
		float dy = y - erasePoint.y;
		// Movement is measured on each axis separately: a point counts if either dx or dy reaches
		// 3, for example a move of (3, 0).
		if (dx < ERASE_MIN_MOVE && dx > -ERASE_MIN_MOVE
			&& dy < ERASE_MIN_MOVE && dy > -ERASE_MIN_MOVE) {
			return false;
		}
		mErasePath.lineTo(x, y);
		erasePoint.set(x, y);
		return true;
	}
	
	private void deleteShapeNodes(ArrayList<GraphicsNode> nodes) {
		if (nodes == null || nodes.size() == 0) return;
		// Redo applies update mode 1 to the nodes and undo applies mode 3; the list is added with
		// true, which runs the erase now through the undo stack.
		Runnable redo = new Runnable() {
			@Override
			public void run() {
				mInkCanvas.getInk().updateShapeNodes(nodes, 1);
			}
		};
		
		Runnable undo = new Runnable() {
			@Override
			public void run() {
				mInkCanvas.getInk().updateShapeNodes(nodes, 3);
			}
		};

		HashSet<GraphicsNode> handledNodes = new HashSet<GraphicsNode>();
		handledNodes.addAll(nodes);
		UndoRedoAction action = ShapeToolkit.getUndoRedoAction(
				"", undo, redo, handledNodes);
		UndoRedoActionList actionList = new UndoRedoActionList(
				"", false); 
		actionList.add(action);
		mInkCanvas.getUndoRedo().addActionList(actionList, true);
	}
	
	@Override
    public HashSet<SelectionItem> getSelectionItems(
            HashSet<GraphicsNode> nodes, int operator) {
		// Only the first node in the set is used; an empty set makes next() throw
		// NoSuchElementException.
		GraphicsNode node = nodes.iterator().next();
		RectF bound = ShapeToolkit.getNodeGeometryBounds(
				mInkCanvas, node);

        return mInkCanvas.getSelection().getSelectionResource().getSelectionItems(mInkCanvas, node, bound);
    }
	
	@Override
	public boolean isElementTypeSupported(GraphicsNode node) {
		if (node == null) return false;
		return node.getNodeType() == 0; 
	}

	@Override
	public Path getOutline(GraphicsNode node) {
		return null;
	}
	
	@Override
	public int getLevelCount() {
        return 0;
    }
	
	@Override
	public void dispose(){

	}
	
	//////////////////////////////////////////////////////////////
	//    
	//      Feedback methods
	//
	//       
	//////////////////////////////////////////////////////////////
	
	/**
	 * Fired when the pending stroke starts. User should override
	 * this method to do feedback.
	 * @param point the start point of the stroke.
	 * @return the start result flags.
	 * @see HandwritingEventListener#onStrokeStart(HandwritingEventListener.PendingStrokes, android.graphics.PointF)
	 */
	protected int onStrokeStart(PointF point) {
        return 2;
    }
	
	/**
	 * Fired after <code>onStrokeStart</code> invoked and before pen-up.
	 * @param event the motion event to be handled.
	 * @return the pen move result flags.
	 * @see #onStrokeStart(android.graphics.PointF)
	 * @see HandwritingEventListener#onPenMove(android.view.MotionEvent)
	 */
	protected int onPenMove(MotionEvent event) {
        return 2;
    }

	/**
	 * Fired after pen-up; inserts the pending strokes into the ink.
	 * @param source the stroke just found only one stroke or some pending strokes.
	 * @return 2 to keep showing the pending strokes, otherwise they are cleared.
	 */
	protected int onStrokeEnd(com.elnovex.pennable.content.ink.Strokes source) {
		for (Stroke s : source.getStrokeData()) {
			insertShapeElement((StrokeImpl)s);
		}
        return 1;
    }
	
	///////////////////////////////////////////////////////////
	//  
	//       Get information of stroke from InkEditorView and do some operations.
	//
	//
	///////////////////////////////////////////////////////////
	private int dispatchStrokeStart(PointF point) {
		int ret = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) {
			ret = listener.onStrokeStart(mPendingStrokes, point);
		}
		// A listener result of 0 means not handled and falls back to the shape's own hook; any
		// non-zero value overrides it.
		return ret == 0 ? this.onStrokeStart(point) : ret;
	}
	
	private int dispatchPenMove(MotionEvent event) {
		int ret = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) { 
			ret = listener.onPenMove(event);
		}
		return ret == 0 ? this.onPenMove(event) : ret;
	}
	
	private void handleNewStroke(StrokeImpl s) {
		if (s != null) {
			mPendingStrokes.addStroke(s);
		}
		
		int ret = 0;
		HandwritingEventListener listener = mInkContext.getHandwritingEventListener();
		if (listener != null) {
			ret = listener.onStrokeEnd(mPendingStrokes);
		}
		if (ret == 0) {
			ret = this.onStrokeEnd(mPendingStrokes.getStrokes());
		}
		
		// Only a result of exactly 2 keeps the pending strokes on screen; every other value clears
		// them, including the default 1 from onStrokeEnd.
		if (ret == 2) {
			mPendingStrokes.show();
		} else {
			mPendingStrokes.clear();
		}
       
	}

	//////////////////////////////////////////////////////////
	//    
	//       The implementation of StrokePainter.
	//////////////////////////////////////////////////////////
	private final class StrokePainter extends Drawable {
		private boolean mValid = false;
		private float lastX;
		private float lastY;
		private boolean mEmpty = true;
		
		static final float MIN_MOVE = 1;
		private RectF mDirtyRegion = new RectF();
		private Rect mTempRect = new Rect();
		
		public void init() {
			InkCanvas canvas = mInkCanvas;
			int color = mColorManager.getCurrentColor();
			mColor = color;
			sf.getPaint().setColor(color);
			sf.setColor(color);
			
			mStrokeWidth = mOptionsManager.getSrokeWidth();
			// The geometric mean of the scales keeps the width right under uneven zoom, for
			// example scales 2 and 0.5 give a factor of 1.
			double scale = Math.sqrt(canvas.mScaleX * canvas.mScaleY);
			sf.setWidth((float)(mStrokeWidth * scale));
			
			mValid = true;
			canvas.addLayerPaintListener(2, this);
		}

		public boolean reset() {
			mValid = false;
			sf.rewind();
			mInkCanvas.removePaintListener(2, this);
			setBounds(0, 0, 0, 0); 
			return true;
		}

		public void addPoint(float x, float y, float pressure, long time, boolean start) {
			if (start) {
				mDirtyRegion.set(x, y, x, y);
				sf.moveTo(x, y, pressure, time);
				mEmpty = true;
			} else {
				// Jitter under MIN_MOVE on both axes is skipped only after the factory has
				// produced a non-empty stroke; before that every point is fed in.
				if (!mEmpty) {
					float dx = x - lastX;
					float dy = y - lastY;
					
					if (dx < MIN_MOVE && dx > -MIN_MOVE
						&& dy < MIN_MOVE && dy > -MIN_MOVE) {
						return;
					}
				}
				
				mDirtyRegion.union(x, y);
				sf.lineTo(x, y, pressure, time);
				
				if (mEmpty) {
					// While the factory still reports empty, lastX and lastY are not updated, so
					// the first visible point becomes the reference for the jitter filter.
					mEmpty = sf.isEmpty();
					if (mEmpty) {
						return;
					}
				}
			}
			
			lastX = x;
			lastY = y;
		}
		
		public Rect getDirtyRegion() {
			// The factory's dirty area is rounded outward so anti-aliased edges fall inside the
			// invalidated integer rectangle.
			sf.getDirty(mDirtyRegion);
			mDirtyRegion.roundOut(mTempRect);
			return mTempRect;
		}
		
		@Override
		public void draw(Canvas canvas) {
			if (isVisible()) {
				sf.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
			sf.getPaint().setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			sf.getPaint().setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}

}
