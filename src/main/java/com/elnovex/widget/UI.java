package com.elnovex.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.util.Disposable;

/**
 * This is an InkView's UI module which is responsible for view and data interactions.
 * 
 * @see InkView
 */
public interface UI extends View.OnTouchListener,
                            View.OnHoverListener,
                            View.OnKeyListener,
                            Disposable {

    /**
     * Called when the InkView's size changed.
     * 
     * @param width
     * @param height
     */
    void onViewSizeChanged(int width, int height);

    /**
     * Called when the InkView is loaded.
     * 
     * @param view
     *            The attached InkView
     */
    void onLoad(InkView view);

    /**
     * Called when the InkView is unloaded.
     */
    void onUnload();

    /**
     * Called to measure the InkView.
     */
    void onMeasure(int specWidthSize, int specHeightSize);

    /**
     * Called when the InkView's layout changed.
     * 
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    void onLayout(boolean changed, int l, int t, int r, int b);

    /**
     * Called when the InkView's viewport changed.
     * 
     * @param oldViewport
     * @param newViewport
     */
    void onViewPortChanged(Rect oldViewport, Rect newViewport);

    /**
     * Called when the InkView's attribute changed.
     * 
     * @param name
     *            The attribute name
     * @param oldValue
     *            The old attribute value
     * @param newValue
     *            The new attribute value
     */
    void onAttributeValueChanged(String name, Object oldValue, Object newValue);

    /**
     * Called when the UI module active
     * @param attribute User Interface value
     */
    void setAttribute(Object attribute);

    /**
     * Complete editing actions, and have the operation history committed into
     * an InkView.
     */
    void endEdit();

    /**
     * Implement this method to draw on the given canvas.
     * 
     * @param canvas
     * @param renderer
     */
    void draw(Canvas canvas, Paint renderer);

    /**
     * A null UI
     */
    static final UI NULL = new AbstractUI() {};
    
    /**
     * Base for UI modules: every callback defaults to doing nothing or returning false, and
     * editing commits on unload.
     */
    static abstract class AbsUI implements UI {
        public void onUnload() {
            // Commits pending edits before the view is detached.
            endEdit();
        }
        protected void addAction(UndoRedo.Action action) {
            // These helpers need getInkView() to be non-null, so they only work while the module
            // is loaded.
            getInkView().addAction(action);
        }
        protected void addAndDoAction(UndoRedo.Action action) {
            getInkView().addAndDoAction(action);
        }
        protected void invalidate() {
            getInkView().invalidate();
        }
        protected void invalidate(Rect dirty) {
            getInkView().invalidate(dirty);
        }
        protected void invalidate(int left, int top, int right, int bottom) {
            getInkView().invalidate(left, top, right, bottom);
        }
        protected void invalidate(RectF dirty) {
            invalidate(dirty.left, dirty.top, dirty.right, dirty.bottom);
        }
        protected void invalidate(float left, float top, float right, float bottom) {
            // Truncates and then adds one on the right and bottom so the int rect fully covers the
            // float rect, e.g. 10.4..20.6 becomes 10..21.
            invalidate((int)left, (int)top, (int)right + 1, (int)bottom + 1);
        }

        public abstract InkView getInkView();
        @Override
        public void onLoad(InkView inkView) {
        }
        @Override
        public void setAttribute(Object attribute) {
        }
        @Override
        public void onViewSizeChanged(int width, int height) {
        }
        @Override
        public void onMeasure(int specWidthSize, int specHeightSize) {
        }
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
        }
        @Override
        public void onViewPortChanged(Rect oldViewport, Rect newViewport) {
        }
        @Override
        public void onAttributeValueChanged(String name, Object oldValue, Object newValue) {
        }
        @Override
        public void endEdit() {   
        }
        @Override
        public void draw(Canvas canvas, Paint rendererSnapshot) {
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
        @Override
        public boolean onHover(View v, MotionEvent event) {
            return false;
        }
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
        @Override
        public void dispose() {
        }
    }
    
    /**
     * Keeps the InkView passed to onLoad; getInkView() returns null before load and after unload.
     */
    static abstract class AbstractUI extends AbsUI {
        private InkView mInkView;
        @Override
        public InkView getInkView() {
            return mInkView;
        }
        @Override
        public void onLoad(InkView view) {
            mInkView = view;
        }
        @Override
        public void onUnload() {
            // super.onUnload runs endEdit first, while the view is still attached.
            super.onUnload();
            // Cleared after endEdit, which may still need the view.
            mInkView = null;
        }
    }
}
