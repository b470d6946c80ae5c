package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

/**
 * Drawable caret drawn as one dashed segment, or two when the range wraps to the next line; points
 * hold world coordinates, while dirtyBounds and the drawable bounds are in view coordinates.
 */
public class PenInputCaret extends Drawable {

    /**
     * The tolerate of float
     */
    private static final float TOLERATE = 3.1f;

    /**
     * Default ink caret width
     */
    public static final float INPUT_CARET_WIDTH = 2f;

    /**
     * Default ink caret color
     */
    private static final int INPUT_CARET_COLOR = Color.GRAY;

    /**
     * The length of instance caret
     */
    private float mCaretLength = 50f;

    /**
     * The height of caret
     */
    private float lineHeight = 20f;

    /**
     * The dirty bounds of caret
     */
    private RectF dirtyBounds = new RectF();

    /**
     * The host {@link InkCanvas} of this caret
     */
    private InkCanvas mInkCanvas;

    /**
     * The paint of drawable caret
     */
    Paint mPaint; 

    /**
     * The temporary point.
     */
    private PointF tmpPointF = new PointF();

    /**
     * The start point of caret
     */
    private PointF mStart  = new PointF();

    /**
     * The end point of caret
     */
    private PointF mEnd = new PointF( );

    /**
     * The bound of instance caret which will determine the proper position of caret
     */
    private RectF bound = new RectF();
    
    /**
     * An array of points which will be rendered on {@link InkCanvas}
     */
    private PointF[] points;

    /**
     * Constructs an {@link PenInputCaret}. The host of this caret will be <code>InkCanvas</code>
     * @param inkCanvas
     */
    public PenInputCaret(InkCanvas inkCanvas) {
        mInkCanvas = inkCanvas;
        mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        mPaint.setStrokeWidth(INPUT_CARET_WIDTH);
        mPaint.setColor(INPUT_CARET_COLOR);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        setVisible(false);
        // Pattern of 10 on, 5 off, 5 on, 5 off, starting 1 unit into it, so the caret shows as a
        // dash-dot line.
        mPaint.setPathEffect(new DashPathEffect(new float[] {10, 5, 5, 5}, 1));
    }

    /**
     * Set bound of this caret. The caret will be drawable in these bound.
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setBoundingBox( float left, float top, float right, float bottom ) {
        bound.set(left, top, right, bottom);
    }    

    /**
     * Set the height of caret.
     * @param height
     */
    public void setLineHeight(float height) {
        lineHeight = height;
        // Any height change also resets the caret length to twice the height, so a length set
        // earlier is lost.
        setDefaultCaretLength();
    }

    /**
     * Return the height of caret.
     * @return
     */
    public float getLineHeight() {
        return lineHeight;
    }

    public PointF getEndPointF(){
        // Throws if no position has been set yet, since points is then null.
        mEnd.set(points[points.length-1]);
        return mEnd;        
    }

    public void setNullPostion(){
        if( points != null ){
            // Repaint the old area before dropping the points, otherwise the last drawn caret
            // stays on screen.
            mInkCanvas.invalidate(dirtyBounds);
            dirtyBounds.setEmpty();            
        }
        points = null;
    }
    
    /**
     * Set the location of caret on {@link InkCanvas} with argument of <code>PointF</code>.
     * @param start the start point to set
     * @param end the end point to set
     * @param transform If true, the input points are in the device coordinate system and 
     * will be transformed into the world coordinate system. If false, the input points are
     * already in the world coordinate system.
     * @see PenInputCaret#setPosition(float, float, boolean)
     */
    public void setPosition(PointF start, PointF end, boolean transform){     
        // Ignores a start that lies after the end in reading order; rows within TOLERATE of each
        // other count as the same row.
        if( Helper.larger(start.y, end.y, TOLERATE) || (Helper.equals(start.y, end.y, TOLERATE) && Helper.larger(start.x, end.x, TOLERATE)) ) {
            return;
        }
        
        mStart.set(start);
        mEnd.set(end);

        if ( points != null ) {
            // Invalidate the old caret area before replacing points so both the old and new spots
            // are repainted.
            mInkCanvas.invalidate(dirtyBounds);
        }
        if (transform) {
            Matrix inverse = mInkCanvas.mInvertMatrix;
            ShapeToolkit.mapPoint(mStart.x, mStart.y, inverse, mStart);
            ShapeToolkit.mapPoint(mEnd.x, mEnd.y, inverse, mEnd);
        }

        final float right = this.bound.right;
        // Same row gives one segment clipped at the right edge; otherwise the first segment runs
        // to the right edge and the second starts at the left edge on the end row.
        if (Helper.equals(mStart.y, mEnd.y, TOLERATE)) {
            points = new PointF[2];
            points[0] = new PointF();
            points[0].x = mStart.x;
            points[0].y = mStart.y;
            points[1] = new PointF();
            points[1].x = Math.min(mEnd.x, right);
            points[1].y = mEnd.y;
        } else {
            points = new PointF[4];
            points[0] = new PointF();
            points[0].x = mStart.x;
            points[0].y = mStart.y;
            points[1] = new PointF();
            points[1].x = right;
            points[1].y = mStart.y;
            points[2] = new PointF();
            points[2].x = bound.left;
            points[2].y = mEnd.y;
            points[3] = new PointF();
            points[3].x = mEnd.x;
            points[3].y = mEnd.y;
        }
        flushBounds();
    }
    
    /**
     * Set the location of caret on {@link InkCanvas} with argument of x, y value.
     * @param x
     * @param y
     * @param transform 
     * @see PenInputCaret#setPosition(PointF, PointF, boolean)
     */
    public void setPosition(float x, float y, boolean transform) {
        // The point is the caret start in world coordinates once mapped.
        float newX = x;
        float newY = y;

        if (transform) {
            ShapeToolkit.mapPoint(x, y, mInkCanvas.mInvertMatrix, tmpPointF);
            newX = tmpPointF.x;
            newY = tmpPointF.y;
        }
        if ( points != null ) {
            mInkCanvas.invalidate(dirtyBounds);
        }

        float height = getLineHeight();
        float len = getCaretLength();

        final float right = bound.right;
        final float x2 = newX + len;
        // Too close to the right edge: with height 20, any x at or beyond right minus about 6.7
        // moves the caret to the start of the next line.
        if (newX >= right - height / 3f) {
            // Next line
            points = new PointF[2];
            points[0] = new PointF(bound.left, newY + height);
            // The end x is bound.left plus len.
            points[1] = new PointF(bound.left + len, newY + height);
        } else {
            float overflow = x2 - right;
            // Wraps only when the caret would overrun by more than half a line height; a smaller
            // overrun is clipped at the right edge.
            if (overflow > (height / 2f)) {
                points = new PointF[4];
                points[0] = new PointF(newX, newY);
                points[1] = new PointF(right, newY);
                points[2] = new PointF(bound.left, newY + height);
                // The wrapped part is at least half a line height and at most the caret length,
                // for example height 20, overflow 4 would give 10.
                points[3] = new PointF(bound.left + Math.min(Math.max(height / 2f, overflow), len), newY + height);
            } else {
                points = new PointF[2];
                points[0] = new PointF(newX, newY);
                points[1] = new PointF(Math.min(x2, right), newY);
            }
        }
        flushBounds();
    }

    public void setPosition(PointF caretPoint, boolean transform) {
        setPosition(caretPoint.x, caretPoint.y, transform);
    }

    /**
     * points[0] holds world coordinates; passing true maps it through the view matrix. Throws if
     * no position is set.
     */
    public PointF getPoistion(boolean transform) {
        PointF p = new PointF();
        p.set(points[0]);
        if (transform)
            Helper.transform(mInkCanvas.mViewMatrix, p, p);
        return p;
    }

    public void setCaretLength(float length) {
        if (length != mCaretLength) {
            mCaretLength = length;
            // Re-lays out the caret at its current start so the new length takes effect at once.
            if (this.points != null && this.points.length > 0) {
                setPosition(points[0].x, points[0].y, false);
            }
        }
    }

    public void setDefaultCaretLength() {
        setCaretLength(getLineHeight() * 2);
    }

    public float getCaretLength() {
        return mCaretLength;
    }

    public boolean inInputArea(PointF p) {
        float lineHeight = getLineHeight();
        // Hit box around each segment reaches 1.3 line heights above it, where the written text
        // sits, and a quarter line height to the sides and below.
        if (inArea(p, points[0].x - lineHeight / 4f, points[0].y - lineHeight * 1.3f, points[1].x + lineHeight / 4f,
                points[1].y + lineHeight / 4f)) {
            return true;
        }
        return points.length == 4 && inArea(p, points[2].x - lineHeight / 4f, points[2].y - lineHeight * 1.3f,
                points[3].x + lineHeight / 4f, points[3].y + lineHeight / 4f);
    }

    @Override
    public void draw(Canvas canvas) {
        if (isVisible() && points != null) {
            canvas.save();
            Matrix m = canvas.getMatrix();
            // points are in world coordinates, so the view matrix is applied on top of the canvas
            // matrix.
            m.preConcat(mInkCanvas.mViewMatrix);
            canvas.setMatrix(m);
            
            // Segments below the bottom of the bound are skipped.
            if ( bound.bottom >= points[0].y ) {
                canvas.drawLine(points[0].x, points[0].y, points[1].x, points[1].y, mPaint);
            }
            if (points.length == 4 && bound.bottom >= points[2].y ) { // points.length==2 : Line caret.
                canvas.drawLine(points[2].x, points[2].y, points[3].x, points[3].y, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        // Only a real visibility change registers with or removes from the canvas paint listeners
        // at layer 3, so a listener is never added twice.
        if (changed) {
            if (visible) {
                mInkCanvas.addLayerPaintListener(3, this);
            } else {
                mInkCanvas.removePaintListener(3, this);
            }
        }
        return changed;
    }

    public void setVisible(boolean visible) {
        setVisible(visible, true);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void flushBounds() {
        // Pads by TOLERATE so the rounded stroke ends are included, then maps the box to view
        // coordinates before invalidating.
        dirtyBounds.set(this.points[0].x - TOLERATE, this.points[0].y - TOLERATE, this.points[1].x + TOLERATE,
                this.points[1].y + TOLERATE);
        if (points.length == 4)
            dirtyBounds.union(this.points[2].x - TOLERATE, this.points[2].y - TOLERATE, this.points[3].x + TOLERATE,
                    this.points[3].y + TOLERATE);
        mInkCanvas.mViewMatrix.mapRect(dirtyBounds);
        mInkCanvas.invalidate(dirtyBounds);
        Rect r = new Rect();
        dirtyBounds.roundOut(r);
        super.setBounds(r);
    }

    private static boolean inArea(PointF p, float left, float top, float right, float bottom) {
        if (left <= p.x && p.x <= right && top <= p.y && p.y <= bottom)
            return true;
        return false;
    }

}
