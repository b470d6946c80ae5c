/*
 * Image view that shows a bitmap supplied by a DJContentView, draws a vertical guide line onto
 * every bitmap it is given, and passes all touch events to that content view. setContentView must
 * be called before freshPDF_gt or any touch, because both dereference it. currAction, oldAction
 * and the finger-write and tool-type flags are only stored here for other code to read.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DJImageView extends ImageView {

    /**
     * Called by every constructor. It resets the state and sets MATCH_PARENT layout params in
     * place of any params built from the attributes.
     */
    void init() {
        contentView = null;
        currAction = 4;
        oldAction = 4;
        isUseFingerWrite = true;


        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
    }

    public DJImageView(Context context) {
        super(context);
        init();
    }

    public DJImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DJImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DJImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private DJContentView contentView;


    private int currAction = 4;
    private int oldAction = 4;

    /**
     * Fraction of the bitmap width at which the guide line is drawn; 0.67 puts it about two thirds
     * of the way across.
     */
    private float baseLinePosition = 0.67f;

    private boolean toolTypeSensitive = true;

    private boolean isUseFingerWrite;

    public boolean isUseFingerWrite() {
        return isUseFingerWrite;
    }

    public void setUseFingerWrite(boolean useFingerWrite) {
        isUseFingerWrite = useFingerWrite;
    }

    public DJContentView getContentView() {
        return contentView;
    }

    public void setContentView(DJContentView contentView) {
        this.contentView = contentView;
    }

    public int getCurrAction() {
        return currAction;
    }

    public void setCurrAction(int currAction) {
        this.currAction = currAction;
    }

    public int getOldAction() {
        return oldAction;
    }

    public void setOldAction(int oldAction) {
        this.oldAction = oldAction;
    }

    public float getBaseLinePosition() {
        return baseLinePosition;
    }

    public void setBaseLinePosition(float baseLinePosition) {
        this.baseLinePosition = baseLinePosition;
    }


    public void freshPDF_gt() {
        Bitmap bitmap_gt = contentView.getBitmap_gt();
        setImageBitmap(bitmap_gt);
    }

    public boolean isToolTypeSensitive() {
        return toolTypeSensitive;
    }

    public void setToolTypeSensitive(boolean toolTypeSensitive) {
        this.toolTypeSensitive = toolTypeSensitive;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Draws into the bitmap that is passed in, so that bitmap must be mutable. Passing the
        // same bitmap again draws the line again on top.
        Canvas canvas = new Canvas(bm);
        Paint paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(1);

        // dashed vertical baseline at baseLinePosition of the width
        int lineH = 5;
        int h = bm.getHeight();
        // Draws 5 px segments from the top. For h=12: i=0 draws 0 to 5, i=5 draws 5 to 10, and at
        // i=10 only 2 px remain, which is not more than 5, so the last 2 px get no line.
        for (int i = 0; h - i > lineH; i = i + lineH) {
            canvas.drawLine(bm.getWidth() * baseLinePosition, i, bm.getWidth() * baseLinePosition, i + lineH, paint);
        }


        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {



        // The touch result comes entirely from the content view.
        return contentView.onTouchEvent_gt(event);
    }
}
