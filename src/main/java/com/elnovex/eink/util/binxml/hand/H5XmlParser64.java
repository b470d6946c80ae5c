/*
 * Wraps a native parser whose handle is a 64-bit long, created in the constructor and released in
 * finalize when the object is collected. setInput passes the byte buffer to native code and next
 * advances the native parser. getName, getEventType and getValue read its current position.
 * getValue turns a numeric type code into the matching Value subclass; paths and strokes come
 * across as native handles that Java objects then wrap.
 */
package com.elnovex.eink.util.binxml.hand;

import android.graphics.Path;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.CharArrayValue;
import com.elnovex.dom.DoubleArrayValue;
import com.elnovex.dom.DoubleValue;
import com.elnovex.dom.FloatArrayValue;
import com.elnovex.dom.FloatValue;
import com.elnovex.dom.IntArrayValue;
import com.elnovex.dom.IntValue;
import com.elnovex.dom.LongArrayValue;
import com.elnovex.dom.LongValue;
import com.elnovex.dom.PathValue;
import com.elnovex.dom.ShortArrayValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.util.binxml.BinXmlParser;
import com.elnovex.epen.PathHelper;
import com.elnovex.epen.Strokes;

final class H5XmlParser64 implements BinXmlParser {

    /**
     * Parser handle ptr.
     */
    private final long mNativeParser;

    public H5XmlParser64() {
        super();
        mNativeParser = native_newParser();
    }

    public void reset() {
        native_reset(mNativeParser);
    }

    public void setInput(byte[] buffer) {
        native_setInput(mNativeParser, buffer);
    }

    public int getEventType() {
        return native_getEventType(mNativeParser);
    }

    /**
     * Synchronized on this object, so two threads advancing the same parser run one after the
     * other; the getters take no lock.
     */
    public synchronized int next() {
        return native_next(mNativeParser);
    }

    public int getName() {
        return native_getName(mNativeParser);
    }

    public Value getValue() {
        // Type codes: 1 int, 2 long, 3 float, 4 double, 5 strokes, 6 to 12 byte, char, short, int,
        // long, float and double arrays; any other code leaves result null.
        final int valueType = native_getValueType(mNativeParser);
        Value result = null;

        switch (valueType) {
        case 1:
            int name = getName();
            // an int value under name 640 is a native path handle
            if (name == 640) {
                // The path handle stays a long here and reaches PathHelper.newPath unnarrowed.
                long handle = native_getPathValue_internal(mNativeParser);
                Path path = PathHelper.newPath(handle);
                result = new PathValue(path);
            } else {
                int value = native_getIntValue(mNativeParser);
                result = new IntValue(value);
            }
            break;
        case 2:
            result = new LongValue(native_getLongValue(mNativeParser));
            break;
        case 3:
            result = new FloatValue(native_getFloatValue(mNativeParser));
            break;
        case 4:
            result = new DoubleValue(native_getDoubleValue(mNativeParser));
            break;
        case 6:
            result = new ByteArrayValue(native_getByteArrayValue(mNativeParser));
            break;
        case 7:
            result = new CharArrayValue(native_getCharArrayValue(mNativeParser));
            break;
        case 8:
            result = new ShortArrayValue(native_getShortArrayValue(mNativeParser));
            break;
        case 9:
            result = new IntArrayValue(native_getIntArrayValue(mNativeParser));
            break;
        case 10:
            result = new LongArrayValue(native_getLongArrayValue(mNativeParser));
            break;
        case 11:
            result = new FloatArrayValue(native_getFloatArrayValue(mNativeParser));
            break;
        case 12:
            result = new DoubleArrayValue(native_getDoubleArrayValue(mNativeParser));
            break;
        case 5:
            // A new Strokes is allocated first, and its native handle is passed as a long so
            // native_getStrokeValue can fill in the stroke data.
            Strokes strokes = new Strokes();
            native_getStrokeValue(mNativeParser, strokes.mNativeStrokes);
            result = new StrokesValue(strokes);
            break;
        }

        return result;
    }

    protected void finalize() throws Throwable {
        // Frees the native parser when the collector finalizes this object; no other method
        // releases it.
        native_delParser(mNativeParser);
        super.finalize();
    }

    private static native long native_newParser();

    private static native void native_delParser(long parser);

    private static native void native_reset(long parser);

    private static native void native_setInput(long parser, byte[] buffer);

    private static native int native_getEventType(long parser);

    private static native int native_next(long parser);

    private static native int native_getName(long parser);

    private static native int native_getValueType(long parser);

    private static native int native_getIntValue(long parser);

    private static native long native_getLongValue(long parser);

    private static native float native_getFloatValue(long parser);

    private static native double native_getDoubleValue(long parser);

    private static native byte[] native_getByteArrayValue(long parser);

    private static native char[] native_getCharArrayValue(long parser);

    private static native short[] native_getShortArrayValue(long parser);

    private static native int[] native_getIntArrayValue(long parser);

    private static native long[] native_getLongArrayValue(long parser);

    private static native float[] native_getFloatArrayValue(long parser);

    private static native double[] native_getDoubleArrayValue(long parser);

    /**
     * Returns a native path handle as a long, which PathHelper.newPath then wraps.
     */
    private static native long native_getPathValue_internal(long parser);

    /**
     * Takes the handle of a native strokes object and writes the current stroke data into it.
     */
    private static native void native_getStrokeValue(long parser, long strokes);
}
