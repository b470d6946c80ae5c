package com.elnovex.widget.inkEditor.undoRedo;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * The undo and redo stacks of an ink canvas. Each entry is one action list; undo runs its
 * actions last to first, redo first to last, each through the canvas so that the nodes it
 * touches are repainted. Adding a list clears the redo stack.
 */
public class UndoRedo {
    private InkCanvas mCanvas;
    private final LinkedList<UndoRedoActionList> mUndoStack = new LinkedList<UndoRedoActionList>();
    private final LinkedList<UndoRedoActionList> mRedoStack = new LinkedList<UndoRedoActionList>();

    public UndoRedo(InkCanvas canvas) {
        mCanvas = canvas;
    }

    /**
     * Records a list of actions; when execute is true they are run now.
     */
    public void addActionList(UndoRedoActionList list, boolean execute) {
        // Null or empty lists are not recorded, so every undo step has something to reverse.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (execute) {
            for (UndoRedoAction action : list) {
                final UndoRedoAction a = action;
                run(new Runnable() {
                    public void run() {
                        a.execute();
                    }
                }, a, list.isInvokeInUIThread());
            }
        }
        mUndoStack.addLast(list);
        // A new list invalidates what was undone, so the redo stack is cleared after the list is
        // pushed.
        mRedoStack.clear();
    }

    public boolean canUndo() {
        return !mUndoStack.isEmpty();
    }

    public boolean canRedo() {
        return !mRedoStack.isEmpty();
    }

    public void undoLastAction() {
        if (mUndoStack.isEmpty()) {
            return;
        }
        UndoRedoActionList list = mUndoStack.removeLast();
        // The iterator starts past the end and walks back, so the actions are reversed in the
        // opposite order to the one they ran in.
        ListIterator<UndoRedoAction> it = list.listIterator(list.size());
        while (it.hasPrevious()) {
            final UndoRedoAction a = it.previous();
            run(new Runnable() {
                public void run() {
                    a.undo();
                }
            }, a, list.isInvokeInUIThread());
        }
        mRedoStack.addLast(list);
    }

    public void redoLastAction() {
        if (mRedoStack.isEmpty()) {
            return;
        }
        UndoRedoActionList list = mRedoStack.removeLast();
        for (UndoRedoAction action : list) {
            final UndoRedoAction a = action;
            run(new Runnable() {
                public void run() {
                    a.redo();
                }
            }, a, list.isInvokeInUIThread());
        }
        mUndoStack.addLast(list);
    }

    private void run(Runnable runnable, UndoRedoAction action, boolean inUIThread) {
        HashSet<GraphicsNode> elements = action.getElements();
        // Without a canvas (after dispose) or without elements, the step runs at once on the
        // caller's thread; otherwise the canvas queues it with the nodes it touches.
        if (mCanvas == null || elements == null) {
            runnable.run();
        } else {
            mCanvas.enqueue(runnable, elements, inUIThread);
        }
    }

    public void reset() {
        mUndoStack.clear();
        mRedoStack.clear();
    }

    public void dispose() {
        reset();
        // With the canvas dropped, any later step runs directly.
        mCanvas = null;
    }
}
