/*
 * Loads ink content from an eoxml source into an existing Ink, either from an open reader or from
 * a file path, and then invalidates the ink.
 */
package com.elnovex.pennable.content.ink.impl;

import com.elnovex.pennable.content.ink.Ink;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlReader;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class InkUtil {

    /**
     * Parses the reader's content into the ink and invalidates it.
     */
    public static void loadInk(Ink ink, EoxmlReader reader) throws IOException,
            SAXException, DataFormatException {
        // The ink must be an InkObject; any other Ink implementation fails this cast with
        // ClassCastException.
        InkObject inkObj = (InkObject) ink;
        inkObj.parse(reader, true);
        inkObj.invalidate(null);
    }

    public static void loadInk(Ink ink, String path) throws IOException,
            SAXException, DataFormatException {
        EoxmlReader reader = null;
        try {
            // The reader is opened here, so it is also closed here in finally, whether parsing
            // succeeds or throws. The null check covers getReader failing before any reader
            // exists.
            reader = EoxmlFactory.getReader(path);
            loadInk(ink, reader);
        } catch (IOException e) {
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }

        }
    }
}
