/*
 * Copies graphics nodes to one fixed file on external storage and reads them back. set clones the
 * nodes under a canvas node whose LayoutRectF records the source rectangle, then serializes the
 * tree with HandInkBuilder. The readers rebuild a root tree from that file and call getChildren to
 * recover the canvas children and rectangle. They then shift the content so the rectangle's
 * top-left corner lands at the point the caller gives, either by moving the nodes or by filling a
 * caller's matrix.
 */
package com.elnovex.eink.data.clip;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import com.elnovex.eink.builder.InkBuilder;
import com.elnovex.eink.builder.hand.HandInkBuilder;
import com.elnovex.eink.builder.impl.ZipInkInputStream;
import com.elnovex.eink.builder.impl.ZipInkOutputStream;
import com.elnovex.eink.data.CanvasGraphicsNode;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.StrokeWidth;
import com.elnovex.eink.style.Transform;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.epen.StrokesFactory;
import com.elnovex.epen.StrokesRenderer;
import com.elnovex.utils.latest.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;

public class ClipBoard {
	public static final String MIME_TYPE = "vnd.android.item/eben_clip";

	/**
	 * Every write and every read opens this one path, so the clipboard holds a single clip at a
	 * time.
	 */
	public static final String CLIP_FILENAME = Environment
			.getExternalStorageDirectory().getPath() + "/ink.clip";

	/**
	 * The stream is closed in finally even when serialization throws, and the IOException still
	 * reaches the caller.
	 */
	public static Uri set(GraphicsNode[] nodes, Rect rect) throws IOException {
		RootGraphicsNode rootNode = buildTree(nodes, rect);

		ZipInkOutputStream clipStream = null;

		try {
			clipStream = new ZipInkOutputStream(new File(CLIP_FILENAME),
					"eclip");

			HandInkBuilder inkbuilder = new HandInkBuilder();

			inkbuilder.serialize(rootNode, clipStream);
		} finally {
			IOUtils.closeQuietly(clipStream);
		}

		return Uri.parse(CLIP_FILENAME);
	}

	/**
	 * Translation example: with a stored rect at left 100, top 50 and a target of (300, 80), dx is
	 * 200 and dy is 30. On any exception the stack trace is printed and the method returns null if
	 * reading failed before the nodes were collected.
	 */
	public static GraphicsNode[] get(Uri uri, float x, float y) {
		GraphicsNode[] nodes = null;
		ZipInkInputStream iStream = null;

		try {
			iStream = new ZipInkInputStream(new File(CLIP_FILENAME));

			InkBuilder inkbuilder = new HandInkBuilder();

			RootGraphicsNode rootNode = GraphicsNodeFactory
					.newEditableRootGraphicsNode();

			inkbuilder.buildInkData(iStream, rootNode);

			Rect rect = new Rect();
			nodes = ClipBoard.getChildren(rootNode, rect);

			// An empty rect, either because LayoutRectF was absent or because it has zero area,
			// leaves the nodes where they are.
			if (!rect.isEmpty()) {
				Matrix matrix = new Matrix();

				float dx = x - rect.left;
				float dy = y - rect.top;
				matrix.setTranslate(dx, dy);

				Transform transform = new Transform(matrix);
				Matrix tf;
				for (GraphicsNode node : nodes) {
					Transform attr = node.getAttribute(Transform.class);

					if (attr != null) {
						tf = attr.getValue();
						// A node that already has a Transform gets the shift posted after its
						// existing matrix, so its own transform is applied first.
						tf.postTranslate(dx, dy);
					} else {
						// Every node without a Transform shares this single Transform instance.
						node.setAttribute(transform);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(iStream);
		}

		return nodes;
	}

	/**
	 * Reads the same file but leaves the nodes unmoved: it overwrites the caller's matrix with the
	 * translation and then builds renderers. It returns null if any step throws.
	 */
	public static StrokesRenderer[] get(Uri uri, Matrix matrix, float left,
			float top) {
		StrokesRenderer[] srs = null;
		ZipInkInputStream iStream = null;

		try {
			iStream = new ZipInkInputStream(new File(CLIP_FILENAME));

			InkBuilder inkbuilder = new HandInkBuilder();

			RootGraphicsNode rootNode = GraphicsNodeFactory
					.newEditableRootGraphicsNode();

			inkbuilder.buildInkData(iStream, rootNode);

			Rect rect = new Rect();
			GraphicsNode[] nodes = ClipBoard.getChildren(rootNode, rect);

			if (!rect.isEmpty()) {
				matrix.setTranslate(left - rect.left, top - rect.top);
			}

			srs = get(nodes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(iStream);
		}

		return srs;
	}

	/**
	 * Only StrokesNode entries produce renderers, and other node types are skipped. One factory is
	 * reused, so a node with no color or width gets whatever an earlier node set. A node's
	 * Transform is applied to its stroke data before its renderer is made.
	 */
	public static StrokesRenderer[] get(GraphicsNode[] nodes) {
		ArrayList<StrokesRenderer> list = new ArrayList<StrokesRenderer>();

		StrokesFactory mFactory = new StrokesFactory();

		for (GraphicsNode node : nodes) {
			if (node instanceof StrokesNode) {
				StrokesNode sn = (StrokesNode) node;

				ForegroundColor fg = sn.getAttribute(ForegroundColor.class);
				if (fg != null) {
					mFactory.setColor(fg.getValue());
				}

				StrokeWidth sw = sn.getAttribute(StrokeWidth.class);
				if (sw != null) {
					mFactory.setWidth(sw.getValue());
				}

				Transform trans = sn.getAttribute(Transform.class);
				if (trans != null) {
					sn.getStrokeData().transform(trans.getValue());
				}

				StrokesRenderer sr = mFactory.getRenderer(sn.getStrokeData());

				list.add(sr);
			}
		}

		return list.toArray(new StrokesRenderer[0]);
	}

	/**
	 * The layout: root, then one canvas carrying the rect as its LayoutRectF, then clones of the
	 * nodes. The originals are never attached, and null clones are dropped.
	 */
	private static RootGraphicsNode buildTree(GraphicsNode[] nodes, Rect rect) {
		RootGraphicsNode rootNode = GraphicsNodeFactory
				.newEditableRootGraphicsNode();

		CanvasGraphicsNode canvas = GraphicsNodeFactory
				.newCanvasGraphicsNode();
		GraphicsNodeFactory.addChildren(rootNode, ArraysUtil.toList(canvas));

		canvas.setAttribute(new LayoutRectF(new RectF(rect)));

		ArrayList<GraphicsNode> temps = new ArrayList<GraphicsNode>();
		for (int i = 0; i < nodes.length; i++) {
			GraphicsNode temp = nodes[i].clone();
			if (temp != null) {
				temps.add(temp);
			}
		}

		GraphicsNodeFactory.addChildren(canvas, temps);

		return rootNode;
	}

	/**
	 * This assumes the root's focus node is a CanvasGraphicsNode; otherwise the cast throws, and
	 * the callers catch that. If there is no LayoutRectF, rect is left unchanged.
	 */
	private static GraphicsNode[] getChildren(RootGraphicsNode rootNode,
			Rect rect) {
		ArrayList<GraphicsNode> list = new ArrayList<GraphicsNode>();

		CanvasGraphicsNode cn = (CanvasGraphicsNode) rootNode.getFocusNode();

		LayoutRectF lrf = cn.getAttribute(LayoutRectF.class);
		if (lrf != null) {
			RectF rf = lrf.getValue();
			// Casting truncates toward zero, for example 10.7 becomes 10 and -3.5 becomes -3.
			rect.set((int) rf.left, (int) rf.top, (int) rf.right, (int) rf.bottom);
		}

		ListIterator<GraphicsNode> iter = rootNode.getFocusNode().listIterator();

		while (iter.hasNext()) {
			list.add(iter.next());
		}

		return list.toArray(new GraphicsNode[0]);
	}

	/**
	 * Returns null when the file cannot be read or when the stored rectangle is empty.
	 */
	public static Rect getClipboardRect(Uri uri) {
		ZipInkInputStream iStream = null;
		Rect rect = null;
		Rect r = new Rect();

		try {
			iStream = new ZipInkInputStream(new File(CLIP_FILENAME));

			InkBuilder inkbuilder = new HandInkBuilder();

			RootGraphicsNode rootNode = GraphicsNodeFactory
					.newEditableRootGraphicsNode();

			inkbuilder.buildInkData(iStream, rootNode);
			getChildren(rootNode, r);

			if (!r.isEmpty())
				rect = r;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(iStream);
		}
		return rect;
	}
}
