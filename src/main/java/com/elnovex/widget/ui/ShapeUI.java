/*
 * Manages touch editing of the current ink selection. When the selection changes,
 * onSelectedChanged wraps the selected nodes in a SingleShape or MultipleShape. refreshSelection
 * then collects that shape's SelectionItem handles into mSelectedItems, and the inner painter adds
 * their drawables to the InkCanvas. A stylus ACTION_DOWN on a handle starts an action: ACTION_MOVE
 * previews it through showAction, and any later action validates it into an undo action, applies
 * it and redraws the handles. mFirstPointF holds the down point that every preview and validation
 * measures from. onLoad must run before setBlockSelectionItemsPaint, because the painter it calls
 * is created there.
 */
package com.elnovex.widget.ui;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.widget.Attributes;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.shape.AbstractShape;
import com.elnovex.widget.ui.shape.MultipleShape;
import com.elnovex.widget.ui.shape.SelectionItem;
import com.elnovex.widget.ui.shape.SingleShape;

import java.util.HashSet;

/**
 * Also registers as an Attributes change listener, but onChange ignores every change.
 */
public  class ShapeUI extends SelectionUI implements Attributes.AttributesChangeListener{
    
	/**
	 * Handles of the active shape, or null when nothing is selected; replaced only in
	 * refreshSelection and reset in endEdit and onSelectedChanged, and read by both hit testing
	 * and the painter.
	 */
	private HashSet<SelectionItem> mSelectedItems = null;
	private AbstractShape mActiveShape;
	/**
	 * mOnAction is set when a down lands on a handle; mOnSelection is set when the down is instead
	 * passed to the superclass selection logic.
	 */
	private boolean mOnAction = false;
	private boolean mOnSelection = false;
	private SelectionItem mSelectionItem = null;
    private SelectionItemsCanvasPainter mSelectionItemsPainter;
	private OnSelectionItemClickListener mClickListener;
    /**
     * Copied into each shape when onSelectedChanged creates it, so changing it does not affect the
     * shape already active.
     */
    private float mMinShowSize;
    /**
     * Down point of the current gesture; it is the start point for showAction and validateAction
     * and is exposed through getIntentPoint.
     */
    private PointF mFirstPointF = new PointF();
    private boolean mIntentTranslate = false;
    /**
     * Copy of the latest viewport, handed to every shape that onSelectedChanged creates.
     */
    private Rect mShapeViewPort = new Rect();
    
	public void setMinShowSize(float minSize){
	    mMinShowSize = minSize;
	}

	public void setOnSelectionItemClickListener(OnSelectionItemClickListener l){
	    mClickListener = l;
	}
	
	public ShapeUI() {
	}

	@Override
	public void onLoad(InkView inkView){
	    super.onLoad(inkView);
	    Attributes attrs = inkView.getAttributes();
	    attrs.setAttributesChangeListener(this);

	    // setBlockSelectionItemsPaint dereferences this painter without a null check, so it may
	    // only be called after onLoad.
	    mSelectionItemsPainter = new SelectionItemsCanvasPainter();
	}
	
	@Override
	public void onUnload() {
	    // Cleared first so that later clean and reinitialize calls, which are all null-guarded,
	    // become no-ops after unload.
	    mSelectionItemsPainter = null;
		if(mActiveShape != null)
			mActiveShape.clear();
		super.onUnload();
	}
	
	@Override
	public void endEdit() {
		super.endEdit();
		mActiveShape = null;
        if(mSelectionItemsPainter != null){
            mSelectionItemsPainter.clean();
        }

		mSelectedItems = null;
	}

    public boolean onHover(View v, MotionEvent event) {
		// While something is selected, every hover event is consumed here and never reaches the
		// superclass.
		return isSelected() ? true : super.onHover(v, event);
	}
    
	public boolean onTouch(View v, MotionEvent event) {
	    if(!acceptEventInCurrPattern()){
	        return false;
	    }

        // An eraser touching a selection is swallowed so that it neither erases nor starts an
        // action.
        if(isSelected() && event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
            return true;
        }

	    // Non-stylus input with no selection only matters as a long press: a down picks the handle
	    // under the finger and enters selection handling, and a move re-picks that handle.
	    if (!acceptEvent(event)) {
	            if(longPressDeal(v, event)) {
		            if (event.getAction() == MotionEvent.ACTION_DOWN) {
		                doFingleActionDown(event);
		                mOnSelection = true;
		            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
		                doFingleActionDown(event);
		            }
		            return true;
	            }
	            
	            return false;
	    }
	    isSelectionAndFingle(event);
		boolean result = false;
		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN) {
		    // doActionDown returns true only when the click listener's beforeClick vetoes the hit
		    // handle, in which case the event is reported as unhandled.
		    if (doActionDown(event)) {
		        return result;
		    }
		}
		
		PointF point = new PointF(x, y);
		if (mOnAction) {
			doAction(event, point);
			result = true;
		} else if (mOnSelection) {
			result = super.onTouch(v, event);
		}
		
		// A down that hit no handle and that selection handling did not consume dismisses the
		// current selection and consumes the tap.
		if (action == MotionEvent.ACTION_DOWN && !result && isSelected()) {
			clearSelection();
			result = true;
		}
		
		// Once a long press has been performed, every later event is consumed until a stylus down
		// clears the flag.
		if (action == MotionEvent.ACTION_DOWN && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
			mHasPerformedLongPress = false;
		}
		if (mHasPerformedLongPress) {
		    result = true;
		}
        // The long-press callback is reset only at the end of a gesture, so it stays armed across
        // moves.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetLongPressCallback(v);
        }

		return result;
	}
	
	/**
	 * 文本模式下屏蔽图形作用
	 * @return
	 */
	private boolean acceptEventInCurrPattern(){
	    InkView inkView = getInkView();

        return (inkView == null || !(inkView.getCurrentPattern() == 1));
	}
	
	private void doFingleActionDown(MotionEvent event) {
	    mSelectionItem = getSelectionItem(event.getX(), event.getY());
	}
	
	/**
	 * Resets both modes, hit-tests the handles and records the down point; returns true only on a
	 * listener veto, which leaves mSelectionItem and mFirstPointF unchanged.
	 */
	private boolean doActionDown(MotionEvent event) {
		mOnSelection = false;
        mOnAction = false;
		SelectionItem item = null;
		item = getSelectionItem(event.getX(), event.getY());
        if (item != null) {
        	if(mClickListener != null) {
        		if (mClickListener.beforeClick(item)) {
        		    return true;
				}
        	}
        	mOnAction = true;
            // A position 9 hit calls hide(null), which removes every handle drawable; any other
            // hit keeps that handle (shown pressed) and the persistent ones.
            if(item.mPosition != 9) {
                setBlockSelectionItemsPaint(true, item);
            }else {
                setBlockSelectionItemsPaint(true, null);
            }
        }
        mSelectionItem = item;
        mFirstPointF.set(event.getX(),event.getY());
        // Must come after mSelectionItem is assigned, because isIntentTranslate reads that field
        // rather than its argument.
        isIntentTranslate(mSelectionItem);
        if (!mOnAction) {
            mOnSelection = isSelection(event);
        }
        
        return false;
	}
	
	
	private boolean isSelection(MotionEvent event) {
        if (getInkView().isSideKeyEnable()) {
            // With the side key enabled, holding the secondary button forces selection handling
            // even outside selected mode.
            if ((event.getButtonState() & MotionEvent.BUTTON_SECONDARY) == MotionEvent.BUTTON_SECONDARY) {
                return true;
            }
        }
		return getInkView().isSelectedMode();
	}
	
	private void doAction(MotionEvent event, PointF point) {
		int action = event.getAction();
		switch (action) {
		// ACTION_DOWN falls through into ACTION_MOVE, so the first preview is drawn with point
		// equal to mFirstPointF, a zero offset.
		case MotionEvent.ACTION_DOWN:
            startAction();
            hideCopyPasteEntendButton();
		case MotionEvent.ACTION_MOVE:          
			if (mSelectionItem != null) {
				mActiveShape.showAction(mSelectionItem, mFirstPointF, point);
			}
			break;
		// Every other action, including ACTION_UP and ACTION_CANCEL, ends the action: the offset
		// from mFirstPointF is validated into an undo action, which is applied only if
		// validateAction returns one.
		default:
			if (mSelectionItem != null) {
				UndoRedo.Action undoAction = mActiveShape.validateAction(mSelectionItem, mFirstPointF, point);
			    if (undoAction != null) {
				addAndDoAction(undoAction);
				// A position 7 handle drops the whole selection once its action has been applied.
				if (mSelectionItem.mPosition == 7) {
					clearSelection();
				}
                if(mClickListener != null) {
                    mClickListener.afterClick(mSelectionItem);
                }
			    }
				refreshSelection();
				// The button is shown through the view's handler so that it runs after this event
				// has been processed; without a view the same check runs immediately.
				Runnable showButtonTask = new Runnable() {
                    public void run() {
                        if (mSelectionState.isSelected()) {
                            RectF bounds = new RectF();
                            mActiveShape.getSelectRectF(bounds);
                            if (!bounds.isEmpty()) {
                                    showCopyPasteExtendButton(2, bounds);
                            }
                        }
                    }
                };
                InkView inkView = getInkView();
                if(inkView != null){
                    inkView.getHandler().post(showButtonTask);
                }else{
                    if (mSelectionState.isSelected()) {
                        RectF bounds = new RectF();
                        mActiveShape.getSelectRectF(bounds);
                        if (!bounds.isEmpty()) {
                                showCopyPasteExtendButton(2, bounds);
                        }
                    }
                }
			    
			}
            // The shape bitmap is reset even when no handle was hit, and endAction runs last as
            // the subclass hook.
            if(mActiveShape != null){
                mActiveShape.resetShapeBitmap();
            }
			endAction();

			break;
		}
	}
	
	public void onViewSizeChanged(int viewWidth, int viewHeight){
	    super.onViewSizeChanged(viewWidth, viewHeight);
	    refreshSelection();
	}
	
	 public void onViewPortChanged(Rect old, Rect cur){
	     // Stored before calling super so that shapes created later start with this viewport.
	     mShapeViewPort.set(cur);
	     super.onViewPortChanged(old, cur);
	}
	/**
	 * Empty hooks for subclasses: startAction runs on a handle down and endAction when an action
	 * ends.
	 */
	protected void endAction() {
	}
	
	protected void startAction() {
	}
	
	protected boolean acceptEvent(MotionEvent event) {
        // Stylus events are always accepted; other tools are accepted only while something is
        // selected.
        return (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || isSelected());
    }
	
	public void refreshSelection() {
	    // The old drawables must be removed before mSelectedItems is dropped, because clean
	    // iterates that set to find them.
	    if(mSelectionItemsPainter != null){
	        mSelectionItemsPainter.clean();
	    }
		mSelectedItems = null;
		if(mActiveShape != null) {
			mActiveShape.setViewMatrix();
		    mActiveShape.updateWindowBound();
		    mSelectedItems = mActiveShape.getSelectionItems();
            if(mSelectionItemsPainter != null){
                mSelectionItemsPainter.reinitialize();
            }
		}		
	}

	/**
	 * The shape bitmap is released before the reference is dropped; super then clears the
	 * selection state.
	 */
	public void clearSelection() {
	    if(mActiveShape != null){
	        mActiveShape.clearShapeBitmap();
	    }
		mActiveShape = null;
		super.clearSelection();
	}
	
    @Override
	protected void onSelectedChanged(NodeSequence selectedNodes) {
    	// One node gives a SingleShape and several give a MultipleShape, whose bitmap is reset at
    	// once; null, empty, or a shape without handles clears the drawn handles and the selection
    	// state.
    	mActiveShape = null;
        if(selectedNodes != null && selectedNodes.length() != 0){
            if (selectedNodes.length() == 1) {
                SingleShape shape = new SingleShape(this);
                shape.setElements(selectedNodes.toArray());
                mActiveShape = shape;
                shape.setViewPort(mShapeViewPort);
            } else {
                MultipleShape shape = new MultipleShape(this);
                shape.setElements(selectedNodes.toArray());
                mActiveShape = shape;
                shape.setViewPort(mShapeViewPort);
                 mActiveShape.resetShapeBitmap();
            }
           
    	}
    	if(mActiveShape != null
                && mActiveShape.getSelectionItems() != null){
    	    mActiveShape.setMinShowSize(mMinShowSize);
    		refreshSelection();
    	}else{
    	    if(mSelectionItemsPainter != null){
    	        mSelectionItemsPainter.clean();
    	    }
    	    mSelectedItems = null;
    	    mSelectionState.clearSelected();
    	}

    }
	
	@Override
	protected void getSelectBounds(RectF bounds) {
	    // bounds is left unchanged when there is no active shape or nothing is selected.
	    if (mActiveShape != null && mSelectionState.isSelected()) {
	        RectF rectF = new RectF();
	        rectF =new RectF(mActiveShape.getSelectedBoundForOut());
	        bounds.set(rectF);
	    }
	}

	/**
	 * @param x
	 * @param y
	 * @return 返回当前点中的SelectionItem，
	 */
	private SelectionItem getSelectionItem(float x, float y) {
		// Returns the first handle containing the point, except that a position 9 hit is replaced
		// by any later hit, e.g. a point on both a position 9 and a position 4 handle yields the
		// position 4 handle in either iteration order.
		SelectionItem item = null;
		if(mSelectedItems != null) {
			for (SelectionItem selItem : mSelectedItems) {
				if(selItem.intersectsItem(x, y)) {
					if(item == null 
							|| item.mPosition == 9) {
						item = selItem;
					}
				}
			}
		}
		return item;
	}

	/**
	 * beforeClick returning true cancels the action before it starts; afterClick runs only after a
	 * validated undo action has been applied.
	 */
	public static interface OnSelectionItemClickListener{
		public void afterClick(SelectionItem item);
		public boolean beforeClick(SelectionItem item);
	}


    /**
     * mVisible tracks whether the handle drawables are on the canvas; mHide tracks whether a
     * partial hide is in effect until the next reinitialize.
     */
    protected class SelectionItemsCanvasPainter {

        boolean mVisible = false;
        boolean mHide = false;

        SelectionItemsCanvasPainter() {
        }

        protected void clean() {
            if (!mVisible) {
                return;
            }
            InkView inkView = getInkView();
            if (inkView != null) {
                if (mSelectedItems != null) {
                    InkCanvas cv = inkView.getInkCanvas();
                    for (SelectionItem item : mSelectedItems) {
                        Drawable drawable = item.getDrawable();
                        // Each drawable is put back into state 0 before removal so that it is not
                        // still pressed when it is added again.
                        setPressState(drawable, false);
                        cv.removeDrawable(drawable);
                    }
                }
            }
            mVisible = false;
        }

        private void setPressState(Drawable drawable, boolean pressed) {
            if (drawable instanceof StateListDrawable) {
                final StateListDrawable stateListDrawable = (StateListDrawable) drawable;
                if (pressed) {
                    stateListDrawable.selectDrawable(1);
                } else {
                    stateListDrawable.selectDrawable(0);
                }
            }
        }

        protected void hide(SelectionItem aviod) {
            if (aviod == null) {
                clean();
                return;
            }

            // A partial hide happens at most once between reinitialize calls and only while the
            // handles are shown.
            if (!mVisible || mHide) {
                return;
            }
            InkView inkView = getInkView();
            if (inkView != null) {
                if (mSelectedItems != null) {
                    InkCanvas cv = inkView.getInkCanvas();
                    for (SelectionItem item : mSelectedItems) {
                        // 始终显示persistent drawable
                        if (item != aviod && !item.isPersistent()) {
                            Drawable drawable = item.getDrawable();
                            cv.removeDrawable(drawable);
                        }
                    }
                    setPressState(aviod.getDrawable(), true);
                }
            }
            mHide = true;
        }

        protected void reinitialize() {
            InkView inkView = getInkView();
            if (inkView != null) {
                if (mSelectedItems != null) {
                    for (SelectionItem item : mSelectedItems) {
                        InkCanvas cv = inkView.getInkCanvas();
                        // Position 9 drawables are added with 0 as the first argument and every
                        // other handle with 1.
                        if (item.mPosition == 9) {
                            cv.addDrawable(0, item.getDrawable());
                        } else {
                            cv.addDrawable(1, item.getDrawable());
                        }
                    }
                }
            }
            // reinitialize does not remove drawables first; refreshSelection calls clean before
            // it.
            mVisible = true;
            mHide = false;
        }
    }
    
	/**
	 * true hides the handles around item via hide, and false adds all of them again via
	 * reinitialize.
	 */
	public void setBlockSelectionItemsPaint(boolean visible, SelectionItem item) {
        if (visible) {
            mSelectionItemsPainter.hide(item);
        } else {
            mSelectionItemsPainter.reinitialize();
        }

    }
	
	/**
	 * 点中位置为9或4的SelectionItem时记为平移意图
	 * @param item
	 */
	public void isIntentTranslate(SelectionItem item) {
        if(mSelectionItem == null){
            mIntentTranslate = false;
            return;
        }
	    if(item.mPosition == 9 
                || item.mPosition == 4) {
            mIntentTranslate = true;
	    }else {
	        mIntentTranslate = false;
        }
	}
	
	/**
	 * Reflects the handle hit by the last stylus down, as computed by isIntentTranslate.
	 */
	public boolean getIntentTranslate() {
	    return mIntentTranslate;
	}
	 
	public PointF getIntentPoint() {
	    return mFirstPointF;
	}

    @Override
    public void onChange(String key, Object oldValue, Object value) {
    }

}
