/*
 * Encodes binary XML through a native library by forwarding every call to a 64-bit or 32-bit
 * native-backed serializer, picked once in the constructor from Library.is64bits. The static block
 * loads that library when the class is initialized, ahead of any delegate creating its native
 * handle. Nothing is buffered or checked here; the order and content of calls reach the delegate
 * unchanged.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Libraries;
import com.elnovex.utils.latest.Library;

public class H5XmlSerializer implements BinXmlSerializer {

    private final BinXmlSerializer mSerializer;

    public H5XmlSerializer() {
        mSerializer = Library.is64bits() ? new H5XmlSerializer64() : new H5XmlSerializer32();
    }

    public void reset() {
        mSerializer.reset();
    }

    public void startDocument() {
        mSerializer.startDocument();
    }

    public void endDocument() {
        mSerializer.endDocument();
    }

    public void startTag(int tag) {
        mSerializer.startTag(tag);
    }

    public void endTag(int tag) {
        mSerializer.endTag(tag);
    }

    public void attribute(int key, Value value) {
        mSerializer.attribute(key, value);
    }

    public byte[] getBuffer() {
        // Returns the delegate's bytes as they come back, without copying them here.
        return mSerializer.getBuffer();
    }

    static {
        Libraries.loadHand5();
    }
}
