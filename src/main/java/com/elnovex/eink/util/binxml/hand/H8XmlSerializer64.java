/*
 * Builds a binary XML stream by forwarding each call to a native serializer held by a 64-bit long
 * handle. Callers emit startDocument, startTag, attribute, endTag and endDocument in their own
 * order, since the Java side enforces none. getBuffer returns the encoded bytes, and reset clears
 * the native state so the instance can be reused. attribute maps a Value's type code to a native
 * overload and passes strokes and paths as full-width native pointers. A path is first copied into
 * a reusable holder owned by this object, and finalize frees the native serializer.
 */
package com.elnovex.eink.util.binxml.hand;

import android.graphics.Path;

import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlSerializer;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

final class H8XmlSerializer64 implements BinXmlSerializer {
    /**
     * The native serializer pointer as a full long. It is passed first to every native call, never
     * replaced, and freed only in finalize.
     */
    private final long mNativeSerializer;
    public H8XmlSerializer64() {
        // Allocates the native serializer. The native library must already be loaded, or this call
        // throws UnsatisfiedLinkError.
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
     * A path data holder reused by every type-13 attribute call on this instance, so no new holder
     * is created for each path.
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
                // Passes the Strokes object's native handle at full long width, unlike the 32-bit
                // variant, which narrows it. The cast throws ClassCastException if getObject
                // returns another type.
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
                // Copies the Path into pd, then passes pd's native pointer so the native side
                // reads the path from the holder. The cast throws ClassCastException for a
                // non-Path object.
                pd.set((Path)value.getObject());
                native_attribute_Path(mNativeSerializer, name, pd.nativePtr());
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
        // Frees the native serializer once the object is collected. With no explicit close, native
        // memory stays allocated until finalization runs.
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
