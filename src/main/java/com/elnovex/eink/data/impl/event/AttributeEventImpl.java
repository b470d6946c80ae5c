/*
 * Event describing an attribute change, in one of two shapes chosen by constructor. The
 * single-node form uses event type 1 and carries the changing node and an origin node. The
 * sequence form uses event type 5 and carries a NodeSequence. Whatever the chosen constructor does
 * not set stays null, so callers must pick the getter that matches the event type. The attributes
 * array is kept by reference.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.AttributeEvent;

public class AttributeEventImpl extends AbstractEvent implements
		AttributeEvent {

	private Object[] mChangeAttributes;
	private GraphicsNode mChangeNode;
	/**
	 * The caller's change code, kept separate from the event type given to the superclass.
	 */
	final short mChanged;
	private GraphicsNode mOriginNode;
	private NodeSequence mChangeNodes;

	public AttributeEventImpl(short changed, GraphicsNode changingNode, GraphicsNode originNode,
			Object[] attributes) {
		
		super((short) 1);
		mChangeNode = changingNode;
		mChangeAttributes = attributes;
		mOriginNode = originNode;
		mChanged = changed;
	}
	
	/**
	 * Used for change a list of nodes
	 * @param changed
	 * @param changingNodes
	 * @param attributes
	 */
	public AttributeEventImpl(short changed, NodeSequence changingNodes, Object[] attributes) {
		
		super((short) 5);
		mChangeNodes = changingNodes;
		mChangeAttributes = attributes;
		mChanged = changed;
	}

	@Override
	public short getChangedType() {
		return mChanged;
	}

	@Override
	public GraphicsNode getChangeNode() {
		return mChangeNode;
	}

	@Override
	public Object[] getChangeAttributes() {
		return mChangeAttributes;
	}

	@Override
	public GraphicsNode getOriginNode() {
		return mOriginNode;
	}

	@Override
	public NodeSequence getChangingNodes() {
		return mChangeNodes;
	}
}
