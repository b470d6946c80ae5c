/*
 * Edits text box nodes in place on the ink canvas: a selection listener opens an editor view over
 * the node when exactly one supported node is selected, and closes it for any other selection. The
 * editor sits in a ScaleLayout placed with the node's global transform and the canvas view matrix,
 * hides the node beneath it and raises the soft keyboard. Text changes, closing the editor and
 * finished move or resize actions become undo/redo actions that swap the node's shape path and
 * text content. mTextEdit, mShowTextEdit and mSaveCursorIndex are shared by all of these paths,
 * and the editor is built lazily on first show.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.elnovex.util.TypefaceUtils;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.TextBoxNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.canvas.ShapeCanvasPainter;
import com.elnovex.widget.inkEditor.resource.Res;
import com.elnovex.widget.inkEditor.selection.SelectionChangedListener;
import com.elnovex.widget.inkEditor.selection.SelectionItem;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.HashSet;

public class TextBoxShape extends AbstractShape {

    protected ShapeCanvasPainter ghostCanvasPainter;
    protected float firstPointX, firstPointY;

    public TextBoxShape(InkContext inkContext) {
        super(inkContext);

        shapeModuleId = "TextShape";

        // Registered from the constructor, so it relies on mInkCanvas already being set by the
        // super constructor.
        installSelectionChangedListener();
    }

    private SelectionChangedListener mSelectionChangedListener;

    private void installSelectionChangedListener() {
        if (null == mSelectionChangedListener) {
            mSelectionChangedListener = new SelectionChangedListener() {
                @Override
                public void selectionChanged(HashSet<GraphicsNode> selectedNodes) {
                    // Zero or several selected nodes, or one unsupported node, leave bCanEdit
                    // false and only close the editor.
                    boolean bCanEdit = false;
                    if (selectedNodes.size() == 1) {
                        if (isElementTypeSupported(selectedNodes.iterator().next())) {
                            bCanEdit = true;
                        }
                    }

                    if (bCanEdit) {
                        // Closing first commits the previous node's pending text, makes it visible
                        // again and detaches the view, so showTextEditor then sees mShowTextEdit
                        // false and attaches a fresh container for the new node.
                        hideTextEditor();
                        showTextEditor(selectedNodes.iterator().next());
                    } else {
                        hideTextEditor();
                    }

                }
            };
        }
        mInkCanvas.getSelection().addSelectionChangedListener(mSelectionChangedListener);
    }

    @Override
    public boolean isElementTypeSupported(GraphicsNode node) {
        // Accepts only nodes whose getNodeType returns 2; a null node is rejected.
        if (node != null && node.getNodeType() == 2) {
            return true;
        }
        return false;
    }

    private SvgTextEditor mTextEdit;
    private ScaleLayout mTextEditContainer;
    /**
     * True only while mTextEditContainer is attached to the canvas.
     */
    private boolean mShowTextEdit = false;
    /**
     * Reused by showAction so a drag preview does not allocate a matrix for each move.
     */
    private Matrix mTempMatrix = new Matrix();

    /**
     * Builds a new editor and container each call and marks the editor as not shown.
     */
    public void initSvgTextEditor() {
        mTextEdit = null;
        mTextEditContainer = null;
        mTextEditContainer = new ScaleLayout(mInkCanvas.getContext());

        mTextEdit = new SvgTextEditor(mInkCanvas.getContext());
        mTextEdit.setGravity(Gravity.TOP | Gravity.LEFT);
        mTextEdit.setHint("请输入文本");
        mTextEdit.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        mTextEdit.setMaxLines(50);
        mTextEdit.setBackgroundDrawable(Res.text_box_bg);

        mTextEdit.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTextEdit.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mTextEditContainer.addView(mTextEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextEdit.setTextSize(20.f);
        mTextEdit.setLineSpacing(0, 1.1f);
        mTextEdit.setTypeface(TypefaceUtils.getTypefaceFZKT());
        // Padding is left 12 and top 6, in pixels.
        mTextEdit.setPadding(12, 6, 0, 0);

        // Each edit goes through updateTextChange, which pushes an undo action for the node the
        // editor is bound to; an unbound editor (null node) produces nothing.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateTextChange(mTextEdit.getShapeNode());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mTextEdit.addTextChangedListener(textWatcher);

        mShowTextEdit = false;
    }

    /**
     * Cursor position to restore when the editor reopens; -1 means none saved. Set by
     * validateAction, cleared by hideTextEditor.
     */
    private int mSaveCursorIndex = -1;

    private void showTextEditor(GraphicsNode node) {

        if (null == mTextEdit) {
            initSvgTextEditor();
        } else if (mShowTextEdit) {
            // Already open on this same node: nothing to do. A different node falls through and is
            // switched to.
            if (mTextEdit.getShapeNode() != node)
                ;
            else
                return;
        }

        if (!mShowTextEdit) {
            mInkCanvas.addView(mTextEditContainer);
            mShowTextEdit = true;
        } else {
            // Editor already attached for another node: commit that node and show it again,
            // keeping the container in place.
            onHideTextEditor();
        }

        // The node is hidden while the editor draws over it; onHideTextEditor shows it again.
        mInkCanvas.getSvgBrowser().showShapeNode(node, false);

        // Element transform is set before the view transform so the container maps node
        // coordinates to the screen.
        mTextEditContainer.setElementTransform(node.getGlobalTransform(false));
        mTextEditContainer.setViewTransform(mInkCanvas.mViewMatrix);
        mTextEdit.setShapeNode((TextBoxNode) node);
        mTextEdit.requestFocus();

        Editable text = mTextEdit.getText();
        // Clamps the saved cursor to the text, e.g. saved 10 with 4 characters gives 4; values 0
        // or -1 leave the selection untouched.
        if (text.length() < mSaveCursorIndex)
            mSaveCursorIndex = text.length();
        if (mSaveCursorIndex > 0)
            mTextEdit.setSelection(mSaveCursorIndex);
        InputMethodManager inputMethodManager = (InputMethodManager) mInkCanvas.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If showSoftInput reports that the keyboard was not shown, a forced toggle on the
        // editor's window is tried instead.
        boolean bShow = inputMethodManager.showSoftInput(mTextEdit, 0);
        if (!bShow) {
            inputMethodManager.toggleSoftInputFromWindow(mTextEdit.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Restores the node's visibility and commits only if the editor reports a modification; the
     * view stays attached, which is why resetEdit can reuse it.
     */
    private void onHideTextEditor() {
        mInkCanvas.getSvgBrowser().showShapeNode(mTextEdit.getShapeNode(), true);

        if (mTextEdit.isModified()) {
            updateTextChange(mTextEdit.getShapeNode());
        }
    }

    private void hideTextEditor() {

        // No-op unless the editor exists and is currently attached.
        if (null != mTextEdit && mShowTextEdit) {

            onHideTextEditor();

            InputMethodManager imm = (InputMethodManager) mInkCanvas.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTextEdit.getWindowToken(), 0);
            // The node is captured before setShapeNode(null) unbinds it, because the empty-content
            // check below still needs it.
            TextBoxNode node = mTextEdit.getShapeNode();
            mTextEdit.setShapeNode(null);
            mInkCanvas.removeView(mTextEditContainer);
            mTextEdit.clearFocus();
            mShowTextEdit = false;
            mSaveCursorIndex = -1;

            // An empty text box is removed
            TextBoxNode.TextContent textContent = node.getTextContent();
            if (null == textContent.mContent || 0 == textContent.mContent.length())
                mInkCanvas.getInk().updateShapeNode(node, 3);
        }

    }

    @Override
    public void resetEdit() {
        onHideTextEditor();
    }

    /**
     * Returns null for a null element. Redo clears the selection, sets mStatus to 1 and applies
     * the content; undo sets mStatus to 3. Both are wrapped as a single action in one list pushed
     * onto the canvas undo stack.
     */
    protected TextBoxNode insertTextElement(final InkCanvas inkCanvas, final TextBoxNode textElement, final TextBoxNode.TextContent textContent) {
        if (null == textElement)
            return null;

        Runnable redo = new Runnable() {
            @Override
            public void run() {
                inkCanvas.getSelection().clearSelection();
                textElement.mStatus = 1;
                textElement.setTextContent(textContent);
            }
        };

        Runnable undo = new Runnable() {
            @Override
            public void run() {
                textElement.mStatus = 3;
            }
        };

        HashSet<GraphicsNode> selNodes = new HashSet<GraphicsNode>();
        selNodes.add(textElement);
        UndoRedoAction undoRedoAction = ShapeToolkit.getUndoRedoAction(
                mCreateUndoRedoLabel, redo, undo, selNodes);
        UndoRedoActionList urAction = new UndoRedoActionList(mCreateUndoRedoLabel, false);
        urAction.add(undoRedoAction);

        inkCanvas.getUndoRedo().addActionList(urAction, false);

        return textElement;
    }

    /**
     * @param validSelNodes A set of the selected nodes (GraphicsNode type)
     */
    @Override
    public void showAction(int actionType, HashSet<GraphicsNode> validSelNodes, SelectionItem selectionItem, PointF startPoint, PointF endPoint) {

        // Only the first node of the set is used, so this is meaningful for a single selection.
        GraphicsNode selNode = validSelNodes.iterator().next();
        if (null == selectionItem) {
            Matrix transformMatrix = mTempMatrix;
            // A plain translation (no selection item) moves the editor by end minus start, e.g.
            // start (10,20) and end (25,5) give (15,-15).
            transformMatrix.setTranslate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
            mTextEdit.transform(transformMatrix);
        } else
            switch (selectionItem.mPosition) {
                // Position 4 translates like a plain move; positions 5 and 6 resize via
                // getResizeTransform, and any other position leaves the editor unchanged.
                case 4:
                    Matrix transformMatrix = mTempMatrix;
                    transformMatrix.setTranslate(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
                    mTextEdit.transform(transformMatrix);
                    break;
                case 5:
                case 6:
                    Matrix transformResizeMatrix = getResizeTransform(selNode, selectionItem, startPoint, endPoint);
                    mTextEdit.transform(transformResizeMatrix);
                    break;
            }
    }

    /**
     * Show one drawing action
     */
    @Override
    public void showTranslateAction(HashSet<GraphicsNode> validSelNodes, PointF startPoint, PointF endPoint) {
        // Passes a null selection item so showAction applies a plain translation.
        showAction(0, validSelNodes, null, startPoint, endPoint);
    }

    /**
     * @param validSelNodes A set of the selected nodes (GraphicsNode type)
     * @param selectionItem selectionItem clicked or null if none was clicked
     */
    @Override
    public UndoRedoAction validateAction(int actionType, HashSet<GraphicsNode> validSelNodes, SelectionItem selectionItem, PointF startPoint, PointF endPoint) {
        // Saved before the editor is detached below, so the next showTextEditor can restore the
        // cursor.
        mSaveCursorIndex = mTextEdit.getSelectionStart();

        TextBoxNode shapeNode = (TextBoxNode) validSelNodes.iterator().next();
        RectF updateBounds = shapeNode.getGeometryBounds();
        // Repaints the area the node covered before the change.
        mInkCanvas.invalidate(updateBounds);

        // Ends the action preview: its painter is removed and the hidden node is shown again.
        if (mInActionMovie) {
            mInActionMovie = false;
            mInkCanvas.removePaintListener(mActionsPainter);
            mActionsPainter.setShape(null);

            mInkCanvas.getSvgBrowser().showShapeNode(shapeNode, true);
        }

        // The editor is detached without committing here; the returned action carries the text and
        // shape change, and mSaveCursorIndex is kept for reopening.
        if (mTextEdit != null && mShowTextEdit) {
            mTextEdit.setShapeNode(null);
            mInkCanvas.removeView(mTextEditContainer);
            mTextEdit.clearFocus();
            mShowTextEdit = false;
        }

        // The action is returned, not pushed, so the caller decides how it enters the undo
        // history.
        return validateTextChange(shapeNode);
    }

    /**
     * Validate one drawing action
     */
    @Override
    public UndoRedoAction validateTranslateAction(HashSet<GraphicsNode> validSelNodes, PointF startPoint, PointF endPoint) {
        return validateAction(0, validSelNodes, null, startPoint, endPoint);
    }

    /**
     * Captures the node's current content and shape as the undo state and the editor's content and
     * outline as the redo state, then returns one action whose runnables swap between them.
     */
    private UndoRedoAction validateTextChange(final TextBoxNode shapeNode) {

        final TextBoxNode.TextContent originalContent = shapeNode.getTextContent();
        final TextBoxNode.TextContent newContent = new TextBoxNode.TextContent();
        mTextEdit.getTextContent(newContent);
        // Clearing the flag stops onHideTextEditor from committing the same text a second time.
        mTextEdit.setModified(false);

        Path originalPath = shapeNode.getShape();
        // The path is copied so later setShape calls on the node cannot alter the undo state.
        if (null != originalPath)
            originalPath = new Path(originalPath);

        final Path originalShape = originalPath;
        final Path newShape = mTextEdit.getTextOutline();

        Runnable redo = new Runnable() {
            @Override
            public void run() {
                RectF updateBounds = shapeNode.getGlobalBounds();
                updateBounds.set(shapeNode.getGlobalBounds());
                // Negative inset grows the repaint area 10 units above and below, e.g. top 100 and
                // bottom 150 become 90 and 160.
                updateBounds.inset(0, -10);
                mInkCanvas.invalidate(updateBounds);

                shapeNode.setShape(newShape);

                shapeNode.setTextContent(newContent);
                mInkCanvas.getInk().updateShapeNode(shapeNode, 2);
            }
        };

        Runnable undo = new Runnable() {
            @Override
            public void run() {
                RectF updateBounds = shapeNode.getGlobalBounds();
                updateBounds.set(shapeNode.getGlobalBounds());
                updateBounds.inset(0, -10);
                mInkCanvas.invalidate(updateBounds);

                // With no original path, undo restores only the text and keeps the current shape.
                if (originalShape != null)
                    shapeNode.setShape(originalShape);

                shapeNode.setTextContent(originalContent);
                mInkCanvas.getInk().updateShapeNode(shapeNode, 2);
            }
        };

        HashSet<GraphicsNode> selNodes = new HashSet<GraphicsNode>();
        selNodes.add(shapeNode);
        return ShapeToolkit.getUndoRedoAction(mCreateUndoRedoLabel, redo, undo, selNodes);

    }

    /**
     * Does nothing when the node or canvas is null; otherwise the action is wrapped in its own
     * list and pushed, so each call adds one undo step.
     */
    private void updateTextChange(final TextBoxNode shapeNode) {

        if (null != shapeNode && null != mInkCanvas) {
            UndoRedoAction urAction = validateTextChange(shapeNode);
            UndoRedoActionList actionList = new UndoRedoActionList(mCreateUndoRedoLabel, false);
            actionList.add(urAction);
            mInkCanvas.getUndoRedo().addActionList(actionList, false);
        }
    }

    /**
     * Returns false for every selection item.
     */
    @Override
    protected boolean isOriginalShapeVisible(SelectionItem selectionItem) {
        // mTextEdit is shown over the original shape
        return false;
    }

    @Override
    public HashSet<SelectionItem> getSelectionItems(HashSet<GraphicsNode> selNodes, int selectLevel) {
        // Bounds and handles are built for the first selected node only.
        GraphicsNode shapeNode = selNodes.iterator().next();
        RectF geoBounds = ShapeToolkit.getNodeGeometryBounds(mInkCanvas, shapeNode);

        return mInkCanvas.getSelection().getSelectionResource().getTextBoxSelectionItems(mInkCanvas, shapeNode, geoBounds);
    }

    @Override
    public void dispose() {
    }

    @Override
    public int getLevelCount() {
        return 3;
    }

    @Override
    public boolean notifyHoveringAction(MotionEvent event) {
        return false;
    }

    /**
     * Always reports the event as handled while drawing nothing here.
     */
    @Override
    public boolean notifyDrawingAction(MotionEvent event, int pointerIndex) {
        return true;
    }
}
