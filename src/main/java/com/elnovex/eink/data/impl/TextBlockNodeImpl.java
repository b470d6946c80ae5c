/*
 * Text block node that passes true to the FlattenableNode constructor and exposes its contents as
 * a NodeSequence.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;

public class TextBlockNodeImpl extends FlattenableNode implements TextBlockNode {

    public TextBlockNodeImpl() {
        super(true);
    }
    
    
	/* (non-Javadoc)
	 * @see com.elnovex.eink.data.draft.TextBlockNode#getNodeSequence()
	 */
	@Override
	public NodeSequence getNodeSequence() {
		// A new EditableImpl wrapping this node is created on each call.
		return new EditableImpl(this);
	}
}
