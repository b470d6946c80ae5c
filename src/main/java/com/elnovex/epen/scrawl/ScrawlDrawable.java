/*
 * Adapts a ScrawlBoard to the Drawable and touch-listener contracts so handwriting can be shown
 * and drawn through any host that takes a drawable. Nearly every method forwards to the one board
 * it owns. Those that change visible content (transform, content mode, clear, adding strokes) then
 * call invalidateSelf so the host redraws. Touches reach the board through onTouch. The board's
 * stroke callbacks come back through an inner relay into the dispatch methods, which hand them to
 * whatever listener is set on this drawable.
 */
package com.elnovex.epen.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.epen.StrokesRenderer;

public class ScrawlDrawable extends Drawable implements Scrawl, View.OnTouchListener {
	public static final float DEFAULT_PRECISION = 0.25f;
	public static final float DEFAULT_STROKE_WIDTH = 3.0f;
	public static final float DEFAULT_ERASER_WIDTH = 10.0f;

	private final ScrawlBoard mScrawlBoard;
	private HandwritingEventListener mListener;

	public ScrawlDrawable(Context context, boolean isMultiThread, int pentipStyle) {
		mScrawlBoard = new ScrawlBoard(isMultiThread, pentipStyle);
		// The board gets a private relay rather than mListener itself, so
		// setHandwritingEventListener can later replace or clear the outside listener without
		// touching the board.
		mScrawlBoard.setHandwritingEventListener(new Scrawl.HandwritingEventListener() {
			public int onStrokeStart(MotionEvent event) {
				return dispatchStrokeStart(event);
			}

			public int onStrokeEnd(StrokesRenderer stroke) {
				return dispatchStrokeEnd(stroke);
			}

			public int onPenMove(MotionEvent event) {
				return dispatchPenMove(event);
			}
		});
	}

	public final int getColor() {
		return mScrawlBoard.getColor();
	}

	public final void setColor(int color) {
		mScrawlBoard.setColor(color);
	}

	public final float getStrokeWidth() {
		return mScrawlBoard.getStrokeWidth();
	}

	public void setStrokeWidth(float width) {
		mScrawlBoard.setStrokeWidth(width);
	}
	
	public final float getEraserWidth(){
		return mScrawlBoard.getEraserWidth();
	}
	
	public void setEraserWidth(float width){
		mScrawlBoard.setEraserWidth(width);
	}

	public final int getPentip() {
		return mScrawlBoard.getPentip();
	}

	public final void setPentip(int pentipType) {
		mScrawlBoard.setPentip(pentipType);
	}

	public final void setPentip(int pentipType, Bitmap pentip) {
		mScrawlBoard.setPentip(pentipType, pentip);
	}

	public void dispose() {
		mScrawlBoard.dispose();
	}

	public final HandwritingEventListener getHandwritingEventListener() {
		return mListener;
	}

	public final void setHandwritingEventListener(HandwritingEventListener listener) {
		mListener = listener;
	}

	public static Bitmap getDefaultHandPen(Context context) {
		return ScrawlBoard.getDefaultHandPen(context);
	}

	/**
	 * Selects pen tip type 3 on the board, the same type ScrawlView starts its board with.
	 */
	public void setAutoSelect() {
		mScrawlBoard.setPentip(3);
	}

	public void setContentTransform(Matrix matrix) {
    	mScrawlBoard.setTransform(matrix);
		invalidateSelf();
	}
	
	public void setContentMode(int mode) {
		mScrawlBoard.setContentMode(mode);
		invalidateSelf();
	}

	public final int getContentMode() {
		return mScrawlBoard.getContentMode();
	}

	public final Matrix getContentTransform() {
    	return mScrawlBoard.getTransform();
	}

	public RectF computeBounds(RectF bounds, boolean unionTransform) {
		return mScrawlBoard.computeBounds(bounds, unionTransform);
	}

	public StrokesRenderer[] getAllStrokes() {
		return mScrawlBoard.getAllStrokes();
	}
	
	public final int stopCurrentStroke() {
		return mScrawlBoard.stopCurrentStroke();
	}
	 
	public void clear() {
		mScrawlBoard.clear();
		invalidateSelf();
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		return mScrawlBoard.onTouch(view, motionEvent);
	}

	public void setSizeChanged(int width, int height) {
		mScrawlBoard.setSizeChanged(width, height);
		
		// The bounds are set to the same 0,0-origin size given to the board, so the host sizes the
		// drawable to match the board.
		setBounds(0, 0, width, height);
	}

	public void addStrokes(StrokesRenderer[] strokesRenderers) {
		mScrawlBoard.addStrokes(strokesRenderers);
		invalidateSelf();
	}

	public void addStrokes(StrokesRenderer[] strokesRenderers, RectF bounds) {
		mScrawlBoard.addStrokes(strokesRenderers, bounds);
		invalidateSelf();
	}
	
	public void addStrokes(StrokesRenderer[] s, Matrix t) {
		mScrawlBoard.addStrokes(s);
		invalidateSelf();
	}

	// ----------------------------------------------------------------
	// 0. Draw
	// ----------------------------------------------------------------
	public void draw(Canvas canvas) {
		mScrawlBoard.draw(canvas);
	}

	public void setAlpha(int alpha) {
		// Alpha and color filter are set on the board's paint, not kept by this drawable, so they
		// take effect in whatever the board draws with that paint.
		mScrawlBoard.getPaint().setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter cf) {
		mScrawlBoard.getPaint().setColorFilter(cf);
	}

	public int getOpacity() {
		// Always reported as translucent, whatever the alpha or content, so hosts never assume the
		// drawable fully covers what lies beneath it.
		return PixelFormat.TRANSLUCENT;
	}

	protected int dispatchStrokeStart(MotionEvent event) {
		// Each dispatch returns 0 when no listener is set; otherwise the listener's result is
		// passed back to the board unchanged.
		return mListener == null ? 0 : mListener.onStrokeStart(event);
	}

	protected int dispatchPenMove(MotionEvent event) {
		return mListener == null ? 0 : mListener.onPenMove(event);
	}

	protected int dispatchStrokeEnd(StrokesRenderer stroke) {
		return mListener == null ? 0 : mListener.onStrokeEnd(stroke);
	}

	public Drawable getDrawable() {
		// Lets code that holds this object as a Scrawl reach it as a Drawable.
		return this;
	}

}
