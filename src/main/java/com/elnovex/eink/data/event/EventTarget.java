/*
 * Contract for objects that register and remove EventListener instances and dispatch Event
 * objects.
 */
package com.elnovex.eink.data.event;

/**
 * same as w3c dom
 *
 */
public interface EventTarget {
	
	public void addEventListener(EventListener listener, boolean bRemeber);

	public void removeEventListener(EventListener listener);
	
	public void dispatchEvent(Event evt);
}
