/*
 * Converts a Transform's Matrix to a Value through ValueUtils and back; a null attribute or matrix
 * yields a null value, and when ValueUtils.toTransform returns null so does buildAttribute.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Matrix;

import com.elnovex.dom.Value;
import com.elnovex.eink.style.Transform;
import com.elnovex.util.ValueUtils;

public class TransformBridge extends AbstractBridge {


	@Override
	public Value buildValue(Object attr) {
		
		if(attr==null) return null;
		Matrix matrix=((Transform)attr).getValue();
		
		return matrix != null ? ValueUtils.toValue(matrix) : null;
	}

	@Override
	public Transform buildAttribute(Value value) {
		Matrix matrix=ValueUtils.toTransform(value);
		
		return matrix == null ? null : new Transform(matrix);
	}

	@Override
	public int getLocalName() {
		return 512;
	}
}
