/*
 * Pairs two DocumentBuilders that share one H8XmlSerializer, one built with an H8XmlParser and one
 * with an H5XmlParser. save always goes through the H8 builder. load sends buffers whose first
 * byte is 0x00 to the H5 builder and every other first byte to the H8 builder.
 */
package com.elnovex.eink.builder.dom;

import com.elnovex.dom.Document;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class HandBuilder {
    private final BinXmlSerializer mHand8;
    private final DocumentBuilder mBuilder8;
    private final DocumentBuilder mBuilder5;

    public HandBuilder() {
        mHand8 = new H8XmlSerializer();
        mBuilder8 = new DocumentBuilder(new H8XmlParser(), mHand8);
        mBuilder5 = new DocumentBuilder(new H5XmlParser(), mHand8);
    }

    public byte[] save(Document document) throws IOException {
        return mBuilder8.save(document);
    }

    public Document load(byte[] buf) throws SAXException, IOException, DataFormatException {
        // DocumentBuilder replaces its parser only for 0x00 or 0x01, so mBuilder8 keeps its
        // H8XmlParser even when the first byte is something else.
        if (buf[0] == 0x00) {
            return mBuilder5.load(buf);
        }

        return mBuilder8.load(buf);
    }
}
