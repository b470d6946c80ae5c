/*
 * Turns a binary XML byte buffer into a Document tree of Elements with integer tag and attribute
 * names, and writes such a tree back to bytes. load chooses a parser from the buffer's first byte
 * and walks its events: a start tag opens a child of the current element, an attribute sets a
 * value on that element, and an end tag checks the name and returns to the parent. save walks the
 * tree depth-first through writeNode. The stroke-data attributes inside ELEMENT_SPAN_STROKES are
 * merged into one array attribute by loadStrokesArray and split again by writeNode.
 */
package com.elnovex.eink.builder.dom;

import static com.elnovex.eink.builder.dom.Name.*;

import android.util.SparseArray;

import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.StrokesArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.eink.util.binxml.hand.H5XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlParser;
import com.elnovex.eink.util.binxml.hand.H8XmlSerializer;
import com.elnovex.epen.Strokes;
import com.elnovex.utils.latest.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class DocumentBuilder {
    /**
     * Because this is true, every if (DEBUG) branch runs, so each load and save logs one line per
     * tag and attribute through makeLog.
     */
    protected static final boolean DEBUG = true;

    private static final String TAG = "DocumentBuilder";
    
    /**
     * Maps name ids to their constant names for debug lines only. It is static, so all instances
     * share it and each constructor fills it again.
     */
    private static SparseArray<String> gName = new SparseArray<String>();

    /**
     * May be null. load creates or replaces it from the buffer's first byte, and a replacement
     * stays in place for later loads.
     */
    private BinXmlParser mParser;

    /**
     * When null, save creates an H8XmlSerializer here and keeps it for later calls.
     */
    private BinXmlSerializer mSerializer;

    /**
     * Reused line buffer: makeLog clears and fills it, and the print methods add to it and log it.
     */
    private final StringBuilder sb = new StringBuilder();

    /**
     * Nesting level used only for log indentation. load and save reset it to 0 so a run that threw
     * part-way does not shift later output.
     */
    private int depth = 0;
    
    public DocumentBuilder(BinXmlParser parser, BinXmlSerializer serializer) {
        mParser = parser;
        mSerializer = serializer;
        
        // Keys are appended in ascending order (16, 32, 48 up to 1120, then 0x0700, 0x0800 up to
        // 0x0980, 0x7F00, 0x8000, 0x10000, 0x10001), so SparseArray.append adds each one at the
        // end. On a later construction the keys already exist, so append falls back to put and
        // replaces the same strings.
        gName.append(ELEMENT_RUN, "ELEMENT_RUN");
        gName.append(ELEMENT_STROKE, "ELEMENT_STROKE");
        gName.append(ATTRIBUTE_STROKE_DATA, "ATTRIBUTE_STROKE_DATA");
        gName.append(ATTRIBUTE_WIDTH, "ATTRIBUTE_WIDTH");
        gName.append(ATTRIBUTE_HEIGHT, "ATTRIBUTE_HEIGHT");
        gName.append(ATTRIBUTE_LOCATION, "ATTRIBUTE_LOCATION");
        gName.append(ATTRIBUTE_RECT, "ATTRIBUTE_RECT");
        gName.append(ATTRIBUTE_PADDING, "ATTRIBUTE_PADDING");
        gName.append(ATTRIBUTE_LENGTH, "ATTRIBUTE_LENGTH");
        gName.append(ATTRIBUTE_SIZE, "ATTRIBUTE_SIZE");
        gName.append(ATTRIBUTE_COLOR, "ATTRIBUTE_COLOR");
        gName.append(ATTRIBUTE_BACKGROUND, "ATTRIBUTE_BACKGROUND");
        gName.append(ATTRIBUTE_FOREGROUND, "ATTRIBUTE_FOREGROUND");
        gName.append(ATTRIBUTE_ALIGN, "ATTRIBUTE_ALIGN");
        gName.append(ATTRIBUTE_STYLE, "ATTRIBUTE_STYLE");
        gName.append(ATTRIBUTE_ID, "ATTRIBUTE_ID");
        gName.append(ATTRIBUTE_NAME, "ATTRIBUTE_NAME");
        gName.append(ATTRIBUTE_MARGIN_TOP, "ATTRIBUTE_MARGIN_TOP");
        gName.append(ATTRIBUTE_MARGIN_LEFT, "ATTRIBUTE_MARGIN_LEFT");
        gName.append(ATTRIBUTE_MARGIN_RIGHT, "ATTRIBUTE_MARGIN_RIGHT");
        gName.append(ATTRIBUTE_MARGIN_BOTTOM, "ATTRIBUTE_MARGIN_BOTTOM");
        gName.append(ATTRIBUTE_MARGIN, "ATTRIBUTE_MARGIN");
        gName.append(ATTRIBUTE_LINE_SPACE, "ATTRIBUTE_LINE_SPACE");
        gName.append(ATTRIBUTE_TEXT_SPACE_MULT, "ATTRIBUTE_TEXT_SPACE_MULT");
        gName.append(ATTRIBUTE_TEXT_SPACE_ADD, "ATTRIBUTE_TEXT_SPACE_ADD");
        gName.append(ATTRIBUTE_TEXT_ASCENT, "ATTRIBUTE_TEXT_ASCENT");
        gName.append(ATTRIBUTE_VISIBLE, "ATTRIBUTE_VISIBLE");
        gName.append(ATTRIBUTE_READ_ONLY, "ATTRIBUTE_READ_ONLY");
        gName.append(ATTRIBUTE_TRANSFORM, "ATTRIBUTE_TRANSFORM");
        gName.append(ATTRIBUTE_SOURCE, "ATTRIBUTE_SOURCE");
        gName.append(ATTRIBUTE_IMAGE_SOURCE, "ATTRIBUTE_IMAGE_SOURCE");
        gName.append(ATTRIBUTE_AUDIO_SOURCE, "ATTRIBUTE_AUDIO_SOURCE");
        gName.append(ATTRIBUTE_TEXT_SOURCE, "ATTRIBUTE_TEXT_SOURCE");
        gName.append(ATTRIBUTE_CANDIDATE_SOURCE, "ATTRIBUTE_CANDIDATE_SOURCE");
        gName.append(ATTRIBUTE_INDEX, "ATTRIBUTE_INDEX");
        gName.append(ATTRIBUTE_ISF, "ATTRIBUTE_ISF");
        gName.append(ATTRIBUTE_PATH_DATA, "ATTRIBUTE_PATH_DATA");
        gName.append(ATTRIBUTE_STROKE_WIDTH, "ATTRIBUTE_STROKE_WIDTH");
        gName.append(ATTRIBUTE_PAINT_STYLE, "ATTRIBUTE_PAINT_STYLE");
        gName.append(ATTRIBUTE_FONT_NAME, "ATTRIBUTE_FONT_NAME");
        gName.append(ATTRIBUTE_FONT_SIZE, "ATTRIBUTE_FONT_SIZE");
        gName.append(ATTRIBUTE_FONT_STYLE, "ATTRIBUTE_FONT_STYLE");
        gName.append(ATTRIBUTE_TEXT_LINES_OFFSET, "ATTRIBUTE_TEXT_LINES_OFFSET");
        gName.append(ATTRIBUTE_TEXT_LINES_LBOTTOM, "ATTRIBUTE_TEXT_LINES_LBOTTOM");
        gName.append(ATTRIBUTE_SPANNED_DATA, "ATTRIBUTE_SPANNED_DATA");
        gName.append(ATTRIBUTE_TEXT_PAGE_PADDING, "ATTRIBUTE_TEXT_PAGE_PADDING");
        gName.append(ATTRIBUTE_TEXT_INDENT, "ATTRIBUTE_TEXT_INDENT");
        
        gName.append(ATTRIBUTE_TEXT_STYLE, "ATTRIBUTE_TEXT_STYLE");
        gName.append(ATTRIBUTE_AUDIO_STATUS, "ATTRIBUTE_AUDIO_STATUS");
        gName.append(ATTRIBUTE_AUDIO_DURATION, "ATTRIBUTE_AUDIO_DURATION");
        gName.append(ATTRIBUTE_AUDIO_PROGRESSBAR, "ATTRIBUTE_AUDIO_PROGRESSBAR");
        
        
        gName.append(ATTRIBUTE_PARAGRAPH_STROKE_SPAN_STARTS, "ATTRIBUTE_PARAGRAPH_STROKE_SPAN_STARTS");
        gName.append(ATTRIBUTE_PARAGRAPH_STROKE_SPAN_ENDS, "ATTRIBUTE_PARAGRAPH_STROKE_SPAN_ENDS");
        gName.append(ATTRIBUTE_PARAGRAPH_SPANS, "ATTRIBUTE_PARAGRAPH_SPANS");
        gName.append(ATTRIBUTE_PARAGRAPHS_TEXT_LENGTH, "ATTRIBUTE_PARAGRAPHS_TEXT_LENGTH");
        
        gName.append(ATTRIBUTE_TEXT_PAGE_WIDTH, "ATTRIBUTE_TEXT_PAGE_WIDTH");
        gName.append(ATTRIBUTE_TEXT_PAGE_HEIGHT, "ATTRIBUTE_TEXT_PAGE_HEIGHT");
        
        gName.append(ATTRIBUTE_TEXT_RECT_OLD, "ATTRIBUTE_TEXT_RECT_OLD");
        gName.append(ATTRIBUTE_SVG_RECT_OLD, "ATTRIBUTE_SVG_RECT_OLD");
        
        gName.append(ATTRIBUTE_GUID5, "ATTRIBUTE_GUID5");
        gName.append(ATTRIBUTE_TRANSFORM_IN5, "ATTRIBUTE_TRANSFORM_IN5");
        gName.append(ATTRIBUTE_COLOR_IN5, "ATTRIBUTE_COLOR_IN5");
        gName.append(ATTRIBUTE_VERBS_COUNT5, "ATTRIBUTE_VERBS_COUNT5");
        gName.append(ATTRIBUTE_FLOATS_COUNT5, "ATTRIBUTE_FLOATS_COUNT5");
        gName.append(ATTRIBUTE_PATHDATA_COUNT5, "ATTRIBUTE_PATHDATA_COUNT5");
        
        gName.append(ATTRIBUTE_TEXT_LAYOUT_STRATEGY, "ATTRIBUTE_TEXT_LAYOUT_STRATEGY");
        
        gName.append(ATTRIBUTE_CANDIDATE_SOURCE_LENGTHS, "ATTRIBUTE_CANDIDATE_SOURCE_LENGTHS");
        
        gName.append(ATTRIBUTE_UNKNOWN, "ATTRIBUTE_UNKNOWN");
    
        
        gName.append(ELEMENT_SVG, "ELEMENT_SVG");
        gName.append(ELEMENT_PAGE, "ELEMENT_PAGE");
        gName.append(ELEMENT_TEXT_BOX, "ELEMENT_TEXT_BOX");
        gName.append(ELEMENT_TEXT_BLOCK, "ELEMENT_TEXT_BLOCK");
        gName.append(ELEMENT_PARAGRAPH, "ELEMENT_PARAGRAPH");
        gName.append(ELEMENT_CHAR, "ELEMENT_CHAR");
        gName.append(ELEMENT_TEXT, "ELEMENT_TEXT");
        gName.append(ELEMENT_CANDIDATE, "ELEMENT_CANDIDATE");
        gName.append(ELEMENT_TEXT_LAYER, "ELEMENT_TEXT_LAYER");
        gName.append(ELEMENT_IMAGE, "ELEMENT_IMAGE");
        gName.append(ELEMENT_GROUP, "ELEMENT_GROUP");
        gName.append(ELEMENT_FONT, "ELEMENT_FONT");
        
        gName.append(ELEMENT_SPANNED_TEXT, "ELEMENT_SPANNED_TEXT");
        gName.append(ELEMENT_SPANNED, "ELEMENT_SPANNED");
        gName.append(ELEMENT_HANDWRITINGTEXT, "ELEMENT_HANDWRITINGTEXT");
        gName.append(ELEMENT_PICTGRAPHICSNODE, "ELEMENT_PICTGRAPHICSNODE");
        gName.append(ELEMENT_SPANTEXTNODE, "ELEMENT_SPANTEXTNODE");
        
        gName.append(ELEMENT_AUDIO, "ELEMENT_AUDIO");
        
        gName.append(ELEMENT_SPAN_STROKES, "ELEMENT_SPAN_STROKES");
        gName.append(ELEMENT_IMAGE_SOURCE, "ELEMENT_IMAGE_SOURCE");
        gName.append(ELEMENT_TEXT_SOURCE, "ELEMENT_TEXT_SOURCE");
        
        gName.append(ELEMENT_SHAPE, "ELEMENT_SHAPE");
        gName.append(ELEMENT_STROKES, "ELEMENT_STROKES");
        
        gName.append(ELEMENT_PARAGRAPHS, "ELEMENT_PARAGRAPHS");
        
        gName.append(ELEMENT_T5_TEXT, "ELEMENT_T5_TEXT");
        
        gName.append(ELEMENT_UNKNOWN, "ELEMENT_UNKNOWN");
        
        gName.append(DOCUMENT, "DOCUMENT");
        
        gName.append(ATTRIBUTE_SPANNED_TEXT_CHANGED, "ATTRIBUTE_SPANNED_TEXT_CHANGED");
        gName.append(ATTRIBUTE_PARAGRAPH_STROKES_ARRAY, "ATTRIBUTE_PARAGRAPH_STROKES_ARRAY");
    }

    public static Document newDocument() {
        return new Document();
    }

    /**
     * A null buffer returns null before any parser state changes.
     */
    public Document load(byte[] buf) throws SAXException, IOException, DataFormatException {
        if (buf == null) {
            return null;
        }

        // Select parser version.
        byte version = buf[0];
        // With no parser yet, 0x01 selects H8XmlParser and any other first byte selects
        // H5XmlParser. With a parser already set, only 0x01 or 0x00 can replace it, so a first
        // byte of 0x02 keeps whichever parser the previous call left.
        if (mParser == null) {
            if (version == 0x01) {
                mParser = new H8XmlParser();
            } else {
                mParser = new H5XmlParser();
            }
        } else if (version == 0x01) {
            if (!(mParser instanceof H8XmlParser)) {
                mParser = new H8XmlParser();
            }
        } else if (version == 0x0) {
            if (!(mParser instanceof H5XmlParser)) {
                mParser = new H5XmlParser();
            }
        }

        // Create document.
        Document document = newDocument();

        // Input must be set before the first getEventType, which reads the state of this buffer.
        mParser.setInput(buf);
        
        int event = mParser.getEventType();
        // Event 9 straight after setInput is reported as a version error and aborts before any
        // element is built.
        if (event == 9) {
            throw new DataFormatException("data version error");
        }
        
        if (DEBUG) Log.d(TAG, "###### start parse:" + buf.length + " ######");
        
        depth = 0;
        event = mParser.getEventType();
        // Null means no element is open, so the next start tag attaches directly under document.
        Element current = null;
        // Event 2 marks the end of the document.
        while (event != 2 && event != 6) {
            if (event == 3) { // start tag
                int id = mParser.getName();
                if (DEBUG) printStartTag(id);
                depth++;
                // current is null before the first tag and after a ClassCastException in the
                // end-tag branch. In both cases the new element becomes a direct child of
                // document.
                if (current == null) {
                    current = document;
                }
                // add returns the added child, which becomes current, so later attributes and
                // children land in it until its end tag.
                current = current.add(document.createElement(id));

                if (id == Name.ELEMENT_SPAN_STROKES) {
                    // loadStrokesArray has already read past the stroke-data attributes and
                    // returns the next unread event. continue skips the next() at the bottom of
                    // the loop, which would otherwise drop that event, such as the span's own end
                    // tag.
                    event = loadStrokesArray(current);
                    continue;
                }
            } else if (event == 5) { // attribute
                int name = mParser.getName();
                Value value = mParser.getValue();
                current.setAttribute(name, value);
                if (DEBUG) printAttribute(name, value);
            } else if (event == 4) { // end tag
                int id = mParser.getName();
                // An end tag must close the innermost open element. For example, closing
                // ELEMENT_PAGE (0x810) while an ELEMENT_TEXT is open throws, with the id shown in
                // hex and the expected name in decimal.
                if (id != current.getName()) {
                    throw new SAXException("Unmatched tag " + Integer.toHexString(id) + "(" +
                            current.getName() + "expected)");
                }
                try {
                    depth--;
                    if (DEBUG) printEndTag(id);
                    // Stepping to the parent reopens it for the attributes and siblings that
                    // follow. A ClassCastException from getParent leaves current null, so the next
                    // start tag goes under document.
                    Element tmp = current.getParent();
                    current = tmp;
                } catch (ClassCastException ignore) {
                    current = null;
                }
            }

            event = mParser.next();
        }

        // Only event 2 counts as a finished parse.
        if (event != 2) {
            throw new SAXException("error END_DOCUMENT");
        }
        
        if (DEBUG) Log.d(TAG, "****** parse finish ******");
        // The reset is reached only on success. Every exception above leaves the parser as it was,
        // and the next load's setInput replaces its input.
        mParser.reset();
        return document;
    }

    /**
     * Only the document's children are written as tags. The document itself gets just
     * startDocument and endDocument, and its own attributes are not written.
     */
    public byte[] save(Document document) throws IOException {
        if (mSerializer == null) {
            mSerializer = new H8XmlSerializer();
        }
        // Clears anything left in a reused serializer before writing, so the returned buffer holds
        // only this document.
        mSerializer.reset();
        
        depth = 0;
        if (DEBUG) Log.d(TAG, "###### start write Docuemnt ######");
        mSerializer.startDocument();
        
        for (int i = 0, size = document.size(); i < size; i++) {
            Element e = document.get(i);
            writeNode(e);
        }
        
        mSerializer.endDocument();
        if (DEBUG) Log.d(TAG, "****** end write Docuemnt ******");
        
        byte[] data = mSerializer.getBuffer();
        mSerializer.reset();
        return data;
    }

    /**
     * Writes one element depth-first: its start tag, then its attributes in the ascending key
     * order SparseArray keeps, then each child recursively, then its end tag.
     */
    private void writeNode(Element group) {
        int name = group.getName();
        // ELEMENT_T5_TEXT (2432) is written as ELEMENT_TEXT (2144). The end tag uses the same
        // mapped name, so a later load accepts the pair and reads it back as ELEMENT_TEXT.
        if (name == Name.ELEMENT_T5_TEXT) {
            name = Name.ELEMENT_TEXT;
        }
        
        if (DEBUG) printStartTag(name);
        depth++;
        mSerializer.startTag(name);
        
        SparseArray<Value> attrs = group.getAttributes();        
        for (int i = 0; i < attrs.size(); i++) {
            int key = attrs.keyAt(i);
            Value value = attrs.valueAt(i);
            // The in-memory array attribute (0x10001) is not written as one value. Each Strokes
            // becomes its own ATTRIBUTE_STROKE_DATA, the form loadStrokesArray gathers back under
            // ELEMENT_SPAN_STROKES. Three strokes write three attributes, and an empty array
            // writes none.
            if (key == Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY) {
                Strokes[] strokes = value.getStrokesArray();
                for (Strokes stroke : strokes) {
                    mSerializer.attribute(Name.ATTRIBUTE_STROKE_DATA, new StrokesValue(stroke));
                }
            } else {
                mSerializer.attribute(key, value);
            }
            
            // Logs the original key and value, so an expanded array appears as one line, not one
            // per stroke.
            if (DEBUG) printAttribute(key, value);
        }
        
        for (int i = 0, size = group.size(); i < size; i++) {
            Element child = group.get(i);
            writeNode(child);
        }
        
        mSerializer.endTag(name);
        depth--;
        if (DEBUG) printEndTag(name);
    }
    
    /**
     * Called right after an ELEMENT_SPAN_STROKES start tag. It reads consecutive attribute events
     * (5), requires each to be ATTRIBUTE_STROKE_DATA, and stores their Strokes in order as one
     * ATTRIBUTE_PARAGRAPH_STROKES_ARRAY on current. For example, three stroke-data attributes
     * followed by an end tag give a three-element array and return 4 without consuming it.
     */
    protected int loadStrokesArray(Element current) {
        int event = mParser.next();
        Strokes strokes = null;
        List<Strokes> list = new ArrayList<Strokes>();
        while (event == 5) {
            int name = mParser.getName();
            // Any other attribute name inside the span aborts the whole load with a
            // RuntimeException rather than a SAXException.
            if (name != Name.ATTRIBUTE_STROKE_DATA) {
                throw new RuntimeException("error data");
            }
            Value value = mParser.getValue();
            // The value's object must be a Strokes, or this cast throws ClassCastException.
            strokes = (Strokes) value.getObject();
            list.add(strokes);
            event = mParser.next();
        }
        
        // With no stroke-data attributes the element gets no array attribute at all, not an empty
        // one.
        if (list.size() > 0) {
            StrokesArrayValue value = new StrokesArrayValue(list.toArray(new Strokes[list.size()]));
            if (DEBUG) printAttribute(Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY, value);
            current.setAttribute(Name.ATTRIBUTE_PARAGRAPH_STROKES_ARRAY, value);
        }
        return event;
    }
    
    /**
     * Builds into sb four spaces per depth level, the action, the name from gName (or UNKNOWN for
     * an id not registered), and the id in decimal and hex. For example, at depth 2, "start Tag:"
     * with id 2064 gives eight spaces and then "start Tag: ELEMENT_PAGE(2064-->0x810)".
     */
    protected void makeLog(String action, int id) {
        sb.setLength(0);
        for (int i = 0; i < depth; i++) {
            sb.append("    ");
        }
        
        sb.append(action).append(' ');
        sb.append(gName.get(id, "UNKNOWN"));
        sb.append('(').append(id);
        sb.append("-->0x").append(Integer.toHexString(id)).append(')');
    }
    
    /**
     * Callers print start tags before depth++ and end tags after depth--, so both appear at the
     * same indent and attributes in between appear one level deeper.
     */
    protected void printStartTag(int name) {
        makeLog("start Tag:", name);
        Log.d(TAG, sb.toString());
    }
    
    protected void printEndTag(int name) {
        makeLog("end Tag:", name);
        Log.d(TAG, sb.toString());
    }
    
    /**
     * Adds the value's toString after the name built by makeLog, in the same line.
     */
    protected void printAttribute(int name, Value value) {
        makeLog("attribute name:", name);
        sb.append(", value:[").append(value.toString()).append(']');
        Log.d(TAG, sb.toString());
    }
}
