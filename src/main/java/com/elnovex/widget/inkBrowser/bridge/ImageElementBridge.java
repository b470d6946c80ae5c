/*
 * Bridge for image nodes whose pixels live in the document's image store. When reading an element,
 * its first child holds an index attribute, and the bytes stored at that index are decoded into
 * the node's bitmap. When writing a node, the bitmap is encoded and stored in the document, and
 * its new index is saved on an appended child element.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.util.ValueUtils;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;

/**
 * Bridge class for the svg:image element.
 * 
 */
public class ImageElementBridge extends AbstractGraphicsNodeBridge {
    /**
     * Constructs a new bridge for the image element.
     */
    public ImageElementBridge() {}

    public int getLocalName() {
    	return 2192;
    }
    
    public int getNodeType() {
    	return 3;
    }
    
    /**
     * Returns a new image graphics node.
     */
    protected GraphicsNode instantiateGraphicsNode() {
        return new ImageNode();
    }

    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element element) {
        ImageNode gn = (ImageNode) super.createGraphicsNode(ctx, element);
        if (gn == null) {
            return null;
        }
        
        // 为Image获得bitmap
        int size = element.size();
        Value bitmapValue = null;
        
        // Only the first child is read; an element without children yields a node with no bitmap.
        if (size > 0) {
        	Element dataElement = element.get(0);
        	Value attr = dataElement.getAttribute(544);
        	if (attr != null) {
        		int index = attr.getInt();
        		byte[] bytes = mBridgeContext.document.getImage(index);
        		// An index with no stored bytes leaves the node without a bitmap.
        		if (bytes != null) {
        			bitmapValue = new ByteArrayValue(bytes);
        		}        		
        	} else {
                bitmapValue = attr;
        	}
        }
 
        // Get bitmap
        if (bitmapValue != null) {
        	Bitmap bitmap = SVGUtilities.convertBitmap(bitmapValue);
        	gn.setBitmap(bitmap);
        	// A failed decode is only logged; the node is still returned.
        	if (gn.getBitmap() == null) {
        		Exception e = new Exception("convert  byte[] to Bitmap error:ImageNode.getBitmap()=null");
        		try {
        			throw e;
        		} catch (Exception e1) {
        			e1.printStackTrace();
        		}
        	}
        }
        
        return gn;
    }

    public void buildElement(BridgeContext ctx, GraphicsNode gn, Element pe) {
    	super.buildElement(ctx, gn, pe);
    	Bitmap bitmap = ((ImageNode) gn).getBitmap();
    	if (bitmap != null) {
    		// add a child node
    		Element dataEle = mBridgeContext.getDocument().createElement(2352);
    		byte[] bytes = ValueUtils.toValue(bitmap).getByteArray();
    		// Each call stores the bytes again under a new index.
    		int index = mBridgeContext.document.addImage(bytes);
    		dataEle.setAttribute(544, ValueUtils.toValue(index));
    		// The data child is appended after any children already present.
    		pe.add(dataEle);
    	}
    }
}
