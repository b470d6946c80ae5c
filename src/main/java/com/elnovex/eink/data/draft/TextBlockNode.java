package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Flattenable;

/**
 * A block of texts. This is a container of {@link com.elnovex.eink.data.draft.ParagraphNode}
 */
public interface TextBlockNode extends CompositeGraphicsNode, Flattenable {
}
