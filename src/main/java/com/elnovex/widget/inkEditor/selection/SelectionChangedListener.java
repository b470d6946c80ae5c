/*
 * Receives the set of graphics nodes each time the selection changes.
 */
package com.elnovex.widget.inkEditor.selection;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.HashSet;

public interface SelectionChangedListener {
	void selectionChanged(HashSet<GraphicsNode> nodes);
}
