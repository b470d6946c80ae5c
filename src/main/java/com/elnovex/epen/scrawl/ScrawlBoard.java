package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.resource.Res;
import com.elnovex.util.Disposable;

import java.util.ArrayList;

/**
 * Handwriting widget draws scribble and handles scribble event.
 */
public class ScrawlBoard extends StrokeBoard implements Scrawl {
	
	private static final String TAG = "ScrawlBoard";

	public static final int DEFAULT_STROKE_COLOR = 0xFF000000;
	
	public static final float DEFAULT_PRECISION = 0.25f;
	
	public static final float DEFAULT_STROKE_WIDTH = 3f;
	public static final float DEFAULT_ERASER_WIDTH = 10f;

	public static final int DEFAULT_PEN_TIP = 0;
	private static final StrokesRenderer[] EMPTY_STROKES_ARRAY = new StrokesRenderer[0];

	/**
	 * Offscreen ARGB bitmap with its own canvas. When the bitmap cannot be created the cache stays
	 * invalid, and callers must check isValid before use.
	 */
	static class Cache implements Disposable {
		
		private Canvas        mCanvas;
		private Bitmap        mBitmap;
		
		private static final Paint CLEAR = new Paint();

		public Cache(int width, int height) {
			try {
				mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
				CLEAR.setStyle(Paint.Style.FILL);
				CLEAR.setColor(0x00000000);
			} catch (IllegalArgumentException e) {
				// A zero or negative size makes createBitmap throw; disposing leaves both fields
				// null, so isValid reports false.
				dispose();
			}
		}

		public final boolean isValid() {
			return mBitmap != null;
		}

		public final Bitmap getBitmap() {
			return mBitmap;
		}

		public final Canvas getCanvas() {
			return mCanvas;
		}
		
		public void setTransform(Matrix transform) {
			Canvas canvas = mCanvas;
			if (canvas != null) {
				canvas.setMatrix(transform);
			}
		}

		public void draw(Canvas canvas, Paint paint) {
			canvas.drawBitmap(mBitmap, 0, 0, paint);
		}
		
		public void draw(Canvas canvas, Rect area, Paint paint) {
			canvas.drawBitmap(mBitmap, area, area, paint);
		}

		public void draw(StrokesRenderer stroke, Paint paint) {
			stroke.draw(mCanvas, paint);
		}
		
		public void clearClip(int left, int top, int right, int bottom) {
			Bitmap b = mBitmap;
			if (b != null) {
				Canvas canvas = mCanvas;
				// Only this rectangle is cleared. The clip is removed from the canvas
				// afterwards.
				canvas.save();
				canvas.clipRect(left, top, right, bottom);
				canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
				canvas.restore();
			}
		}
		
		public void clear() {
			Bitmap b = mBitmap;
			if (b != null) {
				mCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
			}
		}

		public void clear(Rect r) {
			if (mBitmap != null) {
				// CLEAR has a fill style and zero alpha, but it is drawn with the default transfer
				// mode, so later strokes only blend over it.
				mCanvas.drawRect(r, CLEAR);
			}
		}

		public void clear(int left, int top, int right, int bottom) {
			if (mBitmap != null) {
				mCanvas.drawRect(left, top, right, bottom, CLEAR);
			}
		}

		public void clear(RectF r) {
			if (mBitmap != null) {
				mCanvas.drawRect(r, CLEAR);
			}
		}

		@Override
		public void dispose() {
			mCanvas = null;
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		}
		
	}

	private final boolean mCanErase;
	private final ArrayList<StrokesRenderer> mAllStrokes = new ArrayList<StrokesRenderer>();

	private Cache       mCacheStrokes;
	private Cache       mCacheAll;
	private int         mBoardWidth = 0;
	private int         mBoardHeight = 0;
	private Matrix      mMatrix;
	private boolean     mNotCacheAll = false;
	private boolean     mEditable = true;
	private int         mContentMode = CONTENT_NATURE;
	private boolean     mDataChanged = false;
	private HandwritingEventListener    mListener;
	private final Matrix mInvMatrix = new Matrix();
	private RectF       mCanvasRect;
	
	private int         mPentip = DEFAULT_PEN_TIP;
	private float       mPenWidth = DEFAULT_STROKE_WIDTH;
	private float       mEraserWidth = DEFAULT_ERASER_WIDTH;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean     mOnErasing = false;
	private int         mCacheFlags; 


    /**
     * Constructs a new scrawl board.
     * 
     * @param canErase <code>true</code> Can erase the strokes when this view touched by eraser.<br>
     *                 <code>false</code> Just add stroke to this view when it touched by eraser.
     * @param cacheFlags @see #CACHE_ALL
     * 					 @see #CACHE_CURRENT
     * 					 @see #CACHE_NO
     */
	public ScrawlBoard(boolean canErase, int cacheFlags) {
		setColor(DEFAULT_STROKE_COLOR);
		mCacheFlags = cacheFlags;
		mCanErase = canErase;
	}
	
	/**
     * Gets the scrawl board width
	 * 
     * @return The scrawl board width
     */	
	public final int getBoardWidth() {
		return mBoardWidth;
	}
	
	/**
     * Gets the scrawl board height
	 * 
     * @return The scrawl board height
     */	
	public final int getBoardHeight() {
		return mBoardHeight;
	}
	
	/**
     * Gets the scrawl board pen width.
	 * 
     * @return scrawl board pen width.
     */
	@Override
	public final float getStrokeWidth() {
		return mPenWidth;
	}
	
	/**
	 * Sets the scrawl board pen width.
	 * 
	 * @param penWidth the scrawl board pen width.
	 * @see #getStrokeWidth()
	 */
	@Override
	public final void setStrokeWidth(float penWidth) {
		mPenWidth = penWidth;
	}

    /**
     * Gets the scrawl board eraser width.
	 * 
     * @return scrawl board eraser width.
     * 
     * @see #setEraserWidth(float)
     */
	@Override
	public float getEraserWidth() {
		return mEraserWidth;
	}
	
	/**
	 * Sets the eraser width.
	 * 
	 * @param eraserWidth The eraser width.
	 */
	@Override
	public void setEraserWidth(float eraserWidth) {
		mEraserWidth = eraserWidth;
	}

	/**
     * Gets the scrawl board pen tip.
	 * 
     * @return scrawl board pen tip.
     * 
     * @see #setPentip(int)
     * @see #setPentip(int, Bitmap)
     */
	public final int getCurrentPentip() {
		return mPentip;
	}

	/**
	 * Sets the scrawl board pen tip.
	 * 
	 * @param pentip The scrawl board pen tip.
	 * @see #getCurrentPentip()
	 */
	@Override
	public final void setPentip(int pentip) {
		super.setPentip(pentip);
		mPentip = pentip;
	}
	
	@Override
	public final void setPentip(int pentip, Bitmap bitmap) {
		super.setPentip(pentip, bitmap);
		mPentip = pentip;
	}

	/**
	 * Sets the scrawl board matrix
	 * 
	 * @param matrix
	 * @see #getTransform()
	 */
	public final void setTransform(Matrix matrix) {
		// Checks reference identity only, so changing a matrix in place and passing it again does
		// not rebuild the cache.
		if (mMatrix != matrix) {
			mMatrix = matrix;
			if (matrix != null) {
				// The inverse maps screen coordinates back to stroke space for erasing and for
				// adding new strokes. It goes stale if matrix is null or cannot be inverted.
				matrix.invert(mInvMatrix);
			}
			// The full cache was drawn under the old matrix, so it is redrawn on the next draw.
			mNotCacheAll = true;
			if (mCacheAll != null) {
				mCacheAll.setTransform(mMatrix);
			}
		}
	}

	/**
	 * Gets the scrawl board matrix
	 * 
     * @return scrawl board matrix.
     * 
     * @see #setTransform(Matrix)
	 */
	public final Matrix getTransform() {
		return mMatrix;
	}
	
	/**
	 * is editable scrawl board
	 * 
     * @return true or false
     * 
     * @see #setEditable(boolean)
	 */
	public final boolean isEditable() {
		return mEditable;
	}
	
	/**
	 * Sets the scrawl board editing mode.
	 * 
	 * @param editable set editable scrawl board
	 * @see #isEditable()
	 */
	public final void setEditable(boolean editable) {
		mEditable = editable;
		// A read-only board never draws a live stroke, so the current-stroke bitmap is released.
		if (!editable && mCacheStrokes != null) {
			mCacheStrokes.dispose();
			mCacheStrokes = null;
		}
	}

	/**
	 * Is data changed scrawl board.
	 * 
     * @return true or false
     * 
     * @see #setDataChanged(boolean)
	 */
	public final boolean isDataChanged() {
		return mDataChanged;
	}

	/**
	 * Sets data change state for the scrawl board.
	 * 
	 * @param dataChanged state to change data
	 * @see #isDataChanged()
	 */
	public final void setDataChanged(boolean dataChanged) {
		mDataChanged = dataChanged;
	}

	/**
	 * Get strokes's count.
	 * 
     * @return strokes's count.
	 */
	public final int size() {
		return mAllStrokes.size();
	}

	/**
	 * Gets scrawl board's canvas rect.
	 * @return the canvas rect, may be null
	 */
	public final RectF getCanvasRectF() {
		return mCanvasRect;
	}

	/**
	 * Calculates bounds for scrawl board.
	 * 
	 * @param bounds output bounds of strokes in the scrawl board
	 * @param intersect whether to clip the bounds to the canvas rect
     * 
     * @return The bounds strokes.
	 */
	public RectF computeBounds(RectF bounds, boolean intersect) {
		if (bounds == null) {
			bounds = new RectF();
		} else {
			bounds.setEmpty();
		}
		RectF rectF = new RectF();
		for (StrokesRenderer strokeRenderer : mAllStrokes) {
			bounds.union(strokeRenderer.getBounds(rectF));
		}
		if (intersect && mCanvasRect != null) {
			bounds.intersect(mCanvasRect);
		}
        return bounds;
    }

	/**
	 * Gets event listener for the scrawl board.
	 * 
     * @return HandwritingEventListener event listener.
     * 
	 * @see #setHandwritingEventListener(HandwritingEventListener)
	 */
	@Override
	public final HandwritingEventListener getHandwritingEventListener() {
		return mListener;
	}
	
	/**
	 * Sets event listener to the scrawl board.
	 * 
	 * @param listener a event listener.
	 */
	@Override
	public final void setHandwritingEventListener(HandwritingEventListener listener) {
		mListener = listener;
	}
	
	/**
	 * Gets default hand pen.
	 * @return the default hand pen bitmap
	 */
	public static Bitmap getDefaultHandPen(Context context) {
		return Res.getBitmap("/com/elnovex/epen/res", "brush.png");
	}

	/**
	 * Get all strokes from scrawl board.
	 * @return all strokes saved in the scrawl board.
	 */
	@Override
	public StrokesRenderer[] getAllStrokes() {
		return mAllStrokes.toArray(EMPTY_STROKES_ARRAY);
	}
    
	/**
	 * Gets bound of the scrawl board.
	 * 
	 * @param r  output rect
	 * @return the given rect
	 */
    public Rect getBounds(Rect r) {
    	RectF rectF = new RectF();
		RectF bounds = new RectF();
		for (StrokesRenderer strokeRenderer : mAllStrokes) {
			bounds.union(strokeRenderer.getBounds(rectF));
		}
		bounds.roundOut(r);
    	return r;
    }

    /**
     * Exports bitmap.
     * <p>
     * The bitmap contains strokes area. A clean bitmap being returned when
     * no strokes been drawn on the scrawl board.
     * </p>
     * 
     * @param bitmapBound Valid bitmap bound on the scrawl board.
     * 
     * @return A {@link Bitmap} instance.
     */
    public Bitmap exportBitmap(Rect bitmapBound) {
    	if (mCacheAll != null) {
    		drawCacheAll();
    		// Copies straight from the full cache, so bitmapBound must lie inside the board size
    		// or createBitmap throws.
    		return Bitmap.createBitmap(mCacheAll.mBitmap, bitmapBound.left, bitmapBound.top, bitmapBound.width(), bitmapBound.height());
    	}
    	Bitmap bitmap = Bitmap.createBitmap(bitmapBound.width(), bitmapBound.height(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
    	// Shifts the drawing so that bitmapBound.left and top land at pixel 0,0 in the new bitmap.
    	canvas.translate(-bitmapBound.left, -bitmapBound.top);
    	drawAllStrokes(canvas);
    	return bitmap;
    }

	/**
	 * Handles erase event for the scrawl board.
	 * 
	 * @param view A scrawl view
	 * @param outline Eraser outline
	 */
	public void onErase(View view, Path outline) {
		// The outline comes in screen space; strokes are stored untransformed, so it is mapped
		// back with the inverse matrix.
		if (mAllStrokes.size() > 0) {
			if (mMatrix != null) {
				Path path = new Path();
				outline.transform(mInvMatrix, path);
				outline = path;
			}
			RectF rectF = new RectF();
			outline.computeBounds(rectF, false);
			boolean erased = false;
			Region eraseRegion = new Region();
			// Adding 1 to right and bottom keeps the truncated float bounds from cutting off the
			// last pixel row and column.
			eraseRegion.set((int)rectF.left, (int)rectF.top, (int)rectF.right + 1, (int)rectF.bottom + 1);
			eraseRegion.setPath(outline, eraseRegion);
			Region strokeRegion = new Region(0, 0, mBoardWidth, mBoardHeight);
			// Walks backwards so that remove(i) does not shift strokes that have not been checked
			// yet.
			for (int i = mAllStrokes.size() - 1; i >= 0; i--) {
				StrokesRenderer strokeRenderer = mAllStrokes.get(i);
				strokeRenderer.getBounds(rectF);
				// A cheap bounding-box test that skips building a stroke region when it cannot
				// touch the eraser.
				if (!eraseRegion.quickReject((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom)) {
					strokeRegion.setPath(strokeRenderer.getOutline(), eraseRegion);
					// A stroke is removed when any part of its outline overlaps the eraser area.
					if (strokeRegion.op(eraseRegion, Region.Op.INTERSECT)) {
						mAllStrokes.remove(i);
						erased = true;
					}
				}
			}
			if (erased) {
				mNotCacheAll = true;
				setDataChanged(true);
				view.invalidate();
			}
		}
	}

	/**
	 * Save all strokes to scrawl board cache.
	 */
	private void drawCacheAll() {
		if (mNotCacheAll && mCacheAll != null) {
			mCacheAll.clear();
			drawAllStrokes(mCacheAll.getCanvas());
			mNotCacheAll = false;
		}
	}

	/**
	 * Draw all strokes to the given canvas.
	 * 
	 * @param canvas android.graphics.Canvas.
	 */
	private void drawAllStrokes(Canvas canvas) {
		for (StrokesRenderer strokeRenderer : mAllStrokes) {
			strokeRenderer.draw(canvas, mPaint);
		}
	}

	/**
	 * @see StrokeBoard#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		if (mCacheAll != null) {
			if (mNotCacheAll) {
				drawCacheAll();
			}
			mCacheAll.draw(canvas, mPaint);
			if (mCacheStrokes != null) {
				super.draw(mCacheStrokes.getCanvas());
				// The live stroke is drawn into its own cache, and only the dirty area is copied
				// onto the screen canvas.
				mCacheStrokes.draw(canvas, mDirtyAll, mPaint);
			} else {
				super.draw(canvas);
			}
		} else {
			// Without a full cache the matrix is applied here, since strokes are stored without
			// it.
			if (mMatrix != null) {
				canvas.save();
				canvas.concat(mMatrix);
			}
			drawAllStrokes(canvas);
			if (mMatrix != null) {
				canvas.restore();
			}
			super.draw(canvas);
		}
	}
	
	/**
	 * Stops the current stroke if drawing.
	 */
	@Override
	public final int stopCurrentStroke() {
		if (isDrawing()) {
			stopDrawing();
		}
		return 0;
	}
	
	/**
	 * Stops the current stroke and removes all strokes.
	 */
	@Override
	public void clear() {
		stopCurrentStroke();
		mAllStrokes.clear();
		
		mNotCacheAll = true;
		super.clear();
	}
	
	/**
	 * Destruct the scrawl board, it will call clear method. 
	 * 
	 * @see #clear()
	 */
	@Override
	public void dispose() {
		clear();
		disposeCache();
	}
	
	/** Overrides method to clear by scrawl board. 
	 * @see StrokeBoard#onInvalidate(int, int, int, int)
	 */
	@Override
	protected void onInvalidate(int left, int top, int right, int bottom) {
		// clear and draw bitmap in cache strokes
		Cache cache = mCacheStrokes;
		if (cache != null) {
			cache.clearClip(left, top, right, bottom);
			// Clamps the dirty rectangle to the board so the later bitmap copy stays inside the
			// cache.
			if (mDirtyAll.left < 0) {
				mDirtyAll.left = 0;
			}
			if (mDirtyAll.top < 0) {
				mDirtyAll.top = 0;
			}
			if (mDirtyAll.right > mBoardWidth) {
				mDirtyAll.right = mBoardWidth;
			}
			if (mDirtyAll.bottom > mBoardHeight) {
				mDirtyAll.bottom = mBoardHeight;
			}
		}
	}
	
	/** Overrides method to handle tracing by scrawl board. 
	 * @see StrokeBoard#onTracing(android.view.View, android.view.MotionEvent, com.elnovex.epen.StrokesFactory)
	 */
	@Override
	protected void onTracing(View view, MotionEvent event, StrokesFactory strokesFactory) {
		if (mListener != null) {
			int action = onPenMove(event);
			// The REMOVE bit together with TRACE aborts the stroke; without TRACE, tracing just
			// stops and the stroke goes on.
			if ((action & HandwritingEventListener.TRACE) != 0) {
				if ((action & HandwritingEventListener.REMOVE) != 0) {
					setTracing(false);
					stopDrawing();
					return;
				}
			} else {
				setTracing(false);
				return;
			}
		}
		if (mOnErasing) {
			onErase(view, strokesFactory.getOutlineInternal());
		}
	}
	
	/** Overrides method to handle result by this class.
	 * @see StrokeBoard#onResult(android.view.View, com.elnovex.epen.StrokesFactory)
	 */
	@Override
	protected void onResult(View view, StrokesFactory strokesFactory) {
		int action = 0;
		StrokesRenderer stroke = null;
		if (mListener != null) {
			stroke = strokesFactory.getRenderer();
			action = onStrokeEnd(stroke);
			// The listener kept or dropped the stroke itself, so it is neither stored nor used for
			// erasing.
			if ((action & HandwritingEventListener.REMOVE) != 0) {
				return;
			}
		}
		if (mOnErasing) {
			onErase(view, strokesFactory.getOutlineInternal());
		} else {
			addStrokes(view, stroke != null ? stroke : strokesFactory.getRenderer());
			if (mCacheStrokes != null) {
				mCacheStrokes.clear();
			}
		}
	}
	
	private void addStrokes(View view, StrokesRenderer stroke) {
		boolean draw = true;
		if (mMatrix != null) {
			// With a canvas rect present, the pending transform is baked into all strokes first.
			// The new stroke stays in screen space, so the whole view is redrawn.
			if (mCanvasRect != null) {
				draw = false;
				applyTransform();
				mCanvasRect = null;
				view.invalidate();
			} else {
				// Screen-space points are mapped back into the untransformed stroke space.
				stroke.getData().transform(mInvMatrix);
			}
		}
		setDataChanged(true);
		mAllStrokes.add(stroke);
		if (draw) {
			if (mCacheAll != null) {
				// Adds the stroke to the existing full cache so that cache need not be rebuilt.
				stroke.draw(mCacheAll.getCanvas(), mPaint);
			}
			invalidate(view, stroke.getBounds(new RectF()));
		}
	}

	/** 
	 * Overrides method to decide whether drawing when the key event occurs.
	 * 
	 * @param event
	 */
	@Override
	protected boolean acceptEvent(MotionEvent event) {
		if (!mEditable) {
			return false;
		}
		int toolType = event.getToolType(0);
        if (toolType == MotionEvent.TOOL_TYPE_STYLUS ||
				toolType == MotionEvent.TOOL_TYPE_ERASER) {
        	return true;
        } else if (toolType == MotionEvent.TOOL_TYPE_FINGER &&
	        	(mPentip == 2
	        	|| mPentip == 3)) {
        	return true;
        }
        return false;
	}

	/**
	 * Overrides method to handle ACTION_DOWN event.
	 * @param view
	 * @param event
	 * @see StrokeBoard#onActionDown(android.view.View, android.view.MotionEvent)
	 */
	@Override
	protected boolean onActionDown(View view, MotionEvent event) {
		int action = onStrokeStart(event);
		if (getAction(action) == HandwritingEventListener.REMOVE) {
			return false;
		} else {
			if (isEraser(action, event)) {
				setTracing(true);
				// Erasing traces the pen without showing it, and uses the eraser width with the
				// default tip.
				setHide(true);
				mOnErasing = true;
				super.setWidth(mEraserWidth);
				super.setPentip(DEFAULT_PEN_TIP);
			} else {
				setHide(false);
				mOnErasing = false;
				checkStrokesCache();
				super.setPentip(mPentip);
				super.setWidth(mPenWidth);
				setTracing((action & HandwritingEventListener.TRACE) != 0);
			}
			return super.onActionDown(view, event);
		}
	}
	
	/**
	 * Overrides method to handle ACTION_MOVE event.
	 * 
	 * @param view
	 * @param event
	 * @see StrokeBoard#onActionMove(android.view.View, android.view.MotionEvent)
	 */
	@Override
	protected boolean onActionMove(View view, MotionEvent event) {
		if (isTracing()) {
			if (mListener != null) {
				if ((onPenMove(event) & HandwritingEventListener.TRACE) == 0) {
					setTracing(false);
				}
			}
		}
		return super.onActionMove(view, event);
	}

	private boolean isEraser(int strokeAction, MotionEvent event) {
		if (mCanErase) {
			if (getAction(strokeAction) == HandwritingEventListener.ERASE) {
				return true;
			} else if (getAction(strokeAction) == HandwritingEventListener.NOT_HANDLED) {
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 
	 * @param event
	 * @return action
	 */
	protected int onStrokeStart(MotionEvent event) {
		int action;
		if (mListener != null) {
			action = mListener.onStrokeStart(event);
		} else {
			action = HandwritingEventListener.NOT_HANDLED;
		}
		return action;
	}

	/**
	 * 
	 * @param event
	 * @return action
	 */
	protected int onPenMove(MotionEvent event) {
		int action;
		if (mListener != null) {
			action = mListener.onPenMove(event);
		} else {
			action = HandwritingEventListener.NOT_HANDLED;
		}
		return action;
	}


	protected int onStrokeEnd(StrokesRenderer strokeRenderer) {
		int action;
		if (mListener != null) {
			action = mListener.onStrokeEnd(strokeRenderer);
		} else {
			action = HandwritingEventListener.NOT_HANDLED;
		}
		return action;
	}

	private void disposeCache() {
		if (mCacheStrokes != null) {
			mCacheStrokes.dispose();
			mCacheStrokes = null;
		}
		if (mCacheAll != null) {
			mCacheAll.dispose();
			mCacheAll = null;
		}
		mBoardWidth = 0;
		mBoardHeight = 0;
	}
	
	/**
	 * Sets cache flags to scrawl board.
	 * <p>
	 * In order to improve the performance of drawing, all strokes would be saved to the cache.
	 * There are three optional cache modes: {@link Scrawl#CACHE_NO},
	 * {@link Scrawl#CACHE_CURRENT}, {@link Scrawl#CACHE_ALL}.
	 * </p>
	 * 
	 * @param flags The flag one out of CACHE_NO, CACHE_CURRENT and CACHE_ALL.
	 */
	public void setCacheFlags(int flags) {
		if (flags != mCacheFlags) {
			int oldWidth = mBoardWidth;
			int oldHeight = mBoardHeight;
			disposeCache();
			mCacheFlags = flags;
			// Rebuilds the caches at the old size under the new flags. If the old size was zero,
			// no cache is created.
			setSizeChanged(oldWidth, oldHeight);
			mNotCacheAll = true;
		}
	}

	private void checkStrokesCache() {
		// Created lazily on pen down, and only at a known board size; a failed allocation also
		// drops the full cache.
		if (mEditable && (mCacheAll != null || (mCacheFlags & Scrawl.CACHE_CURRENT) != 0) &&
				mCacheStrokes == null &&
				mBoardHeight > 0 &&
				mBoardWidth > 0 ) {
			mCacheStrokes = new Cache(mBoardWidth, mBoardHeight);
			if (!mCacheStrokes.isValid()) {
				disposeCache();
			}
		}
	}
	
	/**
	 * Call setSizeChanged when scrawl board's view size  changed and cache scrawl board strokes.
	 * 
	 * @param w The width of scrawl board's view.
	 * @param h The height of scrawl board's view.
	 * Refer to method onSizeChanged in {@link android.view.View}
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	public void setSizeChanged(int w, int h) {
		if (w <= 0 || h <= 0) {
			disposeCache();
		} else {
			if (mCacheStrokes != null && (mBoardWidth != w || mBoardHeight != h)) {
				mCacheStrokes.dispose();
				mCacheStrokes = null;
			}
			if ((mCacheFlags & Scrawl.CACHE_ALL) != 0) {
				if (mBoardWidth != w || mBoardHeight != h || mCacheAll == null) {
					// Reallocates only when the size changes or no cache exists yet; the old cache
					// is replaced without being recycled.
					mCacheAll = new Cache(w, h);
					if (!mCacheAll.isValid()) {
						disposeCache();
					} else {
						mBoardHeight = h;
						mBoardWidth = w;
						if (mMatrix != null) {
							mCacheAll.setTransform(mMatrix);
						}
					}
				}
			}
			mBoardHeight = h;
			mBoardWidth = w;
		}
	}

	@Override
    public void setContentMode(int contentMode) {
		if (mContentMode != contentMode) {
			if (mAllStrokes.size() > 0) {
				RectF rect = mCanvasRect != null ? mCanvasRect : new RectF(0, 0, mBoardWidth, mBoardHeight);
				// Existing strokes are fitted through a view matrix instead of changing their
				// stored points.
				setTransform(ScrawlUtils.setContentMode(getAllStrokes(), rect, mBoardWidth, mBoardHeight, null, contentMode));
			}
			mContentMode = contentMode;
			mNotCacheAll = true;
		}
    }

	public final int getContentMode() {
		return mContentMode;
	}

    public final boolean isEmpty() {
    	return mAllStrokes.isEmpty();
    }

	@Override
	public void addStrokes(StrokesRenderer[] strokes) {
		addStrokes(strokes, (RectF)null);
	}

	@Override
	public void addStrokes(StrokesRenderer[] strokes, RectF canvasRect) {
		boolean empty = isEmpty();
		addStrokes(strokes, ScrawlUtils.setContentMode(strokes, canvasRect, mBoardWidth, mBoardHeight, null, mContentMode));
		// The canvas rect is recorded only if the board was empty or a view matrix is now in
		// effect.
		if (mMatrix != null || empty) {
			mCanvasRect = canvasRect;
		}
	}

	/** Adds strokes and transform by an Matrix.
	 * 
	 * @param strokes
	 * @param matrix
	 */
	public void addStrokes(StrokesRenderer[] strokes, Matrix matrix) {
		if (isEmpty()) {
			// Either the matrix becomes the view transform, or with CONTENT_APPLY_TRANSFORM it is
			// baked into the new strokes.
			if ((mContentMode & CONTENT_APPLY_TRANSFORM) == 0 || matrix == null) {
	    		setTransform(matrix);
			} else {
				ScrawlUtils.applyTransform(strokes, matrix);
			}
		} else {
			if (mMatrix != null) {
				if (mCanvasRect != null) {
					applyTransform();
				} else if (matrix != null) {
					// postConcat changes the caller's matrix. Incoming points go through it and
					// then through the inverse view matrix, so they match the stored strokes.
					matrix.postConcat(mInvMatrix);
				} else {
					matrix = mInvMatrix;
				}
			}
			if (matrix != null) {
				ScrawlUtils.applyTransform(strokes, matrix);
			}
		}
		mCanvasRect = null;
    	boolean dataChanged = false;
        for (StrokesRenderer strokesRenderer : strokes) {
        	mAllStrokes.add(strokesRenderer);
        	dataChanged = true;
		}
        mNotCacheAll = true;
        setDataChanged(dataChanged);
    }

	/**
	 * Bakes the view matrix into every stroke and resets the view to identity, so the result looks
	 * the same on screen.
	 */
	protected void applyTransform() {
		if (mMatrix != null) {
			for (StrokesRenderer strokeRenderer : mAllStrokes) {
				strokeRenderer.getData().transform(mMatrix);
			}
			setTransform(null);
			setDataChanged(true);
		}
	}

	private static int getAction(int action) {
		return action & HandwritingEventListener.ACTION_MASK;
	}
}
