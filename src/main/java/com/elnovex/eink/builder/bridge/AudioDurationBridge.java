package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioDuration;

/**
 * Converts an AudioDuration to and from an IntValue under local name 848.
 */
public class AudioDurationBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return 848;
    }

    @Override
    public Value buildValue(Object attr) {
        // A null attribute writes no value.
        if (attr == null)
            return null;

        AudioDuration val = (AudioDuration) attr;
        return new IntValue(val.getValue());
    }

    @Override
    public Object buildAttribute(Value val) {
        // A missing value decodes as duration 0.
        return new AudioDuration(val == null ? 0 : val.getInt());
    }
}
