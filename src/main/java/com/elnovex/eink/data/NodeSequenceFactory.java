/*
 * Builds NodeSequence objects backed by ArrayNodeSequence, either from one node or from an array
 * of nodes.
 */
package com.elnovex.eink.data;

import com.elnovex.eink.data.impl.ArrayNodeSequence;

public class NodeSequenceFactory {
    public static NodeSequence newNodeSequence(GraphicsNode node) {
        return new ArrayNodeSequence(node);
    }

    public static NodeSequence newNodeSequence(GraphicsNode[] nodes) {
        return new ArrayNodeSequence(nodes);
    }
}
