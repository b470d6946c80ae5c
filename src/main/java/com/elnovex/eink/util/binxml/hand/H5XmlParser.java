/*
 * Parses binary XML through a native library by forwarding every call to a 64-bit or 32-bit
 * native-backed parser, chosen once in the constructor from Library.is64bits. The static block
 * loads that library when the class is initialized, before any delegate allocates its native
 * handle.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H5XmlParser implements BinXmlParser {

    private final BinXmlParser mParser;

    public H5XmlParser() {
        mParser = Library.is64bits() ? new H5XmlParser64() : new H5XmlParser32();
    }

    public void reset() {
        mParser.reset();
    }

    public void setInput(byte[] buffer) {
        mParser.setInput(buffer);
    }

    public int getEventType() {
        return mParser.getEventType();
    }

    /**
     * Locks this wrapper and then, inside the delegate's own next, the delegate; the other
     * forwarding methods take no lock.
     */
    public synchronized int next() {
        return mParser.next();
    }

    public int getName() {
        return mParser.getName();
    }

    public Value getValue() {
        return mParser.getValue();
    }

    static {
        Libraries.loadHand5();
    }
}
