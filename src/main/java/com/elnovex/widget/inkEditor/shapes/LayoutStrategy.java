package com.elnovex.widget.inkEditor.shapes;

import android.graphics.PointF;

import com.elnovex.pennable.content.ink.Strokes;
import com.elnovex.widget.inkBrowser.gvt.SpannedText;
import com.elnovex.widget.inkBrowser.gvt.SpannedTextNode;

/**
 * Contract for laying out recognized handwriting as spanned text nodes and relating pen positions
 * to that text. Implementations expose their bounds and font metrics, hit-test a point to a text
 * node and an offset, show a caret, insertion point or selection, and apply edits: layout of
 * strokes with their text and words, erase, update, insert and delete. The two constants identify
 * the nearest and paragraph strategies.
 */
public interface LayoutStrategy {
	int NEAREST_LAYOUT_STRATEGY = 0;
	int PARAGRAPH_LAYOUT_STRATEGY = 1;

	public float getLeft();

	public float getTop();

	public float getRight();

	public float getBottom();

	public float getWidth();

	public float getHeight();

	public float getLineHeight();

	public float getFontSize();

	public String getFontFamily();

	public float getAscent();

	public int getFontColor();

	public SpannedTextNode getSpannedTextNode(PointF point);

	public int getOffset(SpannedTextNode currentTextNode, PointF point, boolean bProject);

	public void measurePenCaret(float x, float y);

	public void showInsertion(SpannedTextNode currentTextNode, int offset);

	public PenInputCaret getPenInputCaret();

	public void showSelection(PointF fromPoint, PointF toPoint);

	public void layout(Strokes strokes, String text, String[] words);

	public SpannedTextNode erase(float x, float y);

	public SpannedTextNode update(SpannedTextNode currentTextNode, SpannedText text);

	public void insert(SpannedTextNode currentTextNode);

	public void delete(SpannedTextNode currentTextNode);

	public void delete(SpannedTextNode parentNode, int start, int end);
}
