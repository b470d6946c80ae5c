/*
 * Implements the parser interface without parsing anything: the input is ignored, every query
 * returns zero or null, and finalize only calls the superclass.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;

public class H4XmlParser implements BinXmlParser {

    public void reset() {
    }

    public void setInput(byte[] buffer) {
    }

    public int getEventType() {
        return 0;
    }

    public int next() {
        return 0;
    }

    public int getName() {
        return 0;
    }

    public Value getValue() {
        return null;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

}
