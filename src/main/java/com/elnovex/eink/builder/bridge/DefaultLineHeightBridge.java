/*
 * Converts a DefaultLineHeight style attribute to a FloatValue holding its value and back; a null
 * attribute yields a null value, and a null value rebuilds as a line height of 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.DefaultLineHeight;

public class DefaultLineHeightBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		DefaultLineHeight defaultLineHeight=(DefaultLineHeight)attr;

		return new FloatValue(defaultLineHeight.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new DefaultLineHeight(value==null?0:value.getFloat());
	}

	@Override
	public int getLocalName() {
		return 80;
	}
}
