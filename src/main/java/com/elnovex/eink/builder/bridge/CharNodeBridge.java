package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.draft.CharNode;

/**
 * Converts character nodes to elements with local name 2128. The text is held as a char-array
 * attribute 576.
 */
public class CharNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 2128;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		Value val = element.getAttribute(576);
		// Without attribute 576, the node comes back unchanged, which may be null. Otherwise a
		// node is created if needed and its text is set.
		if (val != null) {
			String text = ((CharArrayValue) val).toString();
			if (node == null) {
				node = GraphicsNodeFactory.newCharNode();
			}
			((CharNode) node).setText(text);
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		String text = ((CharNode) node).getText();
		Element element = doc.createElement(getLocalName());

		// A null text throws NullPointerException here.
		char[] text_val = text.toCharArray();
		// The same char array is registered with the document through addText and also stored as
		// the attribute value.
		doc.addText(text_val);
		element.setAttribute(576, new CharArrayValue(text_val));

		return element;
	}
}
