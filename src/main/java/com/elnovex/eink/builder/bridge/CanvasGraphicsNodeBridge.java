package com.elnovex.eink.builder.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.impl.CanvasGraphicsNodeImpl;
import com.elnovex.eink.style.LayoutRectF;

/**
 * Converts the root canvas to and from an element with local name 2048. The canvas size travels in
 * float-array attribute 112, ordered left, top, right, bottom.
 */
public class CanvasGraphicsNodeBridge extends AbstractBridge {
	@Override
	public int getLocalName() {
		return 2048;
	}

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		// Always builds a fresh canvas; any node passed in is ignored.
		CanvasGraphicsNode canvas = new CanvasGraphicsNodeImpl();
		Value val = element.getAttribute(112);
		if (val != null) {
			float[] bounds = val.getFloatArray();
			// Entries 2 and 3 become width and height. For example, {0, 0, 800, 600} gives an 800
			// by 600 canvas. The array needs at least four entries.
			canvas.setCanvasSize(bounds[2], bounds[3]);
		}
		return canvas;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element element = doc.createElement(getLocalName());
		CanvasGraphicsNode canvas = (CanvasGraphicsNode) node;

		Object attr = canvas.getAttribute(LayoutRectF.class);
		// With a LayoutRectF attribute, an empty rect returned by getValue is filled in with 0, 0,
		// width, height. Without one, a fresh array of those four numbers is written to attribute
		// 112.
		if (attr != null) {
			RectF bounds = ((LayoutRectF) attr).getValue();
			if (bounds.isEmpty()) {
				bounds.left = 0;
				bounds.top = 0;
				bounds.right = canvas.getCanvasWidth();
				bounds.bottom = canvas.getCanvasHeight();
			}
		} else {
			float[] bounds = new float[] { 0, 0, canvas.getCanvasWidth(),
					canvas.getCanvasHeight() };
			element.setAttribute(112, new FloatArrayValue(bounds));
		}
		return element;
	}
}
