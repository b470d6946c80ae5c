/*
 * Turns pen or finger input on an ink view into stroke nodes that are appended to the document
 * through undoable actions. Touches first pass a tool-type filter, then go to a handwriting
 * drawable that draws the live stroke. At stroke start the colour and width are read from the
 * view's attributes and the drawable is added to the canvas. At stroke end the stroke is converted
 * to document coordinates and appended through an action, and the live drawable is removed. onLoad
 * must run before onTouch, accept, endEdit or setAutoSelect, since it creates the drawable they
 * use.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.epen.scrawl.Scrawl;
import com.elnovex.epen.scrawl.ScrawlDrawable;
import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

public class ScrawlOnlyUI extends UI.AbstractUI {
    /**
     * Bit flags for mAccept that can be combined; for example 0x3 accepts both fingers and
     * styluses.
     */
    public static final int ACCEPT_FINGER = 0x1;
    public static final int ACCEPT_STYLUS = 0x2;
    
    private static final float DEFAULT_STROKE_WIDTH = 2f;

    private static final int DEFAULT_STROKE_COLOR = 0xff000000;
    
    protected Scrawl.HandwritingEventListener mHandListener;

    /**
     * Drawable subclass that also routes pen-move, stroke-start and stroke-end dispatch to this
     * UI's hooks.
     */
    class ScrawlDrawableImpl extends ScrawlDrawable {
        
        public ScrawlDrawableImpl(boolean erasing){
            // The context comes from the ink view, so this can only be built once the UI is
            // loaded.
            super(getInkView().getContext(), erasing, 2);
        }

        @Override
        protected int dispatchPenMove(MotionEvent event) {
            // The hook runs only when the base dispatch returns something other than 1, and the
            // base result is returned either way.
            int intercept = super.dispatchPenMove(event);
            if (intercept != 1) {
                handPenMove(event);
            }
            return intercept;
        }

        @Override
        protected int dispatchStrokeStart(MotionEvent event) {
            // Re-reads the view's listener at each stroke start, so a listener set on the view
            // after loading is picked up by the next stroke.
            resetHandwritingEventListener(getInkView());
            int intercept = super.dispatchStrokeStart(event);
            if (intercept != 1) {
                handStrokeStart(event);
            }
            return intercept;
        }

        @Override
        protected int dispatchStrokeEnd(StrokesRenderer renderer) {
            int intercept = super.dispatchStrokeEnd(renderer);
            if (intercept != 1) {
                // Unlike the other two dispatch methods, this one lets the hook's result replace
                // the base one.
                intercept = handStrokeEnd(renderer);
            }
            return intercept;
        }
    }
    
    protected ScrawlDrawableImpl mStrokePainter;
    /**
     * Defaults to stylus only, so finger touches are rejected until accept enables them.
     */
    private int mAccept = ACCEPT_STYLUS;
    
    private Editable mEditable;
    
    @Override
    public void onLoad(InkView ed) {
        super.onLoad(ed);
        // Must be created before resetHandwritingEventListener, which writes into it.
        mStrokePainter = new ScrawlDrawableImpl(false);

        NodeSequence sequence = ed.getInkData().getNodeSequence();
        // When the sequence is not Editable, mEditable stays null and is passed as is to the
        // append action at stroke end.
        if (sequence instanceof Editable) {
            mEditable = (Editable)sequence;
        }

        this.resetHandwritingEventListener(ed);

        if (((ACCEPT_FINGER & mAccept) == ACCEPT_FINGER)) {
            mStrokePainter.setPentip(3);
        }
    }

    /**
     * Uses the view's own listener when it has one; otherwise it installs the built-in handler,
     * which calls the stroke hooks.
     */
    private void resetHandwritingEventListener(InkView ed) {
        mHandListener = ed.getHandwritingEventListener();
        if (mHandListener != null) {
            mStrokePainter.setHandwritingEventListener(mHandListener);
        } else {
            mStrokePainter.setHandwritingEventListener(new DrawingEventHandler());
        }
    }

    @Override
    public void onUnload() {
        mStrokePainter.setHandwritingEventListener(null);
        mEditable = null;
        super.onUnload();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!acceptEvent(event)) {
            return false;
        }

        return mStrokePainter.onTouch(this.getInkView(), event);
    }

    public void endEdit() {
        mStrokePainter.stopCurrentStroke();
    }

    /**
     * Replaces the whole flag set rather than adding to it. Clearing the finger flag later leaves
     * the pen tip as it was set.
     */
    public void accept(int accept) {
        mAccept = accept;
        if (((ACCEPT_FINGER & mAccept) == ACCEPT_FINGER)) {
            mStrokePainter.setPentip(3);
        }
    }

    protected boolean acceptEvent(MotionEvent event) {
        // Only the first pointer's tool type is checked, and any tool other than stylus or finger
        // is rejected.
        final int toolType = event.getToolType(0);

        if (toolType == MotionEvent.TOOL_TYPE_STYLUS &&
                ((ACCEPT_STYLUS & mAccept) == ACCEPT_STYLUS)) {
            return true;
        }

        if (toolType == MotionEvent.TOOL_TYPE_FINGER &&
                ((ACCEPT_FINGER & mAccept) == ACCEPT_FINGER)) {
            return true;
        }
        return false;
    }

    protected class DrawingEventHandler extends Scrawl.AbstractHandwritingEventListener {
        @Override
        public int onStrokeStart(MotionEvent event) {
            return handStrokeStart(event);
        }

        @Override
        public int onStrokeEnd(StrokesRenderer renderer) {
            return handStrokeEnd(renderer);
        }
    }

    private void setStrokesAttributes() {
        // Colour and width come from the view's attribute store, with the class constants as
        // defaults.
        int color = getInkView().getAttributes().getInt("KEY_STROKE_COLOR",
                DEFAULT_STROKE_COLOR);
        mStrokePainter.setColor(color);
        float strokeWidth = getInkView().getAttributes().getFloat(
                "KEY_STROKE_WIDTH", DEFAULT_STROKE_WIDTH);
        // Scales the stored width by density over trans value, then by the view zoom. For example,
        // width 2, density 2 and trans value 1 give 4, and a view x scale of 1.5 gives 6.
        strokeWidth *= (getInkView().getWindowdensity() / getInkView()
                .getTransValue());
        Matrix matrix = new Matrix();
        getInkView().getInkEditor().getInkRenderer().getViewTransform(matrix);
        mStrokePainter.setStrokeWidth(getNewStrokeWidth(strokeWidth, matrix));
    }

    /**
     * Uses only m[0], the x-scale entry of the matrix.
     */
    private float getNewStrokeWidth(float strokeWidth, Matrix matrix) {
        float[] m = new float[9];
        matrix.getValues(m);
        strokeWidth *= m[0];
        return strokeWidth;
    }
    
    private void drawStrokes() {
        // Layer 2 is used for both adding and removing, so hideStrokes removes what drawStrokes
        // added.
        getInkView().getInkCanvas().addDrawable(2,
                mStrokePainter.getDrawable());
    }
    
    private void hideStrokes() {
        getInkView().getInkCanvas().removeDrawable(2,
                mStrokePainter.getDrawable());
    }

    private StrokesNode getStrokesNode(StrokesRenderer renderer) {
        // Strokes
        StrokesNode node = GraphicsNodeFactory.newStrokesNode();

        ForegroundColor fColor = new ForegroundColor(renderer.getColor());
        node.setAttribute(fColor);
        // Divides out the density-over-trans factor from setStrokesAttributes, then applies the
        // document transform's x scale. For example, rendered width 6 and factor 2 give 3, and a
        // document scale of 0.5 stores 1.5.
        float strokeWidth = renderer.getWidth()
                / (getInkView().getWindowdensity() / getInkView().getTransValue());

        Matrix matrix = new Matrix();
        getInkView().getInkEditor().getInkRenderer().getDocTransform(matrix);
        StrokeWidth sWidth = new StrokeWidth(getNewStrokeWidth(strokeWidth, matrix));
        node.setAttribute(sWidth);

        // Stroke points are mapped with the same document matrix before being stored in the node.
        Strokes strokes = renderer.getData();
        strokes.transform(matrix);
        node.setStrokeData(strokes);
        return node;
    }
    
    protected int handPenMove(MotionEvent event) {
        return 0;
    }
    
    protected int handStrokeStart(MotionEvent event) {
        setStrokesAttributes();
        drawStrokes();
        return 0;
    }

    /**
     * Returns 1 whether or not the action was applied. When the view is gone or no action is
     * created, the live stroke drawable stays on the canvas.
     */
    protected int handStrokeEnd(StrokesRenderer renderer) {
        StrokesNode node = getStrokesNode(renderer);
        UndoRedo.Action action = ActionHelper.createAppendAction(mEditable,
                node);

        if (getInkView() != null && action != null) {
            addAndDoAction(action);
            hideStrokes();
        }
        return 1;
    }
    
    public void setAutoSelect() {
       // Delegates to the drawable, so onLoad must have run first.
       this.mStrokePainter.setAutoSelect();
    }

    @Override
    public void dispose() {
        if (mStrokePainter != null) {
            mStrokePainter.dispose();
            mStrokePainter = null;
        }
    }
}
