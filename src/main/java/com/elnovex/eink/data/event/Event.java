package com.elnovex.eink.data.event;

/**
 * Referenced to dom.
 */
public interface Event {
	/**
	 * The event is <code>AttributeEvent</code>
	 */
	public short EVENT_ATTIBUTE = 1;

	/**
	 * The event is <code>MutationEvent</code>.
	 */
	public short EVENT_MUTATION = 2;
	
	/**
	 * The event is <code>BeforeChangedEvent</code>.
	 */
	public short EVENT_MUTATION_BEFORE_CHANGE = 3;
	
	/**
	 * The event is <code>AttributeBeforeChangedEvent</code>.
	 */
	public short EVENT_ATTIBUTE_BEFORE_CHANGE = 4;
	
	/**
	 * The event is <code>AttributeEvent</code> but of batch.
	 */
	public short EVENT_BATCH_ATTIBUTE = 5;
	
	/**
	 * return one of event type.
	 * @return
	 */
	short getEventType();
	
	/**
	 * used dispatchEvent to set.
	 */
	EventTarget getCurrentTarget();
	
	/**
	 * the object whitch dispatched the event is.
	 * @return
	 */
	EventTarget getTarget();
	
	/**
	 * stop dispatch event to list
	 */
	public void stopPropagation();
	
	/**
	 * is the end of batch operations.
	 * @return
	 */
	public boolean isBatchEnd();
}
