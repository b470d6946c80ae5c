/*
 * Runs the handle logic for one or more selected graphics nodes: it tracks the selection, draws a
 * live preview while a handle is dragged, and turns the finished drag into an undoable action.
 * During a gesture showAction is called again and again. Its first call adds the action painter to
 * the canvas and hides the real nodes; each call clamps the end point with NodeBoundLimit, maps
 * both points from view to document coordinates, and asks the subclass's measureActionMatrix for
 * the preview matrix. validateAction ends the gesture: it removes the painter, shows the nodes
 * again, and returns either a delete action or an action that writes new Transform or LayoutRectF
 * values through the Editable node sequence. setElements must run first, because both paths read
 * mNodes and the painter it creates.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.R;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.ItemDrawableController;
import com.elnovex.widget.ui.NodeBoundLimit;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.ActionPainter;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.ShapeActionPainter;
import com.elnovex.widget.ui.painter.SnapshotActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public abstract class AbstractShape {
    /**
     * Matrix.getValues fills exactly nine floats, so the buffer in mapLayoutRectF must have this
     * length.
     */
    private static final int MATRIX_VALUES_SIZE = 9;
    protected ShapeUI mUI;
    protected ItemDrawableController mItemDrawableController;
    /**
     * True from the first showAction of a drag until the next validateAction, so the painter is
     * added and the nodes hidden only once per gesture.
     */
    private boolean mHasStartAction = false;
    /**
     * Passed to fitTranslateChange: false on the first move step of a gesture, then true until
     * hideActionPainter resets it.
     */
    private boolean mHasMeasure = false;
    /**
     * Handle position captured when a gesture starts.
     */
    private Point mItemStartPoint = new Point();

    /**
     * Current selection; redo, undo and setNodesVisible replace it with the nodes returned by the
     * editor or the renderer.
     */
    protected GraphicsNode[] mNodes;
    protected ActionPainter mActionsPainter;

    private NodeBoundLimit mBoundLimit;
    /**
     * Document-to-view matrix copied from the renderer; its inverse maps touch points back to
     * document coordinates.
     */
    protected Matrix mViewTransform = new Matrix();
    protected Rect mViewPort = new Rect();
    
    // 边框
    protected float strokeWidth = 2.0f;// 默认值
    protected int lineColor = 0xFF888888;// 默认值
    protected int mShowBitNum = 80;
    protected float painterDensity ;
    protected RectF selectRectF = new RectF();
    
    public AbstractShape(ShapeUI ui) {
        mUI = ui;
        mItemDrawableController = new ItemDrawableController();
        mBoundLimit = new NodeBoundLimit(ui);
    }

    /**
     * 当窗口属性(一般指窗口平移,缩放时)改变时，需要调用此方法
     *
     */
    public void updateWindowBound() {
        if (mBoundLimit != null) {
            mBoundLimit.update(mViewTransform);
        }
    }

    /**
     * 设置选中的图形, 单个图形与多个图形使用不同的painter
     *
     * @param nodes 选中的图形
     */
    public void setElements(GraphicsNode[] nodes) {
        // Null or empty input leaves the previous selection, painter and bound limit unchanged.
        if (nodes == null || nodes.length == 0) {
            return;
        }
        mNodes = nodes;
        mBoundLimit.setElements(mNodes);
        // A single node gets a snapshot painter; several nodes get a shape painter drawn in opaque
        // blue.
        if (mNodes.length == 1) {
            mActionsPainter = new SnapshotActionPainter();
        } else {
            mActionsPainter = new ShapeActionPainter();
            ((ShapeActionPainter) mActionsPainter).setColor(0xFF0000FF);
        }
        // 画边框
        painterDensity = mUI.getInkView().getWindowdensity(); 
        // Replaces the default stroke width and colour with the dimension and colour resources.
        strokeWidth = mUI
                .getInkView()
                .getContext()
                .getResources()
                .getDimension(R.dimen.select_width);
        lineColor = mUI.getInkView().getContext().getResources()
                .getColor(R.color.select_color);
        // Copies the renderer's current view matrix so the painter and getDocPointF start from the
        // same mapping.
        mUI.getInkView().getInkEditor().getInkRenderer()
                .getViewTransform(mViewTransform);
        mActionsPainter.setViewTransform(mViewTransform);
    }

    /**
     * 用于控制放大和缩小最大能到屏幕的百分之多少
     * @param pencent 0-1, 即百分之10则输入0.1
     */
    public void setMinShowSize(float pencent) {
        mBoundLimit.setMinShowSize(pencent);
    }
    
    public void clear(){
        mItemDrawableController.clear();
    }
    

    /**
     * 设置可视化的范围
     */
    public void setViewPort(Rect view) {
    }

    /**
     * Unions the measured bounds of every selected node and skips nodes that measure to null. It
     * keeps a copy in selectRectF and returns the union in document coordinates, or null when
     * there is no ink view.
     */
    protected RectF getSelectedBound() {
        InkView inkView = mUI.getInkView();
        if (inkView == null)
            return null;
        InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
        RectF bound = new RectF();
        for (GraphicsNode node : mNodes){
            RectF b = renderer.measure(node, true);
            if(b!=null)
                bound.union(b);
        }
        this.selectRectF.set(bound);
        return bound;
    }

    protected DrawableSelectionItem createDrawableSelectionItem(int position,
            DefaultActionPainter painter, HashMap<Integer, Drawable> constItems,
            boolean needMapPoint) {
        // constItems must hold a drawable for this position, because the item's constructor reads
        // the drawable's intrinsic size.
        DrawableSelectionItem item = new DrawableSelectionItem(position,
                constItems.get(position));
        PointF point = new PointF();
        // Positions 4 to 7 take the matching corner of the painter; any other position leaves the
        // point at (0, 0).
        switch (position) {
            case 4: {
                painter.getRightTopPoint(point);
                break;
            }
            case 5: {
                painter.getRightBottomPoint(point);
                break;
            }
            case 6: {
                painter.getLeftBottomPoint(point);
                break;
            }
            case 7: {
                painter.getLeftTopPoint(point);
                break;
            }
        }
        
        // When needMapPoint is set, the corner goes through the document-to-view matrix before the
        // item is placed.
        if (needMapPoint) {
            Helper.mapPoint(point.x, point.y, mViewTransform, point);
        }

        item.setPoint(point.x, point.y);
        return item;
    }

    /**
     * 所属SelectionMode在调用这个方法前必须确定选择item在原始坐标系中的位置。如是阿里对选择对象进行动画
     */
    public void showAction(SelectionItem item, PointF start, PointF end) {
        // Only the first call of a gesture sets up the painter; later calls just update the
        // preview.
        startShowActionsPainter(item);
        // Position 5 scales, and positions 4 and 9 move. Both clamp the end point in view
        // coordinates before it is mapped, so the preview stays within the limits kept by
        // NodeBoundLimit.
        if (item.mPosition == 5) {
            end = mBoundLimit.fitScaleChange(end);
        }
        // 图形的移动,需要控制范围,不能出屏幕
        else if (item.mPosition == 4
                || item.mPosition == 9) {
            end = mBoundLimit.fitTranslateChange(start, end, mHasMeasure);
            mHasMeasure = true;
        }

        // Example: with a view matrix that scales by 2 and then shifts x by 10, the view point
        // (30, 20) maps to the document point (10, 10).
        start = getDocPointF(start);
        end = getDocPointF(end);
        Matrix transform = measureActionMatrix(item, start, end);
        showActionPainter(item, transform, start, end);
    }
    
    private PointF getDocPointF(PointF p) {
        PointF newPointF = new PointF();
        Matrix viewInvert = new Matrix();
        mViewTransform.invert(viewInvert);
        Helper.mapPoint(p.x, p.y, viewInvert, newPointF);
        return newPointF;
    }
    
    /**
     * Refreshes mViewTransform from the renderer without handing it to the painter.
     */
    public void setViewMatrix() {
        mUI.getInkView().getInkEditor().getInkRenderer()
        .getViewTransform(mViewTransform);
    }

    /**
     * Ends the gesture first so the nodes are visible again, which also resets mHasMeasure to
     * false. It then clamps and maps the points the same way showAction does, so the committed
     * result follows the same path as the preview.
     */
    public UndoRedo.Action validateAction(SelectionItem item, PointF start,
            PointF end) {
        hideActionPainter();
        // Position 7 commits a delete of the whole selection and ignores the drag points.
        if (item.mPosition == 7) {
            return getDeleteAction(mNodes);
        }

        if (item.mPosition == 5) {
            end = mBoundLimit.fitScaleChange(end);
        }
        // 图形的移动,需要控制范围,不能出屏幕
        else if (item.mPosition == 4
                || item.mPosition == 9) {
            end = mBoundLimit.fitTranslateChange(start, end, mHasMeasure);
        }
        
        start = getDocPointF(start);
        end = getDocPointF(end);
        
        Matrix transform = measureActionMatrix(item, start, end);
        // A null matrix from the subclass yields no action.
        if (transform != null) {
            return applyTransform(item, mNodes, transform);
        }
        return null;
    }

    private void startShowActionsPainter(SelectionItem item) {
        // Returns early when there is no painter, which is the case when setElements has never
        // received nodes.
        if (mHasStartAction || mActionsPainter == null) {
            return;
        }
        mHasStartAction = true;
        mUI.getInkView().getInkEditor().getInkRenderer()
                .getViewTransform(mViewTransform);
        mActionsPainter.setViewTransform(mViewTransform);

        // The subclass sets up the painter after the view matrix is in place and before it is
        // added to the canvas.
        initActionPainter();
        // 添加选择框
        mUI.getInkView().getInkCanvas()
                .addDrawable(2, mActionsPainter);
        // 设置对象隐藏
        setNodesVisible(mNodes, false);
        // 设置Item开始位置
        item.getPoint(mItemStartPoint);
    }

    /**
     * Pushes the preview matrix into the painter, then moves the dragged handle onto the painter's
     * matching corner for positions 4, 5 and 6; for any other position the handle stays where it
     * is.
     */
    private void showActionPainter(SelectionItem item, Matrix matrix,
            PointF start, PointF end) {
        // Only position 5 sets the painter's isTextScale flag.
        boolean isTextScale = false;
        if (item.mPosition == 5) {
            isTextScale = true;
        }
        
        mActionsPainter.setActionTransform(item, matrix, isTextScale);
        PointF pos = new PointF();
        if (item != null) {
            switch (item.mPosition) {
                case 5: {
                    mActionsPainter.getRightBottomPoint(pos);
                    break;
                }
                case 4: {
                    mActionsPainter.getRightTopPoint(pos);
                    break;
                }
                case 6: {
                    mActionsPainter.getLeftBottomPoint(pos);
                    break;
                }
                default:
                    return;
            }
            setPosition(item, pos);
        }
    }

    protected void setPosition(SelectionItem item, PointF pos) {
        // Casting truncates toward zero instead of rounding.
        item.setPoint((int) pos.x, (int) pos.y);
    }

    /**
     * Builds each node's new value from its current Transform, or from identity when it has none,
     * combined with matrix; the old values are recorded first so undo can restore them.
     */
    private UndoRedo.Action applyTransform(SelectionItem item, GraphicsNode[] nodes, Matrix matrix) {
        Transform[] oldTransform = new Transform[nodes.length];
        Object[] oldValue = new Object[nodes.length];
        Object[] newTransform = new Object[nodes.length];
        // Only a single node dragged by position 5 gets matrix applied before its own transform,
        // in its local space; in every other case matrix is applied after it, in document space.
        boolean isTextScale =  (mNodes.length == 1 && item.mPosition == 5);
        for (int i = 0; i < nodes.length; i++)
            oldValue[i] = oldTransform[i] = nodes[i].getAttribute(Transform.class);
        for (int i = 0; i < nodes.length; i++) {
            Matrix mtx = new Matrix();
            Transform t = oldTransform[i];
            if (t != null) {
                mtx.set(t.getValue());
            }
            // 所有对象的变换基于原矩阵，基于左上角始终不变的对象
            if (isTextScale) {
                mtx.preConcat(matrix);
            } else {
                mtx.postConcat(matrix);
            }
            // 缩放文本块时改变其布局区域
            if (item.mPosition == 5){
                 if(nodes[i] instanceof TextBlockNode){
                     oldValue[i] = nodes[i].getAttribute(LayoutRectF.class);
                     newTransform[i] = mapLayoutRectF(matrix, nodes[i].getAttribute(LayoutRectF.class));
                 }else{
                     newTransform[i] = new Transform(mtx);
                 }
            } else {
                newTransform[i] = new Transform(mtx);
            }
        }
        return getAction(nodes, oldValue, newTransform);
    }

    /**
     * Captures the editor and the node sequence when the action is created; each redo or undo
     * writes the whole value array in one batch.
     */
    private UndoRedo.Action getAction(final GraphicsNode[] nodes,
            final Object[] oldTransform, final Object[] newTransform) {
        final Editable editor = (Editable) mUI.getInkView().getInkEditor()
                .getInkData().getNodeSequence();
        final NodeSequence seq = new ArrayNodeSequence(nodes);
        return new UndoRedo.Action() {
            @Override
            public void redo() {
                mNodes = setAttribute(editor, seq, newTransform);
            }

            @Override
            public void undo() {
                mNodes = setAttribute(editor, seq, oldTransform);
            }
        };
    }

    private GraphicsNode[] setAttribute(Editable editable, NodeSequence seq,
            Object[] value) {
        NodeSequence seq0 = editable.setBatchAttributes(seq, value);
        // A null or empty result from the editor sets mNodes to null.
        if (seq0 != null && seq0.length() > 0) {
            return seq0.toArray();
        }
        return null;
    }

    /**
     * Redo deletes the captured sequence and undo appends the same sequence back.
     */
    private UndoRedo.Action getDeleteAction(final GraphicsNode[] nodes) {
        final Editable editor = (Editable) mUI.getInkView().getInkEditor()
                .getInkData().getNodeSequence();
        final NodeSequence seq = new ArrayNodeSequence(nodes);
        return new UndoRedo.Action() {
            @Override
            public void redo() {
                editor.delete(seq);
            }

            @Override
            public void undo() {
                editor.append(seq);
            }
        };
    }

    // 映射LayoutRectF
    public static LayoutRectF mapLayoutRectF(Matrix transform, LayoutRectF layoutRectF){
        //记录原始边界
        RectF rect = layoutRectF.getValue();
        RectF nrect = new RectF(rect); 

        // Keeps only the MSCALE_X and MSCALE_Y entries of transform, because setScale replaces the
        // copied matrix, and resizes the rectangle while keeping its left-top corner. Example:
        // entries 2 and 0.5 applied to (10, 10, 50, 30) give an 80 by 10 size, so the result is
        // (10, 10, 90, 20).
        float[] floats = new float[MATRIX_VALUES_SIZE];
        transform.getValues(floats);
        Matrix mat = new Matrix(transform);
        mat.setScale(floats[Matrix.MSCALE_X], floats[Matrix.MSCALE_Y]);
        mat.mapRect(nrect);
        RectF myRectF = new RectF(rect.left, rect.top, rect.left + nrect.width(), rect.top + nrect.height());
        layoutRectF = new LayoutRectF(myRectF);
        return layoutRectF;
    }
    
    /**
     * 结束选择对象时, 应当掉用这个方法以恢复原行状态.
     */
    private void hideActionPainter() {
        // Does nothing outside a gesture; resetting both flags lets the next showAction start a
        // fresh one.
        if (mHasStartAction) {
            mUI.getInkView().getInkCanvas().removeDrawable(mActionsPainter);
            setNodesVisible(mNodes, true);
            mHasStartAction = false;
            mHasMeasure = false;
        }
    }

    /**
     * Sends the nodes to the renderer with 1 for visible or 0 for hidden, requests a redraw, then
     * rebuilds mNodes from that sequence. Without a renderer, mNodes is left as it is.
     */
    private void setNodesVisible(GraphicsNode[] nodes, boolean visible) {
        InkRenderer renderer = mUI.getInkView().getInkEditor()
                .getInkRenderer();
        NodeSequence seq = null;
        if (renderer != null) {
            seq = new ArrayNodeSequence(nodes);
            renderer.setGraphicsNodeVisible(seq, visible ? 1
                    : 0);
            renderer.onInvalidate(null);
        }
        if (seq != null && seq.length() > 0) {
            mNodes = new GraphicsNode[seq.length()];
            int size = seq.length();
            for (int i = 0; i < size; i++) {
                mNodes[i] = seq.nodeAt(i);
            }
        }
    }

    /**
     * 计算旋转矩阵. 过程为，找到bound的中心点，根据起始点和终点. 先计算此按下点和laset点相对O（即中心点）的旋转角度. 再根据这个角度，计算弧度和sin角
     */
    protected Matrix getRotationTransform(GraphicsNodeRenderer renderer,
            PointF start, PointF last) {
        // Measures the node's local bounds with both flags false; null bounds give no rotation
        // matrix.
        RectF localBounds = renderer.measure(false, false);
        if (localBounds == null)
            return null;
        return getRotationTransform(localBounds, start, last);
    }

    /**
     * Rotates about the centre of localBounds; the helper's result x and y are passed to setSinCos
     * as sine and cosine. Example: bounds (0, 0, 100, 50) rotate about (50, 25).
     */
    protected Matrix getRotationTransform(RectF localBounds, PointF start, PointF last) {
        PointF centerPoint = getRotationSkewCenterPoint(localBounds);
        PointF sinCosPoint = Helper.getAngleSincos(centerPoint, start,
                last);
        Matrix transform = new Matrix();
        transform.setSinCos(sinCosPoint.x, sinCosPoint.y, centerPoint.x,
                centerPoint.y);
        return transform;
    }

    private PointF getRotationSkewCenterPoint(RectF localBounds) {
        PointF localPoint = new PointF();
        localPoint.x = (localBounds.left + localBounds.right) / 2;
        localPoint.y = (localBounds.top + localBounds.bottom) / 2;
        return localPoint;
    }

    /**
     * 当缩放的时候, 固定左上角 来计算新矩阵
     */
    protected Matrix getResizeTransform(GraphicsNodeRenderer renderer,
            SelectionItem item, PointF start, PointF last) {
        // Measures with both flags true and reads the node's Transform, if it has one, so the
        // corners can be placed in document space.
        RectF localBounds = renderer.measure(true, true);
        Transform transform = renderer.getAttribute(Transform.class);
        Matrix matrix = transform != null ? transform.getValue() : null;
        return getResizeTransform(localBounds, matrix, start, last);
    }

    /**
     * Maps the four local corners through t and moves the bottom-right corner by the drag delta.
     * The next overload turns that into a scale about the untransformed left-top corner of
     * localBounds.
     */
    private Matrix getResizeTransform(RectF localBounds, Matrix t, PointF start, PointF last) {
        PointF topLeft = new PointF(localBounds.left, localBounds.top);
        PointF topRight = new PointF(localBounds.right, localBounds.top);
        PointF bottomLeft = new PointF(localBounds.left, localBounds.bottom);
        PointF bottomRight = new PointF(localBounds.right, localBounds.bottom);

        if (t != null) {
            Helper.transform(t, topLeft, topLeft);
            Helper.transform(t, topRight, topRight);
            Helper.transform(t, bottomLeft, bottomLeft);
            Helper.transform(t, bottomRight, bottomRight);
        }
        PointF p1 = new PointF();
        p1.x = bottomRight.x + last.x - start.x;
        p1.y = bottomRight.y + last.y - start.y;

        return getResizeTransform(localBounds.left, localBounds.top, topLeft, bottomLeft, bottomRight,
                topRight, p1);
    }

    /**
     * Splits the vector from the left-top corner to pLast into parts along the top edge and the
     * left edge with the law of sines, which gives the new width and height. Example with no
     * transform, corners (0, 0), (100, 0), (0, 50), (100, 50) and pLast (120, 60): the edge angles
     * are 0 and π/2, pLast's angle is atan(2), a is about 134.16, so the width is 120, the height
     * is 60, and both scales are 1.2 about (0, 0).
     */
    private Matrix getResizeTransform(float cx, float cy, PointF topLeft,
            PointF bottomLeft, PointF bottomRight, PointF topRight, PointF pLast) {
        float originWidth = (float) Math.sqrt((topLeft.x - topRight.x) * (topLeft.x - topRight.x)
                + (topLeft.y - topRight.y) * (topLeft.y - topRight.y));
        float originHeight = (float) Math.sqrt((topLeft.x - bottomLeft.x)
                * (topLeft.x - bottomLeft.x) + (topLeft.y - bottomLeft.y)
                * (topLeft.y - bottomLeft.y));

        double a = Math.sqrt((pLast.x - topLeft.x) * (pLast.x - topLeft.x)
                + (pLast.y - topLeft.y) * (pLast.y - topLeft.y));
        double degree1 = computeYDegree(topLeft, pLast);
        double degree2 = computeYDegree(topLeft, bottomLeft);
        double degree3 = computeYDegree(topLeft, topRight);
        // Margin of one hundredth of π that keeps pLast's angle just inside an edge.
        double splitNum = 0.031415926535897934;

        // The valid wedge runs from the left-edge angle degree2 up to the top-edge angle degree3,
        // and wraps past 2π when degree3 is the smaller one. A pLast angle outside the wedge is
        // moved splitNum inside whichever edge is nearer.
        if (degree2 < degree3) { // 一象限
            if (degree1 < degree3 && degree1 > degree2) { // 向右旋转
            } else if (degree1 < degree2 && degree1 > degree3) { // 向左旋转
            } else {// 如果是无效旋转
                double right = degree3 + (Math.PI * 2 - (degree3 - degree2))
                        / 2;
                if (right > Math.PI * 2 ? degree1 >= degree3 || degree1 < right - Math.PI * 2
                        : degree1 < right && degree1 >= degree3) {
                    degree1 = degree3 - splitNum;
                } else {
                    degree1 = degree2 + splitNum;
                }
            }
        } else if (degree3 < degree2) { // 第二象限
            if (degree1 >= degree3 && degree1 <= degree2) {
                double sp = degree3 + (degree2 - degree3) / 2;
                if (degree1 > sp) {
                    degree1 = degree2 + splitNum;
                } else {
                    degree1 = degree3 - splitNum;
                }
            }
        }

        // b is pLast's angle from the left edge and c is its angle to the top edge; sinC expands
        // sin(b + c), the angle between the two edges.
        double bAagel = degree1 - degree2;
        double cAagel = degree3 - degree1;
        double sinA = Math.sin(bAagel);
        double cosA = Math.cos(cAagel);
        double sinB = Math.sin(cAagel);
        double cosB = Math.cos(bAagel);
        double sinC = sinA * cosA + sinB * cosB;
        // Width along the top edge is a·sin b / sin(b + c), and height along the left edge is
        // a·sin c / sin(b + c).
        float widthWithHeight = (float) ((a * sinA) / sinC);
        float perWithPer = (float) ((a * sinB) / sinC);

        Matrix mat = new Matrix();
        // Scales by the ratio of new to original edge length about (cx, cy), the left-top corner
        // before the node transform.
        mat.setScale(widthWithHeight / originWidth, perWithPer / originHeight, cx, cy);
        return mat;
    }

    /**
     * Returns the angle of p around leftTop, measured from the +y direction toward +x, in [0, 2π):
     * a point straight below gives 0, to the right π/2, above π, and to the left 3π/2.
     */
    private double computeYDegree(PointF leftTop, PointF p) {
        double angel = Math.atan((p.x - leftTop.x) / (p.y - leftTop.y));
        if (angel < 0) { // 第二和第四象限
            if (p.y < leftTop.y) { // 第二象限
                angel = Math.PI + angel;
            } else { // 第四象限
                angel = 2 * Math.PI + angel;
            }
        } else { // 第一和第三象限
            if (leftTop.y > p.y) { // 第三象限
                angel = Math.PI + angel;
            }
        }
        return angel;
    }

	public void getSelectRectF(RectF sc) {
		PointF lt = new PointF();
		// Reads the painter's four corners; their minimum and maximum give the axis-aligned box
		// around them, whatever their orientation.
		mActionsPainter.getLeftTopPoint(lt);
		PointF rt = new PointF();
		mActionsPainter.getRightTopPoint(rt);
		PointF lb = new PointF();
		mActionsPainter.getLeftBottomPoint(lb);
		PointF rb = new PointF();
		mActionsPainter.getRightBottomPoint(rb);
		float l, t, r, b;
        l = min(lt.x, lb.x, rt.x, rb.x);
        t = min(lt.y, lb.y, rt.y, rb.y);
        r = max(lt.x, lb.x, rt.x, rb.x);
        b = max(lt.y, lb.y, rt.y, rb.y);
		sc.left = l;
		sc.top = t;
		sc.right = r;
		sc.bottom = b;
		sc.bottom = sc.top;
  		sc.top  = sc.bottom - 1;
  		// Only the snapshot painter's rectangle is mapped through the view matrix.
  		if(mActionsPainter instanceof SnapshotActionPainter && mViewTransform != null) 
  			mViewTransform.mapRect(sc);
	}
	
	private static float min(float a, float b, float c, float d) {
	    return Math.min(Math.min(a, b), Math.min(c, d));
	}
	
    private static float max(float a, float b, float c, float d) {
        return Math.max(Math.max(a, b), Math.max(c, d));
    }
    //获得当前视图坐标下图形的包围盒
    public RectF getSelectedBoundForOut() {
        // Computes the same union as getSelectedBound, but maps it into view coordinates and does
        // not store it in selectRectF.
        InkView inkView = mUI.getInkView();
        if (inkView == null)
            return null;
        InkRenderer renderer = inkView.getInkEditor().getInkRenderer();
        RectF bound = new RectF();
        for (GraphicsNode node : mNodes) {
            RectF b = renderer.measure(node, true);
            if (b != null)
                bound.union(b);
        }
        if (mViewTransform != null) {
            mViewTransform.mapRect(bound);
        }
        return bound;
    }
    
    public void clearShapeBitmap() {
        
    }
    
    public void resetShapeBitmap() {
        
    }

    /**
     * Handles the subclass exposes for hit testing and drawing.
     */
    public abstract HashSet<SelectionItem> getSelectionItems();

    /**
     * Called once per gesture, after the painter has the current view matrix and before it is
     * added to the canvas.
     */
    protected abstract void initActionPainter();

    /**
     * Returns the matrix for dragging item from start to last, both in document coordinates;
     * returning null makes validateAction return no action.
     */
    protected abstract Matrix measureActionMatrix(SelectionItem item, PointF start, PointF last);
}
