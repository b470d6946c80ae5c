/*
 * Holds three colors: one for strokes, one for text, and one shared by every other shape kind. The
 * shape's id string picks which one applies. The "current" accessors look up the shape currently
 * chosen for drawing in the context's SelectionInfoManager.
 */
package com.elnovex.widget.inkEditor;

import android.graphics.Color;

import com.elnovex.widget.inkEditor.selection.SelectionInfoManager;

public class ColorManager {
    private int mStrokeColor = Color.BLACK;
    private int mTextColor = Color.BLACK;
    private int mShapeColor = Color.BLACK;

    private static final String STROKE_ID = "StrokeShape";
    private static final String TEXT_ID = "TextShape";

    private SelectionInfoManager mSelectionInfo;

    /**
     * The context must already hold its selection manager; InkContext creates it before this
     * object.
     */
    public ColorManager(InkContext context) {
        mSelectionInfo = context.getSelectionManager();
    }

    public int getCurrentColor() {
        String id = mSelectionInfo.getDrawingShape().getId();
        return getShapeColor(id);
    }

    /**
     * Any id other than the two constants, for example a rectangle or ellipse module, shares
     * mShapeColor. A null id throws NullPointerException.
     */
    public int getShapeColor(String id) {
        if (id.equals(STROKE_ID)) {
            return mStrokeColor;
        } else if (id.equals(TEXT_ID)) {
            return mTextColor;
        } else {
            return mShapeColor;
        }
    }

    public void setCurrentColor(int color) {
        String id = mSelectionInfo.getDrawingShape().getId();
        setShapeColor(id, color);
    }

    public void setShapeColor(String id, int color) {
        if (id.equals(STROKE_ID)) {
            mStrokeColor = color;
        } else if (id.equals(TEXT_ID)) {
            mTextColor = color;
        } else {
            mShapeColor = color;
        }
    }
}
