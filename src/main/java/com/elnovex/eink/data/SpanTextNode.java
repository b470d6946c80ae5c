/*
 * TextBlockNode subtype that adds no members; the factory creates it as SpanTextNodeImpl.
 */
package com.elnovex.eink.data;

import com.elnovex.eink.data.draft.TextBlockNode;

public interface SpanTextNode extends TextBlockNode {
}
