/*
 * An InkView subclass that re-exposes drawing, selection, eraser, side-key, data, insertion,
 * transform and export calls under public names, mostly by delegating straight to the superclass.
 * It also ties stroke color and width to a system pen. showPenIconOnTaskBar asks PenUtils for the
 * pen and registers a broadcast receiver. On the pen-switch action, that receiver copies the
 * current pen color and width into the view through the overridden setters. The receiver stays
 * registered on the view's context until a hide call removes it.
 */
package com.elnovex.eink.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.elnovex.cache.Transform;
import com.elnovex.util.PenUtils;
import com.elnovex.widget.ExportData;
import com.elnovex.widget.InkView;

public class PennableLayout extends InkView {
	public PennableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PennableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PennableLayout(Context context) {
		super(context);
	}

    @Override
    public void setStrokeColor(int color) {
        super.setStrokeColor(color);
    }
 
    @Override
    public void setStrokeWidth(float width) {
        super.setStrokeWidth(width);
    }
 
    @Override
    public int getStrokeColor() {
        return super.getStrokeColor();
    }
 
    @Override
    public float getStrokeWidth() {
        return super.getStrokeWidth();
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Forwards to the superclass's selected mode, so selection state and the superclass's own
     * checks stay a single flag.
     */
    public void setSelectionMode(boolean mode) {
        super.setSelectedMode(mode);
    }

    public final boolean isSelectionMode() {
        return super.isSelectedMode();
    }

    /**
     * Forwards to the superclass setEarseMode; isEraserMode reads the same flag back.
     */
    public void setEraserMode(boolean mode) {
        super.setEarseMode(mode);
    }

    public final boolean isEraserMode() {
        return super.isEarseMode();
    }

    @Override
    public void setSideKeyEnable(boolean enabled) {
        super.setSideKeyEnable(enabled);
    }

    public final boolean isSideKeyEnabled() {
        return super.isSideKeyEnable();
    }
    
    public final boolean isDataModified() {
        return super.isDataModeifed();
    }

    /**
     * Returns whatever the superclass holds as canvas graphics node data, unchanged.
     */
    public Object[] getData() {
        return super.getCanvasGraphicsNodeData();
    }

    public void add(Object data) {
        super.append(data);
    }

    /**
     * Places the bitmap at canvas position x, y through the superclass insertImage.
     */
    public void insert(float x, float y, Bitmap img) {
        super.insertImage(x, y, img);
    }

    public void insertTextBox(RectF rect) {
        super.insertTextBlock(rect);
    }

    /**
     * Same as the one-argument form, but the text block starts with the given text.
     */
    public void insertTextBox(RectF rect, String text) {
        super.insertTextBlock(rect, text);
    }

    @Override
    public void setTransform(Matrix matrix) {
        super.setTransform(matrix);
    }
    
    @Override
    public Transform getTransform() {
        return super.getTransform();
    }
    
    @Override
    public Rect computeBounds(Rect dst) {
        return super.computeBounds(dst);
    }
    
    /**
     * Passes the size limits straight to exportBitmap. How they bound the result is decided by the
     * superclass.
     */
    public Bitmap export(int maxW, int maxH) {
        return super.exportBitmap(maxW, maxH);
    }
    
    public Bitmap export() {
        return super.exportBitmap();
    }
    
    public Bitmap export(Rect bounds, int maxW, int maxH) {
        return super.exportBitmap(bounds, maxW, maxH);
    }
    
    @Override
    public ExportData[] exportData(RectF r) {
        return super.exportData(r);
    }
    
    /**
     * Maps each constant to the int code that the superclass select(RectF, int) expects: INTERSECT
     * is 0 and MOSTLY_IN is 1.
     */
    public enum SelectMode {
        INTERSECT(0),
        MOSTLY_IN(1);
        
        public final int mode;
        SelectMode(int mode) {
            this.mode = mode;
        }
    }
    
    public Object[] select(RectF selectedRect, SelectMode mode) {
        // A null mode throws NullPointerException when its code is read.
        return select(selectedRect, mode.mode);
    }
    
    /**
     * Asks the pen service to show or hide the icon, then starts or stops listening for pen
     * changes to match. Hiding without a prior show finds no receiver registered and skips the
     * unregister.
     */
    public void showPenIconOnTaskBar(boolean show) {
        PenUtils.requestPen(getContext(), getPackageName(), show);
        if (show) {
            registerPenChangedReceiver();
        } else {
            unregisterPenChangedReceiver();
        }
    }
    
    /**
     * The action the receiver listens for. It is used both in the IntentFilter and in the check
     * inside onReceive.
     */
    private static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";
    
    /**
     * The hosting context's package name identifies this caller to PenUtils, both when requesting
     * the pen and when reading its color and width.
     */
    private String getPackageName() {
        return getContext().getPackageName();
    }
        
    private void registerPenChangedReceiver() {
        final IntentFilter filter = new IntentFilter(ACTION_PEN_SELECT);  
        // Each show call registers the receiver on the view's context again. It stays active until
        // unregisterPenChangedReceiver runs.
        getContext().registerReceiver(mPenChangedReceiver, filter);
    }
    
    private void unregisterPenChangedReceiver() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it means repeated hide calls have no further effect.
        try {
            getContext().unregisterReceiver(mPenChangedReceiver);
        } catch (IllegalArgumentException e) {
            // Receiver was not registered.
        }
    }
    
    /**
     * Created once with the view, so the same instance is registered and later unregistered.
     */
    private final BroadcastReceiver mPenChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_PEN_SELECT)) {
                // Color and width are read fresh from PenUtils on every matching broadcast. They
                // overwrite any values set earlier through setStrokeColor or setStrokeWidth.
                setStrokeColor(PenUtils.getCurrentPenColor(getPackageName()));
                setStrokeWidth(PenUtils.getCurrentPenWidth(getPackageName()));
            }
        }
    };
}
