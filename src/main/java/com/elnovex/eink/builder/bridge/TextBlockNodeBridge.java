/*
 * Supplies a new text-block node from the factory only when none is passed, otherwise returning
 * the given node, and writes nodes back as a bare element carrying just this bridge's local name.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

public class TextBlockNodeBridge extends AbstractBridge {

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		if(node==null){
			node=GraphicsNodeFactory.newTextBlockNode();
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element e=doc.createElement(getLocalName());
		return e;
	}

	@Override
	public int getLocalName() {
		return 2096;
	}
}
