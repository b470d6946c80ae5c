package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.builder.dom.Name;
import com.elnovex.eink.data.GraphicsNode;

/**
 * Converts between document elements or values and graphics nodes or attributes. Each bridge is
 * identified by an int local name that BridgeContext uses as a lookup key.
 */
public interface Bridge extends Name {
    GraphicsNode buildGraphicsNode(GraphicsNode node, Element element);

    Element buildElement(Document doc, GraphicsNode node);

    Value buildValue(Object attr);

    Object buildAttribute(Value val);

    int getLocalName();
}
