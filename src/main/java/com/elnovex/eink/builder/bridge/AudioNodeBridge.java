package com.elnovex.eink.builder.bridge;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.AudioNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.impl.AudioNodeImpl;
import com.elnovex.util.ValueUtils;

/**
 * Maps audio nodes to elements with local name 2320. The audio name is stored as a string value in
 * attribute 560.
 */
public class AudioNodeBridge extends AbstractBridge {
    @Override
    public int getLocalName() {
        return 2320;
    }

    @Override
    public GraphicsNode buildGraphicsNode(GraphicsNode node, Element element) {
        Value val = element.getAttribute(560);
        // Without attribute 560, the node comes back unchanged, which may be null.
        if (val != null) {
            // The decoded name and the raw Value are both kept on the node. The AudioNodeImpl cast
            // requires any passed-in node to be that implementation.
            String audioName = ValueUtils.toString(val);
            // A new audio node is created only when none is passed; an existing node is updated in
            // place.
            if (node == null) {
                node = GraphicsNodeFactory.newAudioNode();
            }
            ((AudioNode) node).setAudioName(audioName);
            ((AudioNodeImpl) node).mValue = val;
        }
        return node;
    }

    @Override
    public Element buildElement(Document doc, GraphicsNode node) {
        String name = ((AudioNode) node).getAudioName();
        Element element = doc.createElement(getLocalName());
        // The name goes back through ValueUtils.toValue, the inverse of the toString used when
        // reading.
        element.setAttribute(560, ValueUtils.toValue(name));
        return element;
    }
}
