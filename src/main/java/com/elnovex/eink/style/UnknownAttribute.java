/*
 * Immutable pair of an integer attribute name and its DOM Value. It has no equals override, so
 * instances compare by identity.
 */
package com.elnovex.eink.style;

import com.elnovex.dom.Value;

/**
 * 
 * Represents an unknown attribute
 * 
 */
public final class UnknownAttribute {
	
	private final int mName;
	private final Value mValue;
	
	public UnknownAttribute(int name, Value value) {
		mValue = value;
		mName = name;
	}

	public int getName() {
		return mName;
	}
	
	public Value getValue() {
		return mValue;
	}
}
