/*
 * Previews a set of ink nodes under a live transform without touching the source nodes.
 * setElements clones each element twice. One copy goes into a private editor and the other is kept
 * as a snapshot of its original attributes. setActionTransform rebuilds each live node's
 * Transform, or its layout rect, from that snapshot plus the new matrix, so repeated calls replace
 * rather than build up. draw renders the private editor through mViewMatrix. The density and
 * viewport are passed to the renderer inside setElements, so they should be set before it.
 */
package com.elnovex.widget.ui.painter;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;

import com.elnovex.eink.BasicInkEditor;
import com.elnovex.eink.InkEditor;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.GraphicsNodeImpl;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.GraphicNodeUtil;
import com.elnovex.widget.ui.shape.AbstractShape;
import com.elnovex.widget.ui.shape.SelectionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SnapshotActionPainter extends ActionPainter {
    /**
     * Replaced by each setElements call, which drops the earlier preview.
     */
    private InkEditor mInkEditor;
    private float mPaintDensityTransform = 1.0f;
    private Editable mEditable;
    /**
     * Each entry matches the element at the same index; an entry stays null if cloning that
     * element throws.
     */
    private GraphicsNode[] mSnapShots;
    private Rect mViewport = new Rect();

    public SnapshotActionPainter() {
        // Starts with an empty editor so draw has something to render before setElements.
        mInkEditor = new BasicInkEditor();
        RootGraphicsNode root = mInkEditor.getInkData();
        mEditable = (Editable) root.getNodeSequence();
    }

    public void setElements(GraphicsNode[] elements) {
        mInkEditor = new BasicInkEditor();
        mEditable = (Editable) mInkEditor.getInkData()
                .getNodeSequence();
        mSnapShots = new GraphicsNode[elements.length];
        mInkEditor.getInkRenderer().setViewPort(mViewport);
        mInkEditor.getInkRenderer().setScreenDensity(mPaintDensityTransform);
        for (int i = 0; i < elements.length; ++i) {
            try {
                // The appended clone gets edited, while the second clone stays as the original.
                // The two are matched later by getId.
                GraphicsNode new_sn = GraphicNodeUtil.clone(elements[i]);

                mEditable.append(new ArrayNodeSequence(new_sn));
                mSnapShots[i] = ((GraphicsNodeImpl) new_sn).clone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setPaintDensity(float dencity) {
        mPaintDensityTransform = dencity;
    }

    public void setSingleViewport(Rect viewport) {
        if (viewport != null) {
            mViewport.set(viewport);
        }
    }

    @Override
    public void setActionTransform(SelectionItem selectionItem,
            Matrix shapeTransform, boolean preConcat) {
        // Live nodes are read from the private root's focus node.
        GraphicsNode[] children = getChildren(mInkEditor
                .getInkData());
        for (int i = 0; i < children.length; ++i) {
            GraphicsNode sn = children[i];
            Transform oriTransform = getOriginAttribute(sn, Transform.class);
            // A node with no original Transform starts from identity.
            Matrix newMatrix = new Matrix();
            if (oriTransform != null) {
                newMatrix = new Matrix(oriTransform.getValue());
            }
            // With an original translate (10,0) and scale 2, post maps (1,0) to (22,0) and pre
            // maps it to (12,0).
            if (shapeTransform != null) {
                if (preConcat) {
                    newMatrix.preConcat(shapeTransform);
                } else {
                    newMatrix.postConcat(shapeTransform);
                }
            }
            // text blocks get their layout rect mapped instead of a transform
            if (selectionItem.mPosition == 5
                    && sn instanceof TextBlockNode) {
                LayoutRectF oriLayoutRectF = getOriginAttribute(sn,
                        LayoutRectF.class);
                LayoutRectF newRectf = AbstractShape.mapLayoutRectF(
                        shapeTransform, oriLayoutRectF);
                // Only the layout rect is set on this branch, so newMatrix goes unused.
                mEditable.setAttribute(new ArrayNodeSequence(sn), newRectf);
            } else {
                mEditable.setAttribute(new ArrayNodeSequence(sn),
                        new Transform(newMatrix));
            }

        }
        super.setActionTransform(selectionItem, shapeTransform, preConcat);
    }

    @Override
    protected void updateDrawable(Matrix matrix) {

    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // The view matrix maps node coordinates onto the canvas; restore undoes it.
        canvas.concat(mViewMatrix);
        mInkEditor.getInkRenderer().draw(canvas);
        canvas.restore();
    }
    
    private static GraphicsNode[] getChildren(RootGraphicsNode ink) {
        List<GraphicsNode> children = new ArrayList<GraphicsNode>();
        ListIterator<GraphicsNode> iterator = ink.getFocusNode().listIterator();
        while (iterator.hasNext()) {
            children.add(iterator.next());
        }
        return children.toArray(new GraphicsNode[0]);
    }

    /**
     * Linear search by id per call, so one setActionTransform costs the number of nodes times the
     * number of snapshots. Returns null when there are no snapshots or no id matches.
     */
    private <T> T getOriginAttribute(GraphicsNode sn, Class<T> clazz) {
        if (mSnapShots == null) {
            return null;
        }
        for (int i = 0; i < mSnapShots.length; ++i) {
            if (mSnapShots[i].getId() == sn.getId()) {
                return mSnapShots[i].getAttribute(clazz);
            }
        }
        return null;
    }
    
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

}
