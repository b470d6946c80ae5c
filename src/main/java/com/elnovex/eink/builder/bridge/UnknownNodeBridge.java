/*
 * Carries elements named ELEMENT_UNKNOWN (0x7F00) through the graphics tree: an UnknownNode holds
 * the original Element, and buildElement hands back that same Element.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.builder.dom.Name;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.UnknownNode;

public class UnknownNodeBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return Name.ELEMENT_UNKNOWN;
    }

    @Override
    public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
        // An existing node is returned unchanged. Only a null node is replaced by a new
        // UnknownNode around the element.
        if (node == null) {
            return new UnknownNode(element);
        } else {
            return node;
        }
    }

    @Override
    public Element buildElement(Document document, GraphicsNode node) {
        return ((UnknownNode) node).getElement();
    }

}
