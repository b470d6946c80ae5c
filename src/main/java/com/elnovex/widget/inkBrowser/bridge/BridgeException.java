package com.elnovex.widget.inkBrowser.bridge;

import com.elnovex.dom.Element;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

/**
 * Thrown when a bridge cannot build a node from an element (or an element from a node). It may
 * carry the node built so far, which the builder still attaches.
 */
public class BridgeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    protected Element e;

    /**
     * Null until setGraphicsNode is called; the constructor takes only the element.
     */
    protected GraphicsNode node;

    public BridgeException(Element e, String message) {
        super(message);
        this.e = e;
    }

    public Element getElement() {
        return e;
    }

    public GraphicsNode getGraphicsNode() {
        return node;
    }

    /**
     * Lets a bridge attach the partly built node after the exception is made and before it is
     * thrown.
     */
    public void setGraphicsNode(GraphicsNode node) {
        this.node = node;
    }
}
