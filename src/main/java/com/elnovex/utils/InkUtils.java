/*
 * Pulls stroke data out of a root node's sequence and renders a root node to a Bitmap. Export uses
 * a static transform and density that setBitmapTransform sets beforehand and setDefaultSetting
 * resets afterwards, so that state is shared by every caller.
 */
package com.elnovex.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.elnovex.eink.BasicInkEditor;
import com.elnovex.eink.InkEditor;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.epen.Strokes;

import java.util.ArrayList;
import java.util.List;

/**
 * when exporting a bitmap, use viewTransform to transform it
 */
public class InkUtils {
	/**
	 * The field is mutated through Matrix.set and never reassigned. Matrix.set(null) resets it to
	 * identity, so after a reset exports use identity and density 1.
	 */
	private static Matrix viewTransform = new Matrix();
	private static float screenDensity = 1;
	/**
	 * Returns null for a null root. Any exception is printed, and the list gathered up to that
	 * point is returned.
	 */
	public static List<float[]> allStrokesPoints(RootGraphicsNode rootNode) {
	    List<float[]> pointsArray = new ArrayList<float[]>();
		if (rootNode == null) {
		    return null;
		}
		try {
		    NodeSequence nodes = rootNode.getNodeSequence();
		    if (nodes != null && nodes.length() > 0) {
		        int length = nodes.length();
		        for (int i = 0; i < length; i ++) {
					GraphicsNode node = nodes.nodeAt(i);
					if (node instanceof StrokesNode) {
					    pointsArray.add(((StrokesNode)node).getStrokeData().getPoints());
					}
				}
		    }
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return pointsArray;
	}

    /**
     * A StrokesNode without stroke data adds a null entry, since ArrayList accepts null.
     */
    public static List<Strokes> getStrokes(RootGraphicsNode rootNode) {
        List<Strokes> strokesArray = new ArrayList<Strokes>();
        if (rootNode == null) {
            return null;
        }
        try {
            NodeSequence nodes = rootNode.getNodeSequence();
            if (nodes != null && nodes.length() > 0) {
                int length = nodes.length();
                for (int i = 0; i < length; i ++) {
                    GraphicsNode node = nodes.nodeAt(i);
                    if (node instanceof StrokesNode) {
                        strokesArray.add(((StrokesNode)node).getStrokeData());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strokesArray;
    }

    /**
     * A fresh editor is created per call, and a null root is replaced by an empty editable root.
     * The export rectangle spans the whole focus canvas from the origin, and the focus node must
     * be a CanvasGraphicsNode.
     */
    public static Bitmap exportBitmap(int width, int hight, RootGraphicsNode rootNode) {
        InkEditor inkEditor = new BasicInkEditor();
        if (rootNode == null) {
            rootNode = GraphicsNodeFactory.newEditableRootGraphicsNode();
        }
        inkEditor.setInkData(rootNode);
        InkRenderer renderer = inkEditor.getInkRenderer();
        int canvasWidth = (int)((CanvasGraphicsNode)rootNode.getFocusNode()).getCanvasWidth();
        int canvasHeight = (int)((CanvasGraphicsNode)rootNode.getFocusNode()).getCanvasHeight();
        Rect exportBounds = new Rect(0,0,canvasWidth,canvasHeight);
        if (viewTransform != null) {
        	renderer.setExportTransform(viewTransform);
        	renderer.setExportDrawTransform(screenDensity);
        }
        Bitmap bitmap = null;
        try {
            // If either dimension is -1, the overload taking only the bounds is used.
            if (width != -1 && hight != -1) {
                bitmap = renderer.exportBitmap(exportBounds, width, hight);
            } else {
                bitmap = renderer.exportBitmap(exportBounds);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        // Resetting here makes a transform set by setBitmapTransform apply to a single successful
        // export.
        setDefaultSetting();
        return bitmap;
    }
    
    /**
     * Matrix.set copies the values, so later changes to m do not affect exports.
     */
    public static void setBitmapTransform(Matrix m, float density) {
    	viewTransform.set(m);
    	screenDensity = density;
    }

    public static void setDefaultSetting() {
        viewTransform.set(null);
        screenDensity = 1;
    }
}
