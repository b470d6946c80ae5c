/*
 * Adapts a stroke generator that lives in native code, addressed by a 32-bit int handle, to the
 * StrokesGenerator API. The constructor creates the native generator, and each method forwards to
 * a static native call given that handle, with rewind, clear and the strokes transfers also
 * running the superclass step. Outline methods fill the shared mOutline Path from native data,
 * either from points fed through moveTo and lineTo or after generating from a Strokes object or
 * raw arrays. finalize releases the native generator.
 */
package com.elnovex.epen;

import android.graphics.Path;
import android.graphics.RectF;

final class StrokesGenerator32 extends StrokesGenerator
{
    /**
     * Handle returned by strokesGenerator_init and passed first to every native call; it is
     * released only in finalize.
     */
    private final int mNativeGenerator;

    public StrokesGenerator32(float penwidth, int pentip, float precision)
    {
        mNativeGenerator = strokesGenerator_init(penwidth, pentip, precision);
    }

    @Override
    public void rewind()
    {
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
        // The superclass step runs first; the handle held by Strokes is narrowed to int to match
        // the 32-bit native signature.
        strokesGenerator_setStrokes(mNativeGenerator, (int) strokes.mNativeStrokes);
    }

    @Override
    public Strokes getStrokes(Strokes strokes)
    {
        super.getStrokes(strokes);
        // The same Strokes object passed in is returned after the native call receives its handle.
        strokesGenerator_getStrokes(mNativeGenerator, (int) strokes.mNativeStrokes);
        return strokes;
    }

    /**
     * All three getOutline variants are synchronized because each writes into the same mOutline
     * Path.
     */
    @Override
    public synchronized Path getOutline()
    {
        // The native verb count serves as a change marker: with 12 cached and 15 reported, the
        // path is refilled and 15 cached, while a repeat call still at 15 returns mOutline
        // untouched.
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
        rewind();
        strokesGenerator_generateOutline(mNativeGenerator, (int) strokes.mNativeStrokes);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    @Override
    public synchronized Path getOutline(float[] xs, float[] ys, long[] ps)
    {
        // Only xs is checked here, and the throw comes before rewind, so generator state is
        // unchanged when xs is null.
        if (xs == null) throw new NullPointerException();
        rewind();
        strokesGenerator_generate(mNativeGenerator, xs, ys, ps);
        strokesGenerator_getOutline(mNativeGenerator, mOutline);
        return mOutline;
    }

    public RectF getDirty(RectF rectf)
    {
        // The caller's RectF is filled by the native call and returned; nothing is allocated here.
        strokesGenerator_getDirty(mNativeGenerator, rectf);
        return rectf;
    }

    @Override
    protected void finalize() throws Throwable
    {
        // super.finalize sits in finally so it still runs if releasing the native generator
        // throws.
        try
        {
            strokesGenerator_finalizer(mNativeGenerator);
        }
        finally
        {
            super.finalize();
        }
    }

    /**
     * init returns the handle as an int; every other native method takes that handle as its first
     * argument.
     */
    private static native int strokesGenerator_init(float arg0, int arg1, float arg2);

    private static native void strokesGenerator_rewind(int arg0);

    private static native void strokesGenerator_reset(int arg0);

    private static native boolean strokesGenerator_isEmpty(int arg0);

    private static native void strokesGenerator_moveTo(int arg0, float arg1, float arg2, float arg3, long arg4);

    private static native void strokesGenerator_lineTo(int arg0, float arg1, float arg2, float arg3, long arg4);

    private static native void strokesGenerator_setWidth(int arg0, float arg1);

    private static native void strokesGenerator_setPentip(int arg0, int arg1);

    private static native void strokesGenerator_setPrecision(int arg0, float arg1);

    private static native void strokesGenerator_generate(int arg0, float[] arg1, float[] arg2, long[] arg3);

    private static native void strokesGenerator_generateOutline(int arg0, int arg1);

    private static native void strokesGenerator_setStrokes(int arg0, int arg1);

    private static native void strokesGenerator_getStrokes(int arg0, int arg1);

    private static native int strokesGenerator_countVerbs(int arg0);

    private static native int strokesGenerator_countPoints(int arg0);

    private static native byte[] strokesGenerator_getVerbs(int arg0);

    private static native float[] strokesGenerator_getPoints(int arg0);

    private static native void strokesGenerator_getOutline(int arg0, Path arg1);

    private static native void strokesGenerator_getDirty(int arg0, RectF arg1);

    private static native void strokesGenerator_finalizer(int arg0);
}
