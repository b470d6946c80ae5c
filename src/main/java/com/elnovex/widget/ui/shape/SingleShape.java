/*
 * Handles selection of a single graphics node, the first element of mNodes. Each call fetches that
 * node's renderer, bounds and global transform afresh from the InkView's renderer. It also copies
 * the renderer's view transform into mViewTransform, which painters and handle positions then use.
 * Corner handles are left out when the InkView reports that the selection is an audio node. Resize
 * and rotation are passed to the node's own renderer. A SnapshotActionPainter gets a paint density
 * equal to the window density divided by the view's x scale.
 */
package com.elnovex.widget.ui.shape;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.eink.renderer.GraphicsNodeRenderer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.ShapeUI;
import com.elnovex.widget.ui.painter.DefaultActionPainter;
import com.elnovex.widget.ui.painter.SnapshotActionPainter;

import java.util.HashMap;
import java.util.HashSet;

public class SingleShape extends AbstractShape {
    private GraphicsNodeRenderer mRenderer;

    public SingleShape(ShapeUI ui) {
        super(ui);
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems() {
        RectF rc = new RectF();
        rc.set(getPrimitiveBounds());

        Matrix globalTransform = getGlobalTransform();

        InkView inkView = mUI.getInkView();
        InkRenderer renderContext = inkView.getInkEditor().getInkRenderer();
        // Refreshes mViewTransform before the painter uses it; setPosition also depends on this
        // value being current.
        renderContext.getViewTransform(mViewTransform);

        DefaultActionPainter painter = new DefaultActionPainter();
        painter.init(rc, globalTransform);
        painter.setViewTransform(mViewTransform);
        painter.setColor(lineColor);
        painter.setWidth(strokeWidth * painterDensity);

        HashSet<SelectionItem> selectionSet = new HashSet<SelectionItem>();
        HashMap<Integer, Drawable> drawables = mItemDrawableController.getSelectionItemDrawables();

        DrawableSelectionItem northWest = createDrawableSelectionItem(SelectionItem.NORTH_WEST, painter, drawables, true);
        DrawableSelectionItem southEast = createDrawableSelectionItem(SelectionItem.SOUTH_EAST, painter, drawables, true);
        DrawableSelectionItem southWest = createDrawableSelectionItem(SelectionItem.SOUTH_WEST, painter, drawables, true);
        DrawableSelectionItem northEast = createDrawableSelectionItem(SelectionItem.NORTH_EAST, painter, drawables, true);

        // For an audio node the set is returned empty, so no handles or bound outline are shown.
        if (!isHideSouthWest()) {
            selectionSet.add(northWest);
            selectionSet.add(southEast);
            selectionSet.add(southWest);
            selectionSet.add(northEast);
            selectionSet.add(new BoundSelectionItem(painter));
        }
        return selectionSet;
    }

    @Override
    protected void setPosition(SelectionItem selectionItem, PointF point) {
        // The point is mapped through the view transform in place and then truncated, e.g. a
        // mapped x of 12.9 becomes 12.
        Helper.mapPoint(point.x, point.y, mViewTransform, point);
        selectionItem.setPoint((int) point.x, (int) point.y);
    }

    @Override
    protected void initActionPainter() {
        Matrix globalTransform = getGlobalTransform();
        mActionsPainter.init(getPrimitiveBounds(), globalTransform);
        if (mActionsPainter instanceof SnapshotActionPainter) {
            if (mViewTransform != null) {
                float[] f = new float[9];
                mViewTransform.getValues(f);
                float windowDensity = mUI.getInkView().getWindowdensity();
                // f[0] is the matrix's x scale entry, e.g. a window density of 2 at a view scale
                // of 2 gives a paint density of 1.
                float scale = windowDensity / f[0];
                ((SnapshotActionPainter) mActionsPainter).setPaintDensity(scale);
                if (mViewPort != null) {
                    ((SnapshotActionPainter) mActionsPainter).setSingleViewport(mViewPort);
                }
            }
            ((SnapshotActionPainter) mActionsPainter).setElements(mNodes);
        }
    }

    @Override
    protected Matrix measureActionMatrix(SelectionItem selectionItem, PointF srcPoint, PointF destPoint) {
        final int currentHandler = selectionItem.mPosition;

        switch (currentHandler) {
        case SelectionItem.SOUTH_EAST:
            // Unlike the group shape, resize and rotation are measured against the node's renderer
            // rather than a bounding rectangle.
            return getResizeTransform(getGraphicsNodeRenderer(), selectionItem, srcPoint,destPoint);
        case SelectionItem.SOUTH_WEST:
            return getRotationTransform(getGraphicsNodeRenderer(), srcPoint, destPoint);
        case SelectionItem.NORTH_EAST:
        case SelectionItem.AROUND:
            Matrix matrix = new Matrix();
            matrix.setTranslate(destPoint.x - srcPoint.x, destPoint.y - srcPoint.y);
            return matrix;
        case SelectionItem.NORTH_WEST:
            // Returns null, as positions without a case do, so this handle yields no matrix.
            return null;
        }
        return null;
    }

    /**
     * Looks up the renderer for mNodes[0] on every call and overwrites mRenderer; mNodes must hold
     * at least one node.
     */
    GraphicsNodeRenderer getGraphicsNodeRenderer() {
        InkView inkView = mUI.getInkView();
        mRenderer = inkView.getInkEditor().getInkRenderer().getGraphicsNodeRenderer(mNodes[0]);
        return mRenderer;
    }

    RectF getPrimitiveBounds() {
        return getGraphicsNodeRenderer().measure(true, true);
    }

    Matrix getGlobalTransform() {
        InkView inkView = mUI.getInkView();
        return inkView.getInkEditor().getInkRenderer().getSelection().getNodeGlobalTransform(mNodes[0], false);
    }

    boolean isHideSouthWest() {
        InkView inkView = mUI.getInkView();
        return inkView.isSelectedAudioNode(mNodes);
    }
    @Override
    public void setViewPort(Rect viewPort){
        mViewPort.set(viewPort);
    }
}
