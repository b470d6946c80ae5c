package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Xfermode;

import com.elnovex.epen.Strokes;
import com.elnovex.epen.StrokesFactory;

/**
 * 用于显示笔迹，一个笔迹 ({@link Strokes}) 本质上就是一个 {@link ShapeNode}。
 *
 * @see ShapeNode
 */
public class StrokeNode extends ShapeNode {
    /**
     * 表示未知的ID号.在应用程序没有给图形节点设置ID号的时候，ID号缺省为此值.
     */
    public static final int UNDEFINE_ID = -1;

    /**
     * 表示所绘制的笔迹使用的是钢笔.
     */
    public static final int PEN_TIP_FOUNTAIN = 0;

    /**
     * 表示所绘制的笔迹使用的是圆珠笔.
     */
    public static final int PEN_TIP_BALLPOINT = 1;

    /**
     * One paint is shared by all stroke nodes, so it is locked while its color is set and used.
     */
    private static Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Strokes mStrokeData;

    private Paint privatePaint;

    private int mId = UNDEFINE_ID;

    static {
        gPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 构造一个笔迹节点.
     */
    public StrokeNode() {}

    /**
     * 构造一个笔迹节点.
     *
     * @param path 用于绘制当前笔迹表面形状的图形
     */
    public StrokeNode(Path path) {
        super(path);
    }

    /**
     * 获取笔迹节点的 ID 号.
     * @return 返回笔迹的 ID 号. 也即使用 {@link #setId(int id)}
     * 设置的笔迹的 ID 号.如果没有设置使用缺省的 {@link #UNDEFINE_ID}
     *
     * @see #setId
     */
    public int getId() {
        return mId;
    }

    /**
     * 设置笔迹的 ID 号.
     *
     * @param id the id of the stroke node.
     * @see #getId
     */
    public void setId(int id) {
        if(mId != id) {
            mId = id;
            // The event fires only when the id really changes.
            fireAttrChangedEvent(304);
        }
    }

    /**
     * 设置笔迹风格.
     *
     * @see #getStrokeStyle
     */
    public void setStrokeStyle(int strokeStyle) {
        mStrokeStyle = strokeStyle;
    }

    /**
     * 获取笔迹风格.
     *
     * @see #setStrokeStyle
     */
    public int getStrokeStyle() {
        return mStrokeStyle;
    }

    private int mStrokeStyle;

    /**
     * 设置 stroke 数据.
     *
     * @param stroke the stroke data.
     * @see #getStrokeData
     */
    public void setStrokeData(Strokes stroke) {
        // The change is bracketed by start and complete events so listeners see one change.
        fireGraphicsNodeChangeStarted(48);
        mStrokeData = stroke;
        if(stroke != null) {
            StrokesFactory factory = StrokesFactory.getInstance();
            // The outline is built with the node's current stroke width, so set the width before
            // the data.
            factory.setWidth(mStrokeWidth);
            // When stroke is null the previous shape is left in place.
            setShape(factory.getOutline(stroke));
        }
        fireAttrChangedEvent(48);
        fireGraphicsNodeChangeCompleted();
    }

    /**
     * 返回笔迹节点的 stroke 数据, 如果没有则返回 null.
     */
    public Strokes getStrokeData() {
        return mStrokeData;
    }

    /**
     * 把笔迹移动 (dx, dy) 距离.
     *
     * @see GraphicsNode#move(float, float)
     */
    public void move(float dx, float dy) {
        fireGraphicsNodeChangeStarted(48);
        // The raw stroke data and the drawn shape are moved together to keep them in line.
        if(mStrokeData != null)
            mStrokeData.offset(dx, dy);
        super.move(dx, dy);
        fireGraphicsNodeChangeCompleted();
    }

    public void setStyle(Paint.Style style) {
        // Strokes are always drawn as filled outlines, so the paint style is fixed.
        throw new UnsupportedOperationException("Can't set paint style for a StrokeNode");
    }

    public Paint.Style getStyle() {
        return Paint.Style.FILL;
    }

    @Override
    protected void primitivePaint(Canvas g2d) {
        if(privatePaint != null) {
            privatePaint.setColor(mStrokeColor);
            g2d.drawPath(mPath, privatePaint);
        } else {
            synchronized(gPaint) {
                gPaint.setColor(mStrokeColor);
                g2d.drawPath(mPath, gPaint);
            }
        }
    }

    @Override
    public void setXfermode(Xfermode xfermode) {
        Paint paint = privatePaint;
        if(paint == null) {
            // A private copy is made so the blend mode does not affect other nodes using the
            // shared paint.
            paint = new Paint(gPaint);
        }
        paint.setXfermode(xfermode);
        paint.setColor(mStrokeColor);
        privatePaint = paint;
        super.setXfermode(xfermode);
    }

    public void viewPaint(Canvas g2d) {
        primitivePaint(g2d);
    }

    /** 笔迹节点不按位置查找节点，总是返回 null. */
    public GraphicsNode getNode(PointF loc) {
        return null;
    }

    @Override
    public int getNodeType() {
        return 0;
    }
}
