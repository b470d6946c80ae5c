/*
 * Abstract base renderer for one GraphicsNode that keeps its own attribute set and lazily caches
 * bounds, outline, paint and transform behind bits in mDirtyFlags. setData and every attribute
 * setter mark all caches dirty; each getter rebuilds its piece only while its bit is set and then
 * clears that bit. draw checks both visibility switches, calls the prepareDraw hook, and then
 * reads getBounds, getTransform and getInkPaint before handing off to primitivePaint, which
 * subclasses supply together with getBounds. Geometry changes and repaint requests travel up to
 * the parent composite, with the repaint rectangle mapped into the parent's coordinates.
 */
package com.elnovex.eink.renderer.impl;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.renderer.CompositeGraphicsNodeRenderer;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.OnInvalidateListener;
import com.elnovex.eink.style.CharacterStyle;
import com.elnovex.eink.style.InkPaint;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.style.Visibility;
import com.elnovex.eink.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 图形节点的抽象实现。
 * 一个图形节点有一份数据，管理它自己的数据的操作和计算。
 */
public abstract class GraphicsNodeRI implements GraphicsNodeRenderer {
    /**
     * Cache bits occupy the top byte; DIRTY_ALL_CACHE is the OR of the four single bits, and
     * DIRTY_GEOMETRY_CACHE is bounds plus outline (0x01000000 | 0x02000000).
     */
    static final int DIRTY_BOUNDS           = 0x01000000;
    static final int DIRTY_OUTLINE          = 0x02000000;
    static final int DIRTY_PAINT            = 0x04000000;
    static final int DIRTY_TRANSFORM        = 0x08000000;
    static final int DIRTY_ALL_CACHE        = 0x0F000000;
    static final int DIRTY_GEOMETRY_CACHE   = 0x03000000;

    private GraphicsNode                    mData;                      // 节点数据
    protected CompositeGraphicsNodeRI       mParent;                    // 父节点

    private InkPaint                        mDefaultInkPaint;           // 默认笔触
    private InkPaint                        mInkPaint;                  // 缓存的笔触
    private Matrix                          mTransform;                 // 缓存的矩阵
    private Path                            mOutline;                   // 缓存的轮廓

    // Pay attention. It will be inherit in child class.
    protected AttributeSet                  mAttrSet = null;            // 属性集。默认为空，设置节点数据时创建

    /**
     * Manual visibility switch, independent of the Visibility attribute; only the value 1 counts
     * as visible, and draw needs both this and the attribute check to pass.
     */
    private int                             mVisibilityNotByAttribute = 1;        // 是否手工隐藏节点
    protected int                           mDirtyFlags;                // 脏的方面

    private OnInvalidateListener            mOnInvalidateListener;      // 节点重绘事件监听

    /**
     * 无参数的构造函数，默认是脏的
     */
    GraphicsNodeRI() {
        invalidateAllCache();
    }

    /**
     * 构造函数，默认是脏的
     */
    GraphicsNodeRI(GraphicsNode data) {
        setData(data);
    }

    /*
     * 设置节点数据
     */
    public void setData(GraphicsNode data) {
        mData = data;
        // With null data the current attribute set is kept; otherwise mAttrSet becomes a new set
        // built from the data's attributes, so attributes added to this renderer before are no
        // longer in it.
        if (data != null) {
            // 设置了节点属性之后，创建节点属性集
            mAttrSet = new AttributeSet(data.getAttributeSet());
        }
        invalidateAllCache();
    }

    /*
     * 得到节点数据
     */
    public GraphicsNode getData() {
        return mData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
        if (!isVisible() || !isVisibleNotByAttribute()) {
            return;
        }

        // The hook runs before bounds are read, so a subclass can refresh its measured size first.
        prepareDraw();

        RectF bounds = getBounds();
        // Without bounds nothing is drawn, and no transform is pushed onto the canvas.
        if (bounds == null) {
            return;
        }

        Matrix m = getTransform();
        final boolean needsTransform = m != null;
        // save and restore are paired only when a matrix exists, so the canvas matrix is the same
        // after draw as before.
        if (needsTransform) {
            canvas.save();
            canvas.concat(m);
        }

        // Bounds are in local coordinates and the canvas already holds this node's transform, so
        // the cull test compares like with like; a culled node skips painting but still restores.
        if (!canvas.quickReject(bounds, Canvas.EdgeType.BW)) {
            primitivePaint(canvas, getInkPaint());
        }

        if (needsTransform) {
            canvas.restore();
        }
    }

    public void prepareDraw() {}

    protected abstract void primitivePaint(Canvas canvas, InkPaint paint);

    /**
     * {@inheritDoc}
     */
    public Path getOutline() {
        // The outline is the bounds rectangle drawn clockwise; an existing Path is rewound and
        // reused, and null bounds give a null outline.
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            RectF bounds = getBounds();
            if (bounds != null) {
                if (mOutline == null) {
                    mOutline = new Path();
                } else {
                    mOutline.rewind();
                }
                mOutline.addRect(
                        bounds.left, bounds.top, bounds.right, bounds.bottom,
                        Path.Direction.CW);
            } else {
                mOutline = null;
            }
            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RectF measure(boolean hittest, boolean ignoreTransform) {
        RectF bounds = getBounds();
        if (bounds == null) {
            return null;
        }

        // A copy is mapped and returned, so callers can change it without touching the cached
        // bounds; bounds (0,0,10,20) under a translate of (5,5) measure as (5,5,15,25).
        RectF measuredBounds = new RectF(bounds);

        if (!ignoreTransform) {
            Matrix m = getTransform();
            if (m != null) {
                m.mapRect(measuredBounds);
            }
        }

        return measuredBounds;
    }

    /**
     * 释放
     */
    public void dispose() {
        // setData(null) marks every cache dirty but leaves the attribute set in place, because
        // setData replaces it only for non-null data.
        setData(null);
        mOnInvalidateListener = null;
        mParent = null;
    }

    @Override
    public void setOnInvalidateListener(OnInvalidateListener listener) {
        mOnInvalidateListener = listener;
    }

    @Override
    public void setDefaultAttributes(Object[] attrs) {
    }

    public void invalidate() {
        invalidate(null);
    }

    public void invalidate(RectF dirty) {
        if (dirty == null) {
            // A null request means the whole local bounds, copied so the cache is not mapped in
            // place.
            dirty = new RectF(getBounds());
        }

        // The listener gets the first chance; returning true stops the request from reaching the
        // parent.
        boolean consumed = mOnInvalidateListener != null
                && mOnInvalidateListener.onInvalidate(dirty);

        if (!consumed && dirty != null && mParent != null) {
            Matrix m = getTransform();
            if (m != null) {
                // The rectangle is mapped in place into parent coordinates, so a rectangle passed
                // in by the caller is changed.
                m.mapRect(dirty);
            }
            mParent.invalidateChild(this, dirty);
        }
    }

    /**
     * {@inheritDoc}
     */
    public CompositeGraphicsNodeRenderer getParent() {
        return mParent;
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getAttributes(Class<T> clazz) {
        return mAttrSet.getAll(clazz);
    }

    /**
     * 获取结点指定属性。可能是直接属性或继承的属性。
     *
     * @param clazz 属性对象的类型
     *
     * @return 结点对应的属性对象
     */
    public <T> T getAttribute(Class<T> clazz) {
        return mAttrSet.get(clazz);
    }

    /**
     * 设置结点新属性。空值会被过滤掉。
     *
     * @param attrs 属性值
     */
    public void setAttributes(Object[] attrs) {
        if (attrs == null) return;
        // filterNull never returns null; an all-null input gives an empty array, which skips the
        // set but still marks every cache dirty.
        attrs =filterNull(attrs);
       if (attrs != null && attrs.length > 0)
          mAttrSet.set(attrs);
       invalidateAllCache();
    }

    private Object[] filterNull(Object[] attrs) {
        List<Object> attrList = new ArrayList<Object>();
        if (attrs != null)
            for (int i = 0; i < attrs.length; i++) {
                if (attrs[i] != null) {
                    attrList.add(attrs[i]);
                }
            }
        return attrList.toArray(new Object[] {});
    }

    /**
     * 设置一个新属性。
     *
     * @param attr 属性值
     */
    public void setAttribute(Object attr) {
        mAttrSet.set(attr);
        invalidateAllCache();
    }

    /**
     * 替换已有的属性为新的值。
     *
     * @param attrs 原有属性替换成此处的值
     */
    public void replaceAttributes(Object[] attrs) {
        mAttrSet.replace(attrs);
        invalidateAllCache();
    }

    /**
     * 删除指定属性。
     *
     * @param attr 被删除的属性值
     */
    public void removeAttribute(Object attr) {
        mAttrSet.remove(attr);
        invalidateAllCache();
    }

    protected boolean setDefaultInkPaint(InkPaint inkPaint) {
        // Compared by reference, so an equal but separate paint still counts as a change and
        // dirties the paint cache.
        if (inkPaint != mDefaultInkPaint) {
            mDefaultInkPaint = inkPaint;
            invalidatePaint();
            return true;
        }

        return false;
    }

    /**
     * 获取笔触（如果属性有更新，画笔将会被重新计算，以确保得到的是更新之后的属性）
     *
     * @return 具有最新属性的可用于绘制的笔触
     */
    protected InkPaint getInkPaint() {
        if ((mDirtyFlags & DIRTY_PAINT) != 0) {
            if (mDefaultInkPaint == null) {
                mInkPaint = new InkPaint();
            } else {
                mInkPaint = new InkPaint(mDefaultInkPaint);
            }

            // When no style changes the copy, the default paint object itself is cached, so draws
            // then share that instance with the default.
            if (!applyAttributes(mInkPaint) && mDefaultInkPaint != null) {
                mInkPaint = mDefaultInkPaint;
            }

            validatePaint();
        }
        return mInkPaint;
    }

    protected boolean applyAttributes(InkPaint paint) {
        boolean applied = false;

        CharacterStyle[] styleArray = getAttributes(CharacterStyle.class);
        if (styleArray != null) {
            for (int i = 0; i < styleArray.length; i++) {
                // updateDrawState is the left operand, so it runs for every style; applied ends
                // true if any style returned true, for example false, true, false gives true.
                if (styleArray[i].updateDrawState(paint) || applied) {
                    applied = true;
                } else {
                    applied = false;
                }
            }
        }

        return applied;
    }

    /**
     * 得到由 Transform 属性依次合成的变换矩阵
     *
     * @return 矩阵，没有变换属性时为 null
     */
    protected Matrix getTransform() {
        if ((mDirtyFlags & DIRTY_TRANSFORM) != 0) {
            Matrix transform = null;

            Transform[] ts = getAttributes(Transform.class);
            if (ts != null) {
                for (int i = 0; i < ts.length; i++) {
                    Matrix t = ts[i].getValue();
                    // The first matrix is taken as returned; each later one is preconcatenated
                    // onto a new Matrix, giving T0·T1·…, so the last transform acts on points
                    // first.
                    if (transform == null) {
                        transform = t;
                    } else {
                        transform = new Matrix(transform);
                        transform.preConcat(t);
                    }
                }
            }

            // Ends as null when there are no Transform attributes; setTransform tells the parent
            // only when the result differs.
            setTransform(transform);
            mDirtyFlags &= ~DIRTY_TRANSFORM;
        }

        return mTransform;
    }

    protected abstract RectF getBounds();

    /**
     * 节点数据变更时，重新设置数据并使几何缓存失效
     */
    protected void onGraphicsNodeAttributeChange(GraphicsNode node) {
        // setData marks every local cache dirty; the extra call pushes the geometry invalidation
        // up to the parent chain.
        setData(node);
        invalidateGeometryCache();
    }

    /**
     * 没有可见性属性，或其值不为 0 时可见
     *
     * @return 是否可见。
     */
    protected boolean isVisible() {
        Visibility vis = getAttribute(Visibility.class);
        // Only an explicit value of 0 hides the node; no attribute means visible.
        return vis == null || vis.getValue() != 0;
    }

    /**
     * 是否可见，有手工控制是否可见
     *
     * @return boolean
     */
    protected boolean isVisibleNotByAttribute() {
        return mVisibilityNotByAttribute == 1;
    }

    /**
     * 手工设置是否可见，
     *
     * @param v 1 可见，其他值不可见
     */
    public void setVisibleNotByAttribute(int v) {
        mVisibilityNotByAttribute = v;
    }

    protected void invalidateGeometryCache() {
        // Ancestors are marked first, since a child's bounds feed into the parent's geometry.
        if (mParent != null) {
            mParent.invalidateGeometryCache();
        }
        mDirtyFlags |= DIRTY_GEOMETRY_CACHE;
    }

    protected void invalidateAllCache() {
        // Unlike invalidateGeometryCache, this touches only this node and does not notify the
        // parent.
        mDirtyFlags |= DIRTY_ALL_CACHE;
    }

    protected void invalidateTransform() {
        mDirtyFlags |= DIRTY_TRANSFORM;
    }

    protected void invalidatePaint() {
        mDirtyFlags |= DIRTY_PAINT;
    }

    private void validatePaint() {
        mDirtyFlags &= ~DIRTY_PAINT;
    }

    private void setTransform(Matrix transform) {
        // An update happens unless it is the same reference or a non-null matrix equal to the
        // cached one; switching to null counts as a change.
        if (transform != mTransform &&
            (transform == null || !transform.equals(mTransform))) {
            mTransform = transform;
            if (mParent != null) {
                mParent.invalidateGeometryCache();
            }
        }
    }
}
