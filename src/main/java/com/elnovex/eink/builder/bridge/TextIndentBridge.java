/*
 * Converts a TextIndent attribute to a FloatValue of its indent and back; a null attribute yields
 * null, and a null value rebuilds as an indent of 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.FloatValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextIndent;

public class TextIndentBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		TextIndent textIndent=(TextIndent)attr;
		return new FloatValue(textIndent.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextIndent(value==null?0:value.getFloat());
	}


	@Override
	public int getLocalName() {
		return 800;
	}

}
