package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.style.AudioProgressBar;

/**
 * Converts an AudioProgressBar to and from an IntValue under local name 864.
 */
public class AudioProgressBarBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return 864;
    }

    @Override
    public Value buildValue(Object attr) {
        if (attr == null)
            return null;

        AudioProgressBar val = (AudioProgressBar) attr;
        // Only the maximum is written, so a decoded bar is rebuilt from that single number.
        return new IntValue(val.getMax());
    }

    @Override
    public Object buildAttribute(Value val) {
        // A missing value decodes as a maximum of 0.
        return new AudioProgressBar(val == null ? 0 : val.getInt());
    }
}
