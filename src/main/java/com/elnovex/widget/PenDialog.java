/*
 * Shows a PenPickerView in a popup window and exposes it as a PenPanel by passing the pen queries
 * and setters on to that view. When the user changes pens in the picker, the change goes to a
 * listener set through setOnPenSelectedChangedListener if there is one; otherwise it goes to the
 * PenPanel callback stored by onAdded, which receives the picker's current pen. The show methods
 * that take a View use the popup window's own placement, while show(Context, Intent) and
 * hide(Context) are passed to the picker view and leave the popup untouched.
 */
package com.elnovex.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnovex.penpanel.PenManager;
import com.elnovex.penpanel.PenPanel;

public class PenDialog extends PopupWindow implements PenPanel {

    private final PenPickerView mPenPickerView;
    public interface OnPenSelectedChangedListener {
        void onPenChanged(int penIndex, int color, float penWidth);
    }
    
    private PenPanel.Callback mCallback;
    private OnPenSelectedChangedListener mChangedListener;
    private final Context mContext;
    
    public PenDialog(Context context) {
        super(context);
        mContext = context;
        mPenPickerView = new PenPickerView(context, context.getPackageName());
        setContentView(mPenPickerView);
        // Wrap-content sizing lets the popup take the picker's measured size.
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setTouchable(true);
        
        mPenPickerView.setOnPenChangedListener(new PenPickerView.OnPenChangedListener() {
            @Override
            public void onPenChanged(int index, int color, float width) {
                // The local listener takes priority, and while it is set the PenPanel callback is
                // not told; if neither is set, the change goes nowhere.
                if (mChangedListener != null) {
                    mChangedListener.onPenChanged(index, color, width);
                } else if (mCallback != null){
                    // The callback gets the picker's current pen rather than the index, color and
                    // width passed in.
                    mCallback.sendPenChanged(
                            mContext, mPenPickerView.getCurrentPen());
                }
            }
        });
    }
    
    public void setOnPenSelectedChangedListener(OnPenSelectedChangedListener changedListener) {
        mChangedListener = changedListener;
    }
    
    /**
     * Places the popup at x, y relative to the parent's window using the given gravity.
     */
    public void show(View panrent, int gravity, int x, int y) {
        showAtLocation(panrent, gravity, x, y);
    }

    public void show(View anchor) {
        // Opens directly below the anchor with no offset.
        showAsDropDown(anchor, 0, 0);
    }

    public void show(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }
    
    public void show(Context context, Intent intent) {
        mPenPickerView.show(context, intent);
    }
    
    public void hide(Context context) {
        mPenPickerView.hide(context);
    }
    
    public int getPenCount() {
        return mPenPickerView.getPenCount();
    }

    public Pen getCurrentPen() {
        return mPenPickerView.getCurrentPen();
    }
    
    public void setSinglePen(int penIndex, int penColor, float penWidth) {
        mPenPickerView.setSinglePen(penIndex, penColor, penWidth);
    }
    
    public void setCurrentPen(int penIndex, int penColor, float penWidth) {
        mPenPickerView.setCurrentPen(penIndex, penColor, penWidth);
    }
    
    public void setAllPen(int[] colors, float[] widths) {
        mPenPickerView.setAllPen(colors, widths);
    }
    
    public void getAllPen(int[] colors, float[] widths) {
        mPenPickerView.getAllPen(colors, widths);
    }

    public Pen getPen(int penIndex) {
        return mPenPickerView.getPen(penIndex);
    }

    public int getCurrentPenIndex() {
        return mPenPickerView.getCurrentPenIndex();
    }

    public int indexOfPen(Pen pen) {
        return mPenPickerView.indexOfPen(pen);
    }
    
    public String getPenPanelName() {
        return mPenPickerView.getPenPanelName();
    }
    
    public Pen[] getAll() {
        return mPenPickerView.getAll();
    }
    
    public boolean isCustomUi() {
        return mPenPickerView.isCustomUi();
    }

    public boolean onAdded(PenManager manager, Callback callback) {
        // The callback is stored before delegating, so pen changes are forwarded to it from then
        // on whatever the picker returns.
        mCallback = callback;
        return mPenPickerView.onAdded(manager, callback);
    }

    public boolean onPenChanged(Context context, Pen pen) {
        return mPenPickerView.onPenChanged(context, pen);
    }


    public void setCurrentPen(int penIndex) {
        mPenPickerView.setCurrentPen(penIndex);
    }
    
    public void setPen(int penIndex, Pen pen) {
        mPenPickerView.setPen(penIndex, pen);
    }
    
    public void setDefault(int penIndex, Pen pen) {
        mPenPickerView.setDefault(penIndex, pen);
    }
    
}
