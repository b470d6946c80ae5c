package com.elnovex.eink.builder.bridge;

import android.graphics.Bitmap;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.util.NotImplementedException;
import com.elnovex.util.ValueUtils;

import java.util.List;

/**
 * Base for bridges. All four conversion methods throw NotImplementedException, so a subclass
 * overrides only the directions it supports. It also stores bitmaps in the document's shared image
 * list and refers to them by index.
 */
public abstract class AbstractBridge implements Bridge {
    @Override
    public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
        throw new NotImplementedException();
    }

    @Override
    public Element buildElement(Document document, GraphicsNode node) {
        throw new NotImplementedException();
    }

    @Override
    public Value buildValue(Object attr) {
        throw new NotImplementedException();
    }

    @Override
    public Object buildAttribute(Value val) {
        throw new NotImplementedException();
    }

    protected Value toValue(Document doc, Bitmap img) {
        // The bitmap's encoded bytes are added to the document, and the int that addImage returns
        // is stored as the value.
        return new IntValue(doc.addImage(ValueUtils.toValue(img).getByteArray()));
    }

    protected Bitmap toBitmap(Element element, Value val) {
        List<byte[]> images = element.getDocument().getImages();
        // val must not be null. A null value throws here.
        int imgID = val.getInt();
        // An index outside the image list gives null instead of throwing. For example, id 3 with
        // three stored images returns null.
        if (imgID < 0 || imgID >= images.size())
            return null;

        return ValueUtils.toBitmap(new ByteArrayValue(images.get(imgID)));
    }
}
