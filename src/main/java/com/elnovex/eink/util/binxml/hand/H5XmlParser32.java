/*
 * Wraps a native parser whose handle is a 32-bit int, created in the constructor and released in
 * finalize when the object is collected. setInput passes the byte buffer to native code and next
 * advances the native parser. getName, getEventType and getValue query its current position.
 * getValue reads a numeric type code and builds the matching Value subclass; paths and strokes
 * come across as native handles that Java objects then wrap.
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

final class H5XmlParser32 implements BinXmlParser {

    /**
     * Parser handle ptr.
     */
    private final int mNativeParser;

    public H5XmlParser32() {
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
        // long, float and double arrays, 13 path; any other code leaves result null.
        final int valueType = native_getValueType(mNativeParser);
        Value result = null;

        switch (valueType) {
        case 1:
            int name = getName();
            // an int value under name 640 is a native path handle
            if (name == 640) {
                int handle = native_getPathValue_internal(mNativeParser);
                // PathHelper.newPath turns the native handle into the Path that PathValue carries.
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
            // A new Strokes is allocated first; its native handle, narrowed to int to match the
            // 32-bit signature, is passed to native_getStrokeValue, which fills in the stroke
            // data.
            Strokes strokes = new Strokes();
            native_getStrokeValue(mNativeParser, (int)strokes.mNativeStrokes);
            result = new StrokesValue(strokes);
            break;
        case 13:
            // Type 13 goes straight to the path handle, whatever the current name is.
            int handle = native_getPathValue_internal(mNativeParser);
            Path path = PathHelper.newPath(handle);
            result = new PathValue(path);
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

    private static native int native_newParser();

    private static native void native_delParser(int parser);

    private static native void native_reset(int parser);

    private static native void native_setInput(int parser, byte[] buffer);

    private static native int native_getEventType(int parser);

    private static native int native_next(int parser);

    private static native int native_getName(int parser);

    private static native int native_getValueType(int parser);

    private static native int native_getIntValue(int parser);

    private static native long native_getLongValue(int parser);

    private static native float native_getFloatValue(int parser);

    private static native double native_getDoubleValue(int parser);

    private static native byte[] native_getByteArrayValue(int parser);

    private static native char[] native_getCharArrayValue(int parser);

    private static native short[] native_getShortArrayValue(int parser);

    private static native int[] native_getIntArrayValue(int parser);

    private static native long[] native_getLongArrayValue(int parser);

    private static native float[] native_getFloatArrayValue(int parser);

    private static native double[] native_getDoubleArrayValue(int parser);

    /**
     * Returns a native path handle as an int, which PathHelper.newPath then wraps.
     */
    private static native int native_getPathValue_internal(int parser);

    /**
     * Takes the handle of a native strokes object and writes the current stroke data into it.
     */
    private static native void native_getStrokeValue(int parser, int strokes);
}
