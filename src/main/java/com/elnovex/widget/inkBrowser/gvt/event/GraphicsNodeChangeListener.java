package com.elnovex.widget.inkBrowser.gvt.event;

import java.util.EventListener;

/**
 * Listeners receive a start and a completion call around each attribute change of a node.
 */
public interface GraphicsNodeChangeListener extends EventListener {
    /**
     * Called when one of the attributes of the Node has started to
     * change.
     * @param event The associated event.
     */
    void changeStarted(GraphicsNodeChangeEvent event);

    /**
     * Called when one of the attributes of the Node has changed.
     * @param event The associated event.
     */
    void changeCompleted(GraphicsNodeChangeEvent event);
}
