/*
 * Editing contract over a node sequence: single nodes or whole NodeSequences can be appended,
 * inserted at a position, deleted or replaced, and attributes can be set or removed on a subset.
 * The same GraphicsNodeChangeListener type that GraphicsNodeChangeSource registers is added and
 * removed here, and posAt maps a node back to its position.
 */
package com.elnovex.eink.data;

import java.util.HashMap;

public interface Editable extends NodeSequence {
    public void append(GraphicsNode node);

    public void insert(int pos, GraphicsNode node);

    public void delete(GraphicsNode node);

    public void replace(GraphicsNode node, GraphicsNode newNode);

    public void append(NodeSequence nodeSeq);

    public void insert(int pos, NodeSequence nodeSeq);

    public void delete(NodeSequence subset);

    public void replace(NodeSequence subset, NodeSequence newSubset);

    /**
     * The attribute setters return a NodeSequence, while removeAttribute returns nothing.
     */
    public NodeSequence setAttribute(NodeSequence subset, Object attr);

    public NodeSequence setAttributes(NodeSequence subset, Object[] attrs);

    public void removeAttribute(NodeSequence subset, Object attr);

    public NodeSequence setBatchAttributes(NodeSequence subset, Object[] attrs);

    public void addGraphicsNodeChangeListener(GraphicsNodeChangeListener l);

    public void removeGraphicsNodeChangeListener(GraphicsNodeChangeListener l);

    public void bringForeground(NodeSequence nodes);

    public void bringForeground(GraphicsNode node);

    public void clear();

    public int posAt(GraphicsNode gvtNode);
    
    public void restoreOriginLocate(HashMap<Integer, GraphicsNode> mapLis);   
}
