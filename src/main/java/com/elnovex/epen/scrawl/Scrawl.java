package com.elnovex.epen.scrawl;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.Clearable;
import com.elnovex.util.Disposable;

public interface Scrawl extends Clearable, Disposable {

	public static final boolean DEBUG           = false;
	
	// content mode
	public static final int CONTENT_NATURE = 0;
	public static final int CONTENT_NO_SPACE = 1;
	public static final int CONTENT_SCALE_WIDTH = 2;
	public static final int CONTENT_SCALE_HEIGHT = 4;
	/**
	 * The default mode sets the no-space bit and both scale bits, so it equals 7.
	 */
	public static final int CONTENT_DEFAULT = CONTENT_NO_SPACE | CONTENT_SCALE_WIDTH | CONTENT_SCALE_HEIGHT;
	public static final int CONTENT_SCALE_ILKA = 8;
	/**
	 * Kept well above the low bits so it can be combined with any of the scale flags.
	 */
	public static final int CONTENT_APPLY_TRANSFORM = 1 << 12;

	/**
	 *  All strokes are drawn to a cache which is a bitmap for the scrawl board
	 *  whether it is drawing or not.
	 */
	public static final int CACHE_ALL = 3;
	/**
	 *  The current stroke is drawn to a cache which is a bitmap for the scrawl board
	 *  while it is drawing.
	 */
	public static final int CACHE_CURRENT = 2;
	/**
	 *  No cache for the scrawl board.
	 */
	public static final int CACHE_NO = 0;
	
	/**
	 * Return values pack an action in the low four bits and flags above them, so callers must mask
	 * with ACTION_MASK before comparing actions.
	 */
	interface HandwritingEventListener {
		/*
		 * Stroke actions, masked by ACTION_MASK
		 */
		public static final int NOT_HANDLED = 0;
		public static final int REMOVE = 1;
		public static final int RESERVE = 2;
		public static final int ERASE = 3;
		/**
		 * Only the low nibble carries the action; HIDE and TRACE sit above it and survive the mask
		 * test.
		 */
		public static final int ACTION_MASK = 0x0f;
		/*
		 * Hide stroke flag
		 */
		public static final int HIDE = 0x20;
		/*
		 * Keep tracing the pen flag
		 */
		public static final int TRACE = 0x10;

		/*
		 * Called when a stroke starts, return result see TRACE and the actions.
		 */
		int onStrokeStart(MotionEvent event);

		/**
		 * Called when the pen moves while tracing.
		 * @return result see TRACE.
		 */
		int onPenMove(MotionEvent event);

		/**
		 * Called when a stroke ends.
		 * @return action, see REMOVE, RESERVE and ERASE.
		 */
		int onStrokeEnd(StrokesRenderer strokeRenderer);

	}
	
	/**
	 * Base class that leaves every event unhandled, so subclasses override only the callbacks they
	 * need.
	 */
	static abstract class AbstractHandwritingEventListener implements HandwritingEventListener {
		
		@Override
		public int onStrokeStart(MotionEvent event) {
			return NOT_HANDLED;
		}

		@Override
		public int onPenMove(MotionEvent event) {
			return NOT_HANDLED;
		}
		
		@Override
		public int onStrokeEnd(StrokesRenderer strokeRenderer) {
			return NOT_HANDLED;
		}
	}

	HandwritingEventListener getHandwritingEventListener();
	void setHandwritingEventListener(HandwritingEventListener listener);

	/**
	 * Set handwriting scribble color.
	 * @param color
	 */
	void setColor(int color);
	int getColor();

	int getPentip();
	void setPentip(int pentip);
	void setPentip(int pentip, Bitmap bitmap);

	/**
	 * Set handwriting scribble width.
	 * @param strokeWidth
	 */
	void setStrokeWidth(float strokeWidth);
	/**
	 * Get handwriting scribble width
	 * @return handwriting scribble width.
	 */
	float getStrokeWidth();

	/**
	 * Set eraser width.
	 * @param eraserWidth
	 */
	void setEraserWidth(float eraserWidth);
	float getEraserWidth();

	int stopCurrentStroke();

	StrokesRenderer[] getAllStrokes();

	void addStrokes(StrokesRenderer[] strokes, RectF canvasRectF);
	void addStrokes(StrokesRenderer[] strokes);

	void setContentMode(int contentMode); 
	
}
