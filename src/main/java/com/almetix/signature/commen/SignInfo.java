package com.almetix.signature.commen;

import android.graphics.Bitmap;

/**
 * A signature image and where it goes: position and size in pixels.
 */
public class SignInfo {
    /**
     * Fields are null and 0 until set. The bitmap is held, not copied.
     */
    private Bitmap bitmap;
    private int x;
    private int y;
    private int width;
    private int height;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
