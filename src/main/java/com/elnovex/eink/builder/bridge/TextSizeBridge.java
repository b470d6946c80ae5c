/*
 * Converts a TextSize attribute to a FloatValue and back, mapping a null attribute to a null value
 * and a null value to size 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextSize;

public class TextSizeBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		TextSize textSize=(TextSize)attr;
		return new FloatValue(textSize.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextSize(value==null?0:value.getFloat());
	}

	@Override
	public int getLocalName() {
		return 704;
	}
}
