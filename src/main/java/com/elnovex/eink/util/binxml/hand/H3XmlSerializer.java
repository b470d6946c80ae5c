/*
 * Implements the serializer interface with no output: every write method has an empty body,
 * getBuffer returns null, and finalize only calls the superclass.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;

public class H3XmlSerializer implements BinXmlSerializer {

    public void reset() {
    }

    public void startDocument() {
    }

    public void endDocument() {
    }

    public void startTag(int tag) {
    }

    public void endTag(int tag) {
    }

    public void attribute(int key, Value value) {
    }

    public byte[] getBuffer() {
        return null;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
