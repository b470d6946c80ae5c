/*
 * Handles a selection of several nodes by passing every request to one MultipleShape. The do
 * methods only show a preview of a move or handle action; the validate methods commit it and, when
 * an action comes back, record it in the canvas undo history as its own one-action list.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.shapes.MultipleShape;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

public class MultiSelectionManager
    extends SelectionManager {
    private MultipleShape manyShape;
    public MultiSelectionManager(Selection sel) {
        super(sel);
        manyShape = new MultipleShape(sel.svgCanvas.getInkContext());
    }
    /**
     * Cycles through the shape's levels: with 3 levels and current level 2 the next is 0. With one
     * level or none it always returns 0.
     */
    public int getNextSelectionLevel(HashSet<GraphicsNode> selectedNode) {
        int curLevel = selection.mSelectionLevel;
        int levelCount = manyShape.getLevelCount();
        int nextLevel = levelCount > 1 ? ((curLevel + 1) % levelCount) : 0;
        return nextLevel;
    }

    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas, HashSet<GraphicsNode> selectedNode, int level) {
        return manyShape.getSelectionItems(selectedNode, level);
    }
    
    public void doTranslateAction(HashSet<GraphicsNode> selectedNode, PointF orig, PointF current) {
        manyShape.showTranslateAction(selection.svgCanvas, selectedNode, orig, current);
    }
    
    /**
     * A null action means nothing was committed, so nothing is recorded and false is returned.
     */
    public boolean validateTranslateAction(HashSet<GraphicsNode> selectedNode, PointF orig, PointF current) {
        UndoRedoAction action = manyShape.validateTranslateAction(selection.svgCanvas, selectedNode, orig, current);
        if (action != null) {
            	UndoRedoActionList actionList = new UndoRedoActionList(action.getName(), false);
            	actionList.add(action);
            	selection.svgCanvas.getUndoRedo().addActionList(actionList, false);
                return true;
            }
        return false;
    }
    
    public void doAction(HashSet<GraphicsNode> selectedNode, PointF origin, PointF current, SelectionItem item) {
    	manyShape.showAction(selection.mSelectionLevel, selectedNode, item, origin, current);
    }
    
    /**
     * Uses the selection's current level, the same one doAction used, and records the result as a
     * separate undo entry named after the action.
     */
    public boolean validateAction(HashSet<GraphicsNode> selectedNode, PointF origin, PointF current, SelectionItem item) {
        UndoRedoAction action = manyShape.validateAction(selection.mSelectionLevel, selectedNode, item, origin, current);
        if (action != null) {
            	UndoRedoActionList actionList = new UndoRedoActionList(action.getName(), false);
            	actionList.add(action);
            	selection.svgCanvas.getUndoRedo().addActionList(actionList, false);
                return true;
            }
        return false;
    }
}
