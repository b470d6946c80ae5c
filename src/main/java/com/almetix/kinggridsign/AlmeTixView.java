package com.almetix.kinggridsign;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.almetix.iapppdf.company.common.AlmetixSignMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad: records pen strokes as points, draws them, and gives them back as an image
 * or as vector data.
 */
public class AlmeTixView extends View {

    public interface OnPenTouchListener {
        void onPenTouchDown();

        void onPenTouchUp();
    }

    /**
     * Strokes are kept in drawing order. undo moves the last one to undone, and redo moves it
     * back.
     */
    private final List<List<Point>> strokes = new ArrayList<List<Point>>();
    private final List<List<Point>> undone = new ArrayList<List<Point>>();
    private final List<Rect> handwriteBounds = new ArrayList<Rect>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Point> current;
    private int penColor = Color.BLACK;
    private float penSize = 10;
    private int penType;
    private boolean erasureMode;
    private boolean locked;
    private boolean supportEbenT7Mode;
    private float acceptableParam = 1f;
    private OnPenTouchListener penTouchListener;
    protected String licenseKey;

    public AlmeTixView(Context context) {
        super(context);
        init();
    }

    public AlmeTixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** keeps the licence key and user the pad was given; the viewer checks the licence itself */
    public void setAuthorization(Activity activity, Context context, String licenseKey, String type, String expire,
                                 String userInfo) {
        this.licenseKey = licenseKey;
    }

    public void setPenColor(int color) {
        penColor = color;
    }

    public int getPenColor() {
        return penColor;
    }

    public void setPenSize(float size) {
        penSize = size;
    }

    public void setPenType(int type) {
        penType = type;
    }

    public int getPenType() {
        return penType;
    }

    public void setErasureMode(boolean erasure) {
        erasureMode = erasure;
    }

    public void setSupportEbenT7Mode(boolean support) {
        supportEbenT7Mode = support;
    }

    /** the smallest pen movement, in pixels, that is recorded as a new point */
    public void setAcceptableParam(float param) {
        acceptableParam = param;
    }

    public void setOnPenTouchListener(OnPenTouchListener listener) {
        penTouchListener = listener;
    }

    public void lockView() {
        locked = true;
    }

    public void unLockView() {
        locked = false;
    }

    public void setHandwriteBounds(List<Rect> bounds) {
        handwriteBounds.clear();
        // The list is copied, but the Rect objects stay shared with the caller.
        handwriteBounds.addAll(bounds);
    }

    public void clearViewBounds() {
        handwriteBounds.clear();
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    public void clear() {
        // undone is emptied too, so redo cannot bring back cleared strokes.
        strokes.clear();
        undone.clear();
        invalidate();
    }

    /**
     * All points are flattened into one list. Stroke ends can then be told only by each point's
     * state.
     */
    public List<Point> getPoints() {
        List<Point> all = new ArrayList<Point>();
        for (List<Point> s : strokes) all.addAll(s);
        return all;
    }

    /** adds a point of the stroke being written; state 0 starts a stroke and -1 ends it */
    public void addPoint(float x, float y, int state) {
        // A start point, or any point with no stroke open, begins a new stroke. New writing
        // empties the redo list.
        if (state == 0 || current == null) {
            current = new ArrayList<Point>();
            strokes.add(current);
            undone.clear();
        } else if (state != -1 && !current.isEmpty()) {
            Point last = current.get(current.size() - 1);
            // A point is dropped only when it is near on both axes. With a value of 1, a move from
            // (10,10) to (10.5,10.8) is dropped, while a move to (10.5,20) is kept.
            if (Math.abs(last.getX() - x) < acceptableParam && Math.abs(last.getY() - y) < acceptableParam) {
                return;
            }
        }
        // The radius is half the pen size at the time of the point, so a later setPenSize does not
        // change points already written.
        current.add(new Point(x, y, penSize / 2, penColor, state));
        // After an end point, the next point opens a new stroke whatever its state.
        if (state == -1) current = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A locked pad returns false, so it takes no part in the gesture.
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (penTouchListener != null) penTouchListener.onPenTouchDown();
                // In erasure mode, touches remove strokes and add no points.
                if (erasureMode) {
                    eraseAt(x, y);
                } else {
                    addPoint(x, y, 0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (erasureMode) eraseAt(x, y);
                else addPoint(x, y, 1);
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel closes the stroke like a lift, so no stroke is left open.
            case MotionEvent.ACTION_CANCEL:
                if (!erasureMode) addPoint(x, y, -1);
                if (penTouchListener != null) penTouchListener.onPenTouchUp();
                return true;
        }
        return false;
    }

    /**
     * Removes the newest stroke that has a point within penSize of (x, y) on both axes. An erased
     * stroke is not put in undone.
     */
    private void eraseAt(float x, float y) {
        for (int i = strokes.size() - 1; i >= 0; i--) {
            for (Point p : strokes.get(i)) {
                if (Math.abs(p.getX() - x) <= penSize && Math.abs(p.getY() - y) <= penSize) {
                    // Returning at once means one touch event removes at most one stroke.
                    strokes.remove(i);
                    invalidate();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStrokes(canvas, 0, 0);
    }

    /**
     * Each stroke is drawn with the colour and width of its first point. dx and dy shift the
     * origin for export.
     */
    private void drawStrokes(Canvas canvas, float dx, float dy) {
        for (List<Point> s : strokes) {
            if (s.isEmpty()) continue;
            Path path = new Path();
            path.moveTo(s.get(0).getX() - dx, s.get(0).getY() - dy);
            // The first point is also passed to lineTo, so every stroke has at least one segment.
            for (Point p : s) path.lineTo(p.getX() - dx, p.getY() - dy);
            paint.setColor(s.get(0).getColor());
            paint.setStrokeWidth(s.get(0).getRadius() * 2);
            canvas.drawPath(path, paint);
        }
    }

    /** bounds of all strokes, pen width included, scaled by zoom */
    public RectF getAdjustiveCoordinatesRect(float zoom) {
        // Point rectangles are joined into one. For example, points (10,20) and (50,40) with
        // radius 5 at zoom 2 give (10,30,110,90). With no strokes the result is an empty rect.
        RectF r = null;
        for (List<Point> s : strokes) {
            for (Point p : s) {
                RectF pr = new RectF(p.getX() - p.getRadius(), p.getY() - p.getRadius(),
                        p.getX() + p.getRadius(), p.getY() + p.getRadius());
                if (r == null) r = pr;
                else r.union(pr);
            }
        }
        if (r == null) return new RectF();
        return new RectF(r.left * zoom, r.top * zoom, r.right * zoom, r.bottom * zoom);
    }

    /** the strokes inside area as an image of the area's size on a transparent ground */
    public Bitmap exportToBitmapArea(RectF area) {
        // Sizes are truncated and held at least 1, since createBitmap rejects zero. Strokes
        // outside the area fall off the bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, (int) area.width()), Math.max(1, (int) area.height()),
                Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(b), area.left, area.top);
        return b;
    }

    /**
     * The strokes as vector data in page units: view pixels are scaled by pageWidth over the
     * zoomed view width and divided by zoomRatio, measured from (left, bottom) of the writing.
     */
    public String getVertorInfo(int viewWidth, float density, float zoom, float pageWidth, float left, float bottom,
                                float right, float top, float zoomRatio, int pageRotate) {
        // For example, pageWidth 600, viewWidth 1200, zoom 1 and zoomRatio 1 give 0.5. A zoomRatio
        // of 0 counts as 1.
        float scale = pageWidth / (viewWidth * zoom) / (zoomRatio == 0 ? 1 : zoomRatio);
        List<Point> pts = new ArrayList<Point>();
        for (Point p : getPoints()) {
            // x is measured rightward from left and y upward from bottom. Both are still in
            // pixels, since scale is passed separately.
            pts.add(new Point(p.getX() - left, bottom - p.getY(), p.getRadius(), p.getColor(), p.getState()));
        }
        // The size is taken from all strokes at zoom 1, pen width included, and then scaled.
        RectF r = getAdjustiveCoordinatesRect(1f);
        return AlmetixSignMethod.getVertorInfoByPoints(pts, r.width() * scale, r.height() * scale, pageRotate,
                scale, scale, 0, 0);
    }
}
