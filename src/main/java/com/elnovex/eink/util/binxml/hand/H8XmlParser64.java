/*
 * Reads a binary XML buffer through a native parser held by a 64-bit long handle. A caller loads
 * bytes with setInput and steps through events with next. After each step, getEventType, getName
 * and getValue describe the current event, and reset clears the native state. getValue maps the
 * native type code to a Value subclass: scalars and arrays are copied into Java, strokes are
 * filled into a new Strokes object, and paths become PathValue objects. A per-parser path data
 * holder supports the type-13 branch, and finalize frees the native parser.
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

final class H8XmlParser64 implements BinXmlParser {
    /**
     * The native parser pointer as a full long. It is passed to every native call and freed only
     * in finalize.
     */
    private final long mNativeParser;
    public H8XmlParser64() {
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
        // Synchronized so that concurrent next calls on one instance advance the native cursor one
        // at a time. The other accessors are not synchronized and see whatever event is current.
        return native_next(mNativeParser);
    }

    @Override
    public int getName() {
        return native_getName(mNativeParser);
    }

    /**
     * A path data holder created once per parser and used only by the type-13 branch of getValue.
     * getValue is not synchronized, so concurrent getValue calls on one instance share this
     * holder.
     */
    private final PathHelper.PathData pd = PathHelper.newPathData();

    @Override
    public Value getValue() {
        // Type codes are 1 int, 2 long, 3 float, 4 double, 5 strokes, 6 to 12 the primitive arrays
        // and 13 a path. Any other code returns null instead of throwing.
        switch (native_getValueType(mNativeParser)) {
            case 1: {
                // the path tag stores a native path pointer
                if (getName() == 640) {
                    long nativePtr = native_getPathValue_internal(mNativeParser);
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
                // Creates an empty Strokes object first and passes its full long handle, so the
                // native parser fills it in place before it is wrapped.
                Strokes ss = new Strokes();
                native_getStrokeValue(mNativeParser, ss.mNativeStrokes);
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
            case 13: {
                // The pointer this call returns is not kept. A fresh Path is created and filled
                // from pd with pd.get, so each returned PathValue gets its own Path object.
                native_getPathValue_internal(mNativeParser);
                Path path = new Path();
                pd.get(path);
                return new PathValue(path);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native parser once the object is collected. The handle is final, so each
        // instance frees exactly the pointer it allocated.
        native_delParser(mNativeParser);
        super.finalize();
    }

    private static native long native_newParser();

    private static native void native_delParser(long parserPtr);

    private static native void native_reset(long parserPtr);

    private static native void native_setInput(long parserPtr, byte[] buffer);

    private static native int native_getEventType(long parserPtr);

    private static native int native_next(long parserPtr);

    private static native int native_getName(long parserPtr); 

    private static native int native_getValueType(long parserPtr);

    private static native void native_getStrokeValue(long parserPtr, long nativeStrokes);

    private static native int native_getIntValue(long parserPtr);

    private static native long native_getLongValue(long parserPtr);

    private static native float native_getFloatValue(long parserPtr);

    private static native double native_getDoubleValue(long parserPtr);

    private static native byte[] native_getByteArrayValue(long parserPtr);

    private static native char[] native_getCharArrayValue(long parserPtr);

    private static native short[] native_getShortArrayValue(long parserPtr);

    private static native int[] native_getIntArrayValue(long parserPtr);

    private static native long[] native_getLongArrayValue(long parserPtr);

    private static native float[] native_getFloatArrayValue(long parserPtr);

    private static native double[] native_getDoubleArrayValue(long parserPtr);

    private static native long native_getPathValue_internal(long parserPtr);
}
