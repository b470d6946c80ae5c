package com.elnovex.eink.data.event;

/**
 * same as w3c dom
 *
 */
public interface EventListener {

	/**
	 * This method is called whenever an event occurs of the type for which the
	 * <code>EventListener</code> interface was registered.
	 * @param evt The <code>Event</code> contains contextual information
	 *   about the event.
	 */
	public void handleEvent(Event evt);
}
