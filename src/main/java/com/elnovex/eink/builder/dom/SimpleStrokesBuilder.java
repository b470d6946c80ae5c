/*
 * Reads and writes a flat stroke document: a binary XML byte array whose first element carries the
 * canvas rectangle and holds one child per stroke set. load(byte[]) turns bytes into a Document
 * tree through a parser picked by the first byte, and the other load overloads turn that tree into
 * StrokesRenderer objects. save builds the same tree from renderers and passes it to
 * save(Document), which walks it recursively through writeNode. The parser and serializer are
 * created lazily and kept in fields, so one instance reuses them across calls, and the path
 * overloads wrap these steps around a zip entry named ink/main.
 */
package com.elnovex.eink.builder.dom;

import android.graphics.RectF;
import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.util.ValueUtils;
import com.elnovex.util.eoxml.EoxmlFactory;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.util.zip.ZipFactory;
import com.elnovex.util.zip.ZipReader;
import com.elnovex.utils.latest.IOUtils;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class SimpleStrokesBuilder {
	private static final String TAG = "SampleStrokesBuilder";
	private static final boolean DEBUG = false;
	/**
	 * Chosen on the first load call from the first data byte and kept afterwards, so later inputs
	 * are read with that same parser.
	 */
	private BinXmlParser mParser;
	/**
	 * Created on the first save and reset before each document so its buffer holds only that
	 * document.
	 */
	private BinXmlSerializer mSerializer;
	
	/**
	 * Reads the ink/main entry from the zip at path; the reader is closed in the finally block
	 * even when reading or parsing throws.
	 */
	public StrokesRenderer []  load(String path,RectF canvas) throws IOException{
		StrokesRenderer [] rendererList = null;
		ZipReader reader = null; 
		try{
			reader = ZipFactory.getReader(path);
			byte[] dom = reader.read("ink/main");
			rendererList = load(dom, canvas);
		}finally{
			IOUtils.close(reader); 
		}
		return rendererList;
			
	}
	
	/**
	 * Sets canvas in place from attribute 0x70 of the first top-level element and builds one
	 * renderer per child named 0x20 that carries a 0x30 strokes attribute. Parse errors are
	 * printed, and like null or empty data they yield an empty array, never null.
	 */
	public StrokesRenderer []   load(byte [] data ,RectF canvas) {
		
		
			try {
				Document root = load(data);
				if(root != null && root.size()>0){
					Element n2 = root.get(0);
					Value vcanvas = n2.getAttribute( 0x70 );
					if(vcanvas!= null){
						 canvas.set(ValueUtils.toRectF(vcanvas));		
					}
				    int childrenSize = n2.size();
				    // One factory serves every child, and width and color are set on it only when
				    // a child has them, so a child lacking 0x290 or 0x100 gets the values set for
				    // an earlier child.
				    StrokesFactory factory = new  StrokesFactory();
				    ArrayList<StrokesRenderer> list = new ArrayList<StrokesRenderer>();
				    for(int i=0;i<childrenSize;i++){
		
					    	Element item =  n2.get(i);
				    		int id = item.getName();
				    		
				        	switch(id){
					        	case 0x20:{
						        	Value v = item.getAttribute(0x30);
						        	if(v != null){
							        	Strokes strokes = (Strokes)(v.getObject());
							        	v = item.getAttribute(0x290);
							        	if(v != null){
									        
							        		factory.setWidth(v.getFloat());
							        	}
							        	v = item.getAttribute(0x100);
							        	if(v != null){
									        
							        		factory.setColor(v.getInt());
							        	}
							        	StrokesRenderer renderer = factory.getRenderer(strokes);
							        	list.add(renderer);
							        	   fill( renderer,item);
						        	}
								    break;
					        	}
				        	}
				    }
				    StrokesRenderer [] re = new  StrokesRenderer[list.size()];
				    list.toArray(re);
				    return  re;
				}
				
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (DataFormatException e) {
				e.printStackTrace();
			}
			
			return new   StrokesRenderer[0]; 
		
	}
	public void save(String outFile,RectF canvas,StrokesRenderer [] strokes)throws IOException{
		EoxmlWriter writer = null; 
		try{		
			writer = EoxmlFactory. getWriter(outFile, "enote");
			byte [] data = save(canvas,strokes);
			writer.write("ink/main", data); 
		}finally{
			IOUtils.close(writer);
		}
	}
	/**
	 * Builds the tree that load reads back: one 0x800 element holding the canvas under 0x70 and,
	 * for each renderer in array order, a 0x20 child with its stroke data, color and width.
	 */
	public byte[] save(RectF canvas,StrokesRenderer [] strokes)throws IOException{
		Log.d(TAG, "save canvas rect ="+canvas.toString() );
		Document doc  = new Document();
		Element stroksH = doc.createElement(0x800);
		doc.add(stroksH);
		stroksH.setAttribute(0x70, ValueUtils.toValue(canvas));
		
		for(int i=0;i<strokes.length;i++){
			StrokesRenderer temp = strokes[i];	
			 Element  strokeNode = doc.createElement(0x20);
			 strokeNode.setAttribute(0x30, new StrokesValue(temp.getData()));
			 strokeNode.setAttribute(0x100, ValueUtils.toValue(temp.getColor()));
			 strokeNode.setAttribute(0x290, ValueUtils.toValue(temp.getWidth()));
			 stroksH.add(strokeNode);
		}
		return save(doc);
	}
	
	/**
	 * Sets width and color on the renderer from the node where present; an absent attribute leaves
	 * the value the factory gave it.
	 */
	private void fill(StrokesRenderer render,Element node){
   	 	Value v = node.getAttribute(0x290);
    	if(v != null){
    		render.setWidth(v.getFloat());
    	}
    	 v = node.getAttribute(0xE0);
    	if(v != null){
    		render.setColor(v.getInt());
    	}
	}
	
	/**
	 * 读取dom树
	 * 
	 */
	public Document load(byte[] data) throws SAXException, DataFormatException {
	
		// Null or empty input yields null, which the renderer overload turns into an empty array.
		if(data == null|| data.length==0)return null;
		if(mParser == null){
			// A leading 0 selects H5XmlParser and 1 selects H8XmlParser; any other byte fails,
			// e.g. a first byte of 2 throws DataFormatException with "format err:2".
			if(data[0]== 0){
				mParser = new H5XmlParser();
			}else if(data[0] == 1){
				mParser = new H8XmlParser();
			}else{
				throw new DataFormatException("format err:"+data[0]);
			}
		}
		Document document = new Document();
		mParser.setInput(data);
		Log.d(TAG, "#####################################################");
		Log.d(TAG, "start parse :  main:"+(data==null?"null":"len="+data.length));
		int eventType;
		Element cur = null;
		// Runs until event 2, which returns the document, or event 6, which throws; event 3 opens
		// a child under cur, event 5 sets an attribute on cur, and event 4 closes cur.
		for (eventType = mParser.getEventType(); eventType != 2 && eventType != 6; eventType = mParser
				.next()) {
			if (eventType == 3) {
				int tagNameId = mParser.getName();
				// The first start tag attaches to the document itself, which acts as the root
				// container.
				if (cur == null)
					cur = document;
				cur = cur.add(document.createElement(tagNameId));
			} else if (eventType == 5) {
				cur.setAttribute(mParser.getName(), mParser.getValue());
			} else if (eventType == 4) {
				int id = mParser.getName();
				// An end tag must carry the id of the open element, otherwise SAXException stops
				// the parse instead of building a mis-nested tree.
				if(id != cur.getName()){
					throw new SAXException("Unmatched tag "+Integer.toHexString(id)+"("+cur.getName()+"expected)");
				}
				// If getParent throws ClassCastException, cur becomes null so the next start tag
				// attaches to the document again.
				try {
					cur = cur.getParent();
				} catch (ClassCastException e) {
					// Ignore
					cur = null;
				}
			}
		}
		if (eventType == 2) {
			Log.d(TAG, "parse finish");
			return document;
		} else
			throw new SAXException("error "
					+ "END_DOCUMENT");
		

	}

	/**
	 * Writes with H8XmlSerializer whichever parser loaded the data; each top-level element is
	 * written in order between startDocument and endDocument.
	 */
	public byte[] save(Document document) throws IOException {
		if(mSerializer == null ){
			mSerializer = new H8XmlSerializer();
		}
		mSerializer.reset();
		Log.d(TAG, "#####################################################");
		Log.d(TAG, "start write Docuemnt");
		mSerializer.startDocument();
		int cc = document.size();
		for (int i = 0; i < cc; i++) {
			writeNode(document.get(i));
		}
		mSerializer.endDocument();
		Log.d(TAG, "end write Docuemnt");
		return mSerializer.getBuffer();
	}


	/**
	 * Depth-first: the start tag, every attribute in SparseArray key order, the children
	 * recursively, then the matching end tag, giving the event order load consumes.
	 */
	private void writeNode(Element node) {
		int id = node.getName();
		
		mSerializer.startTag(id);
		SparseArray<Value> attrs = node.getAttributes();
		for(int i=0;i<attrs.size();i++){
			int key = attrs.keyAt(i);
				Value value = attrs.valueAt(i);
				 mSerializer.attribute(key, value);
		}
		int size = node.size();
		for(int i=0;i< size;i++){
			Element item = node.get(i);
			writeNode(item);
		}
		mSerializer.endTag(id);

	}
}
