/*
 * An undo/redo action whose redo and undo both do nothing.
 */
package com.elnovex.widget.ui.shape;

import com.elnovex.eink.util.undoredo.UndoRedo;

public class TransformAction implements UndoRedo.Action {

    @Override
    public void redo() {
    }

    @Override
    public void undo() {
    }
}
