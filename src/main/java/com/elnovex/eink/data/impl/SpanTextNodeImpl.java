/*
 * Span text node that only passes true to the FlattenableNode constructor.
 */
package com.elnovex.eink.data.impl;

import com.elnovex.eink.data.SpanTextNode;

public class SpanTextNodeImpl extends FlattenableNode implements SpanTextNode {

    public SpanTextNodeImpl() {
        super(true);
    }
    
}
