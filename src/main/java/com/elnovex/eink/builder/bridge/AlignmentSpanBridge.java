package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.ParagraphAlignmentSpan;

/**
 * Converts a ParagraphAlignmentSpan to and from an IntValue under local name 272.
 */
public class AlignmentSpanBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return 272;
    }

    @Override
    public Value buildValue(Object attr) {
        // A null attribute writes no value.
        if (attr == null)
            return null;

        ParagraphAlignmentSpan val = (ParagraphAlignmentSpan) attr;
        return new IntValue(val.getValue());
    }

    @Override
    public Object buildAttribute(Value val) {
        // A missing value decodes as alignment 0.
        return new ParagraphAlignmentSpan(val == null ? 0 : val.getInt());
    }
}
