package com.elnovex.widget.inkEditor.selection;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.elnovex.widget.inkBrowser.InkBrowser;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.shapes.AbstractShape;
import com.elnovex.widget.inkEditor.shapes.ShapeToolkit;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The selection of an ink canvas: which nodes are selected, at which level, and the handles
 * shown around them. Drawing and erasing go to the current drawing shape; a zone drawn with the
 * side key selects the nodes it crosses; pressing a handle (or the selection itself) starts an
 * action that is previewed while dragging and committed, as one undo step, on release.
 * <p>
 * Sub-modes: 0 nothing selected, 1 a selection is shown, 2 an action on it is in progress.
 */
public class Selection {
    /** Shape of the ghost drawn for the whole-selection (around) handle. */
    public static final Path ZONE_GHOST_SHAPE = new Path();

    static {
        ZONE_GHOST_SHAPE.addRect(0, 0, 10, 10, Path.Direction.CW);
    }

    /**
     * Used both as the stroke width of the drawn zone and as the tolerance when looking for the
     * nodes the zone crosses.
     */
    private static final float ZONE_WIDTH = 2f;

    public InkCanvas svgCanvas;

    public int mSelectionLevel = 0;

    public int mSelectionSubMode = 0;

    private final HashSet<GraphicsNode> mSelectedNodes = new HashSet<GraphicsNode>();

    private HashSet<SelectionItem> mSelectionItems = new HashSet<SelectionItem>();

    private SelectionItem mCurrentItem;

    private final PointF mAnchor = new PointF();

    private final PointF mCurrent = new PointF();

    private final SelectionFilter mFilter;

    private final SelectionResource mResource = new SelectionResource();

    private SelectionManager mSingleManager;

    /**
     * Stays null until setMultiSelectionManager is called; until then a selection of several nodes
     * gets no handles, and actions on it are not applied.
     */
    private SelectionManager mMultiManager;

    private final ArrayList<SelectionChangedListener> mListeners = new ArrayList<SelectionChangedListener>();

    private final SelectionListener mSelectionListener;

    private boolean mTextBoxEditable = true;

    private Path mZonePath;

    private ShapeCanvasPainter mZonePainter;

    public Selection(InkCanvas canvas) {
        svgCanvas = canvas;
        mFilter = new SelectionFilter(this);
        mSelectionListener = new SelectionListener(this);
        canvas.setSelectionListener(mSelectionListener);
    }

    public void setEraserMode(boolean enable) {
        mSelectionListener.setEraserMode(enable);
    }

    public void setSideKey(boolean enable) {
        mSelectionListener.setSideKey(enable);
    }

    public void setMultiSelectionManager(MultiSelectionManager manager) {
        mMultiManager = manager;
    }

    public void setTextBoxEditable(boolean editable) {
        mTextBoxEditable = editable;
    }

    public boolean isTextBoxEditable() {
        return mTextBoxEditable;
    }

    public int getSelectionSize() {
        return mSelectedNodes.size();
    }

    public SelectionFilter getSelectionFilter() {
        return mFilter;
    }

    public SelectionResource getSelectionResource() {
        return mResource;
    }

    public void addSelectionChangedListener(SelectionChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSelectionChangedListener(SelectionChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * This is the live set: changing it directly rebuilds no handles and tells no listener.
     */
    public HashSet<GraphicsNode> getSelectedNodes() {
        return mSelectedNodes;
    }

    public void setSelectionSubMode(int mode) {
        mSelectionSubMode = mode;
    }

    /**
     * The drawing or selection mode changed: whatever was selected is dropped.
     */
    public void selectionModeChanged() {
        clearSelection();
    }

    // Drawing -----------------------------------------------------------------------------------

    private AbstractShape getDrawingShape() {
        AbstractShape shape = svgCanvas.getInkContext().getSelectionManager().getDrawingShape();
        return shape != null ? shape : svgCanvas.getInkContext().mDefaultShapeModule;
    }

    /**
     * Hands a touch event to the drawing shape (actionType is one of the DRAWING_ constants of
     * {@link AbstractShape}); returns whether the shape used it.
     */
    public boolean drawingAction(MotionEvent event, int actionType) {
        AbstractShape shape = getDrawingShape();
        return shape != null && shape.notifyDrawingAction(event, actionType);
    }

    public boolean hoveringAction(MotionEvent event) {
        AbstractShape shape = getDrawingShape();
        return shape != null && shape.notifyHoveringAction(event);
    }

    // Zone selection ----------------------------------------------------------------------------

    /**
     * Draws a selection zone: action 0 starts it, 2 extends it, 1 ends it and selects the nodes
     * that it crosses. Coordinates are in the view.
     */
    public void handleSelectionZone(float x, float y, int action, boolean show) {
        switch (action) {
            case 0:
                // Starting a zone drops the current selection, which also removes its handles.
                clearSelection();
                mZonePath = new Path();
                mZonePath.moveTo(x, y);
                if (show) {
                    if (mZonePainter == null) {
                        mZonePainter = new ShapeCanvasPainter();
                        mZonePainter.setColor(Color.GRAY);
                        mZonePainter.setStrokeWidth(ZONE_WIDTH);
                    }
                    mZonePainter.setShape(mZonePath);
                    svgCanvas.addLayerPaintListener(InkCanvas.SELECTION_LAYER, mZonePainter);
                }
                break;
            case 2:
                if (mZonePath != null) {
                    mZonePath.lineTo(x, y);
                    if (mZonePainter != null) {
                        mZonePainter.setShape(mZonePath);
                        svgCanvas.invalidate(null);
                    }
                }
                break;
            case 1:
                if (mZonePath == null) {
                    return;
                }
                mZonePath.lineTo(x, y);
                mZonePath.close();
                if (mZonePainter != null) {
                    // The zone outline is taken off before selecting, so only the new handles stay
                    // on screen.
                    svgCanvas.removePaintListener(mZonePainter);
                    mZonePainter.setShape(null);
                    svgCanvas.invalidate(null);
                }
                InkBrowser browser = svgCanvas.getSvgBrowser();
                if (browser != null) {
                    ArrayList<GraphicsNode> nodes = browser.getIntersectingNodes(mZonePath, ZONE_WIDTH);
                    // An empty result clears the selection and still notifies the listeners.
                    setSelectedNodes(nodes);
                }
                mZonePath = null;
                break;
            default:
                break;
        }
    }

    // Selecting ---------------------------------------------------------------------------------

    /**
     * Selects the node at the view point. Touching the node already selected steps to its next
     * selection level (or, with keepLevel, stays at it); touching nothing clears the selection.
     */
    public void setSelection(float x, float y, boolean keepLevel) {
        InkBrowser browser = svgCanvas.getSvgBrowser();
        if (browser == null) {
            return;
        }
        GraphicsNode node = browser.getShapeNode(new PointF(x, y));
        if (node == null) {
            clearSelection();
            return;
        }
        // Touching the single selected node keeps the same node set, so the handles are rebuilt
        // but the listeners are not told.
        if (mSelectedNodes.size() == 1 && mSelectedNodes.contains(node)) {
            if (!keepLevel) {
                SelectionManager manager = getManager();
                mSelectionLevel = manager == null ? 0 : manager.getNextSelectionLevel(mSelectedNodes);
            }
            refreshSelection(false);
            return;
        }
        ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>(1);
        nodes.add(node);
        setSelectedNodes(nodes);
    }

    /**
     * Adds the node to the selection (keeping the nodes already selected when keepOthers);
     * listeners hear of it when notify.
     */
    public void handleSelection(GraphicsNode node, boolean keepOthers, boolean notify) {
        if (node == null) {
            return;
        }
        // The old handles are removed and none are built here; the level starts again at 0.
        removeItems();
        if (!keepOthers) {
            mSelectedNodes.clear();
        }
        mSelectedNodes.add(node);
        mSelectionLevel = 0;
        mCurrentItem = null;
        mSelectionSubMode = 1;
        if (notify) {
            fireSelectionChanged();
        }
    }

    /**
     * Selects all strokes of the ink (select true) or nothing.
     */
    public void setStrokesSelected(boolean select) {
        // Without an ink or a tree there is nothing to select, so this clears the selection just
        // as select false does.
        if (!select || svgCanvas.getInk() == null || svgCanvas.getInk().getGVTTree() == null) {
            clearSelection();
            return;
        }
        ArrayList<GraphicsNode> all = new ArrayList<GraphicsNode>();
        // This rectangle spans every float coordinate, so every node of the tree is collected;
        // only strokes are kept.
        svgCanvas.getInk().getGVTTree().getNodesMostlyInArea(
                new RectF(-Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE), all);
        ArrayList<GraphicsNode> strokes = new ArrayList<GraphicsNode>();
        for (GraphicsNode n : all) {
            if (n.getNodeType() == GraphicsNode.TYPE_STROKE) {
                strokes.add(n);
            }
        }
        setSelectedNodes(strokes);
    }

    private void setSelectedNodes(ArrayList<GraphicsNode> nodes) {
        removeItems();
        mSelectedNodes.clear();
        mSelectedNodes.addAll(nodes);
        mSelectionLevel = 0;
        mCurrentItem = null;
        // An empty list leaves sub-mode 0 and no manager, so no handles are drawn.
        mSelectionSubMode = mSelectedNodes.isEmpty() ? 0 : 1;
        refreshSelection(false);
        fireSelectionChanged();
    }

    public void clearSelection() {
        // Listeners hear nothing when nothing was selected, so clearing twice notifies them once.
        boolean hadSelection = !mSelectedNodes.isEmpty();
        removeItems();
        mSelectedNodes.clear();
        mSelectionLevel = 0;
        mCurrentItem = null;
        mSelectionSubMode = 0;
        if (hadSelection) {
            fireSelectionChanged();
        }
    }

    /**
     * Builds the handles of the current selection again (after it moved or the view changed).
     */
    public void refreshSelection(boolean notify) {
        // The old drawables are removed first; otherwise the handles of a previous size or level
        // stay painted.
        removeItems();
        SelectionManager manager = getManager();
        if (manager != null) {
            HashSet<SelectionItem> items = manager.getSelectionItems(svgCanvas, mSelectedNodes,
                    mSelectionLevel);
            if (items != null) {
                mSelectionItems = items;
                for (SelectionItem item : items) {
                    svgCanvas.addLayerPaintListener(InkCanvas.TOP_LAYER, item.getDrawable());
                }
            }
        }
        svgCanvas.invalidate(null);
        if (notify) {
            fireSelectionChanged();
        }
    }

    private void removeItems() {
        for (SelectionItem item : mSelectionItems) {
            svgCanvas.removePaintListener(item.getDrawable());
        }
        mSelectionItems = new HashSet<SelectionItem>();
    }

    private SelectionManager getManager() {
        if (mSelectedNodes.isEmpty()) {
            return null;
        }
        if (mSelectedNodes.size() == 1) {
            if (mSingleManager == null) {
                mSingleManager = new SingleSelectionManager(this);
            }
            return mSingleManager;
        }
        return mMultiManager;
    }

    private void fireSelectionChanged() {
        // Both the nodes and the listener list are copied, so a listener may change the selection
        // or the listeners during the loop.
        HashSet<GraphicsNode> nodes = new HashSet<GraphicsNode>(mSelectedNodes);
        for (SelectionChangedListener l : new ArrayList<SelectionChangedListener>(mListeners)) {
            l.selectionChanged(nodes);
        }
    }

    // Handles and actions -----------------------------------------------------------------------

    public SelectionItem getCurrentSelectionItem() {
        return mCurrentItem;
    }

    /**
     * The handle under the view point; a corner handle wins over the around handle.
     */
    public SelectionItem getSelectionItem(float x, float y) {
        // The around handle is only a fallback, so any other handle under the point wins.
        SelectionItem around = null;
        for (SelectionItem item : mSelectionItems) {
            if (item.intersectsItem(x, y)) {
                if (item.mPosition == SelectionItem.AROUND) {
                    around = item;
                } else {
                    return item;
                }
            }
        }
        return around;
    }

    private void toDocument(float x, float y, PointF out) {
        out.set(x, y);
        // Handles are hit-tested in view coordinates, but the manager gets document coordinates
        // through the inverse matrix.
        ShapeToolkit.mapPoint(x, y, svgCanvas.mInvertMatrix, out);
    }

    /**
     * Called for each press and drag while a selection is shown: the press picks the handle
     * (and anchors the action), each drag previews the action.
     */
    public void doAction(float x, float y) {
        // The first call after a press only picks the handle and anchors there; nothing moves
        // until the next call.
        if (mSelectionSubMode == 1) {
            SelectionItem item = getSelectionItem(x, y);
            if (item == null) {
                return;
            }
            mCurrentItem = item;
            mCurrentItem.setPressDownStatus(true);
            toDocument(x, y, mAnchor);
            mSelectionSubMode = 2;
            return;
        }
        if (mSelectionSubMode != 2 || mCurrentItem == null) {
            return;
        }
        SelectionManager manager = getManager();
        if (manager == null) {
            return;
        }
        // The anchor stays fixed for the whole drag, so the manager gets the full offset from the
        // press, not the step since the last call.
        toDocument(x, y, mCurrent);
        // The around handle moves the whole selection; any other handle goes to the manager
        // together with the handle that was pressed.
        if (mCurrentItem.mPosition == SelectionItem.AROUND) {
            manager.doTranslateAction(mSelectedNodes, mAnchor, mCurrent);
        } else {
            manager.doAction(mSelectedNodes, mAnchor, mCurrent, mCurrentItem);
        }
    }

    /**
     * Ends the action at the view point and records it; false when there was none to record.
     */
    public boolean validateAction(float x, float y) {
        SelectionItem item = mCurrentItem;
        if (mSelectionSubMode != 2 || item == null) {
            return false;
        }
        // The press state is released even when no manager is left to finish the action.
        item.setPressDownStatus(false);
        SelectionManager manager = getManager();
        boolean done = false;
        if (manager != null) {
            toDocument(x, y, mCurrent);
            if (item.mPosition == SelectionItem.AROUND) {
                done = manager.validateTranslateAction(mSelectedNodes, mAnchor, mCurrent);
            } else {
                done = manager.validateAction(mSelectedNodes, mAnchor, mCurrent, item);
            }
        }
        // The sub-mode goes back to 1 (or 0) whatever the result, so the next press can pick a
        // handle again.
        mSelectionSubMode = mSelectedNodes.isEmpty() ? 0 : 1;
        if (done) {
            refreshSelection(true);
        }
        return done;
    }

    /**
     * Deletes the selected nodes, as one undo step.
     */
    public void erasingSelections() {
        if (mSelectedNodes.isEmpty() || svgCanvas.getInk() == null) {
            return;
        }
        // The nodes are copied before clearSelection empties the set that the undo and redo steps
        // need.
        final ArrayList<GraphicsNode> items = new ArrayList<GraphicsNode>(mSelectedNodes);
        clearSelection();
        // The copy is also the action's elements, so each run is queued on the canvas for those
        // nodes.
        UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", new Runnable() {
            @Override
            public void run() {
                svgCanvas.getInk().updateShapeNodes(items, 3);
            }
        }, new Runnable() {
            @Override
            public void run() {
                svgCanvas.getInk().updateShapeNodes(items, 1);
            }
        }, new HashSet<GraphicsNode>(items));
        UndoRedoActionList actionList = new UndoRedoActionList("", false);
        actionList.add(action);
        // The list is executed now through the undo stack, so the deletion is the first run of the
        // recorded step and also clears the redo stack.
        svgCanvas.getUndoRedo().addActionList(actionList, true);
    }
}
