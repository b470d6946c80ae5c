package com.elnovex.widget.inkEditor.shapes;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;

/**
 * Multi-node shape registered as "ManyShape". It never claims a node by type, so all its behavior
 * comes from MultiAbstractShape.
 */
public class MultipleShape extends MultiAbstractShape {

	public MultipleShape(InkContext inkContext) {
		super(inkContext);
		shapeModuleId = "ManyShape"; 
	}


	@Override
	public void dispose() {
	}

	@Override
	public boolean isElementTypeSupported(GraphicsNode node) {
		return false;
	}

}
