/*
 * Builds a binary XML stream by forwarding each call to a native serializer referenced by a 32-bit
 * int handle. Callers emit startDocument, startTag, attribute, endTag and endDocument in their own
 * order, and the Java side checks none of it. getBuffer then returns the encoded bytes, and reset
 * clears the native state for reuse. attribute maps a Value's type code to a native overload.
 * Strokes and paths are passed as native pointers narrowed to int; a path is first copied into a
 * reusable holder owned by this object. finalize frees the native serializer.
 */
package com.elnovex.eink.util.binxml.hand;

import android.graphics.Path;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

final class H8XmlSerializer32 implements BinXmlSerializer {
    /**
     * The native serializer pointer, narrowed to an int, passed first to every native call and
     * freed only in finalize.
     */
    private final int mNativeSerializer;
    public H8XmlSerializer32() {
        // Allocates the native serializer. It requires the native library to be loaded already, or
        // the call throws UnsatisfiedLinkError.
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

    /**
     * A path data holder reused by every type-13 attribute call on this instance, so a new holder
     * is not created for each path.
     */
    private final PathHelper.PathData pd = PathHelper.newPathData();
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
                Strokes strokes = (Strokes)value.getObject();
                // The Strokes object's native handle is narrowed from long to int to match the
                // 32-bit native signature. The cast to Strokes throws ClassCastException if
                // getObject returns another type.
                native_attribute_Strokes(mNativeSerializer, name, (int)strokes.mNativeStrokes);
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
                // Copies the Path into pd, then passes pd's native pointer, narrowed to int, so
                // the native side reads the path from the holder. The cast throws
                // ClassCastException for a non-Path object.
                pd.set((Path)value.getObject());
                native_attribute_Path(mNativeSerializer, name, (int)pd.nativePtr());
                break;
            }
            default: {
                // An unknown code, for example 0 or 14, throws before any native call is made.
                throw new IllegalArgumentException("invalid value");
            }
        }
    }

    @Override
    public byte[] getBuffer() {
        // Returns the bytes the native serializer reports for its current state.
        return native_getBuffer(mNativeSerializer);
    }

    @Override
    protected void finalize() throws Throwable {
        // Frees the native serializer when the object is collected. With no explicit close, native
        // memory stays allocated until finalization runs.
        native_delSerializer(mNativeSerializer);
        super.finalize();
    }

    private static native int native_newSerializer();

    private static native void native_delSerializer(int serializerPtr);

    private static native void native_reset(int serializerPtr);

    private static native void native_startDocument(int serializerPtr);

    private static native void native_endDocument(int serializerPtr);

    private static native void native_startTag(int serializerPtr, int name);

    private static native void native_endTag(int serializerPtr, int name);

    private static native void native_attribute_Strokes(int serializerPtr, int name, int strokes);

    private static native void native_attribute(int serializerPtr, int name, Value value);

    private static native void native_attribute(int serializerPtr, int name, int value);

    private static native void native_attribute(int serializerPtr, int name, long value);

    private static native void native_attribute(int serializerPtr, int name, float value);

    private static native void native_attribute(int serializerPtr, int name, double value);

    private static native void native_attribute(int serializerPtr, int name, byte[] value);

    private static native void native_attribute(int serializerPtr, int name, char[] value);

    private static native void native_attribute(int serializerPtr, int name, short[] value);

    private static native void native_attribute(int serializerPtr, int name, int[] value);

    private static native void native_attribute(int serializerPtr, int name, long[] value);

    private static native void native_attribute(int serializerPtr, int name, float[] value);

    private static native void native_attribute(int serializerPtr, int name, double[] value);

    private static native void native_attribute_Path(int serializerPtr, int name, int path);

    private static native byte[] native_getBuffer(int serializerPtr);

    private static native char[] native_getText(int serializerPtr);

    private static native int[] native_getMediaIndex(int serializerPtr);

    private static native int[] native_getImageIndex(int serializerPtr);

    private static native byte[] native_getMediaBuffer(int serializerPtr);

    private static native byte[] native_getLatencyBuffer(int serializerPtr);
}
