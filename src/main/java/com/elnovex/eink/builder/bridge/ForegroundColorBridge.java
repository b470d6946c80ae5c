/*
 * Maps a ForegroundColor style attribute to an IntValue holding its value and back; a null
 * attribute gives a null value, and a null value rebuilds as colour 0.
 */
package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.ForegroundColor;

public class ForegroundColorBridge extends AbstractBridge {

	@Override
	public Value buildValue(Object attr) {
		if(attr==null) return null;
		ForegroundColor foregroundColor=(ForegroundColor)attr;
		return new IntValue(foregroundColor.getValue());
	}

	@Override
	public ForegroundColor buildAttribute(Value value) {
		return new ForegroundColor(value==null?0:value.getInt());
	}

	@Override
	public int getLocalName() {
		return 256;
	}

}
