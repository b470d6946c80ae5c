/*
 * Static helpers for shape editing: picking the shape module for a graphics node, measuring an
 * angle, building undo/redo actions, mapping a point by a matrix and reading node bounds or
 * outlines. Bounds can come back in world coordinates or mapped to view coordinates by the
 * canvas's view matrix. The point helpers write into shared static scratch objects, so each call
 * overwrites the previous result.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;

import java.util.HashSet;

public class ShapeToolkit {
    
    static final PointF TMP_POINTF = new PointF();
    static final float[] TMP_POINT = new float[2];
    
    public static AbstractShape getShapeModule(InkContext inkContext, GraphicsNode node) {
        if (node == null) return null;
        // The first module, in the context's order, that supports the node wins.
        for (AbstractShape shape : inkContext.getShapeModules())
            if (shape.isElementTypeSupported(node)) return shape;
        return null;
    }
    
    public static PointF getAngleSincos(PointF v, PointF v1, PointF v2) {
        float vx = v.x;
        float vy = v.y;
        float x1 = v1.x;
        float y1 = v1.y;
        float x2 = v2.x;
        float y2 = v2.y;

        float dx1 = x1 - vx;
        float dy1 = y1 - vy;
        float dx2 = x2 - vx;
        float dy2 = y2 - vy;

        // Product of both vector lengths; if either vector has zero length this is 0 and the
        // results become NaN or infinite.
        float len = FloatMath.sqrt((dx1 * dx1 + dy1 * dy1) * (dx2 * dx2 + dy2 * dy2));
        // x gets the sine (cross product over lengths) and y the cosine (dot product over lengths)
        // of the signed angle from v1 to v2 around v; with v (0,0), v1 (1,0), v2 (0,1) this gives
        // sine 1, cosine 0.
        TMP_POINTF.x = (dx1 * dy2 - dy1 * dx2) / len;
        TMP_POINTF.y = (dx1 * dx2 + dy1 * dy2) / len;
        
        return TMP_POINTF;
    }
    
    public static UndoRedoAction getUndoRedoAction(String message, Runnable redoRunnable, Runnable undoRunnable, HashSet<GraphicsNode> transient_shapes) {
        // The redo runnable also serves as the validator in this overload.
        return new UndoRedoAction(message, redoRunnable, undoRunnable, redoRunnable, transient_shapes);
    }
    
    public static UndoRedoAction getUndoRedoAction(String message, Runnable redoRunnable, Runnable undoRunnable, Runnable validator, HashSet<GraphicsNode> transient_shapes) {
        return new UndoRedoAction(message, redoRunnable, undoRunnable, validator, transient_shapes);
    }
    
    public static void mapPoint(float x, float y, Matrix matrix, PointF point) {
        // The inputs are copied before mapping, so the output point may be the same object whose x
        // and y were passed in.
        TMP_POINT[0] = x;
        TMP_POINT[1] = y;
        matrix.mapPoints(TMP_POINT);
        point.set(TMP_POINT[0], TMP_POINT[1]);
    }
    
    public static RectF getNodeBounds(InkCanvas inkCanvas, GraphicsNode node) {
        // Works on a copy so mapping to view coordinates leaves the node's own bounds unchanged.
        RectF bounds = new RectF(getNodeBounds(node));
        inkCanvas.mViewMatrix.mapRect(bounds);
        return bounds;
    }
    
    public static RectF getNodeBounds(GraphicsNode node) {
        return node.getGlobalBounds();
    }
    
    public static RectF getNodeGeometryBounds(InkCanvas inkCanvas, GraphicsNode node) {
        if (getNodeGeometryBounds(node) != null) {
            RectF bounds = new RectF(getNodeGeometryBounds(node));
            inkCanvas.mViewMatrix.mapRect(bounds);
            return bounds;
        }
        return null;
    }
    
    public static RectF getNodeGeometryBounds(GraphicsNode node) {
        return (node != null) ? node.getGlobalGeometryBounds() : null;
    }
    
    public static Path getNodeOutline(GraphicsNode node) {
        return (node != null) ? node.getGlobalOutline() : null;
    }
    
}
