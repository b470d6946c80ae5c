/*
 * Builds UndoRedo actions for appending, inserting, deleting and re-attributing graphics nodes.
 * Each action captures its arguments when it is created. Redo applies the change and undo reverses
 * it, and node operations become no-ops when the editable or node is null. Single-node overloads
 * wrap the node in an ArrayNodeSequence and reuse the sequence versions.
 */
package com.elnovex.eink.undoredo;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.util.undoredo.UndoRedo;

public class ActionHelper {
	
	private ActionHelper() {}
	
	/*
	 * ----------------------------------------------------------------
	 * Append Actions.
	 * ----------------------------------------------------------------
	 */
	
	public static UndoRedo.Action createAppendAction(final Editable editable, final NodeSequence seq) {
		// Redo appends the sequence and undo removes it again with delete(seq), so undo assumes
		// the sequence's nodes are still in the editable.
		return new UndoRedo.Action() {
			@Override
			public void redo() {
				if (editable != null) {
					editable.append(seq);
				}
			}
			@Override
			public void undo() {
				if (editable != null) {
					editable.delete(seq);
				}
			}
		};
	}
	
	public static UndoRedo.Action createAppendAction(final Editable editable, final GraphicsNode node) {
		// One-element sequence, so undo removes exactly this node.
		return createAppendAction(editable, new ArrayNodeSequence(node));
	}

	/*
	 * ----------------------------------------------------------------
	 * Insert Actions.
	 * ----------------------------------------------------------------
	 */
	
	public static UndoRedo.Action createInsertAction(final Editable editable, final int where,
			final NodeSequence seq) {
		return new UndoRedo.Action() {
			@Override
			public void redo() {
				if (editable != null) {
					// Inserts at the index fixed when the action was created. A redo after other
					// edits still uses that same index.
					editable.insert(where, seq);
				}
			}
			@Override
			public void undo() {
				if (editable != null) {
					// Undo removes the inserted nodes by identity rather than by position.
					editable.delete(seq);
				}
			}
		};
	}
	
	public static UndoRedo.Action createInsertAction(final Editable editable, final int where,
			final GraphicsNode node) {
		return createInsertAction(editable, where, new ArrayNodeSequence(node));
	}
	
	/*
	 * ----------------------------------------------------------------
	 * Delete Actions.
	 * ----------------------------------------------------------------
	 */
	
	public static UndoRedo.Action createDeleteAction(final Editable editable, final GraphicsNode node) {
		// The index is read now, at creation, so this action must be built before the node is
		// removed. Undo reinserts the node at that index.
		final int where = editable.indexOf(node);
		return new UndoRedo.Action() {

			@Override
			public void redo() {
				if (editable != null) {
					editable.delete(node);
				}
			}
			
			@Override
			public void undo() {
				if (editable != null) {
					editable.insert(where, node);
				}
			}
			
		};
	}
	
	public static UndoRedo.Action createDeleteAction(final Editable editable, final NodeSequence sequence) {
		final UndoRedo.ActionList actionList = new UndoRedo.ActionList();
		// All indices are captured before any deletion, and actions are added last to first. For
		// example, nodes at 2, 3 and 4 give actions recording 4, 3 and 2. Reinserting in ascending
		// order 2, 3, 4 restores each node to its original position.
		for (int i = sequence.length() - 1; i >=0; i--) {
			actionList.addAction(createDeleteAction(editable, sequence.nodeAt(i)));
		}
		return actionList;
	}
	
	/*
	 * ----------------------------------------------------------------
	 * SetAttribute Actions.
	 * ----------------------------------------------------------------
	 */
	
	/**
	 * The Action to modify a node's attribute.
	 */
	public static UndoRedo.Action createSetAttributeAction(final GraphicsNode node, final Object oldAttribute, final Object newAttribute) {
		// The caller supplies the previous attribute. Undo simply applies it again, and nothing
		// here reads the node's current value.
		return new UndoRedo.Action() {
			
			@Override
			public void redo() {
				if (node != null) {
					node.setAttribute(newAttribute);
				}
			}
			
			@Override
			public void undo() {
				// A null node makes both redo and undo do nothing.
				if (node != null) {
					node.setAttribute(oldAttribute);
				}
			}
			
		};
	}
	
}
