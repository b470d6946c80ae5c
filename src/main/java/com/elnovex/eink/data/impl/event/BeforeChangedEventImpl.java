/*
 * Event carrying a parent and the nodes about to change under it. The two shorter constructors fix
 * the event type at 3, and the three-argument one lets the caller choose it.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.BeforeChangedEvent;
import com.elnovex.eink.data.impl.ArrayNodeSequence;

public class BeforeChangedEventImpl extends AbstractEvent implements
		BeforeChangedEvent {

	private CompositeGraphicsNode mParent;

	private NodeSequence mChangingNodes;

	public BeforeChangedEventImpl(GraphicsNode removeNode){
		// The single-node form takes the parent from the node and wraps the node in an
		// ArrayNodeSequence, so removeNode must not be null.
		this(removeNode.getParent(),new ArrayNodeSequence(removeNode),(short) 3);
	}
	
	public BeforeChangedEventImpl(CompositeGraphicsNode parent,
			NodeSequence changingNodes) {
		
		this(parent, changingNodes, (short) 3);
	}

	public BeforeChangedEventImpl(CompositeGraphicsNode parent,
			NodeSequence changingNodes, short eventId) {
		super(eventId);

		mParent = parent;
		mChangingNodes = changingNodes;
	}

	@Override
	public CompositeGraphicsNode getParent() {
		return mParent;
	}

	@Override
	public NodeSequence getChangingNodes() {
		return mChangingNodes;
	}

}
