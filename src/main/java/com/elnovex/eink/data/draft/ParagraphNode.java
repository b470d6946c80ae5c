/*
 * A composite, flattenable paragraph node that can merge in another node and split at an index.
 */
package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;

/**
 * A Paragraph.
 */
public interface ParagraphNode extends CompositeGraphicsNode, Flattenable {
	void merge(GraphicsNode node);

	ParagraphNode split(int index);
}
