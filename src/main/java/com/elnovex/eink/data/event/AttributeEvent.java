package com.elnovex.eink.data.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;

/**
 * Event fired when attributes of a node are set, removed or replaced.
 */
public interface AttributeEvent extends Event {
	/**
	 * Values returned by getChangedType.
	 */
	public final static short SET = 1;
	public final static short REMOVAL = 2;
	public final static short REPLACE = 3;
	
	/**
	 * @return one of SET, REMOVAL or REPLACE
	 */
	public short getChangedType();
	
	public GraphicsNode getOriginNode();
	
	public GraphicsNode getChangeNode();
	
	/**
	 * The nodes whose attributes changed.
	 */
	public NodeSequence getChangingNodes();
	
	public Object[] getChangeAttributes();
}
