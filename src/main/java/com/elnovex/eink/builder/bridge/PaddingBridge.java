/*
 * Converts a Padding attribute's RectF to a Value via ValueUtils and back; a null attribute yields
 * null, and a null value rebuilds as Padding around an empty RectF.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Value;
import com.elnovex.eink.style.Padding;
import com.elnovex.util.ValueUtils;

public class PaddingBridge extends AbstractBridge {

	
	@Override
	public Value buildValue(Object attr) {
		if (attr == null) return null;
		Padding padding=(Padding)attr;
		return ValueUtils.toValue(padding.getValue());
	}

	@Override
	public Object buildAttribute(Value value) {
		return new Padding(value == null ? new RectF() : ValueUtils.toRectF(value));
	}

	@Override
	public int getLocalName() {
		return 128;
	}

}
