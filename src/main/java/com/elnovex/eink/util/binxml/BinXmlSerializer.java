/*
 * Declares a writer that builds binary XML from numeric tags and typed attribute values and
 * returns the encoded bytes from getBuffer.
 */
package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

public interface BinXmlSerializer {

    void reset();

    void startDocument();

    void endDocument();

    void startTag(int tag);

    void endTag(int tag);

    void attribute(int key, Value value);

    byte[] getBuffer();

}
