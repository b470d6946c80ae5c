package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioStatus;

/**
 * Converts an AudioStatus to and from an IntValue under local name 832.
 */
public class AudioStatusBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return 832;
    }

    @Override
    public Value buildValue(Object attr) {
        // A null attribute writes no value.
        if (attr == null)
            return null;

        AudioStatus val = (AudioStatus) attr;
        return new IntValue(val.getValue());
    }

    @Override
    public Object buildAttribute(Value val) {
        // A missing value decodes as status 0.
        return new AudioStatus(val == null ? 0 : val.getInt());
    }
}
