/*
 * Converts a TextFont's name to a CharArrayValue and back; a null value rebuilds as
 * DroidSansFallback.ttf, and any non-null value must be a CharArrayValue for the cast.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.TextFont;

public class TextFontBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		TextFont textFont=(TextFont)attr;
		return new CharArrayValue(textFont.getValue().toCharArray());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new TextFont(value==null?"DroidSansFallback.ttf":((CharArrayValue)value).toString());
	}

	@Override
	public int getLocalName() {
		return 688;
	}
}
