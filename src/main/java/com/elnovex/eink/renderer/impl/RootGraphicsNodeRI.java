/*
 * Renderer for the top of the tree: it narrows getData to RootGraphicsNode and reports neither a
 * parent nor an outline.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Path;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;

public class RootGraphicsNodeRI extends CompositeGraphicsNodeRI {

    RootGraphicsNodeRI() {
        super();
    }

    RootGraphicsNodeRI(GraphicsNode data) {
        super(data);
    }

    public RootGraphicsNode getData() {
        return (RootGraphicsNode) super.getData();
    }

    /**
     * A null parent ends upward walks at this node, such as the transform chain built in
     * SelectionImpl.
     */
    public CompositeGraphicsNodeRenderer getParent() {
        return null;
    }
    
    public Path getOutline()
    {
        return null;
    }
}
