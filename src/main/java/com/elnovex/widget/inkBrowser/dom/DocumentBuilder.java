/*
 * Declares how to create documents, parse them from bytes or an Eoxml reader, and write them back
 * out. The reader form of parse returns an Element rather than a whole Document.
 */
package com.elnovex.widget.inkBrowser.dom;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;

import java.io.IOException;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public interface DocumentBuilder {

	Document newDocument();
	
	Document parse(byte[] data) throws SAXException, IOException, DataFormatException ;

	byte[] write(Document doc) throws IOException;
	
	/**
	 * Parse Eoxml.
	 * 
	 * @param reader
	 */
	Element parse(EoxmlReader reader) throws SAXException, IOException,
			DataFormatException;

	void write(EoxmlWriter writer, Document doc) throws IOException;
	
}
