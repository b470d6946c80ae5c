/*
 * Lets GraphicsNodeChangeListener instances be registered with and removed from a change-reporting
 * object.
 */
package com.elnovex.eink.data;

public interface GraphicsNodeChangeSource {
    public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener l);

    public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener l);
}
