/*
 * Picks the 32-bit or 64-bit native serializer once, via Library.is64bits(). Every serialization
 * call and the final buffer request go straight through to it.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public final class H8XmlSerializer implements BinXmlSerializer {

    private final BinXmlSerializer mSerializer = Library.is64bits() ? new H8XmlSerializer64() : new H8XmlSerializer32();

    @Override
    public void reset() {
        mSerializer.reset();
    }

    @Override
    public void startDocument() {
        mSerializer.startDocument();
    }

    @Override
    public void endDocument() {
        mSerializer.endDocument();
    }

    @Override
    public void startTag(int name) {
        mSerializer.startTag(name);
    }

    @Override
    public void endTag(int name) {
        mSerializer.endTag(name);
    }

    @Override
    public void attribute(int name, Value value) {
        mSerializer.attribute(name, value);
    }

    @Override
    public byte[] getBuffer() {
        return mSerializer.getBuffer();
    }

    static {
        // Class initialization loads the native library. This happens before the field initializer
        // constructs the inner serializer and its native handle.
        Libraries.loadHand8();
    }
}
