/*
 * An event that carries a sequence of changing nodes and their parent node.
 */
package com.elnovex.eink.data.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

public interface BeforeChangedEvent extends Event {
	NodeSequence getChangingNodes();
	
	GraphicsNode getParent();
}
