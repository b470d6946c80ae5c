/*
 * Event of type 2 for a structural change. It holds a change code, the old and new node sequences,
 * an optional reference node and an optional map from integers to nodes. getParent does not store
 * a parent but casts the dispatch target. It returns null before dispatch sets the target, and it
 * throws if the target is not a CompositeGraphicsNode. Only the five-argument constructor fills
 * the map.
 */
package com.elnovex.eink.data.impl.event;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.event.MutationEvent;

import java.util.HashMap;

public class MutationEventImpl extends AbstractEvent implements MutationEvent {

	final short mChanged;

	final NodeSequence mOldNodeSequence;

	final NodeSequence mNewNodeSequence;

	final GraphicsNode mRefererNode;
	
	final HashMap<Integer, GraphicsNode> mHashNodes;

	public MutationEventImpl(short changed,
			NodeSequence oldNodeSequence, NodeSequence newNodeSequence) {
		// The three-argument form leaves the reference node null.
		this(changed, oldNodeSequence, newNodeSequence, null);
	}

	public MutationEventImpl(short changed,
			NodeSequence oldNodeSequence, NodeSequence newNodeSequence,
			GraphicsNode refererNode) {
		
		super((short) 2);

		mOldNodeSequence = oldNodeSequence;
		mNewNodeSequence = newNodeSequence;
		mChanged = changed;
		mRefererNode = refererNode;
		// Left null here, so getHashNodes returns null for events built without a map.
		mHashNodes = null;
	}
	
	public MutationEventImpl(short changed,
			NodeSequence oldNodeSequence, NodeSequence newNodeSequence,
			GraphicsNode refererNode, HashMap<Integer, GraphicsNode> hashNodes) {
		
		super((short) 2);

		mOldNodeSequence = oldNodeSequence;
		mNewNodeSequence = newNodeSequence;
		mChanged = changed;
		mRefererNode = refererNode;
		// Copied into a new HashMap, so later changes to the caller's map are not seen. A null map
		// would throw NullPointerException from the HashMap constructor.
		mHashNodes = new HashMap<Integer, GraphicsNode>(hashNodes);
	}

	@Override
	public short getChangedType() {
		return mChanged;
	}

	@Override
	public NodeSequence getOldChildrenChanged() {
		return mOldNodeSequence;
	}

	@Override
	public NodeSequence getNewChildrenChanged() {
		return mNewNodeSequence;
	}

	@Override
	public CompositeGraphicsNode getParent() {
		return (CompositeGraphicsNode) getTarget();
	}

	@Override
	public GraphicsNode getReferenceNode() {
		return mRefererNode;
	}

	@Override
	public HashMap<Integer, GraphicsNode> getHashNodes() {
		return mHashNodes;
	}

}
