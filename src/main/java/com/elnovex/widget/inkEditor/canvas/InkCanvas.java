/*
 * Keeps the overlay drawing state for a PennableLayout: four ordered lists of Drawables, painted
 * from bottom to top by paintComponent, plus the view matrix that maps document coordinates to
 * view pixels and its inverse. init must run before reset or setCanvasSize, since it creates the
 * InkContext and Selection those methods use. Drawables added to a layer get the layout as their
 * callback, so their invalidateSelf calls repaint it. enqueue runs an edit on a set of graphics
 * nodes and repaints the union of their bounds before and after the edit, mapped through the view
 * matrix, choosing direct or posted invalidation by thread.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.widget.PennableLayout;
import com.elnovex.util.SwingUtilities;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.selection.SelectionListener;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class InkCanvas {
	public static final int BOTTOM_LAYER = 0;
	public static final int SELECTION_LAYER = 1;
	public static final int DRAW_LAYER = 2;
	public static final int TOP_LAYER = 3;
	private static final boolean DEBUG = false;

	private static int sLoaedLayoutCount = 0;
	/**
	 * One list per layer, indexed by the layer constants; index 0 is drawn first, so later layers
	 * cover earlier ones.
	 */
	private ArrayList<Drawable>[] paintListeners;
	/**
	 * 手写板容器
	 */
	private PennableLayout mSvgEditor;
	protected InkObject mInk;
	/**
	 * 上下文
	 */
	protected InkContext mInkContext;

	protected Selection selection;
	/**
	 * SVGBrowser view视图坐标转成Document，AWT内部的设备坐标的转换矩阵
	 * PS： 事件得到的坐标都是view视图坐标，这就需要转到内部的设备上来
	 */
	public Matrix mViewMatrix = new Matrix();
	/**
	 * Inverse of mViewMatrix, rebuilt in updateViewMatrix; maps view pixels back to document
	 * coordinates.
	 */
	public Matrix mInvertMatrix = new Matrix();
	/**
	 * x轴放大系数
	 */
	public float mScaleX;
	/**
	 * y轴放大系数
	 */
	public float mScaleY;
	/**
	 * 是否缓存笔迹
	 */
	public boolean mCache = false;
	/**
	 * 撤销栈
	 */
	protected UndoRedo undoRedo = new UndoRedo(this);
	/**
	 * 临时的点数据
	 */
	private PointF mTmPointF = new PointF();
	/**
	 * 临时的矩形数据
	 */
	private RectF mTmpRectF = new RectF();

	/**
	 * Layer ids double as indices into paintListeners, so the length of this array sets how many
	 * layer lists exist and are painted.
	 */
	protected static int[] layers = {BOTTOM_LAYER, SELECTION_LAYER, DRAW_LAYER, TOP_LAYER};

	public InkCanvas(PennableLayout svgEditor) {
		mSvgEditor = svgEditor;
		paintListeners = new ArrayList[layers.length];
		paintListeners[0] = new ArrayList();
		paintListeners[1] = new ArrayList();
		paintListeners[2] = new ArrayList();
		paintListeners[3] = new ArrayList();
	}

	/**
	 * Creates the context before the selection; must run once before reset or setCanvasSize, which
	 * dereference the selection.
	 */
	public void init() {
		mInkContext = new InkContext(this);
		selection = new Selection(this);
		mInkContext.mDefaultShapeModule.notifyDrawingMode();
	}

	public void reset() {
		onCanvasSizeChanged();
		undoRedo.reset();
		selection.clearSelection();
	}

	public void clear() {
		paintListeners[0].clear();
		paintListeners[1].clear();
		paintListeners[2].clear();
		paintListeners[3].clear();
		mSvgEditor.removeAllViews();
	}

	public void updateInk() {
		mInk = (InkObject) mSvgEditor.getInk();
	}

	public PennableLayout getPennableLayout() {
		return mSvgEditor;
	}

	public InkObject getInk() {
		return mInk;
	}

	/**
	 * After this, getSvgBrowser returns null and doRepaint and invalidate do nothing, while
	 * methods that dereference mSvgEditor directly must no longer be called.
	 */
	public void dispose() {

		if (mInkContext != null) {
			mInkContext.dispose();
			mInkContext = null;
		}
		if (undoRedo != null) {
			undoRedo.dispose();
		}
		mSvgEditor = null;
		undoRedo = null;

	}

	/**
	 * Order matters: the browser takes the new size first, then the matrices are re-read from it,
	 * the browser is flushed, and the selection is refreshed against the new transform.
	 */
	public void setCanvasSize(int w, int h) {
		mSvgEditor.getBrowser().setCanvasSize(w, h);
		onCanvasSizeChanged();
		mSvgEditor.getBrowser().flush();
		selection.refreshSelection(false);
	}

	public void paintComponent(Canvas canvas) {
		int NUM = layers.length;
		for (int i = 0; i < NUM; i++) {
			for (Drawable h : paintListeners[i]) {
				h.draw(canvas);
			}
		}
	}

	public boolean needPaint() {
		final int NUM = layers.length;
		for (int i = 0; i < NUM; i++) {
			if (paintListeners[i].size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	public UndoRedo getUndoRedo() {
		return undoRedo;
	}

	public Selection getSelection() {
		return selection;
	}

	public Context getContext() {
		return mSvgEditor.getContext();
	}

	public InkContext getInkContext() {
		return mInkContext;
	}

	public InkBrowser getSvgBrowser() {
		if (mSvgEditor == null)
			return null;
		return mSvgEditor.getBrowser();
	}

	public void setSelectionListener(SelectionListener listener) {
		mSvgEditor.setOnTouchListener(listener);
		mSvgEditor.setOnHoverListener(listener);
	}

	public void addView(View view, RectF position) {
		Rect r = new Rect();
		position.round(r);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(r.width(), r.height(), Gravity.LEFT | Gravity.TOP);
		params.leftMargin = r.left;
		params.topMargin = r.top;

		mSvgEditor.addView(view, params);
	}

	public void addView(View view) {
		mSvgEditor.addView(view);
	}

	public void removeView(View view) {
		mSvgEditor.removeView(view);
	}

	/**
	 * Adding the same Drawable to a layer twice is ignored, but it is still invalidated; an
	 * out-of-range layer throws, since the array is indexed directly.
	 */
	public void addLayerPaintListener(int layer, Drawable listener) {
		if (listener != null) {
			ArrayList<Drawable> listeners = paintListeners[layer];
			if (listeners != null) {
				if (!listeners.contains(listener)) {
					listeners.add(listener);
					listener.setCallback(mSvgEditor);
				}
			}
			listener.invalidateSelf();
		}

	}

	public void removePaintListener(Drawable listener) {
		if (listener != null) {
			// Invalidates while the callback still points at the layout, so the area it covered is
			// redrawn before it is detached.
			listener.invalidateSelf();
			listener.setCallback(null);
			try {
				final int NUM = layers.length;
				for (int i = 0; i < NUM; i++) {
					// Removes from every layer, since the caller does not say which one holds it.
					paintListeners[i].remove(listener);
				}
			} catch (Exception ex) {
			}
		}
	}

	public void removePaintListener(int key, Drawable listener) {
		if (listener != null) {
			listener.invalidateSelf();
			listener.setCallback(null);
			try {
				paintListeners[key].remove(listener);
			} catch (Exception ex) {
			}
		}

	}

	/**
	 * On the event thread the layout is invalidated at once, otherwise the request is posted. A
	 * null rectangle repaints the whole layout; otherwise roundOut widens to whole pixels, e.g.
	 * (1.2, 3.7, 5.1, 6.0) becomes (1, 3, 6, 6).
	 */
	public void doRepaint(RectF dirty) {
		if (mSvgEditor == null)
			return;
		if (dirty == null) {
			if (SwingUtilities.isEventDispatchThread()) {
				mSvgEditor.invalidate();
			} else {
				mSvgEditor.postInvalidate();
			}
		} else {
			Rect r = new Rect();
			dirty.roundOut(r);
			if (SwingUtilities.isEventDispatchThread()) {
				mSvgEditor.invalidate(r);
			} else {
				mSvgEditor.postInvalidate(r.left, r.top, r.right, r.bottom);
			}
		}
	}

	public void invalidate(float l, float t, float r, float b) {
		// Reuses the shared mTmpRectF instead of allocating a rectangle per call.
		mTmpRectF.set(l, t, r, b);
		invalidate(mTmpRectF);
	}

	/**
	 * Like doRepaint but always calls invalidate directly, so it is for callers already on the
	 * event thread.
	 */
	public void invalidate(RectF dirty) {
		if (mSvgEditor == null)
			return;
		if (dirty == null) {
			mSvgEditor.invalidate();
		} else {
			Rect r = new Rect();
			dirty.roundOut(r);
			mSvgEditor.invalidate(r);
		}
	}

	public void enqueue(final Runnable runnable, final Set<GraphicsNode> elements, boolean isDeferred) {
		if (runnable != null) {
			boolean isEventThread = SwingUtilities.isEventDispatchThread();

			// A deferred call from another thread hands the whole edit to
			// SwingUtilities.invokeLater, so both the edit and the invalidate run later on the
			// event thread.
			if (isDeferred && !isEventThread) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						invalidate(enqueue(runnable, elements));
					}
				});

			} else {
				if (isEventThread) {
					invalidate(enqueue(runnable, elements));
				} else {
					// Off the event thread without deferral, the edit runs here and only the
					// repaint is posted.
					doRepaint(enqueue(runnable, elements));
				}
			}
		}
	}

	/**
	 * Unions node bounds before the edit and again after it, so a node that moved gets both its
	 * old and new area repainted; e.g. a node moved from (0,0,10,10) to (20,0,30,10) yields
	 * (0,0,30,10). Nodes with null bounds are skipped, and the union is mapped through mViewMatrix
	 * into view pixels at the end.
	 */
	private RectF enqueue(final Runnable runnable, final Set<GraphicsNode> elements) {
		RectF updateBounds = new RectF();
		Iterator<GraphicsNode> iter = elements.iterator();
		RectF r;
		while (iter.hasNext()) {
			GraphicsNode node = iter.next();
			node.invalidate();
			r = ShapeToolkit.getNodeBounds(node);
			if (r != null) {
				updateBounds.union(r);
			}
		}
		runnable.run();
		iter = elements.iterator();
		while (iter.hasNext()) {
			GraphicsNode node = iter.next();
			r = ShapeToolkit.getNodeBounds(node);
			if (r != null) {
				updateBounds.union(r);
			}
		}
		mViewMatrix.mapRect(updateBounds);
		return updateBounds;
	}

	/**
	 * Pulls scale and view transform from the browser; if the transform cannot be inverted,
	 * Matrix.invert leaves mInvertMatrix at its previous value.
	 */
	public void updateViewMatrix() {
		mSvgEditor.getBrowser().copyScale(mTmPointF);
		mScaleX = mTmPointF.x;
		mScaleY = mTmPointF.y;
		mSvgEditor.getBrowser().copyViewTransform(mViewMatrix);
		mViewMatrix.invert(mInvertMatrix);
	}

	/**
	 * Called by reset and setCanvasSize; subclasses can override it to react to size changes.
	 */
	protected void onCanvasSizeChanged() {

		updateViewMatrix();
	}
}
