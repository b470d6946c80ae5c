package com.elnovex.widget.ui;

/**
 * Callback that lets a listener check whether a node of the given type can be inserted.
 */
public interface InsertNodeValidCheck {

	/**
	 * Check the Node insert valid.
	 * @param type The type of insert Node.
	 */
	public void checkNodeInsertValid(int type);
}
