/*
 * Converts a TextBlockBackground attribute to an IntValue holding its value and back; a null
 * attribute yields a null value, and a null value rebuilds as background 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextBlockBackground;

public class TextBlockBackgroundBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		TextBlockBackground textBlockBackground=(TextBlockBackground)attr;

		return new IntValue(textBlockBackground.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextBlockBackground(value==null?0:value.getInt());
	}

	@Override
	public int getLocalName() {
		return 240;
	}

}
