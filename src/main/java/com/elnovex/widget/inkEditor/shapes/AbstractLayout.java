/*
 * Provides the shared geometry and hit-testing behind text layout strategies on an ink canvas.
 * Text bounds and ascent are read from the canvas's text layer node on every call. Font size, line
 * height, font family and color come from the context's option and color managers. The constructor
 * builds a pen input caret from the text layer bounds, so the canvas must already expose its ink
 * and text layer when a subclass is created. getSpannedTextNode finds the text node under a point,
 * and getOffset turns that point into a character offset in that node's layout.
 */
package com.elnovex.widget.inkEditor.shapes;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;

import com.elnovex.eink.util.Helper;
import com.elnovex.util.LayoutUtil;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;
import com.elnovex.widget.inkBrowser.gvt.TextLayerNode;
import com.elnovex.widget.inkEditor.InkContext;
import com.elnovex.widget.inkEditor.canvas.InkCanvas;

public abstract class AbstractLayout implements LayoutStrategy {
    protected PenInputCaret caret;
    protected InkCanvas mCanvas;
    protected InkContext mContext;

    protected AbstractLayout(InkCanvas canvas){
        mCanvas = canvas;
        mContext = canvas.getInkContext();
        // initCaret runs inside the superclass constructor, so an override in a subclass executes
        // before that subclass's own field initializers have run.
        initCaret();
    }

    public TextLayerNode getTextLayerNode(){
        return mCanvas.getInk().getTextLayerNode();
    }

    protected void initCaret(){
        caret = new PenInputCaret(mCanvas);
        TextLayerNode textLayerNode = getTextLayerNode();
        caret.setBoundingBox(textLayerNode.getTextLeft(), textLayerNode.getTextTop(),
                textLayerNode.getTextRight(), textLayerNode.getTextBottom());
        // The caret's box and line height are copied once here; later changes to the text bounds
        // or the line height option are not passed to the caret by this class.
        caret.setLineHeight(mContext.getOptionsManager().getLineHeight());
    }

    @Override
    public float getFontSize() {
        return mContext.getOptionsManager().getTextSize();
    }

    @Override
    public int getFontColor() {
        return mContext.getColorManager().getCurrentColor();
    }

    @Override
    public String getFontFamily() {
        return mContext.getOptionsManager().getFontFamilyName();
    }

    @Override
    public float getAscent() {
        return getTextLayerNode().getAscent();
    }

    @Override
    public float getLineHeight() {
        return mContext.getOptionsManager().getLineHeight();
    }

    @Override
    public float getLeft() {
        return getTextLayerNode().getTextLeft();
    }

    @Override
    public float getRight() {
        return getTextLayerNode().getTextRight();
    }

    @Override
    public float getTop() {
        return getTextLayerNode().getTextTop();
    }

    @Override
    public float getBottom() {
        return getTextLayerNode().getTextBottom();
    }

    @Override
    public PenInputCaret getPenInputCaret() {
        return caret;
    }

    @Override
    public float getWidth() {
        return getRight() - getLeft();
    }

    @Override
    public float getHeight() {
        return getBottom() - getTop();
    }

    @Override
	public SpannedTextNode getSpannedTextNode(PointF point){
		final TextLayerNode layerNode = getTextLayerNode();
		// Each child is cast to SpannedTextNode, so any other node type in the text layer throws
		// ClassCastException.
		for (GraphicsNode child : layerNode.getChildren()) {
			SpannedTextNode node = (SpannedTextNode) child;
			
			PointF locLeftTop = node.getLeftTop();
			
			if (node.contains(point)) {
				Layout layout = node.getLayout();
				
				final int lineCount = layout.getLineCount();
				// A single-line node is accepted on its bounds alone, because there is no ragged
				// first or last line to exclude.
				if(lineCount == 1) {
					return node;
				}
				
				PointF locLeftBottom = node.getTextEndLeftBottom();
				
				// A multi-line node's box also covers empty space before the first line's start
				// and after the last line's end. A point in the first line's band must lie right
				// of the node's left-top x. A point in the last line's band must lie left of the
				// text end x. For example, a point inside the first line's vertical band but left
				// of leftTop.x is rejected.
				if (point.y >= locLeftTop.y + layout.getLineBottom(0) || point.x >= locLeftTop.x) {
					if (point.y <= locLeftBottom.y - node.getLineHeight(lineCount - 1) || point.x <= locLeftBottom.x) {
						return node;
					}
				}
			} else if (Helper.smaller(point.y, locLeftTop.y, 0.5f)) {
				return null;
			}
		}
		return null;
	}

    @Override
	public int getOffset(SpannedTextNode node, PointF point, boolean start) {
		if (node == null) {
			return -1;
		}
		
		RectF nodeBounds = node.getPrimitiveBounds();
		
		float left = getLeft();
		// dx is measured from the text area's left or the node's left, whichever is smaller, so a
		// node sticking out left of the text area still maps from its own edge; dy is taken from
		// the node's top.
		left = Math.min(left, nodeBounds.left);
		
		float dx = point.x - left;
		float dy = point.y - nodeBounds.top;
		
		int offset = LayoutUtil.getOffset(node.getLayout(), dx, dy, start);
		return offset;
	}
}
