/*
 * Builds the handle items around a selection and maps a (style, position) pair to a handle
 * drawable. The node-based variants take corner points from a DefaultActionPainter. That painter
 * is set up with the node's primitive bounds, its transform and the canvas view matrix. The
 * set-based variant places SVGSelectionItem corners directly on the given bounds. Each returned
 * set holds corner handles plus one AROUND item with NONE_STYLE.
 */
package com.elnovex.widget.inkEditor.selection;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.resource.Res;

import java.util.HashMap;
import java.util.HashSet;

public class SelectionResource {
    /**
     * Positions occupy the low 8 bits with the style above them, so positions must stay below 256;
     * the constants 0 to 9 fit.
     */
    private static final int STYLE_SHIFT = 8;

    /**
     * Built lazily by getOriginalShapes and then kept.
     */
    private HashMap<Integer, Drawable> shapes;

    /**
     * The drawable is looked up in the shape map by style and position.
     */
    Drawable getShape(Resources res, int position, int style) {
        // A pair with no entry, such as an edge position, CENTER or AROUND, yields null from the
        // map.
        return getOriginalShapes(null).get(getIndex(style, position));
    }

    HashMap<Integer, Drawable> getOriginalShapes(Context context) {
        // Only the first call fills the map, with up and down drawables for the four corners;
        // later calls return the same map.
        if (shapes == null) {
            shapes = new HashMap<Integer, Drawable> ();
            shapes.put(getIndex(SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_WEST),
                       Res.northwest_up);
            shapes.put(getIndex(SelectionItem.SELECTION_DOWN_STYLE, SelectionItem.NORTH_WEST),
                       Res.northwest_down);
            shapes.put(getIndex(SelectionItem.SELECTION_UP_STYLE, SelectionItem.SOUTH_EAST),
                       Res.southeast_up);
            shapes.put(getIndex(SelectionItem.SELECTION_DOWN_STYLE, SelectionItem.SOUTH_EAST),
                       Res.southeast_down);
            shapes.put(getIndex(SelectionItem.SELECTION_UP_STYLE, SelectionItem.SOUTH_WEST),
                       Res.southwest_up);
            shapes.put(getIndex(SelectionItem.SELECTION_DOWN_STYLE, SelectionItem.SOUTH_WEST),
                       Res.southwest_down);
            shapes.put(getIndex(SelectionItem.SELECTION_DOWN_STYLE, SelectionItem.NORTH_EAST),
                       Res.northeast_down);
            shapes.put(getIndex(SelectionItem.SELECTION_UP_STYLE, SelectionItem.NORTH_EAST),
                       Res.northeast_up);
        }

        return shapes;
    }


    /**
     * Text boxes get three corners (top-left, bottom-right, top-right) plus the AROUND item, with
     * no bottom-left handle.
     */
    public HashSet<SelectionItem> getTextBoxSelectionItems(InkCanvas canvas,
            GraphicsNode node,
            RectF bounds) {
     HashSet<SelectionItem> items = new HashSet<SelectionItem> ();
     DefaultActionPainter p = new DefaultActionPainter(node);
     p.init(node.getPrimitiveBounds(), node.getTransform(), 8);
     p.setViewTransform(canvas.mViewMatrix);

     DynamicSVGSelectionItem tlItem = new DynamicSVGSelectionItem(canvas,
                                                                  SelectionItem.NORTH_WEST,
                                                                  SelectionItem.SELECTION_UP_STYLE, p);
     DynamicSVGSelectionItem brItem = new DynamicSVGSelectionItem(canvas,
                                                                  SelectionItem.SOUTH_EAST,  
                                                                  SelectionItem.SELECTION_UP_STYLE, p);
     DynamicSVGSelectionItem trItem = new DynamicSVGSelectionItem(canvas,
                                                                  SelectionItem.NORTH_EAST,
                                                                  SelectionItem.SELECTION_UP_STYLE, p);

     // One PointF is refilled by each painter getter just before the matching init. Each corner's
     // getter and init call must therefore stay paired in this order.
     PointF pt = new PointF();
     p.getLeftTopPoint(pt);
     tlItem.init(pt);
     items.add(tlItem);

     p.getRightBottomPoint(pt);
     brItem.init(pt);
     items.add(brItem);

     p.getRightTopPoint(pt);
     trItem.init(pt);
     items.add(trItem);

     // The AROUND item shares painter p with the corners and is given no point.
     SelectionItem moveItem = new DynamicSVGSelectionItem(canvas,
                                                          SelectionItem.AROUND,
                                                          SelectionItem.NONE_STYLE, p);
     items.add(moveItem);

     return items;
    }

    /**
     * Same construction as the text-box variant but with all four corners.
     */
    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas,
                                GraphicsNode node,
                                RectF bounds) {
        HashSet<SelectionItem> items = new HashSet<SelectionItem>();
        DefaultActionPainter p = new DefaultActionPainter(node);
        p.init(node.getPrimitiveBounds(), node.getTransform(), 5);
        p.setViewTransform(canvas.mViewMatrix);

        DynamicSVGSelectionItem tlItem = new DynamicSVGSelectionItem(canvas,
                                                                     SelectionItem.NORTH_WEST,
                                                                     SelectionItem
                                                                     .SELECTION_UP_STYLE, p);
        DynamicSVGSelectionItem brItem = new DynamicSVGSelectionItem(canvas,
                                                                     SelectionItem.SOUTH_EAST,
                                                                     SelectionItem
                                                                     .SELECTION_UP_STYLE, p);
        DynamicSVGSelectionItem blItem = new DynamicSVGSelectionItem(canvas,
                                                                     SelectionItem.SOUTH_WEST,
                                                                     SelectionItem
                                                                     .SELECTION_UP_STYLE, p);
        DynamicSVGSelectionItem trItem = new DynamicSVGSelectionItem(canvas,
                                                                     SelectionItem.NORTH_EAST,
                                                                     SelectionItem
                                                                     .SELECTION_UP_STYLE, p);

        PointF pt = new PointF();
        p.getLeftTopPoint(pt);
        tlItem.init(pt);
        items.add(tlItem);

        p.getRightBottomPoint(pt);
        brItem.init(pt);
        items.add(brItem);

        p.getLeftBottomPoint(pt);
        blItem.init(pt);
        items.add(blItem);

        p.getRightTopPoint(pt);
        trItem.init(pt);
        items.add(trItem);

        SelectionItem moveItem = new DynamicSVGSelectionItem(canvas,
                                                             SelectionItem.AROUND,
                                                             SelectionItem.NONE_STYLE, p);
        items.add(moveItem);

        return items;
    }

    public HashSet<SelectionItem> getSelectionItems(InkCanvas canvas,
                                                    HashSet<GraphicsNode> nodeList,
                                                    RectF bounds) {
        HashSet<SelectionItem> items = new HashSet<SelectionItem>();

        SVGSelectionItem tlItem = new SVGSelectionItem(canvas,
                                      SelectionItem.NORTH_WEST,
                                      SelectionItem.SELECTION_UP_STYLE);
        SVGSelectionItem brItem = new SVGSelectionItem(canvas,
                                      SelectionItem.SOUTH_EAST,
                                      SelectionItem.SELECTION_UP_STYLE);
        SVGSelectionItem blItem = new SVGSelectionItem(canvas,
                                      SelectionItem.SOUTH_WEST,
                                      SelectionItem.SELECTION_UP_STYLE);
        SVGSelectionItem trItem = new SVGSelectionItem(canvas,
                                      SelectionItem.NORTH_EAST,
                                      SelectionItem.SELECTION_UP_STYLE);

        // Corners sit on the bounds edges: NORTH_WEST at (left, top), SOUTH_EAST at (right,
        // bottom), SOUTH_WEST at (left, bottom), NORTH_EAST at (right, top). Each corner also
        // receives the node list.
        tlItem.init(nodeList, bounds.left, bounds.top);
        items.add(tlItem);
        brItem.init(nodeList, bounds.right, bounds.bottom);
        items.add(brItem);
        blItem.init(nodeList, bounds.left, bounds.bottom);
        items.add(blItem);
        trItem.init(nodeList, bounds.right, bounds.top);
        items.add(trItem);

        SVGSelectionItem moveItem = new SVGSelectionItem(canvas,
                SelectionItem.AROUND, SelectionItem.NONE_STYLE);
        // The move item covers the whole bounds rectangle rather than a single point.
        moveItem.setBounds(bounds);
        items.add(moveItem);

        return items;
    }

    int getIndex(int style, int position) {
        // AROUND maps to 9 whatever the style. Otherwise SELECTION_UP_STYLE (7) with NORTH_WEST
        // (7) gives 7 << 8 = 1792, OR 7 = 1799. SELECTION_DOWN_STYLE (8) with the same position
        // gives 2048 | 7 = 2055.
        if (position == SelectionItem.AROUND) {
            return position;
        }
        return (style << STYLE_SHIFT) | position;
    }
}
