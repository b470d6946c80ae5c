/*
 * A graphics node that carries a text string, read and replaced through its accessors.
 */
package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.GraphicsNode;

public interface CharNode extends GraphicsNode {
	public String getText();

	public void setText(String text);
}
