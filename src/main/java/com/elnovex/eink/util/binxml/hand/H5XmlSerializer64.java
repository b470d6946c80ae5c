/*
 * Writes a binary XML stream by passing each call to a native serializer, whose handle is created
 * in the constructor and kept for the object's lifetime. Callers drive it one event at a time with
 * startDocument, startTag, attribute, endTag and endDocument, then read the encoded bytes with
 * getBuffer. reset clears the native state so the same object can be reused. The Java side checks
 * no call order and forwards every call as it arrives. attribute maps a typed Value to the
 * matching native overload by its type code, and finalize frees the native handle when the object
 * is collected.
 */
package com.elnovex.eink.util.binxml.hand;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.Strokes;

/**
 * Package-private, so only code in this package can create it, and it always holds a 64-bit native
 * handle.
 */
final class H5XmlSerializer64 implements BinXmlSerializer {
    /**
     * The native serializer pointer, held as a long and passed as the first argument of every
     * native call. It is final and never replaced, so it stays the same until finalize frees it.
     */
    private final long mNativeSerializer;
    public H5XmlSerializer64() {
        // Allocates the native serializer. The library defining these native methods must already
        // be loaded, or this call throws UnsatisfiedLinkError.
        mNativeSerializer = native_newSerializer();
    }

    @Override
    public void reset() {
        native_reset(mNativeSerializer);
    }

    @Override
    public void startDocument() {
        native_startDocument(mNativeSerializer);
    }

    @Override
    public void endDocument() {
        native_endDocument(mNativeSerializer);
    }

    @Override
    public void startTag(int name) {
        native_startTag(mNativeSerializer, name);
    }

    @Override
    public void endTag(int name) {
        native_endTag(mNativeSerializer, name);
    }

    @Override
    public synchronized void attribute(int name, Value value) {
        switch (value.getType()) {
            case 1: {
                native_attribute(mNativeSerializer, name, value.getInt());
                break;
            }
            case 2: {
                native_attribute(mNativeSerializer, name, value.getLong());
                break;
            }
            case 3: {
                native_attribute(mNativeSerializer, name, value.getFloat());
                break;
            }
            case 4: {
                native_attribute(mNativeSerializer, name, value.getDouble());
                break;
            }
            case 5: {
                // Passes the Strokes object's own native handle instead of copying its data into
                // Java. The cast throws ClassCastException if getObject returns another type.
                Strokes strokes = (Strokes)value.getObject();
                native_attribute_Strokes(mNativeSerializer, name, strokes.mNativeStrokes);
                break;
            }
            case 6: {
                native_attribute(mNativeSerializer, name, value.getByteArray());
                break;
            }
            case 7: {
                native_attribute(mNativeSerializer, name, value.getCharArray());
                break;
            }
            case 8: {
                native_attribute(mNativeSerializer, name, value.getShortArray());
                break;
            }
            case 9: {
                native_attribute(mNativeSerializer, name, value.getIntArray());
                break;
            }
            case 10: {
                native_attribute(mNativeSerializer, name, value.getLongArray());
                break;
            }
            case 11: {
                native_attribute(mNativeSerializer, name, value.getFloatArray());
                break;
            }
            case 12: {
                native_attribute(mNativeSerializer, name, value.getDoubleArray());
                break;
            }
            case 13: {
                // path values are not written by this serializer
                break;
            }
            default: {
                // An unknown code, for example 0 or 14, throws before anything reaches the native
                // side.
                throw new IllegalArgumentException("invalid value");
            }
        }
    }

    @Override
    public byte[] getBuffer() {
        // Returns whatever bytes the native serializer reports for its current state.
        return native_getBuffer(mNativeSerializer);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native serializer once the object is unreachable. There is no explicit close,
        // so the native memory stays allocated until the garbage collector runs finalization.
        native_delSerializer(mNativeSerializer);
        super.finalize();
    }

    private static native long native_newSerializer();

    private static native void native_delSerializer(long serializerPtr);

    private static native void native_reset(long serializerPtr);

    private static native void native_startDocument(long serializerPtr);

    private static native void native_endDocument(long serializerPtr);

    private static native void native_startTag(long serializerPtr, int name);

    private static native void native_endTag(long serializerPtr, int name);

    private static native void native_attribute_Strokes(long serializerPtr, int name, long strokes);

    private static native void native_attribute(long serializerPtr, int name, Value value);

    private static native void native_attribute(long serializerPtr, int name, int value);

    private static native void native_attribute(long serializerPtr, int name, long value);

    private static native void native_attribute(long serializerPtr, int name, float value);

    private static native void native_attribute(long serializerPtr, int name, double value);

    private static native void native_attribute(long serializerPtr, int name, byte[] value);

    private static native void native_attribute(long serializerPtr, int name, char[] value);

    private static native void native_attribute(long serializerPtr, int name, short[] value);

    private static native void native_attribute(long serializerPtr, int name, int[] value);

    private static native void native_attribute(long serializerPtr, int name, long[] value);

    private static native void native_attribute(long serializerPtr, int name, float[] value);

    private static native void native_attribute(long serializerPtr, int name, double[] value);

    private static native void native_attribute_Path(long serializerPtr, int name, long path);

    private static native byte[] native_getBuffer(long serializerPtr);

    private static native char[] native_getText(long serializerPtr);

    private static native int[] native_getMediaIndex(long serializerPtr);

    private static native int[] native_getImageIndex(long serializerPtr);

    private static native byte[] native_getMediaBuffer(long serializerPtr);

    private static native byte[] native_getLatencyBuffer(long serializerPtr);
}
