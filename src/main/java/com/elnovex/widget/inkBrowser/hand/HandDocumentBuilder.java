/*
 * Converts a Document to and from bytes with one shared HandBuilder, and stores it in or loads it
 * from an Eoxml container as named entries: "ink/main" for the serialized document, "ink/image/i"
 * and "ink/media/i" for images and audio clips, and "recovery/recovery.txt" for the document text.
 * When reading, the main entry is parsed first, then image and media entries are read with rising
 * indices and appended to the document's own lists. When writing, the whole document is serialized
 * before any entry is written, and the main entry always comes first.
 */
package com.elnovex.widget.inkBrowser.hand;

import com.elnovex.dom.Document;
import com.elnovex.eink.builder.dom.HandBuilder;
import com.elnovex.util.eoxml.EoxmlReader;
import com.elnovex.util.eoxml.EoxmlWriter;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.inkBrowser.dom.DocumentBuilder;

import java.io.IOException;
import java.util.List;
import java.util.zip.DataFormatException;

import org.xml.sax.SAXException;

public class HandDocumentBuilder implements DocumentBuilder {

    
    private final HandBuilder mBuilder = new HandBuilder();
    
    private static final boolean DEBUG = false;
    public static final String TAG = "HandDocumentBuilder";

    public Document newDocument() {
        return new Document();
    }

    /**
     * Passes no reader, so a null array gives a null Document rather than an exception.
     */
    public Document parse(byte[] data) throws SAXException, IOException, DataFormatException {
        return parse(null, data);
    }

    /**
     * A null array yields null, which the reader-based parse turns into a DataFormatException.
     */
    private Document parse(EoxmlReader reader, byte[] data) throws SAXException, IOException,
            DataFormatException {
        if (data == null) {
            return null;
        }
        return mBuilder.load(data);
    }

    /** Load a document from an EoxmlReader. */
    public Document parse(EoxmlReader reader) throws SAXException, IOException, DataFormatException {
        if (reader == null) {
            throw new IOException("reader = null");
        }

        // A null result means the container gave no bytes for "ink/main", which is reported as a
        // format error rather than returned.
        final Document d = parse(reader, reader.read("ink/main"));
        if (d == null) {
            throw new DataFormatException("ink/main missing");
        }
        List<byte[]> images = d.getImages();
        byte[] context;
        // Reading stops at the first index with no entry, so with entries 0, 1 and 3 only two
        // images are loaded. Each array is added straight to the list the Document returns.
        for (int i = 0;; i++) {
            context = reader.read("ink/image/" + i);
            if (context == null) {
                break;
            }
            else {
                images.add(context);
            }
        }

        List<byte[]> audios = d.getAudios();
        byte[] data;
        for (int i = 0;; i++) {
            data = reader.read("ink/media/" + i);
            if (data == null) {
                break;
            } else {
                audios.add(data);
            }
        }
        return d;
    }

    /** Saves a document to byte[]. */
    public byte[] write(Document d) throws IOException {
        return mBuilder.save(d);
    }

    /**
     * An IOException from any entry is passed on to the caller, so a partial save is not
     * reported as a full one.
     */
    public void write(EoxmlWriter writer, Document d) throws IOException {
        // Serializing first means a HandBuilder failure throws before the writer has received any
        // entry.
        byte[] data = write(d);
        try {
            writer.write("ink/main", data);
            writeImage(writer, d);
            writeMedia(writer, d);
            writeText(writer, d);
            Log.d("TAG", "*****save ok****");
        } catch (IOException e) {
            throw e;
        }
    }

    private void writeImage(EoxmlWriter writer, Document d) throws IOException {
        int n = d.getImages().size();
        for (int i = 0; i < n; i++) {
            // The entry index equals the list position, so the reading loop in parse restores
            // images in the same order.
            writer.write("ink/image/" + i, d.getImage(i));
        }
    }

    private void writeMedia(EoxmlWriter writer, Document d) throws IOException {
        List<byte[]> audios = d.getAudios();
        int n = audios.size();
        for (int i = 0; i < n; i++) {
            writer.write("ink/media/" + i, audios.get(i));
        }
    }

    private void writeText(EoxmlWriter writer, Document d) throws IOException {
        // An empty text writes no recovery entry; getBytes() uses the platform's default charset.
        if (d.getText().length() > 0) {
            writer.write("recovery/recovery.txt", d.getText().toString().getBytes());
        }
    }

    private byte[] getImageContext(EoxmlReader reader, int index) throws IOException {
        Log.d(TAG, "load image (" + reader.getName() + "):" + index);
        String path = "ink/image/" + Integer.toString(index);
        return reader.read(path);
    }

    /**
     * Reads four bytes little-endian, so {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. The array
     * needs at least offset + 4 bytes.
     */
    private int byte2Int(byte[] date, int offset) {
        int value;
        value = (date[offset] & 0xFF) | ((date[offset + 1] & 0xFF) << 8)
                | ((date[offset + 2] & 0xFF) << 16) | ((date[offset + 3] & 0xFF) << 24);
        return value;
    }

    /**
     * Layout is a 4-byte count followed by that many 4-byte values; a count of 2 reads values at
     * offsets 4 and 8. A zero or negative count returns null.
     */
    private int[] getIndex(byte[] datas) {
        int count = byte2Int(datas, 0);
        if (count <= 0) {
            return null;
        }
        int offset = 4;
        int[] indexs = new int[count];
        for (int i = 0; i < count; i++) {
            indexs[i] = byte2Int(datas, offset);
            offset += 4;
        }
        return indexs;
    }
}
