/*
 * Converts a LayoutRectF attribute's rectangle to a Value through ValueUtils and back; a null
 * attribute gives a null value, while a null value rebuilds as an empty RectF rather than null.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.RectF;

import com.elnovex.dom.Value;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.util.ValueUtils;

public class LayoutRectFBridge extends AbstractBridge {
    	
	@Override
	public Value buildValue(Object attr) {
		if (attr == null) return null;
		LayoutRectF layoutRect = (LayoutRectF)attr;
		return ValueUtils.toValue(layoutRect.getValue());
	}
	

	@Override
	public Object buildAttribute(Value value) {
		return new LayoutRectF(value == null ? new RectF() : ValueUtils.toRectF(value));
	}


	@Override
	public int getLocalName() {
		return 112;
	}

}
