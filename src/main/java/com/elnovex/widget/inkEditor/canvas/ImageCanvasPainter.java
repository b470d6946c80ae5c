/*
 * Frame painter for an ImageNode that also draws the node's bitmap. Its own totalMatrix can be
 * rebuilt during a move or transform preview. setTransform and setPosition both recompute
 * totalMatrix from the node's fixed transform. Each invalidates the old screen dirty area,
 * computes the new one from the image's unpadded size, and updates the Drawable bounds. draw
 * renders the bitmap through totalMatrix under the canvas view matrix.
 */
package com.elnovex.widget.inkEditor.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.ImageNode;

public class ImageCanvasPainter extends AroundCanvasPainter {
    private static final Paint paint = new Paint();
    static {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    Bitmap bitMap = null;
    /**
     * Separate from the parent's private matrix: it holds only the node's global transform,
     * without the canvas view matrix, which draw applies on its own.
     */
    private Matrix mViewMatrix = new Matrix();
    private Rect mTmpRect = new Rect();
    protected Matrix totalMatrix = new Matrix();
    private static float DIRYT_INSET = 20f;
    private RectF dirtyArea = new RectF();

    public ImageCanvasPainter(ImageNode node, InkCanvas canvas) {
        super(node, canvas);
        bitMap = node.getBitmap();
        mViewMatrix.set(node.getGlobalTransform(false));
        totalMatrix.set(mViewMatrix);
    }

    public void setTransform(Matrix transform, boolean inverted) {
        // Restarting from the node's transform each call means transforms never accumulate.
        // inverted chooses between applying the transform after or before the node's own
        // transform.
        totalMatrix.set(mViewMatrix);
        if (transform != null) {
            if (!inverted) {
                totalMatrix.postConcat(transform);
            }
            else {
                totalMatrix.preConcat(transform);
            }
        }
        // Invalidates the previous screen area first, so nothing is left behind where the image
        // used to be.
        mInkCanvas.invalidate(dirtyArea);
        dirtyArea.set(0, 0, this.origionWidth, this.origionHeight);
        totalMatrix.mapRect(dirtyArea);
        dirtyArea.inset(-DIRYT_INSET, -DIRYT_INSET);
        dirtyArea.roundOut(mTmpRect);
        // The Drawable bounds are set before the view matrix is applied, so they are in document
        // coordinates; only dirtyArea is then mapped to screen.
        super.setBounds(mTmpRect);
        mInkCanvas.mViewMatrix.mapRect(dirtyArea);
        mInkCanvas.invalidate(dirtyArea);
    }

    public void setPosition(float x, float y) {
        // Does nothing when the position matches the stored left and top and no transform is
        // active. The shift is relative to the node's own bounds: mLeft 10 and x 25 move the image
        // by 15.
        if (mLeft != x || mTop != y || !totalMatrix.equals(mViewMatrix)) {
            mInkCanvas.invalidate(dirtyArea);
            totalMatrix.set(mViewMatrix);
            totalMatrix.postTranslate(x - mLeft, y - mTop);
            dirtyArea.set(0, 0, this.origionWidth, this.origionHeight);
            totalMatrix.mapRect(dirtyArea);
            dirtyArea.inset(-DIRYT_INSET, -DIRYT_INSET);
            dirtyArea.roundOut(mTmpRect);
            super.setBounds(mTmpRect);
            mInkCanvas.mViewMatrix.mapRect(dirtyArea);
            mInkCanvas.invalidate(dirtyArea);
        }
    }

    @Override
    public void getRotateItemPoint(PointF point) {
        point.x = mLeft;
        point.y = mTop + mHeight;
        // Maps through totalMatrix so the rotate handle follows the moved or transformed image, at
        // its unpadded bottom-left corner.
        Helper.transform(totalMatrix, point, point);
        Helper.transform(mInkCanvas.mViewMatrix, point, point);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitMap != null) {
            int count = canvas.save();
            canvas.concat(mInkCanvas.mViewMatrix);
            // The bitmap is drawn with totalMatrix inside the canvas view matrix, and
            // restoreToCount undoes exactly this save.
            canvas.drawBitmap(bitMap, totalMatrix, paint);
            canvas.restoreToCount(count);
        }
    }
}
