// Stand-in for the modified ZXing PlanarYUVLuminanceSource the scanner is written against: the luminance (Y) plane of
// a camera frame cropped to a rect, plus extrame(), a copy of the crop with its contrast stretched to the full range.
// It replaces the served class (ZXing 3.3.3), which is final and has no extrame().
package com.google.zxing;

/**
 * Cropping falls to LuminanceSource, which refuses it, while ZXing's class supports crop.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height, boolean reverseHorizontal) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
                for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < x2; x1++, x2--) {
                    byte temp = yuvData[x1];
                    yuvData[x1] = yuvData[x2];
                    yuvData[x2] = temp;
                }
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    /**
     * Always a copy here; ZXing returns yuvData itself when the crop covers the whole frame.
     */
    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }

    /** The crop with its darkest pixel mapped to 0 and its brightest to 255 (for faint codes). */
    public PlanarYUVLuminanceSource extrame() {
        byte[] matrix = getMatrix();
        int min = 255;
        int max = 0;
        for (byte b : matrix) {
            int v = b & 0xff;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max > min) {
            for (int i = 0; i < matrix.length; i++) {
                matrix[i] = (byte) (((matrix[i] & 0xff) - min) * 255 / (max - min));
            }
        }
        return new PlanarYUVLuminanceSource(matrix, getWidth(), getHeight(), 0, 0, getWidth(), getHeight(), false);
    }
}
