/*
 * Turns a flat set of string properties into a small XML document and back, and also formats dates
 * and builds or splits namespace strings. The root element carries the namespace, stored in the
 * map under the root tag's own name, and every other entry becomes a child element holding its
 * value as text. Reading reverses this with a pull parser. When the root is one of the two
 * property tags, a map written by toXml and read by fromXml keeps its keys, with the root key
 * mapping to the namespace.
 */
package com.elnovex.util.eoxml;

import android.content.ContentValues;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class EoxmlUtils implements EoxmlConst {

	public static byte[] toXml(String root, Map<String, String> xmlSet) throws IOException{
		
		if((xmlSet == null) || (xmlSet.size() <= 0)){
			throw new IOException("xmlSet = null or size = 0");
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream(MAX_BUFFER_LEN);
		
		serializer.setOutput(bos, "utf-8");
		
		serializer.startDocument("utf-8", true);
		
		serializer.startTag("", root);
		// The namespace comes from the entry keyed by the root name, and that entry is skipped
		// below so it is not also written as a child. For example, {DocumentProperties: ns, Title:
		// A} gives a DocumentProperties root with xmlns ns and one Title child holding A.
		serializer.attribute("", "xmlns", xmlSet.get(root));
		
		// Children appear in the map's iteration order, which for a HashMap is unspecified.
		for(Map.Entry<String, String> e : xmlSet.entrySet()){
			String key = e.getKey();
			String value = e.getValue();
			
			if(key == null ? root == null : key.equals(root)){
				continue;
			}
			
			serializer.startTag("", key);
			// A null value gives an empty element, which fromXml reads back as an empty string
			// rather than null.
			if(value != null){
				serializer.text(value);
			}
			serializer.endTag("", key);
		}
		
		// endDocument closes the still-open root element and flushes the serializer. The bytes are
		// taken only after it, so without this call the returned document would be incomplete.
		serializer.endDocument();
		
		return bos.toByteArray();
	}
	
	public static byte[] toXml(String root, ContentValues cv) throws IOException{
		
		if((cv == null) || (cv.size() <= 0)){
			throw new IOException("contentValues = null or size = 0");
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream(MAX_BUFFER_LEN);
		
		serializer.setOutput(bos, "utf-8");
		
		serializer.startDocument("utf-8", true);
		
		serializer.startTag("", root);
		serializer.attribute("", "xmlns", cv.getAsString(root));
		
		for(String key : cv.keySet()){
			// getAsString turns non-string values, such as numbers, into their string form.
			String value = cv.getAsString(key);
			
			if(key == null ? root == null : key.equals(root)){
				continue;
			}
			
			serializer.startTag("", key);
			if(value != null){
				serializer.text(value);
			}
			serializer.endTag("", key);
		}
		
		serializer.endDocument();
		
		return bos.toByteArray();
	}
	
	public static ContentValues fromXml(byte[] xmlbytes, ContentValues reuse) throws IOException{
		
		if(xmlbytes == null){
			throw new IOException("xmlbytes = null");
		}
		
		XmlPullParser pullParser = getXmlPullParser(xmlbytes);
		
		// A passed-in container is cleared and refilled, so its earlier contents are lost and the
		// same object is returned.
		ContentValues contentValues = reuse;
		if(contentValues == null){
			contentValues = new ContentValues();
		}else{
			contentValues.clear();
		}
		
		try{
			int eventType = pullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				switch (eventType) {  
	                case XmlPullParser.START_DOCUMENT: {
	                	
	                	break;
	                }case XmlPullParser.START_TAG: {
	                	
	                	final String key = pullParser.getName();
	                	final String value;
	                	// The two root tags store their namespace rather than text. Any other
	                	// element's value is its text content, read by nextText, which fails on an
	                	// element that contains child elements; that failure becomes an
	                	// IOException below.
	                	if((key.equals(TAG_CONFIG)) || (key.equals(TAG_DOCUMENT))){
	                		value = pullParser.getNamespace();
	                	}else{
	                		value = pullParser.nextText();
	                	}
	                	
	                	// A key seen twice keeps its last value. Attributes are stored as extra
	                	// keys, which can overwrite element names.
	                	contentValues.put(key, value);
	                	
	                	int attrCount = pullParser.getAttributeCount();
	                	if(attrCount > 0){
	                		for(int i = 0; i < attrCount; ++i){
	                			contentValues.put(pullParser.getAttributeName(i), 
	                							  pullParser.getAttributeValue(i));	
	                		}
	                	}
	                	
	                	break;
	                }     
	                case XmlPullParser.END_TAG: {
	                	
	                	break;
	                }
	            }
				
				eventType = pullParser.next();
			}
		}catch(XmlPullParserException exip){
			exip.printStackTrace();
			throw new IOException("xml parse contentValues error");
		}
		
		return contentValues;
	}
	
	public static Map<String, String> fromXml(byte[] xmlbytes, Map<String, String> reuse) throws IOException{
		
		if(xmlbytes == null){
			throw new IOException("xmlbytes = null");
		}
		
		XmlPullParser pullParser = getXmlPullParser(xmlbytes);
		
		Map<String, String> xmlSet = reuse;
		if(xmlSet == null){
			xmlSet = new HashMap<String, String>();
		}else{
			xmlSet.clear();
		}
		
		try{
			int eventType = pullParser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				
				switch (eventType) {  
	                case XmlPullParser.START_DOCUMENT: {
	                	
	                	break;
	                }case XmlPullParser.START_TAG: {
	                	
	                	final String key = pullParser.getName();
	                	final String value;
	                	if((key.equals(TAG_CONFIG)) || (key.equals(TAG_DOCUMENT))){
	                		value = pullParser.getNamespace();
	                	}else{
	                		value = pullParser.nextText();
	                	}
	                	
	                	xmlSet.put(key, value);
	                	
	                	int attrCount = pullParser.getAttributeCount();
	                	if(attrCount > 0){
	                		for(int i = 0; i < attrCount; ++i){
	                			xmlSet.put(pullParser.getAttributeName(i), 
	                					     pullParser.getAttributeValue(i));	
	                		}
	                	}
	                	
	                	break;
	                }     
	                case XmlPullParser.END_TAG: {
	                	
	                	break;
	                }
	            }
				
				eventType = pullParser.next();
			}
		}catch(XmlPullParserException exip){
			exip.printStackTrace();
			throw new IOException("xml parse xmlSet error");
		}
		
		return xmlSet;
	}
	
	private static XmlPullParser getXmlPullParser(byte[] xmlbytes) throws IOException{
		
		// Empty input fails here with IllegalArgumentException, while null input has already
		// become an IOException in the callers.
		if((xmlbytes == null) || (xmlbytes.length <= 0)){
			throw new IllegalArgumentException("xmlbytes = null or xmlbytes.len <= 0");
		}
		
		XmlPullParser pullParser = Xml.newPullParser();
		
		InputStream in = new ByteArrayInputStream(xmlbytes);
		try{
			pullParser.setInput(in, "utf-8");
		}catch(XmlPullParserException exip){
			exip.printStackTrace();
			throw new IOException("xml setInput error");
		}

		return pullParser;
	}
	
	public static String toString(Date date){
		
		if(date == null){
			throw new IllegalArgumentException("toString date = null");
		}
		
		// A new formatter is made on each call, using the default time zone and locale.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		
		return sdf.format(date);
	}
	
	public static Date toDate(String str){
		
		if(str == null){
			throw new IllegalArgumentException("toDate date = null");
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		try{
			return sdf.parse(str);
		}catch(ParseException exip){
			exip.printStackTrace();
		}
		
		// Unparseable text yields null rather than an exception.
		return null;
	}
	
	/**
	 * A null format defaults to Config and a null version to 1.0. So getNameSpace("enote", null,
	 * null) gives the prefix followed by enote/Config/1.0, and the prefix already ends with a
	 * slash.
	 */
	public static String getNameSpace(String appName, String formatName, String version){
		
		if(formatName == null){
			formatName = FORMAT_APP;
		}
		
		if(version == null){
			version = VERSION;
		}
		
		final StringBuilder nameSpase = new StringBuilder(128);
		
		nameSpase.append(EoxmlConst.TAG_PREFIX);
		nameSpase.append(appName);
		nameSpase.append("/");
		nameSpase.append(formatName);
		nameSpase.append("/");
		nameSpase.append(version);
		
		return nameSpase.toString();
	}
	
	public static String getAppName(String nameSpase){
		
		// The namespace is split on slashes and counted from the end using the offsets below. For
		// a string ending in enote/Config/1.0 this returns enote, while getFormatName and
		// getVersion return Config and 1.0. With fewer than three segments the lookup throws
		// ArrayIndexOutOfBoundsException.
		String[] spase = nameSpase.split("/");
		
		return spase[spase.length - INDEX_APP_NAME];
	}
	
	public static String getFormatName(String nameSpase){
		
		String[] spase = nameSpase.split("/");
		
		return spase[spase.length - INDEX_APP_FORMAT];
	}
		
	public static String getVersion(String nameSpase){
		
		String[] spase = nameSpase.split("/");
		
		return spase[spase.length - INDEX_VERSION];
	}
	
	/**
	 * Positions counted back from the end of the split namespace.
	 */
	private static final int INDEX_APP_NAME = 3;
	
	private static final int INDEX_APP_FORMAT = 2;
	
	private static final int INDEX_VERSION = 1;
	
	private static final int MAX_BUFFER_LEN = 2048;
}
