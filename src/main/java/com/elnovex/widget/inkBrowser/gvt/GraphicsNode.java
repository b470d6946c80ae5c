package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;

import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeEvent;
import com.elnovex.widget.inkBrowser.gvt.event.GraphicsNodeChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图形节点，为图形对象提供基本的属性和方法
 */
public abstract class GraphicsNode {
    /** 未知 */
    public static final int TYPE_UNKNOW = -1;
    /** 笔画 */
    public static final int TYPE_STROKE = 0;
    /** 图形 */
    public static final int TYPE_SHAPE = 1;
    /** 文本框 */
    public static final int TYPE_TEXT_BOX = 2;
    /** 图片 */
    public static final int TYPE_IMAGE = 3;
    /** 组合 */
    public static final int TYPE_CANVAS = 4;
    /** 其他，可以自定义 */
    public static final int TYPE_OTHER = 5;
    /** 文本层 */
    public static final int TYPE_TEXT_LAYER = 6;
    /** 文字 */
    public static final int TYPE_TEXT = 7;
    /** 带格式文本 */
    public static final int TYPE_SPANNED_TEXT = 8;
    /** 页 */
    public static final int TYPE_PAGE = 9;
    
    /** enote paragraph */
    public static final int TYPE_ENOTE_PARAGRAPH = 100;
    
    /** enote paragraphs */
    public static final int TYPE_ENOTE_PARAGRAPHS = 101;
    

    /** 是否已修改 */
    public int mStatus = STATUS_NEW;
    /** 未修改 */
    public static final int STATUS_UNCHANGED = 0;
    /** 新建 */
    public static final int STATUS_NEW = 1;
    /** 修改中 */
    public static final int STATUS_CHANGING = 2;
    /** 删除中 */
    public static final int STATUS_DELETE = 3;
    /** 已删除 */
    public static final int STATUS_DELETED = 4;

    /** 可见 */
    protected boolean mVisible = true;
    /** 通知是否可用 */
    protected boolean mNotifyEnable = true;

    /** 父节点 */
    protected CompositeGraphicsNode mParent;
    /** 根节点 */
    protected RootGraphicsNode mRoot;
    /** 变换矩阵 */
    protected Matrix mTransform;
    /** 变换逆矩阵 */
    protected Matrix mInverseTransform;

    /** 变化事件1 */
    protected GraphicsNodeChangeEvent mStartedChangeEvent;
    /** 变化事件2 */
    protected GraphicsNodeChangeEvent mCompletedChangeEvent;

    /** Visibility option: visible if the painted region is not empty. */
    public static final int VISIBLE_PAINTED = 0;

    /** Visibility option: visible if the fill region is not empty. */
    public static final int VISIBLE_FILL = 1;

    /** Visibility option: visible if the stroke region is not empty. */
    public static final int VISIBLE_STROKE = 2;

    /** Visibility option: always considered visible. */
    public static final int VISIBLE = 3;

    /** Region option: the painted region. */
    public static final int PAINTED = 4;

    /** Region option: the fill region. */
    public static final int FILL = 5;

    /** Region option: the stroke region. */
    public static final int STROKE = 6;

    /**
     * Region option: the entire region including fill/stroke plus any effects
     * (shadows, glow, U.S. electrical). That is, painted = fill U stroke U
     * effects.
     */
    public static final int ALL = 7;

    /** Region option: no geometry is required. */
    public static final int NONE = 8;

    /**
     * Marks an unchanged node as being changed.
     */
    public void setModified() {
        // Only an unchanged node moves to the changing state; new, deleting and deleted nodes keep
        // their status, so calling this on a node that is still new does not mark it as changed.
        if (mStatus == STATUS_UNCHANGED) {
            mStatus = STATUS_CHANGING;
        }
    }

    /** 是否可编辑 */
    private boolean mEditable = true;

    public void setEditable(boolean editable) {
        // An event fires only on a real change, so setting the same value twice notifies listeners
        // once.
        if (editable != mEditable) {
            mEditable = editable;
            fireAttrChangedEvent(496);
        }
    }

    public boolean isEditable() {
        return mEditable;
    }

    /** 标记用来设置该元素是否置于底层 */
    private boolean bottomFlag = false;

    public void setBottomFlag(boolean bottom) {
        this.bottomFlag = bottom;
    }

    public boolean getBottomFlag() {
        return bottomFlag;
    }

    /**
     * Sets the current transform for this node. This transform is the transform
     * from this node's coordinate system to its parent's coordinate system.
     * 
     * @param transform The new transform for this node.
     */
    public void setTransform(Matrix transform) {
        // Matrix.equals compares values, so setting an equal matrix or null over null is a no-op
        // and fires no change events.
        if ((transform != null && transform.equals(mTransform))
                || (transform == null && mTransform == null)) {
            return;
        }

        // The started event goes out before any field changes, and the completed event goes out
        // last; listeners rely on that bracketing.
        fireGraphicsNodeChangeStarted(512);

        if (transform == null) {
            mTransform = null;
            mInverseTransform = null;
        } else {
            if (mTransform == null) {
                // The argument is copied rather than kept, so the caller can keep changing its own
                // matrix without affecting this node.
                mTransform = new Matrix(transform);
            } else {
                mTransform.set(transform);
            }
            if (mInverseTransform == null) {
                mInverseTransform = new Matrix();
            }
            // When the matrix is singular, for example one that scales by 0, the inverse slot
            // holds the forward matrix instead, so it is never left stale or null while a
            // transform is set.
            if (!transform.invert(mInverseTransform)) {
                // Set this to transform since technically
                // a non invertible matrix has no inverse.
                mInverseTransform.set(transform);
            }
        }

        // The parent's bounds depend on this child's transform, so its cache is invalidated up the
        // chain. This node's own local bounds stay valid and only its global caches are cleared.
        if (mParent != null) {
            mParent.invalidateGeometryCache();
        }

        invalidateGlobleCache();

        fireAttrChangedEvent(512);

        fireGraphicsNodeChangeCompleted();
    }

    /**
     * Gets the current transform.
     * 
     * @return Returns the current transform.
     */
    public final Matrix getTransform() {
        return mTransform;
    }

    /**
     * Gets the current inverse transform.
     * 
     * @return Returns the current inverse transform.
     */
    public Matrix getInverseTransform() {
        return mInverseTransform;
    }

    /**
     * 获取全局变换矩阵 Returns the appropriate transform relative to the root of the
     * tree.
     * 
     * @param viewCoords Indicates if the computed transform is used to map
     *            coordinates to the parent tree node. If so, the graphics node
     *            inverse transform (if present) is appended.
     * @return The root transform.
     */
    public Matrix getGlobalTransform(boolean viewCoords) {
        // The cached matrix is reused and rebuilt in place. It stays null when no node on the path
        // to the root has a transform.
        Matrix t = mGlobalTransform;
        if ((mDirtyFlags & DIRTY_GLOBAL_TRANSFORM) != 0) {
            if (t != null) {
                t.reset();
            }
            GraphicsNode curr = this;
            while (curr != null) {
                Matrix m = curr.getTransform();
                if (m != null) {
                    if (t == null) {
                        t = new Matrix(m);
                        mGlobalTransform = t;
                    } else {
                        // postConcat applies each ancestor's transform after the ones below it,
                        // giving local to root. For example, a child translated by (10,0) under a
                        // parent scaled by 2 maps x=1 to (1+10)*2=22.
                        t.postConcat(m);
                    }
                }
                curr = curr.getParent();
            }
            // Only this node's flag is cleared. Ancestors changing their transform must mark
            // descendants dirty for this cache to stay correct.
            mDirtyFlags &= ~DIRTY_GLOBAL_TRANSFORM;
        }

        if (viewCoords && t != null && getTransform() != null) {
            // The view-coordinate variant is built on a fresh copy so the cached global matrix is
            // not altered.
            t = new Matrix(t);
            t.preConcat(mInverseTransform);
        }
        return t;
    }

    private Matrix mGlobalTransform;

    /**
     * Sets whether this node is visible.
     */
    public void setVisible(boolean visible) {
        if (mVisible != visible) {
            // The geometry cache is invalidated because visibility counts toward the node's
            // geometry, and the parent chain is refreshed too.
            fireGraphicsNodeChangeStarted(480);
            mVisible = visible;
            invalidateGeometryCache();
            fireAttrChangedEvent(480);
            fireGraphicsNodeChangeCompleted();

        }
    }

    /**
     * Tests whether this node is visible.
     */
    public final boolean isVisible() {
        return mVisible;
    }

    /**
     * Gets the parent of this node.
     * 
     * @return Returns the parent of this node.
     */
    public final CompositeGraphicsNode getParent() {
        return mParent;
    }

    public RootGraphicsNode getRoot() {
        return mRoot;
    }

    protected void setRoot(RootGraphicsNode root) {
        mRoot = root;
    }

    /**
     * Sets the parent of this node.
     * 
     * @param parent The parent for this node.
     */
    protected void setParent(CompositeGraphicsNode parent) {
        mParent = parent;
    }

    protected MutationEventListener mEventListener;

    /**
     * 设置节点变化监听器
     */
    public void setMutationEventListener(MutationEventListener listener) {
        mEventListener = listener;
    }

    /**
     * 触发属性变化事件
     * 
     * @param attrName 属性
     */
    public void fireAttrChangedEvent(int attrName) {
        // Nothing is sent for a node that is not attached to a root, or while notification is
        // turned off.
        if (mEventListener != null && mRoot != null && mNotifyEnable) {
            MutationEvent mutation = new MutationEvent();
            mutation.initMutationEvent(this, MutationEvent.MODIFICATION, attrName, null);
            mEventListener.onMutation(mutation);
        }
    }

    /**
     * 设置通知是否可用
     */
    public void setNotifyEnable(boolean enable) {
        mNotifyEnable = enable;
    }

    /**
     * Triggers a repaint of this node.
     */
    public void invalidate() {
        invalidate(null);
    }

    /**
     * Triggers a repaint of this node within the given dirty area.
     * 
     * @param dirtyArea The area to refresh if this node is dirty.
     */
    public void invalidate(RectF dirtyArea) {
        // A detached node has no one to repaint it, so the request is dropped.
        if (mParent == null || mRoot == null) {
            return;
        }

        RectF invDirtyArea = dirtyArea;
        if (invDirtyArea == null) {
            invDirtyArea = getBounds(); // get the default dirty area
        }

        if (invDirtyArea != null) {
            RectF transDirtyArea = new RectF(invDirtyArea);
            if (mTransform != null) {
                // The dirty rectangle is mapped into the parent's coordinate system before it is
                // handed to the parent.
                mTransform.mapRect(transDirtyArea);
            }
            mParent.invalidateChild(this, transDirtyArea);
        }
    }

    /**
     * Renders this graphics node to the given canvas.
     * 
     * @param canvas graphics object used for painting.
     */
    public void paint(Canvas canvas) {
        RectF bbox = getBounds();
        // A node with no bounds is never painted, even if primitivePaint could draw something.
        if (bbox == null || !isVisible()) {
            return;
        }

        if (mStatus == STATUS_DELETED) {
            return;
        }
        boolean transformChanged = mTransform != null;
        if (transformChanged) {
            // Every save here is matched by a restore below, so the transform does not leak into
            // sibling painting.
            canvas.save();
            canvas.concat(mTransform);
        }

        // The culling test happens after concat, so the local bounds are checked in the
        // transformed space.
        if (!canvas.quickReject(bbox, Canvas.EdgeType.BW)) {
            primitivePaint(canvas);
        }

        if (transformChanged) {
            canvas.restore();
        }
    }

    protected abstract void primitivePaint(Canvas canvas);
    

    /** 缓存失效标记 */
    protected int mDirtyFlags;
    /**
     * These global bits live in the high byte range so subclasses can use low bits, such as 0x02
     * and 0x04, for their own cache flags.
     */
    static final int DIRTY_GLOBAL_TRANSFORM = 0x04000000;
    static final int DIRTY_GLOBAL_OUTLINE = 0x08000000;
    static final int DIRTY_GLOBAL_BOUNDS = 0x02000000;
    static final int DIRTY_GLOBAL_GEOMETRY_BOUNDS = 0x20000000;
    static final int DIRTY_REGION = 0x10000000;
    static final int DIRTY_GLOBAL = DIRTY_GLOBAL_TRANSFORM | DIRTY_GLOBAL_OUTLINE
            | DIRTY_GLOBAL_BOUNDS | DIRTY_GLOBAL_GEOMETRY_BOUNDS | DIRTY_REGION;
    static final int DIRTY_BOUNDS = 0x01000000;
    public static final boolean DEFAULT_VISIBILITY = true;
    public static final boolean DEFAULT_READ_ONLY = false;

    /**
     * Clears local bounds and all global caches here, and recurses to every ancestor because their
     * bounds include this node.
     */
    protected void invalidateGeometryCache() {
        if (mParent != null) {
            mParent.invalidateGeometryCache();
        }
        mDirtyFlags |= (DIRTY_BOUNDS | DIRTY_GLOBAL);
    }

    protected void invalidateGlobleCache() {
        mDirtyFlags |= DIRTY_GLOBAL;
    }

    /**
     * In case this node is a dedicated shape node, get its outline as a
     * geometry.
     * <p>
     * The resulting path is in the local coordinate system of this node.
     * </p>
     */
    public abstract Path getOutline();

    /**
     * Returns the bounds of this node in its local coordinate system.
     * 
     * @return The bounding box of this node in local coordinates or null if
     *         none has been computed.
     */
    public RectF getBounds() {
        // mBounds is reused when bounds become empty, so a node that once had bounds returns an
        // empty rectangle instead of null afterwards.
        if ((mDirtyFlags & DIRTY_BOUNDS) != 0) {
            RectF temp = getPrimitiveBounds();
            if (temp != null) {
                if (mBounds == null) {
                    mBounds = new RectF(temp);
                } else {
                    mBounds.set(temp);
                }
            } else {
                if (mBounds != null) {
                    mBounds.setEmpty();
                }
            }

            mDirtyFlags &= (~DIRTY_BOUNDS);

            // If the worker thread was halted while computing, the result may be partial, so it is
            // marked dirty again to force a recompute.
            if (HaltingThread.hasBeenHalted()) {
                invalidateGeometryCache();
            }

        }
        return mBounds;
    }

    private RectF mBounds;

    /**
     * Returns the transformed bounds of this node in its parent coordinates. If
     * the node has a child, its parent is the containing composite graphic
     * node.
     * 
     * @param pendingTransform 如果存在pendingTransform, 经过pendingTransform变换后的值
     */
    public RectF getTransformedBounds(Matrix pendingTransform) {
        return getTransformedPrimitiveBounds(pendingTransform);
    }

    /**
     * Returns the bounds of this node, in global coordinates.
     * 
     * @return The bounding box of this node in global coordinates
     */
    public RectF getGlobalBounds() {
        // Callers get the shared cached rectangle. Changing it would corrupt the cache.
        if ((mDirtyFlags & DIRTY_GLOBAL_BOUNDS) != 0) {
            RectF bounds = getBounds(); // local coords
            if (bounds != null) {
                if (mGlobalBounds == null) {
                    mGlobalBounds = new RectF(bounds);
                } else {
                    mGlobalBounds.set(bounds);
                }
                Matrix m = getGlobalTransform(false);
                if (m != null) {
                    m.mapRect(mGlobalBounds);
                }
            } else {
                if (mGlobalBounds != null) {
                    mGlobalBounds.setEmpty();
                }
            }
            mDirtyFlags &= ~DIRTY_GLOBAL_BOUNDS;
        }
        return mGlobalBounds;
    }

    private RectF mGlobalBounds;

    /**
     * Returns the true bounds of this node, before any transform or effect.
     */
    public abstract RectF getPrimitiveBounds();

    /**
     * Returns the transformed true bounds of this node, before any filter,
     * effect, clip, etc.
     * 
     * @param pendingTransform 如果存在pendingTransform, 经过pendingTransform变换后的值
     */
    public RectF getTransformedPrimitiveBounds(Matrix pendingTransform) {
        RectF r = getPrimitiveBounds();
        if (r == null) {
            return null;
        } else {
            RectF tr = new RectF(r);
            // The node's own transform is applied first, then the extra pending one; mapRect gives
            // the axis-aligned box of the result.
            if (mTransform != null) {
                mTransform.mapRect(tr);
            }
            if (pendingTransform != null) {
                pendingTransform.mapRect(tr);
            }
            return tr;
        }
    }

    public abstract RectF getGeometryBounds();

    /**
     * Returns the transformed geometry bounds of this node.
     * 
     * @param pendingTransform 如果存在pendingTransform, 经过pendingTransform变换后的值
     */
    public RectF getTransformedGeometryBounds(Matrix pendingTransform) {
        RectF r = getGeometryBounds();
        if (r == null) {
            return null;
        } else {
            RectF tr = new RectF(r);
            if (mTransform != null) {
                mTransform.mapRect(tr);
            }
            if (pendingTransform != null) {
                pendingTransform.mapRect(tr);
            }
            return tr;
        }
    }

    /**
     * Returns the global bounds of this node's geometry. There's no filter
     * applied here.
     */
    public RectF getGlobalGeometryBounds() {
        if ((mDirtyFlags & DIRTY_GLOBAL_GEOMETRY_BOUNDS) != 0) {
            Matrix m = getGlobalTransform(false);
            // If node transform doesn't rotate, then bounds of outline are
            // the bounds of geometry bounds transformed.
            if (m == null || m.rectStaysRect()) {
                RectF primBounds = getGeometryBounds();
                if (primBounds != null) {
                    if (mGlobalGeometryBounds == null) {
                        mGlobalGeometryBounds = new RectF(primBounds);
                    } else {
                        mGlobalGeometryBounds.set(primBounds);
                    }
                    if (m != null) {
                        m.mapRect(mGlobalGeometryBounds);
                    }
                } else if (mGlobalGeometryBounds != null) {
                    mGlobalGeometryBounds.setEmpty();
                }
            } else {
                // Otherwise get bounds from global outline.
                Path globalOutline = getGlobalOutline();
                if (globalOutline != null) {
                    if (mGlobalGeometryBounds == null) {
                        mGlobalGeometryBounds = new RectF();
                    }
                    globalOutline.computeBounds(mGlobalGeometryBounds, true);
                } else if (mGlobalGeometryBounds != null) {
                    mGlobalGeometryBounds.setEmpty();
                }
            }
            mDirtyFlags &= ~DIRTY_GLOBAL_GEOMETRY_BOUNDS;
        }

        return mGlobalGeometryBounds;
    }

    private RectF mGlobalGeometryBounds;

    /**
     * Returns this node's outline, in global coordinates.
     * 
     * @return The global outline of this node
     */
    public Path getGlobalOutline() {
        if ((mDirtyFlags & DIRTY_GLOBAL_OUTLINE) != 0) {
            Path o = getOutline();
            if (o != null) {
                Matrix m = getGlobalTransform(false);
                if (m != null) {
                    Path tp = mGlobalOutline;
                    // A fresh copy is made when the cache holds the subclass's own outline object,
                    // because transforming it in place would corrupt the local outline.
                    if (tp == null || tp == o) {
                        mGlobalOutline = new Path(o);
                    } else {
                        tp.set(o);
                    }
                    mGlobalOutline.transform(m);
                } else {
                    // With no global transform the subclass's outline object itself is cached and
                    // shared, not copied.
                    mGlobalOutline = o;
                }
            } else {
                if (mGlobalOutline != null) {
                    mGlobalOutline.reset();
                }
            }
            mDirtyFlags &= ~DIRTY_GLOBAL_OUTLINE;
        }
        return mGlobalOutline;
    }

    private Path mGlobalOutline;

    /**
     * Get this node region.
     */
    public Region getRegion() {
        if ((mDirtyFlags & DIRTY_REGION) != 0) {
            Path o = getGlobalOutline();
            if (o != null) {
                if (mRegion == null) {
                    mRegion = new Region();
                }
                RectF rf = getGlobalBounds();
                if (rf != null) {
                    // The clip rectangle is the rounded-out global bounds, so setPath keeps the
                    // whole outline. Without a clip, setPath yields an empty region.
                    Rect r = getTempRect();
                    rf.roundOut(r);
                    mRegion.set(r);
                }
                // When global bounds are null, the region left over from before, or an empty new
                // one, serves as the clip.
                mRegion.setPath(o, mRegion);
            } else {
                if (mRegion != null) {
                    mRegion.setEmpty();
                }
            }
            mDirtyFlags &= ~DIRTY_REGION;
        }
        return mRegion;
    }

    private Region mRegion;

    /**
     * Tests whether this node contains the given point.
     * 
     * @param point the point to test, in the gvt root coordinate system
     * @return true if the point is inside this node's global bounds, else
     *         false.
     */
    public boolean contains(PointF point) {
        RectF bounds = getGlobalBounds();
        return bounds != null && bounds.contains(point.x, point.y);
    }

    /**
     * Tests whether the node is entirely inside the given Area.
     * 
     * @param area The area to check against, in the gvt root coordinate system
     * @return Whether the area contains the node
     */
    public boolean entirelyInArea(RectF area) {
        RectF bounds = getGlobalBounds();
        if (bounds == null) {
            return false;
        }
        return area.contains(bounds);
    }

    /**
     * Tests whether the node is mostly inside the given area.
     * 
     * @param area The area to check against, in the gvt root coordinate system
     * @return Whether more than half of this node's area intersects area.
     */
    public boolean mostlyInArea(RectF area) {
        RectF bounds = getGlobalBounds();
        if (bounds == null) {
            return false;
        }
        RectF ir = getTempRectF();
        if (!ir.setIntersect(area, bounds)) {
            return false;
        }
        // True when the overlap covers more than half the node's box. For example, a 10x10 box
        // with a 6x10 overlap gives 60*2=120>100.
        return (ir.width() * ir.height()) * 2 > bounds.width() * bounds.height();
    }

    /**
     * Tests whether the node geometry intersects the given region.
     * <p>
     * Implementation note: this implementation of <tt>intersects</tt> first
     * checks if the argument <tt>r</tt> intersects the
     * <tt>RectF</tt> object that is returned by <tt>getGlobalBounds</tt>.
     * Only if so then it uses the result that is given by <tt>getRegion</tt>
     * to compute the actual intersection. Subclasses are free to tune and
     * override this method's implementation to achieve better performance.
     * </p>
     * 
     * @param r The region to test against, in the gvt root coordinate system
     * @return Whether the region intersects this node's geometry
     */
    public boolean intersects(Region r) {
        RectF b = getGlobalBounds();
        if (b == null || (r == null)) {
            return false;
        }
        Rect rb = getTempRect();
        b.roundOut(rb);
        // A cheap rectangle rejection runs before the costlier region intersection.
        if (r.quickReject(rb)) {
            return false;
        }
        Region objRegion = getRegion();
        if (objRegion != null) {
            // op stores into a shared temp region and returns whether the intersection is
            // non-empty, so this is not safe to call from several threads at once.
            return getTempRegion().op(r, objRegion, Region.Op.INTERSECT);
        }
        return false;
    }

    /**
     * Tests whether this node is opaque.
     * 
     * @return false by default.
     */
    public boolean isOpaque() {
        return false;
    }

    /**
     * Tests whether the specified composite is 'hit' by the base coordinate,
     * potentially selecting the item based on the NodeType.
     * <p>
     * This is a default implementation for a leaf node that does not accept any
     * type of children. Hence if a node of the wrong type is provided to this
     * method it will always return null. If a node of the correct type is
     * provided this it returns null if the given point is out of bounds or else
     * this node.
     * </p>
     * 
     * @param p The base coordinate where the hit occurs, in the global root
     *            coordinate system
     * @param nodeType Only items of this type will return a value other than
     *            null. The value -1 means no filtering by type.
     * @return Returns the node identified, if any.
     */
    public GraphicsNode getNode(PointF p, int nodeType) {
        // A nodeType of -1 matches any type; any other value must equal this node's type exactly.
        if (nodeType != -1 && nodeType != getNodeType()) {
            return null;
        }
        if (!isVisible()) {
            return null;
        }
        if (contains(p)) {
            return this;
        }

        return null;
    }

    public GraphicsNode getNodeExceptThat(PointF p, int[] nodeType) {
        // Unlike getNode, the listed types are excluded: a match returns null.
        for (int anodeType : nodeType) {
            if (anodeType == getNodeType()) {
                return null;
            }
        }
        if (!isVisible()) {
            return null;
        }
        if (contains(p)) {
            return this;
        }

        return null;
    }

    public abstract int getNodeType();

    /**
     * Tests whether the specified coordinate is 'hit' by the node, of any
     * node type.
     * 
     * @param p The coordinate where the hit occurs, in the global root
     *            coordinate system
     * @return Returns the node identified, if any.
     */
    public GraphicsNode getNode(PointF p) {
        return getNode(p, -1);
    }

    /**
     * Adds to the specified vector all of the nodes which are entirely
     * contained by the area defined by the Area passed in.
     * 
     * @param area the area to check against, in global coordinate
     * @param nodes Vector to add matching nodes to.
     */
    public void getNodesEntirelyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
        if (entirelyInArea(area)) {
            nodes.add(this);
        }
    }

    /**
     * Adds to the specified vector all of the nodes which are mostly contained
     * by the area defined by the Area passed in.
     * 
     * @param area the area to check against, in global coordinate
     * @param nodes Vector to add matching nodes to.
     */
    public void getNodesMostlyInArea(RectF area, ArrayList<GraphicsNode> nodes) {
        if (mostlyInArea(area)) {
            nodes.add(this);
        }
    }

    /**
     * Adds to the specified vector all of the nodes whose geometry intersect
     * the area defined by the given region.
     * <p>
     * Default implementation if for leaf nodes.
     * </p>
     * 
     * @param r the region to check against, in global coordinates
     * @param nodes The list of nodes to add matching nodes to.
     */
    public void getIntersectingNodes(Region r, ArrayList<GraphicsNode> nodes) {
        if (intersects(r)) {
            nodes.add(this);
        }
    }

    /**
     * 合成效果
     */
    private Xfermode xfermode;

    public Xfermode getXfermode() {
        return xfermode;
    }

    public void setXfermode(Xfermode xfermode) {
        if (this.xfermode != xfermode) {
            this.xfermode = xfermode;
            invalidateGlobleCache();
        }
    }

    /**
     * 收集所有的节点
     */
    protected void getAllNodes(ArrayList<GraphicsNode> nodes) {
        nodes.add(this);
    }

    public void fireGraphicsNodeChangeStarted(int type, int attrName, GraphicsNode changeSrc) {
        if (mStartedChangeEvent == null) {
            // One event object per node is reused across changes. Listeners must not keep it,
            // since the next change overwrites its fields.
            mStartedChangeEvent = new GraphicsNodeChangeEvent(this, 9800);
        }
        mStartedChangeEvent.setChangeSrc(changeSrc);
        mStartedChangeEvent.setType(type);
        mStartedChangeEvent.setAttrName(attrName);
        fireGraphicsNodeChangeEvent(mStartedChangeEvent);
    }
    
    public void fireGraphicsNodeChangeStarted(int attrName) {
        // This is the default change type used by the attribute setters.
        fireGraphicsNodeChangeStarted(2, attrName, null);
    }

    public void fireGraphicsNodeChangeStarted(int type, GraphicsNode changeSrc) {
        fireGraphicsNodeChangeStarted(type, 0, changeSrc);
    }

    public void fireGraphicsNodeChangeEvent(GraphicsNodeChangeEvent evt) {
        RootGraphicsNode root = getRoot();
        if (root == null) {
            return;
        }
        List<GraphicsNodeChangeListener> list = root.getTreeGraphicsNodeChangeListeners();
        if (list == null) {
            return;
        }
        Iterator<GraphicsNodeChangeListener> iter = list.iterator();
        // The event's ID alone picks the callback: 9800 goes to changeStarted and every other ID
        // to changeCompleted.
        if (evt.getID() == 9800) {
            while (iter.hasNext()) {
                iter.next().changeStarted(evt);
            }
        } else {
            while (iter.hasNext()) {
                iter.next().changeCompleted(evt);
            }
        }
    }

    public void fireGraphicsNodeChangeCompleted() {
        if (mCompletedChangeEvent == null) {
            mCompletedChangeEvent = new GraphicsNodeChangeEvent(this, 9801);
        }
        // The completed event copies the source, type and attribute from the last started event,
        // so a started call must come first or mStartedChangeEvent is null here.
        mCompletedChangeEvent.setChangeSrc(mStartedChangeEvent.getChangeSrc());
        mCompletedChangeEvent.setType(mStartedChangeEvent.getType());
        mCompletedChangeEvent.setAttrName(mStartedChangeEvent.getAttrName());
        fireGraphicsNodeChangeEvent(mCompletedChangeEvent);
    }

    /** 临时使用 */
    private Rect mTempRect;

    /**
     * These temp objects are shared scratch space. Their contents are valid only until the next
     * call on this node.
     */
    private Rect getTempRect() {
        if (mTempRect == null) {
            mTempRect = new Rect();
        }
        return mTempRect;
    }

    /** 临时使用 */
    private RectF mTempRectF;

    private RectF getTempRectF() {
        if (mTempRectF == null) {
            mTempRectF = new RectF();
        }
        return mTempRectF;
    }

    /** 临时使用 */
    private Region mTempRegion;

    protected Region getTempRegion() {
        if (mTempRegion == null) {
            mTempRegion = new Region();
        }
        return mTempRegion;
    }

}
