/*
 * Chooses a 32-bit or 64-bit native parser when constructed, based on Library.is64bits(), and
 * forwards every parsing call to it unchanged.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H8XmlParser implements BinXmlParser {

    private final BinXmlParser mParser = Library.is64bits() ? new H8XmlParser64() : new H8XmlParser32();

    @Override
    public void reset() {
        mParser.reset();
    }

    @Override
    public void setInput(byte[] buffer) {
        mParser.setInput(buffer);
    }

    @Override
    public int getEventType() {
        return mParser.getEventType();
    }

    @Override
    public synchronized int next() {
        return mParser.next();
    }

    @Override
    public int getName() {
        return mParser.getName();
    }

    @Override
    public Value getValue() {
        return mParser.getValue();
    }

    static {
        // Loads the native library when the class is initialized. This happens before the field
        // initializer builds the inner parser and calls its native constructor.
        Libraries.loadHand8();
    }
}
