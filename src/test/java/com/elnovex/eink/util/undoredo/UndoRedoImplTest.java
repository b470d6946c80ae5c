package com.elnovex.eink.util.undoredo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The undo and redo stacks behind InkView's undo and redo. */
public class UndoRedoImplTest {
    private final List<String> log = new ArrayList<String>();

    /**
     * Each action logs its name, so the log shows the order in which the stacks call them.
     */
    private UndoRedo.Action action(final String name) {
        return new UndoRedo.Action() {
            public void redo() {
                log.add("redo " + name);
            }

            public void undo() {
                log.add("undo " + name);
            }
        };
    }

    @Test
    public void undoesLastFirstAndANewActionDropsTheRedoStack() {
        UndoRedoImpl stacks = new UndoRedoImpl(10);
        assertFalse(stacks.canUndo());
        // addAndDoAction runs redo at once, which is why "redo a" comes first in the log.
        // addAction only records the action.
        stacks.addAndDoAction(action("a"));
        stacks.addAction(action("b"));
        stacks.undo();
        stacks.undo();
        stacks.redo();
        assertEquals("[redo a, undo b, undo a, redo a]", log.toString());
        assertTrue(stacks.canRedo());

        stacks.addAction(action("c"));
        // A new action empties the redo stack.
        assertFalse(stacks.canRedo());
        // With nothing to redo, this call does nothing and the log stays at four entries.
        stacks.redo();
        assertEquals(4, log.size());
    }

    @Test
    public void keepsOnlyTheNewestActionsUpToItsDepth() {
        UndoRedoImpl stacks = new UndoRedoImpl(2);
        // At depth 2 the third action pushes out "a", the oldest.
        stacks.addAction(action("a"));
        stacks.addAction(action("b"));
        stacks.addAction(action("c"));
        stacks.undo();
        stacks.undo();
        // The third undo finds nothing left, adds nothing to the log and does not throw.
        stacks.undo();
        assertEquals("[undo c, undo b]", log.toString());
        assertFalse(stacks.canUndo());
    }

    @Test
    public void anActionListUndoesInReverseAndRedoesInOrder() {
        UndoRedo.ActionList list = new UndoRedo.ActionList();
        list.addAction(action("a"));
        list.addAction(action("b"));
        // The list undoes its actions newest first and redoes them oldest first.
        list.undo();
        list.redo();
        assertEquals("[undo b, undo a, redo a, redo b]", log.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesADepthOfZero() {
        // A depth of zero is refused when the object is built.
        new UndoRedoImpl(0);
    }
}
