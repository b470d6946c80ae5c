package com.elnovex.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.InputStream;

/**
 * Makes a drawable of a nine-patch image read from a stream. A compiled nine-patch (one that
 * carries its chunk) becomes a NinePatchDrawable; a raw ".9.png" has its one-pixel marker border
 * cut off and is drawn as a plain bitmap.
 */
final class NinePatchTool {

    private NinePatchTool() {
    }

    /**
     * Returns null when the stream does not decode as a bitmap. The path names the drawable and
     * decides whether a raw marker border is cut.
     */
    static Drawable decodeDrawableFromStream(InputStream in, String path) {
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // An empty Rect gives the drawable zero padding.
            return new NinePatchDrawable(null, bitmap, chunk, new Rect(), path);
        }
        // A side of two pixels or less has nothing inside the border, so such an image is kept
        // whole. A 10x8 image becomes the 8x6 area starting at (1,1).
        if (path != null && path.endsWith(".9.png")
                && bitmap.getWidth() > 2 && bitmap.getHeight() > 2) {
            bitmap = Bitmap.createBitmap(bitmap, 1, 1, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
        }
        return new BitmapDrawable(bitmap);
    }
}
