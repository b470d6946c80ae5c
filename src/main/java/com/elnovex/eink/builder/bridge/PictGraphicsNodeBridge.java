/*
 * When no node is supplied, builds a strokes-text node from the factory, the same kind
 * HandwritingTextBridge makes, and otherwise returns the given node; writing emits an empty
 * element with this bridge's local name.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;

public class PictGraphicsNodeBridge extends AbstractBridge {

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		if(node==null){
			node=GraphicsNodeFactory.newStrokesTextNode();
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
		return 2288;
	}

}
