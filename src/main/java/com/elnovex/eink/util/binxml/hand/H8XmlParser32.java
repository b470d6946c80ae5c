/*
 * Reads a binary XML buffer through a native parser that is referenced by a 32-bit int handle. A
 * caller supplies bytes with setInput and advances with next. After each step the caller asks
 * getEventType, getName and getValue about the current event, and reset clears the native state.
 * getValue reads the native type code and builds the matching Value subclass: it copies scalars
 * and arrays into Java and wraps native-backed strokes and paths. finalize releases the native
 * parser.
 */
package com.elnovex.eink.util.binxml.hand;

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

final class H8XmlParser32 implements BinXmlParser {
    /**
     * The native parser pointer, narrowed to an int. It is passed to every native call and freed
     * only in finalize.
     */
    private final int mNativeParser;
    public H8XmlParser32() {
        mNativeParser = native_newParser();
    }

    @Override
    public void reset() {
        native_reset(mNativeParser);
    }

    @Override
    public void setInput(byte[] buffer) {
        native_setInput(mNativeParser, buffer);
    }

    @Override
    public int getEventType() {
        return native_getEventType(mNativeParser);
    }

    @Override
    public synchronized int next() {
        // Synchronized so that concurrent next calls on one instance move the native cursor one
        // step at a time. The getters are not synchronized and read whatever event is current.
        return native_next(mNativeParser);
    }

    @Override
    public int getName() {
        return native_getName(mNativeParser);
    }

    @Override
    public Value getValue() {
        // Type codes are 1 int, 2 long, 3 float, 4 double and 5 strokes; 6 to 12 are the byte,
        // char, short, int, long, float and double arrays. This switch has no case 13, so a code
        // of 13 or any other unknown code returns null instead of throwing.
        switch (native_getValueType(mNativeParser)) {
            case 1: {
                // the path tag stores a native path pointer
                if (getName() == 640) {
                    int nativePtr = native_getPathValue_internal(mNativeParser);
                    return new PathValue(PathHelper.newPath(nativePtr));
                } else {
                    return new IntValue(native_getIntValue(mNativeParser));
                }
            }
            case 2: {
                return new LongValue(native_getLongValue(mNativeParser));
            }
            case 3: {
                return new FloatValue(native_getFloatValue(mNativeParser));
            }
            case 4: {
                return new DoubleValue(native_getDoubleValue(mNativeParser));
            }
            case 5: {
                // Creates an empty Strokes object first and passes its native handle, narrowed to
                // int, so the native parser fills it in place. The Java object is then wrapped and
                // returned.
                Strokes ss = new Strokes();
                native_getStrokeValue(mNativeParser, (int)ss.mNativeStrokes);
                return new StrokesValue(ss);
            }
            case 6: {
                return new ByteArrayValue(native_getByteArrayValue(mNativeParser));
            }
            case 7: {
                return new CharArrayValue(native_getCharArrayValue(mNativeParser));
            }
            case 8: {
                return new ShortArrayValue(native_getShortArrayValue(mNativeParser));
            }
            case 9: {
                return new IntArrayValue(native_getIntArrayValue(mNativeParser));
            }
            case 10: {
                return new LongArrayValue(native_getLongArrayValue(mNativeParser));
            }
            case 11: {
                return new FloatArrayValue(native_getFloatArrayValue(mNativeParser));
            }
            case 12: {
                return new DoubleArrayValue(native_getDoubleArrayValue(mNativeParser));
            }
            default: {
                return null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native parser when the object is collected. The handle is final, so each
        // instance frees exactly the pointer it allocated.
        native_delParser(mNativeParser);
        super.finalize();
    }

    private static native int native_newParser();

    private static native void native_delParser(int parserPtr);

    private static native void native_reset(int parserPtr);

    private static native void native_setInput(int parserPtr, byte[] buffer);

    private static native int native_getEventType(int parserPtr);

    private static native int native_next(int parserPtr);

    private static native int native_getName(int parserPtr); 

    private static native int native_getValueType(int parserPtr);

    private static native void native_getStrokeValue(int parserPtr, int nativeStrokes);

    private static native int native_getIntValue(int parserPtr);

    private static native long native_getLongValue(int parserPtr);

    private static native float native_getFloatValue(int parserPtr);

    private static native double native_getDoubleValue(int parserPtr);

    private static native byte[] native_getByteArrayValue(int parserPtr);

    private static native char[] native_getCharArrayValue(int parserPtr);

    private static native short[] native_getShortArrayValue(int parserPtr);

    private static native int[] native_getIntArrayValue(int parserPtr);

    private static native long[] native_getLongArrayValue(int parserPtr);

    private static native float[] native_getFloatArrayValue(int parserPtr);

    private static native double[] native_getDoubleArrayValue(int parserPtr);

    private static native int native_getPathValue_internal(int parserPtr);
}
