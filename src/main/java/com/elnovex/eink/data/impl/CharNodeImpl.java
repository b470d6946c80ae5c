package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.draft.CharNode;

/**
 * Character model class. The class is the minimum element of edit mode. It
 * holds the text content.
 */
public class CharNodeImpl extends GraphicsNodeImpl implements
		CharNode {
	protected String mText;

	@Override
	public String getText() {
		return mText;
	}

	@Override
	public void setText(String text) {
        // A null text throws here; a changed text clears the node's attributes.
        if (!text.equals(mText)) {
            mText = text; 
            setAttributes(null);
        }
	}
}
