/*
 * Hosts a handwriting surface in which an InkBrowser draws the ink document and an InkCanvas draws
 * the editing layer (selection, drawing shapes, undo/redo) on top of it. init() builds both lazily
 * and is reached from inflation, window attachment and setInk(); detaching removes the tree
 * observers and disposes both, so a later attach builds a fresh pair. The browser listener ties
 * ink and renderer changes back to the canvas, and the updator it installs on each new ink turns
 * added or removed nodes into undo actions. Layout and scroll callbacks keep the visible rectangle
 * current, which onDraw uses to paint the editing layer through a cached bitmap.
 */
package com.elnovex.pennable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.elnovex.pennable.content.ink.DrawingAttributes;
import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.pennable.content.ink.Renderer;
import com.elnovex.pennable.content.ink.UIResource;
import com.elnovex.pennable.content.ink.impl.DrawingAttributesImpl;
import com.elnovex.pennable.content.ink.impl.InkObject;
import com.elnovex.pennable.content.ink.impl.RendererImpl;
import com.elnovex.util.TempCache;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.InkBrowserListener;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.resource.Res;
import com.elnovex.widget.inkEditor.selection.Selection;
import com.elnovex.widget.inkEditor.selection.SelectionFilter;
import com.elnovex.widget.inkEditor.selection.SelectionListener;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ImageShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.shapes.StrokeShape;
import com.elnovex.widget.inkEditor.shapes.TextBoxShape;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class PennableLayout extends FrameLayout {
	private static final String TAG = "PennableLayout";

	/**
	 * Links each kind of shape module to its class, so getSupportedShape can find the live module
	 * of that kind in the ink context.
	 */
	enum SupportedShape {
		Stroke(StrokeShape.class), //
		TextBox(TextBoxShape.class), //
		Image(ImageShape.class);

		private Class clz;

		private SupportedShape(Class clz) {
			this.clz = clz;
		}

		public Class getShapeClass() {
			return this.clz;
		}
	}

	/**
	 * 用于响应控件容器本身的大小改变
	 */
	public interface OnSizeChangedListener {
		public void onSizeChanged(int w, int h, int oldw, int oldh);
	}

	/**
	 * 用于响应控件中的内容发生改变
	 */
	public interface OnModifiedListener {
		public void onModifeidChanged();
	}

	/**
	 * Holds the instance state that onSaveInstanceState returns.
	 */
	public static class SavedState extends BaseSavedState {
		@SuppressWarnings("unused")
		public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		byte[] datas = null;
		byte[] imageBuffer = null;
		String textBuffer = null;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel source) {
			super(source);
			Log.i(TAG, "SavedState()");
			// Parcel format: an int length followed by the data array; the image and text sections
			// are only present when that first length is above zero.
			int dataLen = source.readInt();
			if (dataLen > 0) {
				datas = new byte[dataLen];
				source.readByteArray(datas);
				int imageBufferLen = source.readInt();
				if (imageBufferLen > 0) {
					imageBuffer = new byte[imageBufferLen];
					source.readByteArray(imageBuffer);
				}
				// The text section is a non-zero int followed by the string, so a null or empty
				// textBuffer is written as a single 0 and read back as null.
				if (source.readInt() > 0) {
					textBuffer = source.readString();
				}
			}
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			int bufferLen = datas == null ? 0 : datas.length;
			out.writeInt(bufferLen);
			if (bufferLen > 0) {
				out.writeByteArray(datas, 0, datas.length);
				bufferLen = imageBuffer == null ? 0 : imageBuffer.length;
				out.writeInt(bufferLen);
				if (bufferLen > 0) {
					out.writeByteArray(imageBuffer, 0, bufferLen);
				}
				// The length written here is the string's char count, but the reader only checks
				// that it is above zero before calling readString.
				bufferLen = textBuffer == null ? 0 : textBuffer.length();
				out.writeInt(bufferLen);
				if (bufferLen > 0) {
					out.writeString(textBuffer);
				}
			}
		}
	}

	/**
	 * OnHoverListener代理类，用于将onHover事件同时转给所持有的两个OnHoverListener监听器
	 */
	static class OnHoverListenerWrapper implements OnHoverListener {
		OnHoverListener selectionListener = null;
		OnHoverListener otherListener = null;

		@Override
		public boolean onHover(View v, MotionEvent event) {
			boolean result = false;
			if (selectionListener != null) {
				result = selectionListener.onHover(v, event);
			}
			if (otherListener != null) {
				result |= otherListener.onHover(v, event);
			}
			return result;
		}

		/**
		 * 添加OnHoverListener监听器
		 */
		public void addOnHoverListener(OnHoverListener l) {
			// One slot per kind: a new listener replaces the earlier one of the same kind, and a
			// null argument lands in the other slot because null is never an instance of
			// SelectionListener.
			if (l instanceof SelectionListener)
				selectionListener = l;
			else
				otherListener = l;
		}
	}

	public enum DrawMode {
		Cache, NoCache
	}

	protected InkCanvas mInkCanvas;

	private DrawingAttributes mDrawingAttributes;

	private OnSizeChangedListener mOnSizeChangedListener;
	private OnModifiedListener mOnModifiedListener;

	private HandwritingEventListener mHandwritingEventListener;

	protected InkBrowser mInkBrowser;
	/**
	 * Cache makes onDraw paint the editing layer into an offscreen bitmap on hardware-accelerated
	 * canvases; NoCache always paints straight onto the view's canvas.
	 */
	private DrawMode mDrawMode = DrawMode.Cache;

	/**
	 * Reusable offscreen bitmap sized to mViewport for the Cache draw mode.
	 */
	private TempCache mTempCache = new TempCache();
	private OnHoverListenerWrapper onHoverListenerWrapper;
	private InnerGlobalLayoutListener mGlobalLayoutListener = null;
	private InnerScrollChangedListener mScrollChangedListener = null;
	/**
	 * The part of this view currently on screen, in local coordinates; refreshed by calcViewport
	 * on every global layout and scroll while the view is shown.
	 */
	private Rect mViewport = new Rect();

	/**
	 * true表示需要保存墨水数据，false表示不需要保存墨水数据
	 */
	protected boolean mSaveState = true;

	public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PennableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PennableLayout(Context context) {
		super(context);
	}

	public void setDrawMode(DrawMode mode) {
		mDrawMode = mode;
	}

	/**
	 * Safe to call more than once: each piece is created only if missing, and true is returned
	 * only when this call built the InkCanvas.
	 */
	public boolean init() {
		boolean doneInit = false;
		// The browser listener reaches the canvas through getInkCanvas(), so the canvas is built
		// before any browser gets attached.
		if (mInkCanvas == null) {
			mInkCanvas = new InkCanvas(this);
			mInkCanvas.init();
			// Installs the monitor that forwards attribute changes to the new canvas's ink
			// context; this needs mInkCanvas to be set already.
			setupDrawingAttributes();
			setWillNotDraw(false);
			mInkCanvas.getInkContext().setHandwritingEventListener(mHandwritingEventListener);
			doneInit = true;
		}

		if (mInkBrowser == null) {
			InkBrowser browser = createEmptyBrowser();
			attachBrowser(browser);
		}

		// The draw mode is pushed to the browser on every call, so a mode set with setDrawMode
		// takes effect at the next init.
		if (mInkBrowser != null) {
			mInkBrowser.setDrawMode(mDrawMode);
		}

		try {
			UIResource.setTextBoxBackgrouond(Res.text_box_bg);
		} catch (Exception e) {
			// the text box background is optional
		}
		return doneInit;
	}

	/**
	 * Like the other setters below, this does nothing until init has created the canvas.
	 */
	public void setEditable(boolean editable) {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			inkCanvas.getSelection().getSelectionFilter().setEditable(editable);
		}
	}

	public boolean isEditable() {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			return inkCanvas.getSelection().getSelectionFilter().isEditable();
		}
		return false;
	}

	/**
	 * 设置橡皮模式
	 */
	public void setEraserMode(boolean isEraser) {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			Selection selection = inkCanvas.getSelection();
			if (selection != null) {
				selection.setEraserMode(isEraser);
			}
		}
	}

	public void setSideKey(boolean isSideKey) {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			Selection selection = inkCanvas.getSelection();
			if (selection != null) {
				selection.setSideKey(isSideKey);
			}
		}
	}

	public void setWritableArea(RectF writableArea) {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			SelectionFilter filter = inkCanvas.getSelection().getSelectionFilter();
			if (writableArea == null)
				filter.setWritableArea(Float.MIN_VALUE, Float.MIN_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
			filter.setWritableArea(writableArea);
		}
	}

	public RectF getWritableArea() {
		InkCanvas inkCanvas = mInkCanvas;
		if (inkCanvas != null) {
			return inkCanvas.getSelection().getSelectionFilter().getWritableArea();
		}
		return null;
	}

	/**
	 * Called on detach; nulling both fields lets onAttachedToWindow rebuild them through init.
	 */
	public void dispose() {
		if (mInkCanvas != null) {
			mInkCanvas.dispose();
			mInkCanvas = null;
		}
		if (mInkBrowser != null) {
			mInkBrowser.dispose();
			mInkBrowser = null;
		}
	}

	public Ink getInk() {
		if (mInkBrowser == null) {
			return null;
		}
		return mInkBrowser.getInk();
	}

	public DrawingAttributes getDrawingAttributes() {
		if (mDrawingAttributes == null) {
			mDrawingAttributes = new DrawingAttributesImpl();
		}
		return mDrawingAttributes;
	}

	/**
	 * If the canvas does not exist yet, the monitor is installed later when init calls
	 * setupDrawingAttributes.
	 */
	public void setDrawingAttributes(DrawingAttributes attr) {
		mDrawingAttributes = attr;
		if (mInkCanvas != null) {
			setupDrawingAttributes();
		}
	}

	public void enableWritting(boolean enable) {
		if (mInkCanvas != null) {
			mInkCanvas.getSelection().getSelectionFilter().setWritable(enable);
			// Turning writing off also ends any edit in progress on the drawing shape.
			if (!enable) {
				endEdit();
			}
		}
	}

	public boolean allowWritting() {
		if (mInkCanvas != null) {
			return mInkCanvas.getSelection().getSelectionFilter().isWritable();
		}
		return false;
	}

	/**
	 * Runs init first if no browser exists, so ink can be set before the view is attached.
	 */
	public void setInk(Ink ink) {
		if (mInkBrowser == null) {
			init();
		}
		mInkBrowser.setInk(ink);
	}

	/**
	 * Requires a browser, i.e. init must have run.
	 */
	public Renderer getRenderer() {
		return mInkBrowser.getRenderer();
	}

	public HandwritingEventListener getHandwritingEventListener() {
		return mHandwritingEventListener;
	}

	public void setHandwritingEventListener(HandwritingEventListener handwritingEventListener) {
		if (mHandwritingEventListener != handwritingEventListener) {
			mHandwritingEventListener = handwritingEventListener;
			if (mInkCanvas != null) {
				mInkCanvas.getInkContext().setHandwritingEventListener(handwritingEventListener);
			}
		}
	}

	/**
	 * 用于设置OnHoverListener监听器，此方法与super.setOnHoverListener不同的是，它同时持有两个OnHoverListener监听器：一个
	 * 是携带SelectionListener的OnHoverListener，专用于选择框；另一个则由外部调用者传入。两个监听器的事件会同时分发
	 */
	@Override
	public void setOnHoverListener(OnHoverListener l) {
		// The first call installs the wrapper as the real hover listener; later calls only fill or
		// replace one of its two slots.
		if (onHoverListenerWrapper == null) {
			onHoverListenerWrapper = new OnHoverListenerWrapper();
			onHoverListenerWrapper.addOnHoverListener(l);
			super.setOnHoverListener(onHoverListenerWrapper);
		} else {
			onHoverListenerWrapper.addOnHoverListener(l);
		}
	}

	public void setOnSizeChangeListener(OnSizeChangedListener listener) {
		mOnSizeChangedListener = listener;
	}

	public void setOnModifiedListener(OnModifiedListener listener) {
		this.mOnModifiedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mInkBrowser != null) {
			mInkBrowser.draw(canvas);
		}
		if (mInkCanvas != null && mInkCanvas.needPaint()) {
			Canvas cacheCanvas = null;
			// The bitmap path is used only in Cache mode, on a hardware-accelerated canvas and
			// with a non-empty viewport; otherwise the canvas is painted directly.
			if (mDrawMode == DrawMode.Cache && canvas.isHardwareAccelerated() && !mViewport.isEmpty()) {
				// With a viewport of (0, 300, 1080, 1500) this prepares a 1080 by 1200 bitmap
				// covering just the visible part.
				cacheCanvas = mTempCache.prepareTempBitmap(mViewport.width(), mViewport.height());
			}

			if (cacheCanvas != null) {
				cacheCanvas.save();
				// Shifting by (-left, -top) maps view coordinates into the bitmap, e.g. content at
				// y = 300 lands on bitmap row 0.
				cacheCanvas.translate(-mViewport.left, -mViewport.top);
				// Clears the reused bitmap to transparent so the previous frame does not show
				// through the ink drawn below.
				cacheCanvas.drawColor(android.graphics.Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				mInkCanvas.paintComponent(cacheCanvas);
				cacheCanvas.restore();
				canvas.save();
				// Moves back by the same offset, so the bitmap is drawn at the viewport's
				// position, e.g. at y = 300.
				canvas.translate(mViewport.left, mViewport.top);
				canvas.drawBitmap(mTempCache.getTempBitmap(), 0, 0, null);
				canvas.restore();
			} else {
				mInkCanvas.paintComponent(canvas);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superParcelable = super.onSaveInstanceState();
		// State is only wrapped when saving is on and the browser holds non-empty ink; in every
		// other case only the superclass state is returned.
		if (!mSaveState) {
			return superParcelable;
		}
		SavedState saveState = null;
		if (mInkBrowser == null) {
			return superParcelable;
		}
		InkObject ink = mInkBrowser.getInk();
		if (ink == null || ink.isEmpty()) {
			return superParcelable;
		}
		saveState = new SavedState(superParcelable);
		Log.i(TAG, "onSaveInstanceState()");
		return saveState;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// A SavedState is unwrapped so the superclass only receives the state it produced itself.
		if (state instanceof SavedState && mSaveState) {
			Log.i(TAG, "onRestoreInstanceState()");
			super.onRestoreInstanceState(((SavedState)state).getSuperState());
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	/**
	 * 设置墨水数据是否支持保存。传true时开启当前墨水的数据保存支持。
	 */
	public void setStoreSupported(boolean support) {
		// Passing false changes nothing; true is applied to the current ink, which must be an
		// InkObject.
		if (support) {
			InkObject ink = (InkObject)getInk();
			if (ink != null) {
				ink.setStoreSupported(true);
			}
		}
	}

	/**
	 * Undo and redo methods dereference the canvas directly, so they need init to have run and the
	 * view not to be disposed.
	 */
	public boolean canRedo() {
		return mInkCanvas.getUndoRedo().canRedo();
	}

	public boolean canUndo() {
		return mInkCanvas.getUndoRedo().canUndo();
	}

	public void redo() {
		mInkCanvas.getUndoRedo().redoLastAction();
		onRedo();
	}

	public void undo() {
		mInkCanvas.getUndoRedo().undoLastAction();
		onUndo();
	}

	private void calcViewport() {
		if (mInkBrowser != null) {
			// Takes the on-screen part of this view and hands it to the browser, then redraws so
			// both layers follow the new area.
			getLocalVisibleRect(mViewport);
			mInkBrowser.setViewport(mViewport);
			invalidate();
		}
	}

	private class InnerGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		@Override
		public void onGlobalLayout() {
			// Skipped while the view or an ancestor is not visible, so mViewport keeps its last
			// value.
			if (isShown()) {
				calcViewport();
			}
		}
	}

	private class InnerScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
		@Override
		public void onScrollChanged() {
			if (isShown()) {
				calcViewport();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		init();
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		// The listener fields guard against registering twice and let onDetachedFromWindow remove
		// exactly these instances.
		if (mGlobalLayoutListener == null) {
			viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener = new InnerGlobalLayoutListener());
		}
		if (mScrollChangedListener == null) {
			viewTreeObserver.addOnScrollChangedListener(mScrollChangedListener = new InnerScrollChangedListener());
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (mGlobalLayoutListener != null) {
			viewTreeObserver.removeGlobalOnLayoutListener(mGlobalLayoutListener);
			mGlobalLayoutListener = null;
		}
		if (mScrollChangedListener != null) {
			viewTreeObserver.removeOnScrollChangedListener(mScrollChangedListener);
			mScrollChangedListener = null;
		}
		// Observers are removed before disposal so no layout or scroll callback reaches the view
		// after its browser is gone.
		dispose();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only a browser without a document gets one, sized to the view, e.g. left 0 and right
		// 1080 give a 1080-wide document.
		if (changed && mInkBrowser != null && !mInkBrowser.isReady()) {
			mInkBrowser.newDocument(right - left, bottom - top);
		}
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Every drawable is accepted as belonging to this view, so invalidation requests from any
		// drawable lead to a redraw here.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the editing canvas the same size as the view before the external listener is told.
		if (mInkCanvas != null) {
			mInkCanvas.setCanvasSize(w, h);
		}
		if (mOnSizeChangedListener != null) {
			mOnSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public InkBrowser getBrowser() {
		return mInkBrowser;
	}

	protected InkBrowser createEmptyBrowser() {
		InkBrowser browser = new InkBrowser();
		return browser;
	}

	protected void attachBrowser(InkBrowser browser) {
		// Unhooks the old browser so it no longer calls back into this layout.
		if (mInkBrowser != null) {
			mInkBrowser.setInkBrowserListener(null);
		}
		mInkBrowser = browser;
		mInkBrowser.setInkBrowserListener(mInkBrowserListener);
		mInkBrowser.fireUpdate();
	}

	/**
	 * A new ink starts with empty undo history and an empty editing layer.
	 */
	protected void onNewInk(InkObject ink) {
		if (mInkCanvas != null) {
			mInkCanvas.getUndoRedo().reset();
			mInkCanvas.clear();
		}
	}

	/**
	 * Hook for subclasses, called after the updator has cleared the ink and reset undo history.
	 */
	protected void onClearInk(InkObject ink) {

	}

	protected void onRedo() {
	}

	protected void onUndo() {
	}

	public void fireModifiedChange() {
		if (mOnModifiedListener != null) {
			mOnModifiedListener.onModifeidChanged();
		}
	}

	public void endEdit() {
		if (mInkCanvas != null && mInkCanvas.getInkContext() != null) {
			// The drawing shape's edit is only reset while the canvas's browser reports it is
			// ready.
			if (mInkCanvas.getSvgBrowser().isReady()) {
				mInkCanvas.getInkContext().getSelectionManager().getDrawingShape().resetEdit();
			}
		}
	}

	public InkCanvas getInkCanvas() {
		return mInkCanvas;
	}

	public void updateLayout() {
	}

	/**
	 * Matches the exact class, so a subclass of the requested shape does not count; the first
	 * matching module is returned, or null if none matches or the canvas is not set up.
	 */
	AbstractShape getSupportedShape(SupportedShape shapeClass) {
		if (mInkCanvas != null && mInkCanvas.getInkContext() != null) {
			for (AbstractShape shape : mInkCanvas.getInkContext().getShapeModules()) {
				if (shape.getClass().equals(shapeClass.getShapeClass())) {
					return shape;
				}
			}
		}
		return null;
	}

	protected DrawingAttributes setupDrawingAttributes() {
		if (mDrawingAttributes == null) {
			mDrawingAttributes = new DrawingAttributesImpl();
		}

		// The attributes must be a DrawingAttributesImpl, since a different implementation makes
		// this cast throw ClassCastException.
		DrawingAttributesImpl imp = (DrawingAttributesImpl)mDrawingAttributes;

		imp.setMonitor(new DrawingAttributesImpl.Monitor() {
			// Captured once when the monitor is made, so the monitor keeps talking to this
			// canvas's context even if the canvas is replaced later.
			InkContext mContext = mInkCanvas.getInkContext();

			@Override
			public void onWidthChanged(float arg0) {
				mContext.getOptionsManager().setSrokeWidth(arg0);
			}

			@Override
			public void onPenTipChanged(int arg0) {
			}

			@Override
			public void onHeightChanged(float arg0) {
			}

			// Only the stroke shape's color follows the attribute color; pen tip, height and flag
			// changes are ignored.
			@Override
			public void onColorChanged(int arg0) {
				mContext.getColorManager().setShapeColor("StrokeShape", arg0);
			}

			@Override
			public void onFlagsChanged(int arg0) {
			}
		});
		return mDrawingAttributes;
	}

	private InkBrowserListener mInkBrowserListener = new InkBrowserListener() {
		@Override
		public void onRendererModified(InkBrowser inkBrowser) {
			// A renderer change alters how ink maps onto the view, so the view matrix is refreshed
			// before the selection is redrawn against it.
			getInkCanvas().updateViewMatrix();
			getInkCanvas().getSelection().refreshSelection(true);
		}

		@Override
		public void onInkChange(InkBrowser inkBrowser, InkObject oldInk, InkObject newInk) {
			getInkCanvas().updateInk();
			// Moving the updator from the old ink to the new one means only the current ink
			// records changes into the undo history.
			if (oldInk != null) {
				oldInk.setUpdator(null);
			}
			newInk.setUpdator(mUndoRedoUpdator);
			onNewInk(newInk);
		}

		@Override
		public void onRendererChange(InkBrowser inkBrowser, RendererImpl oldRenderer, RendererImpl newRenderer) {
		}

		@Override
		public void invalidate(RectF rect) {
			Rect invalidateRect = new Rect();
			// roundOut grows the float rect to the smallest int rect containing it, e.g. (1.2,
			// 3.7, 10.1, 20.0) becomes (1, 3, 11, 20), so no partly covered pixel is missed.
			rect.roundOut(invalidateRect);
			PennableLayout.this.invalidate(invalidateRect);
		}
	};

	private InkObject.Updator mUndoRedoUpdator = new InkObject.Updator() {
		@Override
		public void onLoad(InkObject ink) {
			onNewInk(ink);
		}

		@Override
		public void clear(InkObject ink) {
			// The edit is ended before the shape nodes are cleared, and undo history is reset
			// afterwards so no action can refer to removed nodes.
			endEdit();
			ink.updateShapeNodes(null, 0, true);
			mInkCanvas.getUndoRedo().reset();
			onClearInk(ink);
		}

		@Override
		public void addNodes(InkObject ink, Collection<GraphicsNode> nodes) {
			if (nodes.size() > 0) {
				// The nodes are copied so the undo/redo runnables keep a fixed snapshot even if
				// the caller's collection changes later.
				final ArrayList<GraphicsNode> items = new ArrayList<GraphicsNode>(nodes);
				if (items.size() == 1) {
					GraphicsNode node = items.get(0);
					if (node.isEditable()) {
						int type = node.getNodeType();
						// a single newly added node of type 2 or 3 gets selected right away
						if (type == 2 || type == 3) {
							mInkCanvas.getSelection().handleSelection(node, false, true);
							mInkCanvas.getSelection().refreshSelection(true);
						}
					}
				}
				// The first runnable updates the nodes with code 1 and the second with code 3;
				// removeNodes passes the same codes in the opposite order, so the two actions
				// mirror each other.
				UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", new Runnable() {
					@Override
					public void run() {
						mInkCanvas.getInk().updateShapeNodes(items, 1);
					}
				}, new Runnable() {
					@Override
					public void run() {
						mInkCanvas.getInk().updateShapeNodes(items, 3);
					}
				}, new HashSet<GraphicsNode>(items));
				// Each batch of added nodes becomes its own one-action list on the undo stack.
				UndoRedoActionList actionList = new UndoRedoActionList("", false);
				actionList.add(action);
				mInkCanvas.getUndoRedo().addActionList(actionList, false);
			}
		}

		@Override
		public void removeNodes(InkObject ink, Collection<GraphicsNode> nodes) {

			if (nodes.size() > 0) {
				final ArrayList<GraphicsNode> items = new ArrayList<GraphicsNode>(nodes);
				UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", new Runnable() {
					@Override
					public void run() {
						mInkCanvas.getInk().updateShapeNodes(items, 3);
					}
				}, new Runnable() {
					@Override
					public void run() {
						mInkCanvas.getInk().updateShapeNodes(items, 1);
					}
				}, new HashSet<GraphicsNode>(items));
				UndoRedoActionList actionList = new UndoRedoActionList("", false);
				actionList.add(action);
				mInkCanvas.getUndoRedo().addActionList(actionList, false);
			}
		}
	};
}
