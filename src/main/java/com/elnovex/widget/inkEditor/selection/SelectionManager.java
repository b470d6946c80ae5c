/*
 * Abstract contract for acting on a set of selected nodes. It covers choosing the next selection
 * level and building the handle items for a level. For translation and for handle actions, it
 * pairs a do call with a validate call that returns a boolean.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

import java.util.HashSet;

public abstract class SelectionManager {
    protected Selection selection;

    protected InkContext mInkContext;

    public SelectionManager(Selection selection) {
        this.selection = selection;
        // Reads the context through selection.svgCanvas, so the canvas must already be set on the
        // Selection when a manager is built.
        mInkContext = selection.svgCanvas.getInkContext();
    }

    public abstract int getNextSelectionLevel(HashSet<GraphicsNode> selectedNodes);

    public abstract HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, HashSet<GraphicsNode> selectedNodes,
                                       int selectionLevel);

    public abstract void doTranslateAction(HashSet<GraphicsNode> selectedNodes,
                                       PointF anchor, PointF offset);

    public abstract boolean validateTranslateAction(HashSet<GraphicsNode> selectedNodes,
                                             PointF anchor, PointF offset);

    public abstract void doAction(HashSet<GraphicsNode> selectedNodes,
                              PointF anchor, PointF offset, SelectionItem si);

    public abstract boolean validateAction(HashSet<GraphicsNode> selectedNodes,
            PointF anchor, PointF offset, SelectionItem si);
}
