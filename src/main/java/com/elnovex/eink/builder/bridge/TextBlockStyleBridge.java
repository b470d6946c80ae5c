/*
 * Converts a TextBlockStyle attribute to an IntValue and back; a null attribute yields a null
 * value, and a null value rebuilds as style 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextBlockStyle;

public class TextBlockStyleBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		TextBlockStyle textBlockStyle=(TextBlockStyle)attr;

		return new IntValue(textBlockStyle.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextBlockStyle(value==null?0:value.getInt());
	}

	@Override
	public int getLocalName() {
		return 816;
	}

}
