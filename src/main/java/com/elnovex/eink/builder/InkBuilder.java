package com.elnovex.eink.builder;

import com.elnovex.eink.builder.bridge.Bridge;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

/**
 * Reads and writes ink documents. Bridges are registered per class. An input stream either fills a
 * given root canvas or yields a node sequence fragment, and serialize writes either form to an
 * output stream. Reads can fail with I/O, XML parsing or zip inflation errors.
 */
public interface InkBuilder {
    <T> void registerBridge(Class<T> clazz, Bridge bridge);

    void buildInkData(InkInputStream inputStream, RootGraphicsNode canvas) throws IOException, SAXException,
            DataFormatException;

    void serialize(RootGraphicsNode node, InkOutputStream outputStream) throws IOException;

    NodeSequence buildFragment(InkInputStream inputStream) throws IOException, SAXException,
            DataFormatException;

    void serialize(NodeSequence sequence, InkOutputStream outputStream) throws IOException;
}
