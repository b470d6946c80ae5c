/*
 * A root graphics node that keeps a canvas rectangle and a document rectangle, and paints its
 * children in three passes by type. The constructor sets both rectangles to the given size.
 * setCanvasRect fills in the document rectangle only while it is missing or under one unit wide or
 * high. setDocumentRect overwrites both rectangles and fires a change event.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.elnovex.util.HaltingThread;

public class CanvasGraphicsNode extends CompositeGraphicsNode {
	/**
	 * Never reassigned, only updated in place, so the object returned by getCanvasRect reflects
	 * later set calls.
	 */
	private RectF mCanvasRect = new RectF();
	
	/**
	 * Rect of whole document.
	 */
	private RectF mDocumentRect;

	public CanvasGraphicsNode(float width, float height) {
		super();
		
		mDocumentRect = new RectF(0, 0, width, height);
		mCanvasRect.set(mDocumentRect);
	}

	public CanvasGraphicsNode() {
		this(0, 0);
	}

	/**
	 * Children of node type 6 wait for the last pass, so they draw over every other child.
	 */
	private boolean paintOnTop(GraphicsNode child) {
		if (child.getNodeType() == 6) {
			return true;
		}

		return false;
	}

	private boolean paintOnBottom(GraphicsNode child) {
		return false;
	}

	/**
	 * 在CanvasGraphicsNode中，按照子节点的 类型来决定节点的绘制顺序。
	 * paintOnBottom表示这个节点总是放在最底部，
	 * paintOnTop表示这个节点总是放在最顶部。
	 * 其他节点在此不作绘制顺序限制。
	 */
	@Override
	public void primitivePaint(Canvas g2d) {
		if (count == 0) {
			return;
		}

		// Each pass checks the halt flag before every child, so a halt returns mid-paint and
		// leaves the remaining children and passes undrawn.
		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return;
			}

			GraphicsNode child = children[i];
			if (child == null) {
				continue;
			}
			if (paintOnBottom(child)) {
				child.paint(g2d);
			}
		}

		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return;
			}

			GraphicsNode child = children[i];
			if (child == null) {
				continue;
			}
			if (!paintOnTop(child) && !paintOnBottom(child)) {
				child.paint(g2d);
			}
		}

		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return;
			}

			GraphicsNode child = children[i];
			if (child == null) {
				continue;
			}
			if (paintOnTop(child)) {
				child.paint(g2d);
			}
		}

	}

	@Override
	public int getNodeType() {
		return 4;
	}

	public RectF getCanvasRect() {
		return mCanvasRect;
	}

	public void setCanvasRect(RectF rect) {
		setCanvasRect(rect.left, rect.top, rect.right, rect.bottom);
	}

	public void setCanvasRect(float left, float top, float right, float bottom) {
		mCanvasRect.set(left, top, right, bottom);
		// Example: after the no-argument constructor the document rect is 0 by 0, so
		// setCanvasRect(0, 0, 800, 600) also makes it 800 by 600, and later calls change only the
		// canvas.
		if (mDocumentRect == null ||
				mDocumentRect.width() < 1 || mDocumentRect.height() < 1) {
			setDocumentRect(new RectF(left, top, right, bottom));
		}
	}

	public RectF getDocumentRect() {
		return mDocumentRect;
	}

	public void setDocumentRect(RectF rect) {
		// Null clears the document rect but leaves the canvas rect untouched, and the change event
		// still fires.
		if (rect == null) {
			mDocumentRect = null;
		} else {
			if (mDocumentRect == null) {
				mDocumentRect = new RectF(rect);
			} else {
				mDocumentRect.set(rect);
			}
			
			mCanvasRect.set(rect);
		}
		
		fireAttrChangedEvent(112);
	}

}
