package com.elnovex.widget.inkBrowser.gvt.event;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.EventObject;

/**
 * Tells the tree's change listeners that a node starts (id 9800) or has completed (id 9801) a
 * change: its type, the attribute that changed and the node that caused it.
 */
public class GraphicsNodeChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final int mId;
    /**
     * Filled in by the setters after construction; until then the source of the change is null,
     * and the type and attribute are 0.
     */
    private GraphicsNode mChangeSrc;
    private int mType;
    private int mAttrName;

    public GraphicsNodeChangeEvent(GraphicsNode source, int id) {
        super(source);
        mId = id;
    }

    public int getID() {
        return mId;
    }

    public GraphicsNode getGraphicsNode() {
        // The cast holds because the only constructor takes a GraphicsNode as the source.
        return (GraphicsNode) getSource();
    }

    public GraphicsNode getChangeSrc() {
        return mChangeSrc;
    }

    public void setChangeSrc(GraphicsNode changeSrc) {
        mChangeSrc = changeSrc;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getAttrName() {
        return mAttrName;
    }

    public void setAttrName(int attrName) {
        mAttrName = attrName;
    }
}
