/*
 * Converts a StrokeWidth attribute to a FloatValue of its width and back; a null attribute gives a
 * null value and a null value a width of 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.StrokeWidth;

public class StrokesWidthBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		StrokeWidth strokesWidth=(StrokeWidth)attr;

		return new FloatValue(strokesWidth.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new StrokeWidth(value==null?0:value.getFloat());
	}

	@Override
	public int getLocalName() {
		return 656;
	}
}
