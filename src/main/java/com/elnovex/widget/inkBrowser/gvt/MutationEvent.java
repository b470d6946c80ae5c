package com.elnovex.widget.inkBrowser.gvt;

/**
 * Created per notification by GraphicsNode.fireAttrChangedEvent; not reused.
 */
public class MutationEvent {

	/**
	 * Constant for inserted nodes mutation.
	 */
	public static final int ADDITION = 0;

	/**
	 * Constant for removed nodes mutation.
	 */
	public static final int REMOVAL = 1;

	/**
	 * Constant for attribute mutation.
	 */
	public static final int MODIFICATION = 2;

	/**
	 * Constant for clear mutation.
	 */
	public static final int CLEAR = 3;

	/**
	 * The target node of the mutation.
	 */
	private GraphicsNode mTargetNode;

	/**
	 * The type of event.
	 */
	private int mType;

	/**
	 * A constant representing which attribute is being altered.
	 */
	private int mAttrName;

	/**
	 * Related node.
	 */
	private GraphicsNode mRelatedNode;

	/**
	 * Initializes this event attributes after Event creating.
	 */
	public void initMutationEvent(final GraphicsNode targetNode,
			final int eventType, final int attrName,
			final GraphicsNode relatedNode) {
		// For attribute changes the related node is null, and attrName is the same integer code
		// passed to the change events.
		mTargetNode = targetNode;
		mType = eventType;
		mAttrName = attrName;
		mRelatedNode = relatedNode;
	}

	/**
	 * Gets the GraphicsNode on which this event occurs.
	 * 
	 * @return The GraphicsNode on which this event occurs.
	 */
	public GraphicsNode getTargetNode() {
		return mTargetNode;
	}

	/**
	 * Return the MutationEvent type.
	 * 
	 * @return The MutationEvent type.
	 */
	public int getEventType() {
		return mType;
	}

	/**
	 * Returns the attribute name associated with this mutation.
	 * 
	 * @return The attribute name associated with this mutation.
	 */
	public int getAttrName() {
		return mAttrName;
	}

	/**
	 * Return the related node.
	 * 
	 * @return The related node.
	 */
	public GraphicsNode getRelatedNode() {
		return mRelatedNode;
	}
}
