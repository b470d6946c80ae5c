/*
 * Implements the selection contract by delegating to the shape module that ShapeToolkit finds for
 * a selected node. Each method uses the first node the set's iterator returns. With more than one
 * node, which node that is depends on HashSet order. The validate methods wrap any action the
 * shape returns in a one-action undo list and register it with the canvas undo history.
 */
package com.elnovex.widget.inkEditor.selection;

import android.graphics.PointF;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

public class SingleSelectionManager extends SelectionManager {
    public SingleSelectionManager(Selection selection) {
        super(selection);
    }

    public int getNextSelectionLevel(HashSet<GraphicsNode> selectedNodes) {
        // An empty set makes next() throw NoSuchElementException, here and in every method below.
        GraphicsNode node = selectedNodes.iterator().next();
        int level = selection.mSelectionLevel;

        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        int l = 0;
        // A node with no shape module stays at level 0.
        if (s != null) {
            l = s.getLevelCount();
        } else {
            return 0;
        }

        // Levels cycle through 0 to l-1. With 3 levels, level 2 becomes (2 + 1) % 3 = 0, and a
        // shape with one level or fewer always gives 0.
        if (l > 1) {
            return (level + 1) % l;
        } else {
            return 0;
        }
    }

    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas,
                                              HashSet<GraphicsNode> selectedNodes,
                                              int selectionLevel) {
        GraphicsNode node = selectedNodes.iterator().next();

        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        if (s != null) {
            HashSet<SelectionItem> items = s.getSelectionItems(selectedNodes, selectionLevel);
            return items;
        }
        // Returns null, not an empty set, when the node has no shape module.
        return null; 
    }

    public void doTranslateAction(HashSet<GraphicsNode> selectedNodes,
                                       PointF anchor, PointF offset) {
        GraphicsNode node = selectedNodes.iterator().next();
        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        if (s != null) {
            s.showTranslateAction(selectedNodes, anchor, offset);
        }
    }

    public boolean validateTranslateAction(HashSet<GraphicsNode> selectedNodes,
                                             PointF anchor, PointF offset) {
        GraphicsNode node = selectedNodes.iterator().next();
        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        if (s != null) {
            UndoRedoAction action = s.validateTranslateAction(selectedNodes, anchor, offset);
            // Returns true only when the shape produced an action, which is added to the undo
            // history in a list named after it. A null action or a missing shape returns false and
            // records nothing.
            if (action != null) {
                UndoRedoActionList list = new UndoRedoActionList(action.getName(), false);
                list.add(action);
                selection.svgCanvas.getUndoRedo().addActionList(list, false);
                return true;
            }
        }
        return false;
    }

    public void doAction(HashSet<GraphicsNode> selectedNodes,
                              PointF anchor, PointF offset, SelectionItem si) {
        GraphicsNode node = selectedNodes.iterator().next();
        // The current selection level is passed to the shape, the same level that validateAction
        // passes on commit.
        int level = selection.mSelectionLevel;
        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        if (s != null) {
            s.showAction(level, selectedNodes, si, anchor, offset);
        }
    }

    public boolean validateAction(HashSet<GraphicsNode> selectedNodes,
                              PointF anchor, PointF offset, SelectionItem si) {
        GraphicsNode node = selectedNodes.iterator().next();
        int level = selection.mSelectionLevel;
        AbstractShape s = ShapeToolkit.getShapeModule(this.mInkContext, node);
        if (s != null) {
            UndoRedoAction action = s.validateAction(level, selectedNodes, si, anchor, offset);
            if (action != null) {
                UndoRedoActionList list = new UndoRedoActionList(action.getName(), false);
                list.add(action);
                selection.svgCanvas.getUndoRedo().addActionList(list, false);
                return true;
            }
        }
        return false;
    }
}
