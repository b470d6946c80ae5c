/*
 * Adapts a native stroke generator, addressed by a 64-bit long handle, to the StrokesGenerator
 * API. Each override passes the handle to a matching static native method, and rewind, clear,
 * setStrokes and getStrokes also call the superclass. Points arrive through moveTo and lineTo or
 * in bulk through the array and Strokes variants of getOutline, and the resulting outline is
 * copied into the shared mOutline Path. The handle is freed in finalize.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

final class StrokesGenerator64 extends StrokesGenerator
{
    /**
     * Long handle created in the constructor, shared by every native call on this object and freed
     * in finalize.
     */
    private final long mNativeGenerator;

    public StrokesGenerator64(float penwidth, int pentip, float precision)
    {
        mNativeGenerator = strokesGenerator_init(penwidth, pentip, precision);
    }

    @Override
    public void rewind()
    {
        // Native state is rewound before the superclass resets its own part.
        strokesGenerator_rewind(mNativeGenerator);
        super.rewind();
    }

    @Override
    public void clear()
    {
        strokesGenerator_reset(mNativeGenerator);
        super.clear();
    }

    @Override
    public boolean isEmpty()
    {
        return strokesGenerator_isEmpty(mNativeGenerator);
    }

    @Override
    public void setWidth(float penwidth)
    {
        strokesGenerator_setWidth(mNativeGenerator, penwidth);
    }

    @Override
    public void setPentip(int pentip)
    {
        strokesGenerator_setPentip(mNativeGenerator, pentip);
    }

    @Override
    public void setPrecision(float precision)
    {
        strokesGenerator_setPrecision(mNativeGenerator, precision);
    }

    @Override
    public void moveTo(float x, float y, float pressure, long time)
    {
        strokesGenerator_moveTo(mNativeGenerator, x, y, pressure, time);
    }

    @Override
    public void lineTo(float x, float y, float pressure, long time)
    {
        strokesGenerator_lineTo(mNativeGenerator, x, y, pressure, time);
    }

    @Override
    public void setStrokes(Strokes strokes)
    {
        super.setStrokes(strokes);
        // The Strokes handle is already a long, so it is passed as is after the superclass step.
        strokesGenerator_setStrokes(mNativeGenerator, strokes.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes strokes)
    {
        super.getStrokes(strokes);
        strokesGenerator_getStrokes(mNativeGenerator, strokes.mNativeStrokes);
        // Returns the very object the caller passed, so calls can be chained.
        return strokes;
    }

    /**
     * Synchronized like the other getOutline variants, since they all refill the single mOutline
     * Path.
     */
    @Override
    public synchronized Path getOutline()
    {
        // The outline is copied out of native code only when the verb count differs from the count
        // cached at the last copy; for example cached 8 against native 10 refills the path and
        // caches 10, and a second call at 10 reuses it.
        if (mVerbsCount != strokesGenerator_countVerbs(mNativeGenerator))
        {
            mVerbsCount = strokesGenerator_countVerbs(mNativeGenerator);
            strokesGenerator_getOutline(mNativeGenerator, mOutline);
        }
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(Strokes strokes)
    {
        super.getOutline(strokes);
        // The generator is rewound before the outline is generated from the strokes' native data
        // and copied into mOutline.
        rewind();
        strokesGenerator_generateOutline(mNativeGenerator, strokes.mNativeStrokes);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] xs, float[] ys, long[] ps)
    {
        // xs alone is checked, before rewind, so a null xs leaves the generator as it was.
        if (xs == null) throw new NullPointerException();
        rewind();
        strokesGenerator_generate(mNativeGenerator, xs, ys, ps);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public RectF getDirty(RectF rectf)
    {
        // Fills the caller's RectF in place through the native call and returns it.
        strokesGenerator_getDirty(mNativeGenerator, rectf);
        return rectf;
    }

    @Override
    protected void finalize() throws Throwable
    {
        try
        {
            // Frees the native generator; the finally block keeps super.finalize running even if
            // this throws.
            strokesGenerator_finalizer(mNativeGenerator);
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * Creates the native generator and returns its long handle, which each native method below
     * takes first.
     */
    private static native long strokesGenerator_init(float width, int pentip, float precision);

    private static native void strokesGenerator_rewind(long stroksGenertor);

    private static native void strokesGenerator_reset(long stroksGenertor);

    private static native boolean strokesGenerator_isEmpty(long stroksGenertor);

    private static native void strokesGenerator_setWidth(long stroksGenertor, float width);

    private static native void strokesGenerator_setPentip(long stroksGenertor, int pentip);

    private static native void strokesGenerator_setPrecision(long stroksGenertor, float precision);

    private static native void strokesGenerator_moveTo(long stroksGenertor, float x, float y, float p, long t);

    private static native void strokesGenerator_lineTo(long stroksGenertor, float x, float y, float p, long t);

    private static native void strokesGenerator_setStrokes(long stroksGenertor, long strokes);

    private static native void strokesGenerator_getStrokes(long stroksGenertor, long strokes);

    private static native void strokesGenerator_generate(long stroksGenertor, float[] xs, float[] ys, long[] times);

    private static native void strokesGenerator_generateOutline(long stroksGenertor, long strokes);

    private static native int strokesGenerator_countVerbs(long stroksGenertor);

    private static native int strokesGenerator_countPoints(long stroksGenertor);

    private static native byte[] strokesGenerator_getVerbs(long stroksGenertor);

    private static native float[] strokesGenerator_getPoints(long stroksGenertor);

    private static native void strokesGenerator_getOutline(long stroksGenertor, Path outline);

    private static native void strokesGenerator_getDirty(long stroksGenertor, RectF outline);

    private static native void strokesGenerator_finalizer(long stroksGenertor);
}
