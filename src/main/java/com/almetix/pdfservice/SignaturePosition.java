package com.almetix.pdfservice;

/**
 * Where a signature image goes: page (1-based) and its rectangle in page units, measured from the
 * page's top-left corner.
 */
public class SignaturePosition {
    /**
     * The fields are public and set without checks. pageNo counts from 1.
     */
    public int pageNo;
    public float x;
    public float y;
    public float width;
    public float height;

    public SignaturePosition(int pageNo, float x, float y, float width, float height) {
        this.pageNo = pageNo;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
