/*
 * Chooses a renderer class for a data node by testing its type in a fixed order and returning the
 * first match. The order matters where types overlap. The specific node types are tested before
 * CompositeGraphicsNode. Any node that reaches that test and is composite gets the generic
 * composite renderer, including an ImageNode, AudioNode or ShapeNode that is also a
 * CompositeGraphicsNode.
 */
package com.elnovex.eink.renderer.impl;

import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.ShapeNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;

public abstract class RendererFactory {
    public static GraphicsNodeRenderer newNodeRenderer(GraphicsNode graphicsNode) {
        if (graphicsNode instanceof StrokesNode) {
            return new StrokesNodeRI(graphicsNode);
        }

        if (graphicsNode instanceof RootGraphicsNode) {
            return new RootGraphicsNodeRI(graphicsNode);
        }

        if (graphicsNode instanceof CharNode) {
            return new CharNodeRI(graphicsNode);
        }
        
        if (graphicsNode instanceof HandwritingTextNode) {
            return new HandwritingWordNodeRI(graphicsNode);
        }
        
        if (graphicsNode instanceof ParagraphNode) {
            return new ParagraphNodeRI(graphicsNode);
        }
    
        if (graphicsNode instanceof SpanTextNode) {
            return new SpanTextNodeRI(graphicsNode);
        }
    
        if (graphicsNode instanceof TextBlockNode) {
            return new TextBlockNodeRI(graphicsNode);
        }
    
        // CompositeGraphicsNode (Must come after the more specific node types)
        if (graphicsNode instanceof CompositeGraphicsNode) {
            return new CompositeGraphicsNodeRI(graphicsNode);
        }
    
        if (graphicsNode instanceof ImageNode) {
            return new ImageNodeRI(graphicsNode);
        }
        
        if (graphicsNode instanceof AudioNode) {
            return new AudioNodeRI(graphicsNode);
        }
    
        if (graphicsNode instanceof ShapeNode) {
            return new ShapeNodeRI(graphicsNode);
        }
    
        // Unmatched types, and a null node, since instanceof is false for null, give null, so
        // callers must handle a missing renderer.
        return null;
    }
}
