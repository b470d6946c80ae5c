/*
 * Moves image nodes between the document tree and the graphics model, with the element storing an
 * index into the document's shared image list rather than the image bytes. Reading resolves the
 * index to bytes, decodes a Bitmap from them and keeps the raw bytes on the node for writing.
 */
package com.elnovex.eink.builder.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.impl.ImageNodeImpl;
import com.elnovex.util.ValueUtils;

import java.util.List;

public class ImageNodeBridge extends AbstractBridge {

	@Override
	public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
		Value value= element.getAttribute(544);
		if(value!=null){
			List<byte[]> images=element.getDocument().getImages();
			int index=value.getInt();
			// A missing attribute or an index outside 0..size-1 leaves the node unchanged, so a
			// null node stays null.
			if(index>=0 && index<images.size()){
				ByteArrayValue arrayValue=new ByteArrayValue(images.get(index));
				Bitmap bitmap=ValueUtils.toBitmap(arrayValue);
				if(node==null){
					node=GraphicsNodeFactory.newImageNode();
				}
				ImageNode imageNode=(ImageNode)node;
				imageNode.setBitmap(bitmap);
				((ImageNodeImpl)imageNode).mValue=arrayValue;
			}
		}
		return node;
	}

	@Override
	public Element buildElement(Document doc, GraphicsNode node) {
		Element e=doc.createElement(getLocalName());
		ImageNode imageNode=(ImageNode)node;
		ImageNodeImpl n=(ImageNodeImpl)imageNode;
		// Kept bytes are re-registered through doc.addImage and the returned index is stored;
		// without them the bitmap itself is converted through toValue.
		e.setAttribute(544, n.mValue==null?toValue(doc, imageNode.getBitmap()):new IntValue(doc.addImage(n.mValue.getByteArray())));
		return e;
	}

	@Override
	public int getLocalName() {
		return 2192;
	}
}
