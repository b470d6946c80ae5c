/*
 * Bridges a spanned-text node and its element, storing the text layout as attributes plus three
 * child elements: serialized spans (2256), plain text (2368) and per-character candidate text
 * (2160). Both directions go through one reused StoreData. createGraphicsNode fills it from the
 * element and builds a SpannedText from it, while buildElement and a layout-changed mutation fill
 * it from the node's saving layout and write it out through setElement. Each fill resets the
 * scratch first, so nothing from an earlier element or node carries into the next.
 */
package com.elnovex.widget.inkBrowser.bridge;

import android.graphics.RectF;
import android.text.Layout;
import android.text.Spanned;

import com.elnovex.dom.Element;
import com.elnovex.dom.Value;
import com.elnovex.widget.inkBrowser.bridge.span.SpanParser;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.MutationEvent;
import com.elnovex.widget.inkBrowser.gvt.Span;
import com.elnovex.widget.inkBrowser.gvt.SpannedText;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;

public class SpannedTextBridge extends AbstractGraphicsNodeBridge {
    private final SpanParser parser = new SpanParser();

    /**
     * A single scratch instance is shared by reading and writing, and its contents hold only until
     * the next fill.
     */
    private final StoreData mTmepData = new StoreData();
 
    @Override
    protected GraphicsNode instantiateGraphicsNode() {
        return new SpannedTextNode();
    }
    
    @Override
    public GraphicsNode createGraphicsNode(BridgeContext ctx, Element element) {
        SpannedTextNode node = (SpannedTextNode) super
                .createGraphicsNode(ctx, element);
        if (node != null) {
            StoreData storeData = mTmepData;
            fillStrokeData(element, storeData);
            node.setSpanText(newSpanText(storeData));
        }
        return node;
    }
    
    private SpannedText newSpanText(StoreData data) {
        // Candidate lengths hold one entry per character of the text; zero means no candidate, and
        // non-zero entries consume consecutive slices of candiateText. With lengths [0, 2, 1] and
        // candidates "abc", character 1 gets "ab" and character 2 gets "c".
        SpannedText text = SpannedText.Factory.newInstance(data.text);

        byte[] textLengths = data.candiateTextLengths;
        String textValue = data.candiateText;

        if (textLengths != null) {
            int start = 0;
            for (int i = 0; i < textLengths.length; i++) {
                int charLen;
                if ((charLen = textLengths[i]) == 0) {
                    continue;
                }

                char[] charArray = textValue.substring(start, charLen + start)
                        .toCharArray();
                Span.CandidateSpan span = new Span.CandidateSpan(charArray);
                // Each candidate span covers exactly the one character at index i.
                text.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += charLen;
            }
        }

        if (data.lineLeftBottoms != null) {
            // Only the first line's left x, at index 0 of the interleaved left/bottom pairs,
            // together with the area top, positions the text.
            text.setStartLeftTop((int) data.lineLeftBottoms[0], (int) data.area.top);
        }

        if (data.spans != null && data.spans.length > 0) {
            SpanParser.Deserializer deserializer = parser.getDeserializer();
            // The deserializer walks the byte stream in order, yielding each span with its start
            // and end.
            deserializer.load(data.spans);
            while (deserializer.hasNext()) {
                text.setSpan(deserializer.next(), deserializer.getStart(),
                        deserializer.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
    
    private void fillStrokeData(Element element, StoreData storeData) {
        // Resetting first means attributes missing from this element leave fields at their empty
        // values: null arrays, empty text and an empty area.
        storeData.reset();

        Value value = element.getAttribute(736);
        if (value != null)
            storeData.lineStart = value.getIntArray();

        value = element.getAttribute(752);
        if (value != null)
            storeData.lineLeftBottoms = value.getFloatArray();

        value = element.getAttribute(112);
        if (value != null)
            storeData.area.set(SVGUtilities.convertRectF(value));

        int size = element.size();

        // Children are matched by name; if two children share a name, the later one carrying the
        // attribute wins.
        for (int i = 0; i < size; i++) {
            Element child = element.get(i);
            if (child.getName() == 2256) {
                value = child.getAttribute(768);
                if (value != null)
                    storeData.spans = value.getByteArray();
            } else if (child.getName() == 2368) {
                value = child.getAttribute(576);
                if (value != null)
                    storeData.text = SVGUtilities.convertString(value);
            } else if (child.getName() == 2160) {
                value = child.getAttribute(592);
                if (value != null)
                    storeData.candiateText = SVGUtilities.convertString(value);
                value = child.getAttribute(1120);
                if (value != null)
                    storeData.candiateTextLengths = value.getByteArray();
            }
        }
    }
    
    private void fillStrokeData(Layout layout, StoreData data) {
        data.reset();
        // The layout's text must be a SpannedText; any other CharSequence fails this cast.
        SpannedText text = (SpannedText)layout.getText();
        data.text = text.toString();
        
        int length = text.length();

        StringBuilder sb = new StringBuilder();

        // One byte per character records the candidate length, so the lengths and the concatenated
        // candidates line up for newSpanText to split again.
        byte[] indexs = new byte[length];
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                char[] charArray;
                if ((charArray = text.getCandidate(i)) != null) {
                    sb.append(charArray);
                    indexs[i] = (byte) charArray.length;
                } else {
                    indexs[i] = 0;
                }
            }
        }
        data.candiateText = sb.toString();
        data.candiateTextLengths = indexs;
        
        int lineCount = layout.getLineCount();
        
        int[] starts = new int[lineCount];
        // Two floats per line, interleaved: the left x of the line's first character, then the
        // line bottom; three lines give six floats.
        float[] bottoms = new float[lineCount * 2];
        
        for (int i = 0; i < lineCount; i++) {
            starts[i] = layout.getLineStart(i);
            bottoms[i*2] = layout.getPrimaryHorizontal(starts[i]);
            bottoms[i*2+1] = layout.getLineBottom(i); 
        }
        data.lineStart = starts;
        data.lineLeftBottoms = bottoms;       
        
        SpannedTextNode.setTextBound(layout, data.area);
        
        SpanParser.Serializer serializer = parser.getSerializer();
        
        data.spans = null;
        
        Object[] spans = text.getAllSpans();
        int[] starts2 = text.getAllSpansStarts();
        int[] ends2 = text.getAllSpansEnds();
        
        // spans, starts2 and ends2 are parallel arrays indexed together, and spans of unsupported
        // types are dropped from the stream.
        if (spans != null) {
            for (int i = 0; i < spans.length; i++) {
                if (starts2[i] < ends2[i]) {// empty spans are skipped
                    if (parser.isSupportedSpan(spans[i])) {
                        serializer.addSpan(spans[i], starts2[i], ends2[i]);
                    }
                }
            }
        }
        // Whatever the serializer produces is stored, even when no span was added.
        data.spans = serializer.serialize();
    }
    
    @Override
    public void buildElement(BridgeContext ctx, GraphicsNode node,
            Element element) {
        super.buildElement(ctx, node, element);
        setElement(((SpannedTextNode) node), element);
    }
    
    @Override
    public boolean onMutation(MutationEvent event) {
        // Returns false, writing nothing, when the parent bridge consumed the event.
        if (super.onMutation(event)) {
            return false;
        }
        
        int attrName = event.getAttrName();

        // layout changed
        if (attrName != 65536) {
            return false;
        }
        
        SpannedTextNode node = (SpannedTextNode) event.getTargetNode();
        Element element = mBridgeContext.getElement(node);
        
        // A node with no bound element is still reported as handled.
        if (element != null) {
            setElement(node, element);
        }
        
        return true;
    }
    
    private void setElement(SpannedTextNode node, Element element) {
        StoreData storeData = mTmepData;
        // Refills the shared scratch from the node's saving layout before anything is written.
        fillStrokeData(node.getSavingLayout(), storeData);
        
        Element cTextNode = null;
        Element textNode = null;
        Element spansNode = null;

        // These three attributes are written unconditionally; the convert helpers return null for
        // null input, so null is passed as the value in that case.
        element.setAttribute(736,
                SVGUtilities.convertIntArray(storeData.lineStart));
        element.setAttribute(752,
                SVGUtilities.convertFloatArray(storeData.lineLeftBottoms));
        element.setAttribute(112,
                SVGUtilities.convertRectF(storeData.area));

        // Existing children are reused by name, so repeated writes update them rather than
        // duplicate them; the last match wins if names repeat.
        if (element.size() > 0) {
            int size = element.size();
            for (int i = 0; i < size; i++) {
                Element child = element.get(i);
                if (child.getName() == 2256) {
                    spansNode = child;
                } else if (child.getName() == 2368) {
                    textNode = child;
                } else if (child.getName() == 2160) {
                    cTextNode = child;
                }
            }
        }

        // Missing children are created and appended even when the data for them is null, so after
        // this call all three exist.
        if (spansNode == null) {
            spansNode = mBridgeContext.getDocument().createElement(2256);
            element.add(spansNode);
        }
        if (textNode == null) {
            textNode = mBridgeContext.getDocument().createElement(2368);
            element.add(textNode);
        }
        if (cTextNode == null) {
            cTextNode = mBridgeContext.getDocument().createElement(2160);
            element.add(cTextNode);
        }
        if (storeData.spans != null) {
            spansNode.setAttribute(768, SVGUtilities.convertByteArray(storeData.spans));
        }
        if (storeData.text != null) {
            textNode.setAttribute(576, SVGUtilities
                    .convertString(storeData.text));
            // Besides setting the attribute, each write also passes the text's characters to the
            // document's addText, so repeated layout changes call it repeatedly.
            mBridgeContext.getDocument().addText(storeData.text.toCharArray());
        }
        if (storeData.candiateText != null) {
            cTextNode.setAttribute(592, SVGUtilities
                    .convertString(storeData.candiateText));
            // candiateTextLengths is written only alongside candiateText; fillStrokeData(Layout)
            // sets both, so they stay paired.
            cTextNode.setAttribute(1120, SVGUtilities
                    .convertByteArray(storeData.candiateTextLengths));
        }        
    }

    @Override
    public int getLocalName() {
        return 2240;
    }

    @Override
    public int getNodeType() {
        return 8;
    }
    
    /**
     * Holder for the serialized form of a text layout; its fields are public and are changed
     * directly by the bridge.
     */
    public static class StoreData implements Cloneable {
        static final int DEFAULT_FONT_STYLE = 0;
        static final String DEFAULT_FONT_FAMLITY = null;        
        
        public RectF area;
        
        public int[] lineStart;
        public float[] lineLeftBottoms;
        
        public String candiateText;
        public String text;
        
        public byte[] candiateTextLengths;
        public byte[] spans;
        
        public StoreData () {
            // A new instance starts with an empty area and empty text, matching reset, since
            // candiateText and the arrays are already null by default.
            area = new RectF();
            text = "";
            spans = null;
        }
        
        @Override
        public StoreData clone() {
            // Cloning builds a fresh instance and copies into it, so the clone gets its own area
            // and its own copies of the non-null arrays.
            StoreData one = new StoreData();
            one.copy(this);
            return one;
        }
        
        /**
         * text becomes empty rather than null, and area is emptied in place, so any reference to
         * that RectF stays valid.
         */
        public void reset() {
            area.setEmpty();
            
            lineStart = null;
            lineLeftBottoms = null;

            candiateText = null;
            text = "";        
            
            candiateTextLengths = null;
            spans = null;
        }

        
        /**
         * Deep-copies from data: arrays and strings get new storage, and area is copied into this
         * object's existing RectF. Array fields that are null in data keep this object's current
         * value, whereas the strings and spans become null.
         */
        public void copy(StoreData data) {
           if (this == data) {
                return;
            }

            area.set(data.area);
                    
            if (data.lineStart != null) {
                this.lineStart = new int[data.lineStart.length];
                try {
                    System.arraycopy(data.lineStart, 0, this.lineStart, 0, this.lineStart.length);
                } catch (NoSuchMethodError e) {
                    System.arraycopy(data.lineStart, 0, this.lineStart, 0, this.lineStart.length);
                }
            }  

            if (data.lineLeftBottoms != null) {
                this.lineLeftBottoms = new float[data.lineLeftBottoms.length];
                try {
                    System.arraycopy(data.lineLeftBottoms, 0, this.lineLeftBottoms, 0, 
                            this.lineLeftBottoms.length);
                } catch (NoSuchMethodError e) {
                    System.arraycopy(data.lineLeftBottoms, 0, this.lineLeftBottoms, 0, 
                            this.lineLeftBottoms.length);
                }
            } 
            
            this.candiateText = data.candiateText != null ? new String(data.candiateText) : null;
            this.text = data.text != null ? new String(data.text) : null;
            
            if (data.candiateTextLengths != null) {
                this.candiateTextLengths = new byte[data.candiateTextLengths.length];
                try {
                    System.arraycopy(data.candiateTextLengths, 0, this.candiateTextLengths, 0, 
                            this.candiateTextLengths.length);
                } catch (NoSuchMethodError e) {
                    System.arraycopy(data.candiateTextLengths, 0, this.candiateTextLengths, 0, 
                            this.candiateTextLengths.length);
                }
            }
            
            this.spans = data.spans != null ? data.spans.clone() : null;
        }
    }
}
