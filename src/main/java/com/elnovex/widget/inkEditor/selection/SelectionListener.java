/*
 * Routes the canvas view's touch and hover events to the Selection. A touch must pass the
 * selection filter, which may reject or alter it. Press, move and release or cancel then go to
 * handlers that share the modifier flags set on press. Each handler takes the first matching path:
 * eraser (alt), then secondary-button zone selection (shift), then a handle action when the
 * sub-mode is nonzero, otherwise a drawing action.
 */
package com.elnovex.widget.inkEditor.selection;

import android.view.MotionEvent;
import android.view.View;

import com.elnovex.widget.inkEditor.canvas.InkCanvas;

public final class SelectionListener implements View.OnTouchListener, View.OnHoverListener {
    static final boolean TRACE_MOUSE = false;
    static final boolean TIMING_MOUSE = false;
    static final boolean TIMING_DRAW = false;

    long startTime;


    private Selection selection;
    private InkCanvas mCanvas;
    private SelectionInfoManager selectionManager;

    /**
     * Set on press and reused for the drag and release of the same gesture, so a button change
     * mid-gesture does not switch paths.
     */
    private boolean mShiftDown = false;
    private boolean mAltDown = false;
    private boolean mEraserEnable = false;
    private boolean mSideKeyEnable = true;

    public SelectionListener(Selection selection) {
        this.selection = selection;
        mCanvas = selection.svgCanvas;
        selectionManager = mCanvas.getInkContext().getSelectionManager();
    }

    public void setEraserMode(boolean enable) {
        mEraserEnable = enable;
    }

    public void setSideKey(boolean enable) {
        mSideKeyEnable = enable;
    }

    public boolean onHover(View v, MotionEvent event) {
        if (mCanvas.getSvgBrowser() == null || selection == null) {
            return false;
        }
        // Hover is forwarded only while the layout allows writing, is editable and the ink is
        // ready; otherwise it is not consumed.
        if (mCanvas.getPennableLayout().allowWritting() && mCanvas.getPennableLayout().isEditable() && mCanvas.getInk().isReady()) {
            return selection.hoveringAction(event);
        }
        return false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        SelectionFilter sf = selection.getSelectionFilter();
        boolean eatIt = sf.eatEvent(event);
        // A rejected event returns false, so this listener does not consume it.
        if (!eatIt) {
            return false;
        }
        sf.modifyEvent(event);

        boolean res = true;
        // getAction is compared unmasked, so pointer actions that carry a pointer index fall to
        // default and are reported as consumed with no action.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                res = mousePressed(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                res = mouseReleased(event);
                break;
            case MotionEvent.ACTION_MOVE:
                res = mouseDragged(event);
                break;
            default:
                break;
        }

        return res;
    }

    public boolean mousePressed(MotionEvent e) {
        // In NONE_MODE each handler consumes the event and does nothing.
        if (selectionManager.getSelectionMode() == SelectionInfoManager.NONE_MODE) {
            return true;
        }
        int mode = selection.mSelectionSubMode;
        // Shift needs the button state to equal BUTTON_SECONDARY exactly, so it stays false if
        // another button is also held. Alt is set by eraser mode or by an eraser tool on the first
        // pointer.
        mShiftDown = e.getButtonState() == MotionEvent.BUTTON_SECONDARY;
        mAltDown = mEraserEnable || e.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;
        if (!mSideKeyEnable) {
            mShiftDown = false;
        }

        if (mAltDown) {
            // The eraser path acts only at sub-mode 0, and press, drag and release all pass 6.
            if (mode == 0) {
                selection.drawingAction(e, 6);
            }
        } else {
            if (mShiftDown) {
                selection.handleSelectionZone(e.getX(), e.getY(), 0, true);
            } else {
                if (mode != 0) {
                    selection.doAction(e.getX(), e.getY());
                } else {
                    selection.drawingAction(e, 0);
                }
            }
        }
        return true;
    }

    public boolean mouseDragged(MotionEvent e) {
        if (selectionManager.getSelectionMode() == SelectionInfoManager.NONE_MODE) {
            return true;
        }
        int mode = selection.mSelectionSubMode;
        if (mAltDown) {
            if (mode == 0) {
                selection.drawingAction(e, 6);
            }
        } else {
            if (mShiftDown) {
                selection.handleSelectionZone(e.getX(), e.getY(), 2, true);
            } else {
                if (mode != 0) {
                    selection.doAction(e.getX(), e.getY());
                } else {
                    selection.drawingAction(e, 2);
                }
            }
        }
        return true;
    }

    public boolean mouseReleased(MotionEvent e) {
        if (selectionManager.getSelectionMode() == SelectionInfoManager.NONE_MODE) {
            return true;
        }
        int mode = selection.mSelectionSubMode;
        boolean eaten = true;
        if (mAltDown) {
            if (mode == 0) {
                selection.drawingAction(e, 6);
            }
        } else if (mShiftDown) {
            selection.handleSelectionZone(e.getX(), e.getY(), 1, true);
        } else {
            if (mode != 0) {
                // Sub-mode 1 goes straight to setSelection. Other nonzero sub-modes first try
                // validateAction and fall back to setSelection when it returns false.
                if (mode != 1) {
                    float x = e.getX();
                    float y = e.getY();
                    // Read before validateAction and setSelection run, so the check below uses the
                    // item that was current during the gesture.
                    SelectionItem item = selection.getCurrentSelectionItem();
                    if (selection.validateAction(x, y) == false) {
                        selection.setSelection(x, y, false);
                    }

                    // Selections are erased only when both the current item and the item under the
                    // release point are NORTH_WEST handles.
                    if (item != null && item.mPosition == SelectionItem.NORTH_WEST) {
                        item = selection.getSelectionItem(e.getX(), e.getY());
                        if (item != null && item.mPosition == SelectionItem.NORTH_WEST) {
                            selection.erasingSelections();
                        }
                    }
                } else {
                    selection.setSelection(e.getX(), e.getY(), false);
                }
            } else {
                // Only the drawing path can report the release as not consumed; every other path
                // returns true.
                eaten = selection.drawingAction(e, 1);
            }
        }
        return eaten;
    }
}
