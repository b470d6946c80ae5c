/*
 * Converts between a Document element tree and a graphics tree of stroke nodes under one root and
 * canvas. getRootGraphicsNode reads the first top-level element: each child holds a rectangle in
 * attribute 112 and its own children become StrokesNode instances. The reverse getStrokes writes
 * one element per non-empty rectangle group, and getLists and mostlyInArea decide the groups. A
 * node joins a rectangle when more than half of its transformed bounding box lies inside it.
 * getDataType maps import objects to the int constants declared at the top.
 */
package com.elnovex.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.elnovex.dom.ByteArrayValue;
import com.elnovex.dom.Document;
import com.elnovex.dom.Element;
import com.elnovex.dom.PathValue;
import com.elnovex.dom.StrokesValue;
import com.elnovex.dom.Value;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.ImageNode;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.TextBlockNode;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.Transform;
import com.elnovex.epen.Strokes;
import com.elnovex.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * DataUtils helps to deal with the raw data.
 */
public final class DataUtils {
	public static final int UNKNOWN = 0;
	public static final int STROKES = 1;
	public static final int IMAGE = 2;
	public static final int TEXT_BOX = 3;

	/**
	 * A null argument fails every instanceof test and yields UNKNOWN.
	 */
	public static int getDataType(Object importData) {
		if (importData instanceof StrokesNode) {
			return STROKES;
		} else if (importData instanceof ImageNode) {
			return IMAGE;
		} else if (importData instanceof TextBlockNode) {
			return TEXT_BOX;
		}
		return UNKNOWN;
	}

	public static RootGraphicsNode getRootGraphicsNode(Document document) {
		// The root always gets exactly one canvas child, even for a null or empty document, so
		// callers can rely on that canvas existing.
		RootGraphicsNode rootGraphicsNode = GraphicsNodeFactory.newEditableRootGraphicsNode();
		CanvasGraphicsNode canvasNode = GraphicsNodeFactory.newCanvasGraphicsNode();
		ArrayList<GraphicsNode> nodes = new ArrayList<GraphicsNode>();
		nodes.add(canvasNode);
		GraphicsNodeFactory.addChildren(rootGraphicsNode, nodes);

		if (document != null && document.size() > 0) {
			// Only the first top-level element is read. Each of its children must carry attribute
			// 112 with at least four floats, read as left, top, right, bottom.
			Element docElem = document.get(0);
			RectF rect = new RectF();
			ArrayList<StrokesNode> list = new ArrayList<StrokesNode>();
			int count = docElem.size();
			for (int i = 0; i < count; i++) {
				Element e = docElem.get(i);
				float[] fs = e.getAttribute(112).getFloatArray();
				rect.set(fs[0], fs[1], fs[2], fs[3]);
				getStrokes(list, e, rect);
			}
			// Children are added to the canvas in one batch, and only when at least one stroke
			// element was found.
			if (list.size() > 0) {
				GraphicsNodeFactory.addChildren(canvasNode, list);
			}
		}
		return rootGraphicsNode;
	}

	/**
	 * Stroke data in attribute 48 takes precedence over an outline in attribute 640. An element
	 * with neither is skipped, and width (656) and colour (256) are attached only when present.
	 */
	private static void getStrokes(ArrayList<StrokesNode> list, Element addElem, RectF rect) {
		int count = addElem.size();
		for(int i=0; i<count; i++) {
			Element e = addElem.get(i);
			Value v = e.getAttribute(48);
			StrokesNode strokesNode = null;
			if (v != null) {
				strokesNode = GraphicsNodeFactory.newStrokesNode();
				strokesNode.setStrokeData((Strokes)v.getObject());
			} else {
				v = e.getAttribute(640);
				if (v != null) {
					strokesNode = GraphicsNodeFactory.newStrokesNode();
					strokesNode.setOutline((Path)v.getObject());
				} else {
					continue;
				}
			}
			v = e.getAttribute(656);
			if (v != null) {
				strokesNode.setAttribute(new StrokeWidth(v.getFloat()));
			}
			v = e.getAttribute(256);
			if (v != null) {
				strokesNode.setAttribute(new ForegroundColor(v.getInt()));
			}
			list.add(strokesNode);
		}
	}

	/**
	 * Returns null for anything that is not a StrokesNode, including null.
	 */
	public static Strokes getStrokes(Object importData) {
		if (importData instanceof StrokesNode) {
			return ((StrokesNode)importData).getStrokeData();
		}
		return null;
	}

	public static Document getStrokes(RootGraphicsNode rootGraphicsNode, RectF bounds, RectF[] rects) {
		Document doc = new Document();
		final ListIterator<GraphicsNode> rootIt = rootGraphicsNode.listIterator();
		// A root with no children produces an empty document. Otherwise its first child must be a
		// CanvasGraphicsNode, or the cast throws.
		if (rootIt.hasNext()) {
			Element docElem = doc.createElement(2048);
			docElem.setAttribute(112, ValueUtils.toValue(bounds));
			doc.add(docElem);
			ArrayList<ArrayList<StrokesNode>> lists = getLists((CanvasGraphicsNode) rootIt.next(), rects);
			// getLists returns null when there are no rectangles or the canvas is empty. The
			// document then keeps only the element carrying the overall bounds.
			int count = lists == null ? 0 : lists.size();
			for (int i=0; i<count; i++) {
				ArrayList<StrokesNode> list = lists.get(i);
				// Empty groups produce no element, so the position of a child element need not
				// match its index in rects. This is why each group element stores its rectangle
				// explicitly.
				if (list.size() != 0) {
					Element addElem = doc.createElement(2064);
					addElem.setAttribute(112, ValueUtils.toValue(rects[i]));
					docElem.add(addElem);
					Iterator<StrokesNode> it = list.iterator();
					while (it.hasNext()) {
						StrokesNode strokesNode = it.next();
						Element e = doc.createElement(32);
						if (strokesNode.getStrokeData() != null) {
							e.setAttribute(48, new StrokesValue(strokesNode.getStrokeData()));
						}
						if (strokesNode.getOutline() != null) {
							e.setAttribute(640, new PathValue(strokesNode.getOutline()));
						}
						if (strokesNode.getIsf() != null) {
							e.setAttribute(624, new ByteArrayValue(strokesNode.getIsf()));
						}
						StrokeWidth widthAttr = strokesNode.getAttribute(StrokeWidth.class);
						if (widthAttr != null) {
							e.setAttribute(656
									, ValueUtils.toValue(widthAttr.getValue()));
						}
						ForegroundColor colorAttr = strokesNode.getAttribute(ForegroundColor.class);
						if (colorAttr != null) {
							e.setAttribute(256
									, ValueUtils.toValue(colorAttr.getValue()));
						}
						Transform transform = strokesNode.getAttribute(Transform.class);
						if (transform != null) {
							e.setAttribute(512 , ValueUtils.toValue(transform.getValue()));
						}

						addElem.add(e);
					}
				}
			}
		}
		return doc;
	}

	private static ArrayList<ArrayList<StrokesNode>> getLists(CanvasGraphicsNode canvasNode
			, RectF[] rects) {
		// The result holds one list per rectangle, in the same order as rects, so the caller can
		// pair lists.get(i) with rects[i].
		final ListIterator<GraphicsNode> canvasIt = canvasNode.listIterator();
		if (rects == null || rects.length == 0) {
			return null;
		}
		if (!canvasIt.hasNext()) {
			return null;
		}
		final int count = rects.length;
		ArrayList<ArrayList<StrokesNode>> lists = new ArrayList<ArrayList<StrokesNode>>(count);
		for (int i=0; i<count; i++) {
			lists.add(new ArrayList<StrokesNode>());
		}
		RectF bounds = new RectF();
		RectF toIntersect = new RectF();
		while (canvasIt.hasNext()) {
			GraphicsNode node = canvasIt.next();

			if (!(node instanceof StrokesNode)) {
				continue;
			}

			StrokesNode strokesNode = (StrokesNode) node;
			// Nodes without stroke data take their bounds from the outline.
			if (strokesNode.getStrokeData() != null) {
				strokesNode.getStrokeData().getBounds(bounds);
			} else {
				strokesNode.getOutline().computeBounds(bounds, true);
			}

			Transform transform = strokesNode.getAttribute(Transform.class);
			if (transform != null) {
				Matrix matrix = transform.getValue();
				// mapRect replaces bounds in place with the axis-aligned box around the
				// transformed rectangle. The comparison then happens in the same space as rects.
				matrix.mapRect(bounds);
			}

			// Every rectangle is tested, so overlapping rectangles can each receive the same node,
			// and a node matching none is dropped.
			for (int i=0; i<count; i++) {
				if (mostlyInArea(rects[i], bounds, toIntersect)) {
					lists.get(i).add(strokesNode);
				}
			}
		}
		return lists;
	}

	/**
	 * The test is strict. For a rect of 0,0,10,10 (area 100) and an area of 5,0,20,10, the
	 * intersection is 5×10=50, and 50*2=100 is not >100, so it returns false. A zero-area rect
	 * never qualifies because 0 > 0 is false.
	 */
	private static boolean mostlyInArea(RectF area, RectF rect, RectF toIntersect) {
		if (!toIntersect.setIntersect(area, rect)) {
			return false;
		}
		float intersectArea = toIntersect.width() * toIntersect.height();
		float rectArea = rect.width() * rect.height();
		return intersectArea * 2 > rectArea;
	}
	
	/**
	 * The private constructor keeps the class static-only.
	 */
	private DataUtils() {}
}
