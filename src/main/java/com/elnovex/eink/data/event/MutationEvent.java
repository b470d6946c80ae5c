package com.elnovex.eink.data.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

import java.util.HashMap;

/**
 * GraphicsNode changed event.
 */
public interface MutationEvent extends Event {
	/**
	 * Values returned by getChangedType; note APPEND is 1, not the lowest named case.
	 */
	public final static short INSERT = 2;
	public final static short REPLACE = 4;
	public final static short APPEND = 1;
	public final static short REMOVAL = 3;

	public final static short MOVE = 5;
	/**
	 * the parentNode node whitch the node changed is owned.
	 * @return
	 */
	GraphicsNode getParent();
	/**
	 * Children before the change, paired with the new children below.
	 */
	NodeSequence getOldChildrenChanged();
	NodeSequence getNewChildrenChanged();
	/**
	 * referenceNode type:
	 * INSERT:INSERT at referenced node before  
	 *       others all append at the end of children nodes
	 * REMOVAL:referenced node is removed.
	 *         others operation on changeNode ,not implement.
	 * @return
	 */
	GraphicsNode getReferenceNode();
	short getChangedType();
	
	/**
	 * Nodes keyed by integer; what the keys mean is not defined here.
	 */
	HashMap<Integer, GraphicsNode> getHashNodes();
	
}
