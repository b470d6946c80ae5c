/*
 * Holds the editor's selection mode and the shape currently being drawn. SelectionListener reads
 * the mode and ignores gestures in NONE_MODE. Every mode setter clears or replaces the drawing
 * shape and resets the canvas selection's sub-mode to 0.
 */
package com.elnovex.widget.inkEditor.selection;

import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;

public class SelectionInfoManager {
    public static final int NONE_MODE = 0;
    public static final int REGULAR_MODE = 1;

    /**
     * Starts in REGULAR_MODE with no drawing shape, so gestures are handled before any mode setter
     * runs.
     */
    private int selectionMode = REGULAR_MODE;

    private InkContext mInkContext;

    private AbstractShape drawingShape = null;

    public SelectionInfoManager(InkContext context) {
        mInkContext = context;
    }

    /**
     * Sets the selection mode and the drawing shape.
     *
     * @param mode   the selection mode
     * @param shape  the shape
     */
    public void setSelectionMode(int mode, AbstractShape shape) {
        // Unlike setToNoneMode and setToRegularMode, this also calls selectionModeChanged before
        // resetting the sub-mode, and it stores the given shape rather than clearing it.
        selectionMode = mode;
        drawingShape = shape;

        InkCanvas svgCanvas = mInkContext.getInkCanvas();
        svgCanvas.getSelection().selectionModeChanged();
        svgCanvas.getSelection().setSelectionSubMode(0);
    }

    public void setDrawingShape(AbstractShape shape) {
        drawingShape = shape;
    }

    public AbstractShape getDrawingShape() {
        return drawingShape;
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Set the selection mode to {@link #NONE_MODE}.
     *
     */
    public void setToNoneMode() {
        selectionMode = NONE_MODE;

        drawingShape = null;
        mInkContext.getInkCanvas().getSelection().setSelectionSubMode(0);
    }

    /**
     * Set the selection mode to {@link #REGULAR_MODE}.
     *
     */
    public void setToRegularMode() {
        selectionMode = REGULAR_MODE;

        drawingShape = null;
        mInkContext.getInkCanvas().getSelection().setSelectionSubMode(0);
    }
}
