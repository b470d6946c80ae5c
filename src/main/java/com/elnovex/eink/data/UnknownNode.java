/*
 * Wraps a DOM Element and presents it as a GraphicsNode whose behaviour is inert: every getter
 * returns null, false or 0, every setter and dispose do nothing, and clone returns null. The
 * element is kept only for getElement, so a caller holding this node can still reach the raw
 * element.
 */
package com.elnovex.eink.data;

import com.elnovex.dom.Element;
import com.elnovex.eink.util.AttributeSet;

/**
 * UnknownNode用于存放当前SDK无法解析的Element
 */
public class UnknownNode implements GraphicsNode {
    private final Element mElement;

    public UnknownNode(Element element) {
        // throw null raises a NullPointerException, so a null element is rejected at construction.
        if (element == null)
            throw null;
        mElement = element;
    }

    public boolean isAtomicNode() {
        return false;
    }

    public Element getElement() {
        return mElement;
    }

    @Override
    public RootGraphicsNode getRoot() {
        return null;
    }

    @Override
    public CompositeGraphicsNode getParent() {
        return null;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public int getId() {
        // Every instance reports id 0, so ids cannot tell two unknown nodes apart.
        return 0;
    }

    @Override
    public <T> T getAttribute(Class<T> clazz) {
        return null;
    }


    @Override
    public <T> T[] getAttributes(Class<T> clazz) {
        // Returning null means buildDomAttributes adds no attributes for this node.
        return null;
    }


    @Override
    public void setAttribute(Object value) {
    }

    @Override
    public void setAttributes(Object[] values) {
    }

    @Override
    public void removeAttribute(Object value) {
    }

    @Override
    public void replaceAttributes(Object[] values) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public GraphicsNode clone() {
        return null;
    }


    @Override
    public void setAttr(Object[] AttrSet) {
    }


    @Override
    public boolean equalsAttributes(GraphicsNode node) {
        // Always false, even when compared with itself.
        return false;
    }

    @Override
    public AttributeSet getAttributeSet() {
        return null;
    }

}
