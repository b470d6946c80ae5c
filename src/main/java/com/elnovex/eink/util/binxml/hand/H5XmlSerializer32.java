/*
 * Writes binary XML through a native serializer addressed by a 32-bit int handle, created in the
 * constructor and freed in finalize. Document and tag calls pass straight to native code.
 * attribute reads the value's type code and unpacks the value into a primitive, an array or a
 * strokes handle, so the native overload for that Java type receives it. getBuffer then asks
 * native code for the bytes produced.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Strokes;

public class H5XmlSerializer32 implements BinXmlSerializer {

    /**
     * Serializer handle ptr.
     */
    private final int mNativeSerializer;

    public H5XmlSerializer32() {
        super();
        mNativeSerializer = native_newSerializer();
    }

    public void reset() {
        native_reset(mNativeSerializer);
    }

    public void startDocument() {
        native_startDocument(mNativeSerializer);
    }

    public void endDocument() {
        native_endDocument(mNativeSerializer);
    }

    public void startTag(int tag) {
        native_startTag(mNativeSerializer, tag);
    }

    public void endTag(int tag) {
        native_endTag(mNativeSerializer, tag);
    }

    /**
     * Synchronized, unlike the document and tag calls; value must not be null, since getType is
     * called on it first.
     */
    public synchronized void attribute(int key, Value value) {
        // Codes match the parser's: 1 to 4 int, long, float, double; 6 to 12 arrays; 5 strokes; 13
        // is accepted and dropped; any other code, such as 0 or 14, throws
        // IllegalArgumentException.
        switch (value.getType()) {
            case 1:
                // Each getter returns a statically typed value, so Java overload resolution picks
                // the native_attribute variant for that type; value.getInt() here selects the int
                // overload.
                native_attribute(mNativeSerializer, key, value.getInt());
                break;
            case 2:
                native_attribute(mNativeSerializer, key, value.getLong());
                break;
            case 3:
                native_attribute(mNativeSerializer, key, value.getFloat());
                break;
            case 4:
                native_attribute(mNativeSerializer, key, value.getDouble());
                break;
            case 6:
                native_attribute(mNativeSerializer, key, value.getByteArray());
                break;
            case 7:
                native_attribute(mNativeSerializer, key, value.getCharArray());
                break;
            case 8:
                native_attribute(mNativeSerializer, key, value.getShortArray());
                break;
            case 9:
                native_attribute(mNativeSerializer, key, value.getIntArray());
                break;
            case 10:
                native_attribute(mNativeSerializer, key, value.getLongArray());
                break;
            case 11:
                native_attribute(mNativeSerializer, key, value.getFloatArray());
                break;
            case 12:
                native_attribute(mNativeSerializer, key, value.getDoubleArray());
                break;
            case 13:
                // path values are not written
                break;
            case 5:
                // For code 5 getObject must hold a Strokes, or the cast throws ClassCastException;
                // its native handle is narrowed to int for the 32-bit signature.
                Strokes strokes = (Strokes) value.getObject();
                native_attribute_Strokes(mNativeSerializer, key, (int)strokes.mNativeStrokes);
                break;
            default:
                // Unlike code 13, which is skipped without notice, any unlisted code stops the
                // write with an exception.
                throw new IllegalArgumentException("invalid value");
        }
    }

    public byte[] getBuffer() {
        // Asks native code for the encoded bytes on each call; nothing is kept on the Java side.
        return native_getBuffer(mNativeSerializer);
    }

    protected void finalize() throws Throwable {
        // Frees the native serializer when the collector finalizes this object; no other method
        // releases it.
        native_delSerializer(mNativeSerializer);
        super.finalize();
    }

    private static native int native_newSerializer();

    private static native void native_delSerializer(int serializer);

    private static native void native_reset(int serializer);

    private static native void native_startDocument(int serializer);

    private static native void native_endDocument(int serializer);

    private static native void native_startTag(int serializer, int tag);

    private static native void native_endTag(int serializer, int tag);

    private static native void native_attribute(int serializer, int key, int value);

    private static native void native_attribute(int serializer, int key, long value);

    private static native void native_attribute(int serializer, int key, float value);

    private static native void native_attribute(int serializer, int key, double value);

    private static native void native_attribute(int serializer, int key, byte[] value);

    private static native void native_attribute(int serializer, int key, char[] value);

    private static native void native_attribute(int serializer, int key, short[] value);

    private static native void native_attribute(int serializer, int key, int[] value);

    private static native void native_attribute(int serializer, int key, long[] value);

    private static native void native_attribute(int serializer, int key, float[] value);

    private static native void native_attribute(int serializer, int key, double[] value);

    private static native void native_attribute(int serializer, int key, Value value);

    private static native void native_attribute_Path(int serializer, int key, int pathHandle);

    /**
     * Takes the native handle of a strokes object rather than a Java object.
     */
    private static native void native_attribute_Strokes(int serializer, int key, int strokes);

    private static native byte[] native_getBuffer(int serializer);

    private static native char[] native_getText(int serializer);

    private static native int[] native_getImageIndex(int serializer);

    private static native byte[] native_getMediaBuffer(int serializer);

    private static native int[] native_getMediaIndex(int serializer);

    private static native byte[] native_getLatencyBuffer(int serializer);

}
