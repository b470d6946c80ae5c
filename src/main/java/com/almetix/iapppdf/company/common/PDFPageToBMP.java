package com.almetix.iapppdf.company.common;

import android.graphics.Bitmap;

/**
 * Writes a bitmap as the bytes of a 24-bit BMP file.
 */
public class PDFPageToBMP {

    public byte[] createBMPBuffer(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Each row is padded to a multiple of 4 bytes. For example, width 5 needs 15 bytes and is
        // padded to 16.
        int rowSize = (w * 3 + 3) & ~3;
        int imageSize = rowSize * h;
        // 54 is the 14-byte file header plus the 40-byte info header.
        byte[] out = new byte[54 + imageSize];
        out[0] = 'B';
        out[1] = 'M';
        putInt(out, 2, out.length);
        putInt(out, 10, 54);
        putInt(out, 14, 40);
        putInt(out, 18, w);
        // A positive height means rows are stored bottom-up, which is why row h - 1 - y is read
        // below.
        putInt(out, 22, h);
        out[26] = 1;
        out[28] = 24;
        putInt(out, 34, imageSize);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, w, 0, h - 1 - y, w, 1);
            int at = 54 + y * rowSize;
            for (int x = 0; x < w; x++) {
                // Written as blue, green, red; alpha is dropped.
                out[at++] = (byte) row[x];
                out[at++] = (byte) (row[x] >> 8);
                out[at++] = (byte) (row[x] >> 16);
            }
        }
        return out;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
