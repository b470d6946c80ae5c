/*
 * Stand-in for RGBLuminanceSource of the copied ZXing Android helper module (com.zxing.camera.decode, not
 * served): the luminance of a picture file, for the served ZXing core to decode; the pixels are handed on
 * to ZXing's own RGBLuminanceSource.
 */
package com.zxing.camera.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

public class RGBLuminanceSource extends LuminanceSource {
    private final LuminanceSource source;

    public RGBLuminanceSource(String path) throws FileNotFoundException {
        this(load(path));
    }

    private RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        source = new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
    }

    private RGBLuminanceSource(LuminanceSource source) {
        super(source.getWidth(), source.getHeight());
        this.source = source;
    }

    /** The same picture with its contrast stretched to the full range, for a second decode attempt. */
    public RGBLuminanceSource extrame() {
        byte[] matrix = source.getMatrix();
        int min = 255, max = 0;
        for (byte b : matrix) {
            int v = b & 0xff;
            if (v < min) min = v;
            if (v > max) max = v;
        }
        byte[] out = new byte[matrix.length];
        int range = Math.max(1, max - min);
        for (int i = 0; i < matrix.length; i++) {
            out[i] = (byte) (((matrix[i] & 0xff) - min) * 255 / range);
        }
        return new RGBLuminanceSource(new com.google.zxing.PlanarYUVLuminanceSource(out, getWidth(), getHeight(),
                0, 0, getWidth(), getHeight(), false));
    }

    private static Bitmap load(String path) throws FileNotFoundException {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new FileNotFoundException("Couldn't open " + path);
        }
        return bitmap;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
