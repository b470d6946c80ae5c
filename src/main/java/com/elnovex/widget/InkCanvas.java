/*
 * Holds four layered lists of Drawables for an InkView, paints them in layer order from bottom to
 * top, and places child views into that view. Drawables added here get the view as their callback,
 * so their invalidateSelf calls repaint it. The view reference is cleared by dispose, after which
 * any method that reaches it throws NullPointerException.
 */
package com.elnovex.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class InkCanvas {
    
    /**
     * The draw layer.
     */
    public static final int DRAW_LAYER = 2;
    /**
     * The selection layer.
     */
    public static final int SELECTION_LAYER = 1;
    /**
     * The bottom layer.
     */
    public static final int BOTTOM_LAYER = 0;
    /**
     * The top layer.
     */
    public static final int TOP_LAYER = 3;
    
    /**
     * Layer constants double as indices into the list array, so painting by index draws BOTTOM,
     * SELECTION, DRAW and TOP in that order.
     */
    protected static int[] gLayers = {
        BOTTOM_LAYER,
        SELECTION_LAYER,
        DRAW_LAYER,
        TOP_LAYER
    };                       
    
    private InkView mWidget;

    private ArrayList<Drawable>[] mPaintListeners;
    
    private RectF mTmpRectF = new RectF();
    
    public Matrix mInvertMatrix = new Matrix();
    public Matrix mViewMatrix = new Matrix();
    
    public InkCanvas(InkView widget) {
        mWidget = widget;
        // Java does not allow creating a generic array, so a raw ArrayList array is created and
        // each slot filled.
        mPaintListeners = new ArrayList[gLayers.length];
        mPaintListeners[BOTTOM_LAYER] = new ArrayList<Drawable>();
        mPaintListeners[SELECTION_LAYER] = new ArrayList<Drawable>();
        mPaintListeners[DRAW_LAYER] = new ArrayList<Drawable>();
        mPaintListeners[TOP_LAYER] = new ArrayList<Drawable>();
        
    }
    
    public InkView getInkView() {
        return mWidget;
    }
    
    public void clear() {
        mPaintListeners[BOTTOM_LAYER].clear();
        mPaintListeners[SELECTION_LAYER].clear();
        mPaintListeners[DRAW_LAYER].clear();
        mPaintListeners[TOP_LAYER].clear();
        // Empties all four layers and also removes every child view from the widget.
        mWidget.removeAllViews();
    }
    
    public void dispose() {
        mWidget = null;
    }

    public void paintComponent(Canvas canvas) {
        for (int layer = 0; layer < gLayers.length; layer++) {
            for (Drawable d : mPaintListeners[layer]) {
                d.draw(canvas);
            }
        }
    }
    
    public boolean needPaint() {
        // True as soon as any layer holds a drawable.
        for (int layer = 0; layer < gLayers.length; layer++) {
            ArrayList list = mPaintListeners[layer];
            if (list.size() > 0) {
                return true;
            }
        }
        
        return false;
    }
    
    public void addView(View child, RectF bounds) {
        Rect r = new Rect();
        // Rounds each edge and places the child with top-left margins; e.g. bounds (10.4, 20.6,
        // 110.5, 70.2) give left 10, top 21, width 101, height 49.
        bounds.round(r);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(r.width(), r.height(), Gravity.LEFT | Gravity.TOP);
        layoutParams.leftMargin = r.left;
        layoutParams.topMargin = r.top;
        
        mWidget.addView(child, layoutParams);
    }
    
    public void addView(View child) {
        mWidget.addView(child);
    }
    
    public void removeView(View child) {
        mWidget.removeView(child);
    }
    
    public void addDrawable(int layer, Drawable drawable) {
        if (drawable != null) {
            final ArrayList<Drawable> list = mPaintListeners[layer];
            // A drawable already in this layer is not added twice but is still invalidated; the
            // same drawable can sit in several layers.
            if (list != null && !list.contains(drawable)) {
                list.add(drawable);
                // From here on, invalidateSelf on the drawable triggers a repaint of the view.
                drawable.setCallback(mWidget);
            }
            drawable.invalidateSelf();
        }
    }
    
    public void removeDrawable(Drawable drawable) {
        if (drawable != null) {
            // Invalidated before the callback is cleared so its old area is still repainted.
            drawable.invalidateSelf();
            drawable.setCallback(null);
            try {
                // The layer is not known, so the drawable is removed from all four.
                mPaintListeners[BOTTOM_LAYER].remove(drawable);
                mPaintListeners[SELECTION_LAYER].remove(drawable);
                mPaintListeners[DRAW_LAYER].remove(drawable);
                mPaintListeners[TOP_LAYER].remove(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
    }
    
    public void removeDrawable(int layer, Drawable drawable) {
        if (drawable != null) {
            drawable.invalidateSelf();
            drawable.setCallback(null);
            try {
                // An out-of-range layer index throws here and is swallowed by the catch.
                mPaintListeners[layer].remove(drawable);
            } catch (Exception e) {
            }
            
        }
    }
    
    public void invalidate(float left, float top, float right, float bottom) {
        // Reuses one temporary rect instead of allocating one per call.
        mTmpRectF.set(left, top, right, bottom);
        invalidate(mTmpRectF);
    }
    
    public void invalidate(RectF invalidRect) {
        if (invalidRect == null) {
            // A null rect repaints the whole view.
            mWidget.invalidate();
        } else {
            Rect r = new Rect();
            // roundOut takes the floor of left and top and the ceiling of right and bottom so
            // partly covered pixels are redrawn, e.g. (1.2, 1.8, 3.1, 4.0) becomes (1, 1, 4, 4).
            invalidRect.roundOut(r);
            mWidget.invalidate(r); 
        }
    }
    
}
