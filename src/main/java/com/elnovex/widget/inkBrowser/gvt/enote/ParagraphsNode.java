/*
 * Holds the note's paragraphs as ParagraphNode children stacked vertically and implements the
 * Paragraphs editing interface over them. updateViewRange gives each child a running offset, finds
 * the inclusive index range that overlaps the scrolled view, and passes it to ParagraphsCache.
 * primitivePaint then draws only that range, shifted by offset minus scroll, with a grid beneath
 * it. Editing calls split, merge or rebuild children from their text and stroke editables and drop
 * stale cached bitmaps. Through the add and remove overrides they also set the modified flag.
 * setScrollOffset must run before updateViewRange for the range to follow the scroll.
 */
package com.elnovex.widget.inkBrowser.gvt.enote;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

import com.elnovex.pennable.enote.content.Paragraph;
import com.elnovex.pennable.enote.content.ParagraphPosition;
import com.elnovex.pennable.enote.content.Paragraphs;
import com.elnovex.util.HaltingThread;
import com.elnovex.widget.inkBrowser.gvt.CompositeGraphicsNode;
import com.elnovex.widget.inkBrowser.gvt.GraphicsNode;

import java.util.ArrayList;

/**
 * @see Paragraphs
 */
public class ParagraphsNode extends CompositeGraphicsNode implements Paragraphs {
	private static final String TAG = "ParagraphsNode";
	
	ParagraphsAttributes mAttributes = new ParagraphsAttributes();
	private GridPainter mGridPainter = new GridPainter();
	private RectF mPrimitiveBound = new RectF();
	private boolean isModified = false;
	private boolean drawGridLine = true;
	private float mScrollY;

	/**
	 * Pushed to every child by setMode; ParagraphsCache builds no bitmaps while it is 0.
	 */
	private int mMode = 1;

	TextPaint getTextPaint() {
		if (mAttributes == null) {
			return null;
		}
		return mAttributes.getTextPaint();
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Counts text characters only; stroke editables are not included.
	 */
	public int getTextLength() {
		int textLength = 0;
		for (int i = 0; i < count; i++) {
			ParagraphNode p = (ParagraphNode) children[i];
			textLength += p.getTextEditable().length();
		}

		return textLength;
	}

	public float getLineHeight() {
		return mAttributes.getLineHeight();
	}

	Layout makeLayout(Peditable text) {
		return mAttributes.makeLayout(text, true, text.getMode());
	}

	/**
	 * The primitive bounds become the rectangle from 0,0 to the layout width and height.
	 * updateBound then invalidates the geometry cache so the bounds are recomputed.
	 */
	public void setParagraphsAttributes(ParagraphsAttributes attrs) {
		mAttributes = attrs;
		if (null != attrs) {
			mPrimitiveBound.set(0, 0, attrs.getLayoutWidth(), attrs.getLayoutHeight());
		}
		mAttributes.set(attrs);
		updateBound();
	}
	
	public void updateBound() {
		invalidateGeometryCache();
	}

	/**
	 * Each child is re-bounded and repainted because makeLayout lays text out with the text's own
	 * mode.
	 */
	public void setMode(int mode) {
		mMode = mode;
		for (int i = 0; i < count; i++) {
			ParagraphNode p = (ParagraphNode) children[i];
			p.setMode(mode);
			p.updateBound();
			p.invalidate();
		}
	}

	@Override
	public RectF getPrimitiveBounds() {
		return mPrimitiveBound;
	}

	/**
	 * Update the start and end index of the paragraphs in the view range
	 */
	@Override
	public void updateViewRange() {
		// Take heights 100, 200 and 150 with mScrollY 150 and a layout height of 200, so the view
		// spans 150 to 350. Paragraph 0 ends at 100 and is skipped; 1 (100 to 300) starts the
		// range; 2 (300 to 450) begins above 350, so the range is 1 to 2. With no children, or all
		// of them above the view, both indexes stay -1.
		int visibleIndexStart = -1;
		int visibleIndexEnd = -1;
		float totalHeight = 0;
		float layoutHeight = mAttributes.getLayoutHeight();
		for (int i = 0; i < count; i++) {
			ParagraphNode p = (ParagraphNode) children[i];
			float h = p.getHeight();
			// Offsets are set for every child, visible or not, so later painting can place any
			// child.
			p.setOffset(totalHeight);
			float paraTop = totalHeight;
			float paraBottom = totalHeight + h;
			float contentViewTop = mScrollY;
			float contentViewBottom = mScrollY + layoutHeight;
			if (visibleIndexStart == -1 && paraBottom >= contentViewTop) {
				visibleIndexStart = i;
				visibleIndexEnd = visibleIndexStart;
			}
			if (visibleIndexStart != -1 && paraTop <= contentViewBottom) {
				visibleIndexEnd = i;
			}

			totalHeight += h;
		}
		
		
		mStartViewIndex = visibleIndexStart;
		mEndViewIndex = visibleIndexEnd;
		// The cache acts on this only when the scroll value differs from its last call.
		ParagraphsCache.loadCache(mScrollY, mStartViewIndex, mEndViewIndex);
	}
	
	@Override
	public boolean add(Object o) {
		boolean ret = super.add(o);
		onTextChange(null);
		return ret;
	}
	
	@Override
	public void add(int index, Object o) {
		super.add(index, o);
		onTextChange(null);
	}
	
	@Override
	public Object remove(int index) {
		Object ret = super.remove(index);
		onTextChange(null);
		return ret;
	}

	@Override
	public void primitivePaint(Canvas canvas) {
		float mLineHeight = getLineHeight();
		int startViewIndex = mStartViewIndex;
		int endViewIndex = mEndViewIndex;
		
		int visibleWidth  = mAttributes.getLayoutWidth();
		int visibleHeight = mAttributes.getLayoutHeight();
		
		// With the initial 0 and -1 the array is empty, so nothing is painted, not even the grid,
		// until updateViewRange runs. A start of -1 means nothing is visible, and only the grid is
		// drawn at full view height.
		if (startViewIndex != -1) {
			Paragraph[] paras = new Paragraph[endViewIndex - startViewIndex + 1];
			for (int i = startViewIndex; i <= endViewIndex; i++) {
				// Painting stops once the current thread is halted, leaving the remaining
				// paragraphs undrawn.
				if (HaltingThread.hasBeenHalted()) {
					return;
				}
				GraphicsNode n = children[i];
				if (n == null) {
					continue;
				}
				ParagraphNode p = (ParagraphNode) n;
				paras[i - startViewIndex] = p;
				canvas.save();
				// Moves from document coordinates to view coordinates: the child's offset minus
				// the scroll.
				canvas.translate(0, p.getOffset() - mScrollY);
				n.paint(canvas);
				canvas.restore();
			}
			// draw gridline
			if (drawGridLine || mMode != 0) {
				if (paras.length > 0) {
					// The first visible paragraph can start above the view top, making offset
					// negative. Its magnitude is added to the grid height so the grid still
					// reaches the view bottom.
					float offset = paras[0].getOffset() - mScrollY;
					canvas.save();
					canvas.translate(0, offset);
					mGridPainter.draw(canvas, paras, visibleHeight + Math.abs(offset), mLineHeight, visibleWidth);
					canvas.restore();
				}
			}
		} else {
			if (drawGridLine || mMode != 0) {
				mGridPainter.draw(canvas, null, visibleHeight, mLineHeight, visibleWidth);
			}
		}
	}

	@Override
	public Paragraph getParagraph(int index) {
		return (Paragraph) get(index);
	}

	@Override
	public void invalidate() {
		super.invalidate(getPrimitiveBounds());
	}

	@Override
	public float getHeight() {
		float h = 0;
		for (int i = 0; i < count; i++) {
			// If halted, the partial sum is returned; null children add nothing.
			if (HaltingThread.hasBeenHalted()) {
				return h;
			}
			GraphicsNode n = children[i];
			if (n == null) {
				continue;
			}
			h += ((ParagraphNode) n).getHeight();
		}
		return h;
	}

	@Override
	public void insertParagraph(int index, Paragraph paragraph) {
		add(index, paragraph);
		((ParagraphNode) paragraph).measureLayout();
	}

	@Override
	public boolean divideParagraph(int paragraphIndex, int divideIndex) {
		ParagraphNode sourceParagraph = (ParagraphNode) getParagraph(paragraphIndex);
		if (sourceParagraph == null) {
			return false;
		}
		// A divideIndex equal to the length is allowed and yields an empty new paragraph.
		if (divideIndex > sourceParagraph.length()) {
			return false;
		}
		int end = sourceParagraph.length();
		// The tails are copied before being deleted from the source. A tail that is not a
		// Peditable is passed on as null.
		CharSequence dtext = sourceParagraph.getTextEditable().subSequence(divideIndex, end);
		CharSequence dstrokes = sourceParagraph.getStrokeEditable().subSequence(divideIndex, end);
		
		Peditable text = dtext instanceof Peditable ? (Peditable) dtext : null;
		Peditable strokes = dstrokes instanceof Peditable ? (Peditable) dstrokes : null;

		ParagraphNode newParagraph = new ParagraphNode();
		newParagraph.setEditable(text, strokes);
		newParagraph.setMode(sourceParagraph.getMode());
		
		// The source's bitmap is dropped because its content is about to shrink.
		ParagraphsCache.removeCache(sourceParagraph);
		sourceParagraph.getTextEditable().delete(divideIndex, end);
		sourceParagraph.getStrokeEditable().delete(divideIndex, end);

		insertParagraph(paragraphIndex + 1, newParagraph);

		invalidate();
		return true;
	}

	@Override
	public Paragraph getFocusParagraph(float scrolledX, float scrolledY, float offset) {
		if (count == 0) {
			return null;
		}
		
		// Positions are compared in document space: the scrolled y plus offset. A y above 0
		// selects the first paragraph, and a halted thread yields null.
		float y = scrolledY + offset;
		if (y < 0) {
			return (ParagraphNode) children[0];
		}
		float paraStartHeight = 0;
		ParagraphNode parabuf = null;
		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return null;
			}
			GraphicsNode n = children[i];
			if (n == null) {
				continue;
			}
			parabuf = (ParagraphNode) n;

			// A y that falls exactly on a boundary belongs to the paragraph starting there. A
			// y below all paragraphs returns the last one.
			if (y >= paraStartHeight && y < paraStartHeight + parabuf.getHeight()) {
				return parabuf;
			}

			paraStartHeight += parabuf.getHeight();
		}
		return parabuf;
	}

	public void relayout() {
		for (int i = 0; i < count; i++) {
			if (HaltingThread.hasBeenHalted()) {
				return;
			}
			GraphicsNode n = children[i];
			if (n == null) {
				continue;
			}
			ParagraphNode p = (ParagraphNode) n;
			// Only flags each child; no layout happens here.
			p.setRelayout(true);
		}
	}

	@Override
	public void addParagraph(Paragraph paragraph) {
		add(paragraph);
		((ParagraphNode) paragraph).measureLayout();
	}

	@Override
	public boolean combineParagraph(Paragraph paragraph1, Paragraph paragraph2) {
		// A null second paragraph means there is nothing to merge. Otherwise its text and strokes
		// are appended to the first, it is removed, and the first's bitmap is dropped because its
		// content grew.
		if (paragraph2 == null) { 
			return true;
		}
		if (paragraph1 == null) {
			return false;
		}
		ParagraphNode target = (ParagraphNode) paragraph1;
		ParagraphNode p2 = (ParagraphNode) paragraph2;
		
		Editable text = p2.getTextEditable();
		if (text != null) {
			target.getTextEditable().append(text);
		}

		Editable strokes = p2.getStrokeEditable();
		if (strokes != null) {
			target.getStrokeEditable().append(strokes);
		}

		this.remove(paragraph2);
		if (paragraph1 instanceof ParagraphNode) {
			target.updateBound();
		}
		
		ParagraphsCache.removeCache(target);

		invalidate();
		return true;
	}

	@Override
	public void setScrollOffset(float offset) {
		mScrollY = offset;
	}

	public float getScrollOffset() {
		return mScrollY;
	}

	// only insert into the p1
	@Override
	public ParagraphPosition replace(Paragraph p1, int paraOffset, Paragraph p2, int paraOffset2,
			Editable[] text) {
		// remove paragraphs between p1 and p2
		int sindex = getParagraphIndex(p1);
		// Both paragraphs must be children; otherwise this throws before anything is removed.
		if (sindex == -1) {
			throw new RuntimeException("can't find paragraph p1");
		}
		int eindex = getParagraphIndex(p2);
		if (eindex == -1) {
			throw new RuntimeException("can't find paragraph p2");
		}

		// Removes eindex - sindex + 1 children, always at sindex because the rest shift down. p1
		// and p2 stay readable through the local references.
		for (int i = sindex; i <= eindex; i++) {
			this.remove(sindex);
		}

		// combine strokes
		ParagraphNode st = (ParagraphNode) p1;
		ParagraphNode en = (ParagraphNode) p2;
		int end = en.getStrokeEditable().length();
		// first is p1 before paraOffset and middle is p2 from paraOffset2 on. An offset past p2's
		// end gives an empty middle.
		Editable first = (Editable) st.getStrokeEditable().subSequence(0, paraOffset);
		Editable middle = null;
		if (paraOffset2 <= end) {
			middle = (Editable) en.getStrokeEditable().subSequence(paraOffset2, end);
		} else {
			middle = new ParagraphEditable();
		}

		ArrayList<Editable> strokeEditableList = new ArrayList<Editable>();
		// Only the cursor index from the stroke pass is returned.
		int cursorTextIndex = combineToEditableList(first, middle, text, strokeEditableList);

		// combine text
		end = en.getTextEditable().length();
		first = (Editable) st.getTextEditable().subSequence(0, paraOffset);
		middle = null;
		if (paraOffset2 <= end) {
		    middle = (Editable) en.getTextEditable().subSequence(paraOffset2, end);
		} else {
		    middle = new ParagraphEditable();
		}

		ArrayList<Editable> textEditableList = new ArrayList<Editable>();
		combineToEditableList(first, middle, text, textEditableList);

		// text spans are removed from the strokes, stroke spans from the text
		removeSpan(strokeEditableList, ISpan.ITextSpan.class);
		removeSpan(textEditableList, ISpan.IStrokeSpan.class);

		// If the two splits differ in count, the text is dropped and the new paragraphs get
		// strokes only.
		if (strokeEditableList.size() != textEditableList.size()) {
			Log.e(TAG, "replace strokeEditableList.size " + strokeEditableList.size() + " != textEditableList.size " + textEditableList.size());
			textEditableList = null;
		}
		ParagraphNode last = null;

		//add paragraphs
		for (int i = strokeEditableList.size() - 1; i >= 0; i--) {
			ParagraphNode pnode = new ParagraphNode();
			this.add(sindex, pnode);

			if (textEditableList != null) {
				pnode.setEditable(
					(Peditable) textEditableList.get(i), (Peditable) strokeEditableList.get(i));
			} else {
				pnode.setEditable((Peditable) strokeEditableList.get(i));
			}

			pnode.setMode(getMode());
			pnode.updateBound();

			if (last == null) {
				last = pnode;
			}
		}

		updateViewRange();

		invalidate();

		return new ParagraphPosition(last, cursorTextIndex);
	}

	@Override
	public ParagraphPosition delete(Paragraph p1, int paraOffset, Paragraph p2, int paraOffset2) {
		// With null text, first and middle join into one paragraph. For example, "abcde" at 2
		// through "vwxyz" at 3 gives "abyz" with the cursor at 2.
		return replace(p1, paraOffset, p2, paraOffset2, null);
	}

	@Override
	public ParagraphPosition insert(Paragraph p1, int paraOffset, Editable[] text) {
		// Replacing a zero-length span of p1 removes nothing but rebuilds p1 around the inserted
		// pieces.
		return replace(p1, paraOffset, p1, paraOffset, text);
	}
	/**
	 * Combines first, the inserted pieces and middle into a list of editables.
	 * Returns the cursor offset within the last editable.
	 */
	private int combineToEditableList(Editable first, Editable middle, Editable[] text, ArrayList<Editable> outlist) {
		int count = 0;
		if (text != null && text.length > 0) {
			// One piece stays in one paragraph: "hel" + "X" + "lo" gives "helXlo" with the cursor
			// at 4.
			if (text.length == 1) {
				Editable newText = first.append(text[0]);
				count = newText.length();
				newText = newText.append(middle);
				outlist.add(newText);
			} else if (text.length == 2) {
				Editable newText = first.append(text[0]);
				outlist.add(newText);

				newText = Peditable.Factory.newInstance(first, 0, 0);
				Editable text0 = text[1];
				newText.append(text0);
				count = newText.length();
				newText = newText.append(middle);
				outlist.add(newText);
			} else {
				outlist.add(first.append(text[0]));

				Editable newText = null;
				// Each inner piece becomes a paragraph of its own, built from an empty slice of
				// first.
				for (int i = 1; i < text.length - 1; i++) {
					newText = Peditable.Factory.newInstance(first, 0, 0);
					newText.append(text[i]);
					outlist.add(newText);
				}

				newText = Peditable.Factory.newInstance(first, 0, 0);
				Editable text0 = text[text.length - 1];
				newText.append(text0);
				count = newText.length();
				newText = newText.append(middle);
				outlist.add(newText);
			}
		} else {
			// With nothing to insert, the cursor sits where first ends and middle begins.
			count = first.length();
			outlist.add(first.append(middle));
		}

		return count;
	}

	private <T> void removeSpan(ArrayList<Editable> list, Class<T> spanClass) {
		if (list == null) {
			return;
		}
		for (Editable e : list) {
			Object[] objs = e.getSpans(0, e.length(), spanClass);
			for (Object o : objs) {
				e.removeSpan(o);
			}
		}
	}

	@Override
	public int getParagraphIndex(Paragraph paragraph) {
		return super.indexOf(paragraph);
	}

	@Override
	public int count() {
		return count;
	}

	@Override
	public boolean isModified() {
		return isModified;
	}

	@Override
	public void setModified(boolean modified) {
		isModified = modified;
	}

	public void fireDOMChange() {
		fireAttrChangedEvent(928);
	}

	void onTextChange(ParagraphNode paragraph) {
		isModified = true;
	}

	@Override
	public void removeParagraph(int index) {
		// An out-of-range index is ignored, so the modified flag is not set.
		if (index < 0 || index >= count()) {
			return;
		}
		remove(index);
	}

	@Override
	public void drawGridLineInTextMode(boolean draw) {
		drawGridLine = draw;
	}

	/**
	 * The initial 0 and -1 form an empty range that primitivePaint treats as nothing to draw.
	 */
	private int mStartViewIndex = 0;
	private int mEndViewIndex = -1;

	@Override
	public int getNodeType() {
		return 101;
	}

	@Override
	public int getViewStartIndex() {
		return mStartViewIndex;
	}

	@Override
	public int getViewEndIndex() {
		return mEndViewIndex;
	}
}
