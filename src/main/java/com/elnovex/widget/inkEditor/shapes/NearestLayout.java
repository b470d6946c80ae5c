package com.elnovex.widget.inkEditor.shapes;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.Spanned;

import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.eink.util.Helper;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.RootGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.Span;
import com.elnovex.widget.inkBrowser.gvt.SpannedText;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoAction;
import com.elnovex.widget.inkEditor.undoRedo.UndoRedoActionList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NearestLayout extends AbstractLayout {
	/**
	 * Horizontal gap in canvas units: a following node on the same baseline whose start is within
	 * this distance of the edited node's end gets merged into it.
	 */
	private static final float RELETE_SPAN = 40f;
	/**
	 * Tolerance passed to the Helper position comparisons in measureCaretPostion and
	 * adjustTextNodeChange.
	 */
	private static final float TOLERATE = 8.0f;
	/**
	 * Node that the next layout call appends to. It is cleared at the start of every caret
	 * measurement and stays null when the caret should start a new node.
	 */
	private SpannedTextNode toUpdateNode = null;
	private PointF mTmpPointF = new PointF();
	private HoverAI ai = new HoverAI();
	public NearestLayout(InkCanvas canvas) {
		super(canvas);
	}

	/**
	 * Snaps baseY down to the next line boundary of a grid starting at top. With top=100 and
	 * lineHeight=40, baseY=155 becomes 159, floor(59/40+1)=2, so the result is 180. The +4 pushes
	 * a point sitting exactly on a boundary onto the next line: 136 becomes 140, which gives 180.
	 * A point above top gives the first line's bottom.
	 */
	private float adjustBottom(float top, float lineHeight, float baseY) {
		baseY += 4;
		if (baseY < top) {
			return top + lineHeight;
		}
		double lines = Math.floor((baseY - top) / lineHeight + 1);
		return (float) (lines * lineHeight) + top;
	}

	@Override
	public void measurePenCaret(float x, float y) {
		// The point is rewritten in canvas coordinates, and measureCaretPostion then overwrites it
		// with the hover point.
		PointF point = mTmpPointF;
		point.x = x;
		point.y = y;
		Helper.transform(mCanvas.mInvertMatrix, point, point);

		// The buffer is cleared before each sample, so getHoverPoint sees exactly one sample and
		// its 10- and 30-sample averages both equal that sample.
		ai.reset();
		ai.traceHover(point.x - 8, point.y);

		measureCaretPostion();
	}

	private void measureCaretPostion() {
		// ai
		PointF point = mTmpPointF;
		// The point stays unchanged when the buffer holds no samples.
		ai.getHoverPoint(point);

		float Yheight = getLineHeight();
		float top = getTop();
		float bottom = adjustBottom(top, Yheight, point.y);
		float left = getLeft();
		// Left becomes the larger of the layer's left edge and the pen x minus 10.
		left = adjustLeft(left, Yheight, point.x - 10f);
		int pos = -1;
		boolean before = false;
		toUpdateNode = null;
		TextLayerNode textLayerNode = getTextLayerNode();
		List<GraphicsNode> children = textLayerNode.getChildren();

		// Walks the children in list order and stops at the first node that Helper.smaller reports
		// as starting below the caret baseline. Nodes that end above the baseline are skipped.
		for (int index = 0; index < children.size(); index++) {
			SpannedTextNode node = (SpannedTextNode) children.get(index);
			PointF leftTop = node.getLeftTop();
			// Returning here leaves the caret's visibility as it was, and toUpdateNode stays null.
			if (leftTop == null)
				return;

			if (Helper.smaller(bottom, leftTop.y, TOLERATE)) {
				break;
			}

			PointF endLeftBottom = node.getTextEndLeftBottom();
			if (endLeftBottom == null)
				return;

			if (Helper.larger(bottom, endLeftBottom.y, TOLERATE)) {
				continue;
			}

			float height = node.getLineHeight(0);

			// The baseline matches this node's first-line bottom and the pen is left of its start,
			// so the caret goes before the node. pos keeps the first such node.
			if (Helper.equals(bottom, leftTop.y + height, TOLERATE)
					&& Helper.smaller(point.x, leftTop.x, TOLERATE)) {
				// The baseline snaps to this node only while no node has been chosen for
				// appending.
				if (toUpdateNode == null) {
					bottom = leftTop.y + height;
				}
				if (!before) {
					pos = index;
					before = true;
				}
			} else if (point.y > endLeftBottom.y - height
					- height * 0.5f
					&& Helper.larger(point.x, endLeftBottom.x - height
							* 0.5f, TOLERATE)) {
				// The pen is in the band starting 1.5 line heights above the node's end baseline
				// and is right of its end minus half a line. For an end at (200,300) with height
				// 40, that means y>240 and x around 180 or more. Appending happens only if x<240,
				// and pos then points at the following node.
				bottom = endLeftBottom.y;

				if (endLeftBottom.x + height > point.x) {
					toUpdateNode = node;
					left = endLeftBottom.x;
				}
				pos = index + 1;
			} else if (Helper.equals(bottom, leftTop.y, TOLERATE)) {
				continue;
			} else {
				// Any other overlap hides the caret, so the next layout call does nothing.
				caret.setVisible(false);
				return;
			}
		}

		// Within 3000 ms of a layout, a hover inside the preferred area reattaches to the last
		// written node's end and overrides the loop result.
		SpannedTextNode attachNode = ai.getAttachNode();
		if (attachNode != null) {
			RectF area = ai.getPreferArea();
			if (area != null && area.contains(point.x, point.y)) {
				PointF endLeftBottom = attachNode.getTextEndLeftBottom();
				toUpdateNode = attachNode;
				bottom = endLeftBottom.y;
				left = endLeftBottom.x;
			}
		}

		caret.setPosition(left, bottom, false);

		// 调整Start信息
		if (pos != -1 && pos < children.size()) {
			// If the caret's end reaches past the start of the node at pos, the caret is reset to
			// run from the computed left and bottom to that node's first-line bottom-left.
			SpannedTextNode node = (SpannedTextNode) children.get(pos);
			PointF endPointF = caret.getEndPointF();

			PointF leftTop = node.getLeftTop();
			float height2 = node.getLineHeight(0);
			leftTop.y = leftTop.y + height2;

			if (Helper.larger(endPointF.y, leftTop.y, TOLERATE)
					|| (Helper.equals(endPointF.y, leftTop.y, TOLERATE) && Helper
							.larger(endPointF.x, leftTop.x, 0.1f))) {
				endPointF.x = left;
				endPointF.y = bottom;
				caret.setPosition(endPointF, leftTop, false);
			}
		}

		caret.setVisible(true);
	}

	/**
	 * Pulls point.x to a node's start x when the point is one line above that node's start
	 * baseline, or one line below its end baseline, within 3 units, and x is within half a line of
	 * that start. With height 40, a point at (105,260) and a node start at (100,300) moves x to
	 * 100.
	 */
	private void adjustInsertPoisition(PointF point) {
		float height = getLineHeight();
		List<GraphicsNode> children = getTextLayerNode().getChildren();

		if (children == null) {
			return;
		}

		for (int i = 0; i < children.size(); i++) {
			SpannedTextNode node = (SpannedTextNode) children.get(i);
			PointF reTextEndLeftBottom = node.getTextEndLeftBottom();
			PointF reTextStartLeftBottom = node.getTextStartLeftBottom();
			/** 该字串有空格 如 a a a a...... */
			if ((Helper.equals(point.y,
					reTextEndLeftBottom.y + height, 3)
					|| Helper.equals(point.y + height,
							reTextStartLeftBottom.y, 3)) && Helper.equals(
					point.x, reTextStartLeftBottom.x, height * 0.5f)) {
				point.x = reTextStartLeftBottom.x;
			}

		}
	}

	@Override
	public void insert(SpannedTextNode node) {
		SpannedText newText = node.getSpannedText();
		if (newText == null || newText.length() == 0)
			return;

		ArrayList<GraphicsNode> removeNodes = new ArrayList<GraphicsNode>();
		adjustTextNodeChange(node, removeNodes);

		// Update Canvas
		Runnable u = new Runnable() {
			@Override
			public void run() {
				mCanvas.getInk().updateShapeNode(node, 1);
				mCanvas.getInk().updateShapeNodes(removeNodes, 3);
			}
		};

		Runnable r = new Runnable() {
			@Override
			public void run() {
				mCanvas.getInk().updateShapeNode(node, 3);
				mCanvas.getInk().updateShapeNodes(removeNodes, 1);
			}
		};

		HashSet<GraphicsNode> changes = new HashSet<GraphicsNode>();
		changes.add(node);
		changes.addAll(removeNodes);
		UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", u, r, changes);
		UndoRedoActionList actionList = new UndoRedoActionList("", false);
		actionList.add(action);

		mCanvas.getUndoRedo().addActionList(actionList, false);
	}

	/**
	 * Finds where the node sits, either right after itself when already a child or at the first
	 * child that compareTo ranks after it. Following children are absorbed while each one starts
	 * above the node's end baseline or on it within RELETE_SPAN to the right. An end at (300,500)
	 * absorbs a child starting at (330,500) because 300+40>=330. The first child that fails stops
	 * the scan.
	 */
	private void adjustTextNodeChange(SpannedTextNode node,
			List<GraphicsNode> removeNodes) {
		TextLayerNode textLayerNode = getTextLayerNode();
		List<GraphicsNode> children = textLayerNode.getChildren();
		int startIndex = 0;

		// Layout must exist before end positions are read below.
		if (node.getLayout() == null) {
			textLayerNode.measureLayout(node);
		}

		if (node.getParent() == textLayerNode) {
			startIndex = textLayerNode.indexOf(node);
			startIndex++;
		} else {
			for (int i = 0; i < children.size(); i++) {
				if (node.compareTo((SpannedTextNode) children.get(i)) < 0)
					break;

				startIndex++;
			}
		}

		SpannedText newText = node.getSpannedText();
		for (; startIndex < children.size(); startIndex++) {
			PointF leftBottom = node.getTextEndLeftBottom();
			SpannedTextNode child = (SpannedTextNode) children.get(startIndex);
			PointF leftTop = child.getTextStartLeftBottom();

			if (Helper.smaller(leftTop.y, leftBottom.y, TOLERATE)
					|| (Helper.equals(leftTop.y, leftBottom.y, TOLERATE) && (leftBottom.x
							+ RELETE_SPAN >= leftTop.x))) {
				removeNodes.add(child);
				newText.append(child.getSpannedText());
			} else {
				break;
			}
		}

		// Remeasuring makes end positions reflect the absorbed text.
		node.setSpanText(newText);
		textLayerNode.measureLayout(node);
	}

	@Override
	public SpannedTextNode update(SpannedTextNode node, final SpannedText newText) {
		SpannedText oldText = node.getSpannedText();
		if (oldText == null || newText.trim().length() == 0) {
			/* Delete the node directly; */
			delete(node, 0, oldText.length());
		} else {
			final RectF dirtyArea = new RectF(node.getGlobalBounds());
			mCanvas.invalidate(dirtyArea);
			// Captured before setSpanText so r0 can restore the earlier content.
			final SpannedText oldText2 = node.getSpannedText().trim();
			node.setSpanText(newText);

			ArrayList<GraphicsNode> removeNodes = new ArrayList<GraphicsNode>();
			adjustTextNodeChange(node, removeNodes);

			final float ascent = getAscent();

			Runnable u = new Runnable() {
				@Override
				public void run() {
					// Only acts while the node is attached to a root.
					RootGraphicsNode root = node.getRoot();
					if (root != null) {
						root.invalidate(dirtyArea);
						mCanvas.getInk().updateShapeNode(node, 2);
						mCanvas.getInk().updateShapeNodes(removeNodes, 3);
					}
				}
			};

			Runnable r0 = new Runnable() {
				@Override
				public void run() {
					node.setSpanText(oldText2);
					RectF rect = node.getGeometryBounds();
					mCanvas.invalidate(rect.left, rect.top - ascent,
							rect.right, rect.bottom + ascent);
					mCanvas.getInk().updateShapeNode(node, 2);
					mCanvas.getInk().updateShapeNodes(removeNodes, 1);

					getPenInputCaret().setNullPostion();
				}
			};

			Runnable r1 = new Runnable() {
				@Override
				public void run() {
					final SpannedText text = newText.trim();
					node.setSpanText(text);
					RectF rect = node.getGeometryBounds();
					mCanvas.invalidate(rect.left, rect.top - ascent,
							rect.right, rect.bottom + ascent);
					mCanvas.getInk().updateShapeNode(node, 2);
					mCanvas.getInk().updateShapeNodes(removeNodes, 3);
					getPenInputCaret().setNullPostion();
				}
			};

			/* Push the UndoRedo Action */
			HashSet<GraphicsNode> changes = new HashSet<GraphicsNode>();
			changes.add(node);
			changes.addAll(removeNodes);

			UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", u, r0,
					r1, changes);
			UndoRedoActionList actionList = new UndoRedoActionList("", false);
			actionList.add(action);

			mCanvas.getUndoRedo().addActionList(actionList, false);
			return node;
		}
		return node;

	}

	@Override
	public void showInsertion(SpannedTextNode node, int position) {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void layout(Strokes strokes, String text, String[] candidates) {
		// A hidden caret means the last measurement rejected the position, so the recognised text
		// is dropped.
		if (!caret.isVisible())
			return;

		SpannedTextNode changeNode = toUpdateNode;
		if (changeNode == null) {

			SpannedText newText = SpannedText.Factory.newInstance(text,
					getFontSize(), getFontColor(), getFontFamily());
			PointF point = caret.getPoistion(false);
			adjustInsertPoisition(point);

			int len = text.length();
			for (int index = 0; index < len; index++) {
				// candidates is indexed per character of text and needs at least text.length()
				// entries. Each non-empty entry becomes a CandidateSpan over one character.
				String candidate = candidates[index];
				if (candidate != null && candidate.length() > 0) {
					Span.CandidateSpan span = new Span.CandidateSpan(candidate
							.toCharArray());
					newText.setSpan(span, index, index + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The start is stored relative to the layer's left and top. The y value is moved from
			// the caret baseline up by one line height to the text's top.
			newText.setStartLeftTop((int) (point.x - getLeft()),
					(int) (point.y - caret.getLineHeight() - getTop()));
			SpannedTextNode node = new SpannedTextNode();
			node.setSpanText(newText);
			insert(node);

			// Records the strokes so a hover near this text within 3000 ms reattaches to it.
			ai.traceLayoutStrokes(node, strokes);
		} else {
			SpannedText newText = changeNode.getSpannedText().clone();
			int start = newText.length();

			SpannedText appendText = SpannedText.Factory.newInstance(text,
					getFontSize(), getFontColor(), getFontFamily());
			newText.append(appendText);
			int end = newText.length();

			for (int index = start; index < end; index++) {
				// Spans are offset by start because the new characters follow the existing text.
				String candidate = candidates[index - start];
				if (candidate != null && candidate.length() > 0) {
					Span.CandidateSpan span = new Span.CandidateSpan(candidate
							.toCharArray());
					newText.setSpan(span, index, index + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			update(toUpdateNode, newText);
			ai.traceLayoutStrokes(toUpdateNode, strokes);
		}

		// Hiding the caret means another layout needs a fresh measurePenCaret first.
		caret.setVisible(false);
	}

	@Override
	public void showSelection(PointF start, PointF end) {
	}

	@Override
	public void delete(final SpannedTextNode node) {
		SpannedText oldText = node.getSpannedText();
		RectF r = node.getGeometryBounds();
		node.invalidate();
		mCanvas.invalidate(r);

		SpannedText newText = oldText.trim();
		// Identity check: the text is replaced only when trim returned a different object.
		if (newText != oldText) {
			node.setSpanText(newText);
		}

		Runnable u = new Runnable() {
			@Override
			public void run() {
				mCanvas.getInk().updateShapeNode(node, 3);
			}
		};

		Runnable r0 = new Runnable() {
			@Override
			public void run() {
				mCanvas.getInk()
						.updateShapeNode(node, 1);
			}
		};

		HashSet<GraphicsNode> changes = new HashSet<GraphicsNode>();
		changes.add(node);
		UndoRedoAction action = ShapeToolkit.getUndoRedoAction("", u, r0, changes);
		UndoRedoActionList actionList = new UndoRedoActionList("", false);
		actionList.add(action);

		mCanvas.getUndoRedo().addActionList(actionList, false);
	}

	@Override
	public void delete(SpannedTextNode node, int start, int end) {
		SpannedText oldText = node.getSpannedText();
		int tl = oldText.length();

		/* Delete the node directly; */
		if (end <= 0 || (start <= 0 && end >= tl)) {
			delete(node);
			return;
		}

		if (start < end) {
			SpannedText newText = node.getSpannedText().clone();

			for (; start < end; start++) {
				if (newText.charAt(start) == '\u007f') {
					continue;
				}

				int endIndex = start + 1;
				newText.replace(start, endIndex, "\u007f");
				newText.setSpan(new Span.DumpSpan(node.getAscent()), start,
						endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			update(node, newText);
		}
	}

	@Override
	public SpannedTextNode erase(float x, float y) {
		mTmpPointF.x = x;
		mTmpPointF.y = y;
		SpannedTextNode node = getSpannedTextNode(mTmpPointF);
		if (node != null) {
			int index = getOffset(node, mTmpPointF, false);
			if (index > -1) {
				SpannedText newText = node.getSpannedText();
				if (newText.charAt(index) != '\u007f') {
					newText = newText.clone();
					int endIndex = index + 1;
					newText.replace(index, endIndex, "\u007f");
					newText.setSpan(new Span.DumpSpan(node.getAscent()), index,
							endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					update(node, newText);
					return node;
				}
			}
		}
		return null;
	}

	private float adjustLeft(float left, float height, float baseX) {
		return baseX > left ? baseX : left;
	}

	/**
	 * Ring buffer of 50 hover x,y pairs with timestamps. token is the next even write index into
	 * points, and full turns on after the first wrap.
	 */
	public class HoverAI {
		private final static int BUFFER_SIZE = 50;
		private final static long THINKING_APPEND_STROKE_TIME = 3000;

		float[] points = new float[BUFFER_SIZE * 2];
		long[] timeMillies = new long[BUFFER_SIZE];
		boolean full = false;
		int token = 0;
		private RectF preferArea = new RectF();
		private SpannedTextNode attachNode = null;
		long layoutMill = 0;

		float lastHoverY = Float.POSITIVE_INFINITY;

		public void reset() {
			full = false;
			token = 0;
		}

		public void traceHover(float x, float y) {
			timeMillies[token / 2] = SystemClock.elapsedRealtime();
			points[token] = x;
			points[token + 1] = y;
			token += 2;
			if (token >= points.length) {
				token = 0;
				full = true;
			}
		}

		/**
		 * The preferred area runs from one unit left of the node's end to four font sizes right of
		 * the strokes' box, and spans the box vertically. Font size 20 adds 80 units.
		 */
		public void traceLayoutStrokes(SpannedTextNode node, Strokes strokes) {
			if (node == null || strokes == null)
				return;

			attachNode = node;
			RectF bbox = strokes.getBoundingBox();
			PointF pointF = node.getTextEndLeftBottom();

			this.preferArea.left = pointF.x - 1;
			this.preferArea.top = bbox.top;
			this.preferArea.bottom = bbox.bottom;

			float size = getTextLayerNode().getFontSize();
			this.preferArea.right = bbox.right + size * 4;

			layoutMill = SystemClock.elapsedRealtime();
		}

		public RectF getPreferArea() {
			if (SystemClock.elapsedRealtime() - layoutMill > THINKING_APPEND_STROKE_TIME) {
				return null;
			}

			return preferArea;
		}

		public SpannedTextNode getAttachNode() {
			return attachNode;
		}

		/**
		 * Averages x over the newest samples, walking backward and wrapping at the start of the
		 * array. Callers must ensure at least one sample exists, since length 0 divides by zero.
		 */
		private float getAverageHoverX(int length) {
			length = Math.min(length, getTokenCount());
			int index = token - 2;
			float average = 0;
			for (int l = length; l > 0; l--) {
				if (index < 0) {
					index += points.length;
				}
				average += points[index];
				index -= 2;
			}

			return average / length;
		}

		private int getTokenCount() {
			return full ? BUFFER_SIZE : token / 2;
		}

		private float getAverageHoverY(int length) {
			length = Math.min(length, getTokenCount());
			int index = token - 2;
			float average = 0;
			for (int l = length; l > 0; l--) {
				if (index < 0) {
					index += points.length;
				}
				average += points[index + 1];
				index -= 2;
			}

			return average / length;
		}

		/**
		 * x is the newest sample. y is the larger of the 10- and 30-sample averages, which is the
		 * lower position on the canvas.
		 */
		public void getHoverPoint(PointF point) {
			if (!full && token == 0)
				return;

			point.x = getAverageHoverX(1);
			float yPlaing = getAverageHoverY(10);
			float yFast = getAverageHoverY(30);
			if (yPlaing < yFast) {
				point.y = yFast;
			} else {
				point.y = yPlaing;
			}
		}
	}
}
