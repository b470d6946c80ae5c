package com.almetix.iapppdf.common.bitmaps;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Pixels of a rendered page kept in a byte buffer, so that they can be cached apart from any
 * bitmap.
 */
public class ByteBufferBitmap {
    private final ByteBuffer pixels;
    private final int width;
    private final int height;

    private ByteBufferBitmap(ByteBuffer pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    public static ByteBufferBitmap get(Bitmap bitmap) {
        // A direct buffer sized to the bitmap's byte count, so the copy below fills it exactly.
        ByteBuffer buf = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buf);
        // Rewound so that readers start at the first pixel, not at the end of the copy.
        buf.rewind();
        return new ByteBufferBitmap(buf, bitmap.getWidth(), bitmap.getHeight());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public BitmapRef toBitmap() {
        // Assumes the source was ARGB_8888; with another config the byte count would not match
        // this buffer.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        b.copyPixelsFromBuffer(pixels);
        // Rewound again so the same pixels can be turned into a bitmap more than once.
        pixels.rewind();
        return new BitmapRef(b);
    }
}
