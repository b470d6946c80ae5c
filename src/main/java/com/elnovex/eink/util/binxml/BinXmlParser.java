/*
 * Declares a pull parser over a byte buffer of binary XML, where names are numeric and next
 * reports event codes from the constants below.
 */
package com.elnovex.eink.util.binxml;

import com.elnovex.dom.Value;

public interface BinXmlParser {

    int START_DOCUMENT = 1;

    int END_DOCUMENT = 2;

    int START_TAG = 3;

    int END_TAG = 4;

    int ATTRIBUTE = 5;

    int ABORT = 6;

    int ERR_VERSION = 9;

    void reset();

    void setInput(byte[] buffer);

    int getEventType();

    int next();

    int getName();

    Value getValue();

}
