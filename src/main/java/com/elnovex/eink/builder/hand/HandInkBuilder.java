/*
 * Converts ink between a graphics node tree and a container of named entries: ink/main holds a
 * binary XML document read and written by HandBuilder, ink/image/N entries hold images indexed
 * from 0, and recovery/recovery.txt holds the document's text. Loading parses ink/main, attaches
 * consecutive images to the Document and builds graphics nodes from its first top-level element
 * through the inherited buildGvtChildren. Saving converts each child of a composite node through
 * buildDomChildren into a fresh Document, then writes the main entry, the images and the text.
 * create registers one bridge per style class with the BridgeContext handed to the superclass.
 */
package com.elnovex.eink.builder.hand;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.eink.builder.InkInputStream;
import com.elnovex.eink.builder.InkOutputStream;
import com.elnovex.eink.builder.bridge.AlignmentSpanBridge;
import com.elnovex.eink.builder.bridge.BridgeContext;
import com.elnovex.eink.builder.bridge.ForegroundColorBridge;
import com.elnovex.eink.builder.bridge.StrokesWidthBridge;
import com.elnovex.eink.builder.bridge.TextFontBridge;
import com.elnovex.eink.builder.bridge.TextSizeBridge;
import com.elnovex.eink.builder.bridge.TransformBridge;
import com.elnovex.eink.builder.dom.DocumentBuilder;
import com.elnovex.eink.builder.dom.HandBuilder;
import com.elnovex.eink.builder.impl.AbstractInkBuilder;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.ParagraphAlignmentSpan;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.utils.latest.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

/**
 * Hand ink builder to build ink data to save on disk.
 * 
 */
public class HandInkBuilder extends AbstractInkBuilder {
    /**
     * One HandBuilder per instance; since it caches its parser and serializer, these persist
     * across every load and save of this instance.
     */
    private final HandBuilder mBuilder = new HandBuilder();
    
    public HandInkBuilder() {
        super(new BridgeContext());
    }
    
    /**
     * Returns an instance with bridges for transform, stroke width, foreground color, text size,
     * text font and paragraph alignment.
     */
    public static HandInkBuilder create() {
        HandInkBuilder builder = new HandInkBuilder();
        builder.registerBridge(Transform.class, new TransformBridge());
        builder.registerBridge(StrokeWidth.class, new StrokesWidthBridge());
        builder.registerBridge(ForegroundColor.class, new ForegroundColorBridge());
        builder.registerBridge(Transform.class, new TransformBridge());
        builder.registerBridge(TextSize.class, new TextSizeBridge());
        builder.registerBridge(TextFont.class, new TextFontBridge());
        builder.registerBridge(ParagraphAlignmentSpan.class, new AlignmentSpanBridge());
        return builder;
    }

    /**
     * Copies the stream to its end into memory; closing the stream is left to the caller.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        IOUtils.copy(in, bos);
        return bos.toByteArray();
    }

    /**
     * Returns without touching root when ink/main parses to null or to an empty document.
     */
    private void buildInkData(InkInputStream ins, CompositeGraphicsNode root) 
        throws IOException, SAXException, DataFormatException {
        Document doc = null;
        InputStream in = null;
        try {
            in = ins.getInputStream("ink/main");
            // The whole entry is read until the end of the stream.
            byte[] data = readAll(in);
            if (in != null) {
                doc = mBuilder.load(data);
            }
        } finally {
            // The stream is closed even if parsing throws; a failure while closing is only
            // printed.
            if (in != null) {
                try {
                    in.close();
                    in = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (doc == null || 0 == doc.size()) {
            return;
        }
        Collection<String> list = ins.getItemList();
        // Images are read as ink/image/0, ink/image/1 and so on until the first missing index, so
        // a gap ends the scan: with entries 0, 1 and 3 only two images are added.
        if (list != null && list.size() > 0) {
            int index = 0;
            do {
                final String url = "ink/image/" + String.valueOf(index);
                if (list.contains(url)) {
                    InputStream is = ins.getInputStream(url);
                    if (is != null) {
                        byte[] data = readAll(is);
                        doc.addImage(data);
                    }
                    ++index;
                    is = null;
                } else {
                    break;
                }
            } while (true);
        }
        
        // Only the first top-level element is converted; the resulting node is added to root as
        // its single new child.
        GraphicsNode node = buildGvtChildren(doc.get(0));
        if (node != null) {
            ArrayList<GraphicsNode> list2 = new ArrayList<GraphicsNode>();
            list2.add(node);
            GraphicsNodeFactory.addChildren(root, list2);
        }
    }

    @Override
    public void buildInkData(InkInputStream in, RootGraphicsNode root) 
        throws IOException, SAXException, DataFormatException {
        // The cast lets the root share the same loader as the fragment path.
        buildInkData(in, (CompositeGraphicsNode) root);
    }

    @Override
    public NodeSequence buildFragment(InkInputStream in)
        throws IOException, SAXException, DataFormatException {
        // Loads into a temporary canvas node and copies its children into a sequence, so the
        // fragment holds what a full load would attach to a root.
        CanvasGraphicsNode cgn = GraphicsNodeFactory.newCanvasGraphicsNode();
        buildInkData(in, cgn);
        ListIterator<GraphicsNode> iterator = cgn.listIterator();
        List<GraphicsNode> l = new ArrayList<GraphicsNode>();
        while (iterator.hasNext()) {
            l.add(iterator.next());
        }
        return new ArrayNodeSequence(l);
    }

    @Override
    public void serialize(RootGraphicsNode root, InkOutputStream out) throws IOException {
        serialize((CompositeGraphicsNode) root,out);
    }
    
    /**
     * Copies a node by a round trip: wraps it in a temporary canvas, converts the canvas children
     * into a Document, then rebuilds graphics nodes from the first element; no entry is written,
     * and a null node gives null.
     */
    public GraphicsNode deepClone(GraphicsNode node) throws IOException {
		if(node == null ){
			return null;
		}
		CanvasGraphicsNode cn = GraphicsNodeFactory.newCanvasGraphicsNode();
		List<GraphicsNode> temp = ArraysUtil.toList(node);
		GraphicsNodeFactory.addChildren(cn, temp);
		Document doc = DocumentBuilder.newDocument();
		ListIterator<GraphicsNode> iterator = cn.listIterator();
        while (iterator.hasNext()) {
        	 
            buildDomChildren(doc, doc, iterator.next());

        }
        Element temp2 = doc.get(0);
      
        
        GraphicsNode c_node = buildGvtChildren(temp2);
        return c_node;
	}

    @Override
    public void serialize(NodeSequence nodes, InkOutputStream out) throws IOException {
        // A null or empty sequence writes nothing, not even ink/main.
        if (nodes == null || nodes.length() == 0) {
            return;
        }
        CanvasGraphicsNode cn = GraphicsNodeFactory.newCanvasGraphicsNode();
        List<GraphicsNode> temp = ArraysUtil.toList(nodes);
        GraphicsNodeFactory.addChildren(cn, temp);
        serialize(cn, out);
    }

    /**
     * Each child is converted with the document passed as both of the first two arguments, so the
     * children end up as top-level elements in iteration order.
     */
    private void serialize(CompositeGraphicsNode cn, InkOutputStream out) throws IOException {
        Document doc = DocumentBuilder.newDocument();
        ListIterator<GraphicsNode> iterator = cn.listIterator();
        while (iterator.hasNext()) {
            buildDomChildren(doc, doc, iterator.next());
        }
        byte [] docData = mBuilder.save(doc);
        // ink/main is written before the images and the text, and each entry's stream is closed
        // right after its write.
        if(docData != null){
        	OutputStream o = out.getOutputStream("ink/main");
        	o.write(docData);
        	o.close();
        }
        writeImage(out,doc);
        writeText(out,doc);
    }
    
	
	private void writeImage(InkOutputStream out,Document doc)throws IOException{
		List<byte []> images = doc.getImages();
        if(images.size() == 0){
        	return;
        }
        int size = images.size();
        // Index i becomes the entry name, producing the consecutive sequence that buildInkData
        // reads back.
        for(int i=0;i<size;i++){
        	OutputStream o = out.getOutputStream("ink/image/"+Integer.toString(i));
        	o.write(images.get(i));
        	o.close();
        }
	}
	private void writeText(InkOutputStream out,Document doc)throws IOException{
		StringBuilder text = doc.getText();
		// Empty text writes no recovery entry.
		if(text.length()==0){
			return;
		}
		char [] data = new char[text.length()];
		text.getChars(0, text.length(), data, 0);
		// OutputStreamWriter without a charset argument encodes with the platform default charset.
		OutputStreamWriter o = new OutputStreamWriter(out.getOutputStream("recovery/recovery.txt"));
		o.write(data);
		o.close();
	}
}
