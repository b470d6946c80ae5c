/*
 * Contract for an ink editor: hold a root node tree, expose its renderer, create new roots and
 * builders, and release them on dispose.
 */
package com.elnovex.eink;

import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.util.Disposable;

public interface InkEditor extends Disposable {
    void setInkData(RootGraphicsNode root);

    RootGraphicsNode getInkData();

    RootGraphicsNode newRootGraphicsNode();

    InkRenderer getInkRenderer();
    
    InkBuilder newInkBuilder();
}
