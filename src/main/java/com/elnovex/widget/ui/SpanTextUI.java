/*
 * Turns pen, hover and eraser input into lines of handwritten characters laid out on ruled lines
 * of height mParagraphSpace, inside margins of a fixed 768 by 976 page. A stylus down stores
 * mDownPointF. When recognition finishes, doRecognizerResult builds one HandwritingTextNode per
 * character, holding the first candidate and its strokes. It then starts a new
 * SpanTextNode/ParagraphNode on that line or adds the words to a span it touches, merging nearby
 * spans. Erasing or a delete gesture swaps words for blank placeholder nodes kept in
 * mPlaceHolders, and a later tap on one sets mIsInserting so the next result fills that gap.
 * Tapping a word reruns recognition and opens a CandidateCharEditor whose choice replaces the
 * word's CharNode.
 */
package com.elnovex.widget.ui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.eink.data.CompositeGraphicsNode;
import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.Flattenable;
import com.elnovex.eink.data.GraphicsNode;
import com.elnovex.eink.data.GraphicsNodeFactory;
import com.elnovex.eink.data.HandwritingTextNode;
import com.elnovex.eink.data.NodeSequence;
import com.elnovex.eink.data.RootGraphicsNode;
import com.elnovex.eink.data.SpanTextNode;
import com.elnovex.eink.data.StrokesNode;
import com.elnovex.eink.data.draft.CharNode;
import com.elnovex.eink.data.draft.ParagraphNode;
import com.elnovex.eink.data.impl.ArrayNodeSequence;
import com.elnovex.eink.data.impl.CompositeGraphicsNodeImpl;
import com.elnovex.eink.data.impl.EditableImpl;
import com.elnovex.eink.recognizer.InkRecognizer;
import com.elnovex.eink.renderer.InkRenderer;
import com.elnovex.eink.renderer.LayoutInfo;
import com.elnovex.eink.renderer.Selection;
import com.elnovex.eink.renderer.impl.HandwritingWordNodeRI;
import com.elnovex.eink.style.ForegroundColor;
import com.elnovex.eink.style.LayoutRectF;
import com.elnovex.eink.style.LineSpacing;
import com.elnovex.eink.style.LineSpacingType;
import com.elnovex.eink.style.TextFont;
import com.elnovex.eink.style.TextIndent;
import com.elnovex.eink.style.TextIndentType;
import com.elnovex.eink.style.TextSize;
import com.elnovex.eink.undoredo.ActionHelper;
import com.elnovex.eink.util.ArraysUtil;
import com.elnovex.eink.util.Helper;
import com.elnovex.eink.util.undoredo.UndoRedo;
import com.elnovex.epen.Strokes;
import com.elnovex.widget.InkCanvas;
import com.elnovex.widget.InkView;
import com.elnovex.widget.ui.painter.PenInputCaret;

import java.util.ArrayList;
import java.util.List;

/**
 * 中文书写模式
 *
 */
public class SpanTextUI extends FullScreenWritingUI implements CandidateCharEditor.OnSelectedLinstener{
	/**
	 * Opaque black ARGB, used for new words when the view attributes carry no KEY_STROKE_COLOR.
	 */
	private static final int DEFAULT_STROKE_COLOR = 0xff000000;
	/**
	 * Stroke width of mEarsePaint; getIntersectingNodes widens the eraser path by this width
	 * before hit testing.
	 */
	private static final int DEFAULT_ERASER_WIDTH = 5;
	/**
	 * Starting value of mParagraphSpace, the ruled-line height that every line and baseline
	 * calculation divides or multiplies by.
	 */
	private static final float DEFAULT_LINE_HEIGHT = 50;
	private static final float DEFAULT_TEXT_SIZE = 30;
	private static final float ERASE_MIN_MOVE = 3;
	/**
	 * Horizontal reach of probe rectangles: to the left of a point in getIntersectingRectF, and to
	 * either side of a word's midpoint in getCheckRectF.
	 */
	private static final float DEFAULT_INTERSECT_RANGE = 55;
	/**
	 * Shrinks probe rectangles by this much at top and bottom so words on the lines above and
	 * below are not matched; it is also the tap tolerance given to both Clickers.
	 */
	private static final float TOLERANCE = 10;
	/**
	 * All bounds are computed against this fixed page size, not the view's measured size.
	 */
	private static final float SCREEN_WIDTH = 768;
	private static final float SCREEN_HEIGHT = 976;
	/**
	 * 紧靠边框的一条边界，超出此边界的书写节点会被删除。
	 */
	private RectF mCaretBounds;
	/**
	 * Last stylus-down point taken outside erase mode; its line and x offset decide where new text
	 * starts and how far it is indented.
	 */
	private PointF mDownPointF = new PointF();

	private InkCanvas mInkCanvas;
	private InkRenderer mInkRenderer;
	private Selection mSelection;
	private Editable mEditable;
	private PenInputCaret mInputCaret;

	/**
	 * Must stay non-zero: getLine divides by it.
	 */
	private float mParagraphSpace = DEFAULT_LINE_HEIGHT;
	private float mIntersectRange = DEFAULT_INTERSECT_RANGE;
	private float mTextSize = DEFAULT_TEXT_SIZE;
	/**
	 * True between a hover enter or move and the matching exit; doRecognizerResult leaves the
	 * caret visible while it is set.
	 */
	private boolean mIsHover = false;
	private float mMarginLeft = 0;
	private float mMarginTop = 0;
	private float mMarginRight = 0;
	private float mMarginBottom = 0;
	private String mTextFont = null;

	private Path mErasePath = new Path();
	private PointF mErasePoint = new PointF();
	private Paint mEarsePaint = new Paint();
	/**
	 * True while placeholders wait on screen for a tap; in this mode a stylus down is checked
	 * against placeholders instead of moving the caret.
	 */
	private boolean mIsErasing;
	/**
	 * Set by a stylus down on a placeholder; the next recognition result goes into
	 * insertOnPlaceHolder and then the flag resets.
	 */
	private boolean mIsInserting;
	/**
	 * The placeholder tapped last; insertOnPlaceHolder walks back from it to the start of its run.
	 */
	private GraphicsNode mInsertAfterNode;
	/**
	 * Kept in document order (see getInsertPosition), and every entry has the same parent, because
	 * addToPlaceHolders clears the list when the parent changes.
	 */
	private List<GraphicsNode> mPlaceHolders;
	/**
	 * One caret per run of adjacent placeholders, rebuilt by refreshPlaceHolderCarets.
	 */
	private List<PenInputCaret> mPlaceHolderCarets;

	private boolean mIsShowCandidateEditor = false;
	/**
	 * Traces each stylus down and move so onScrawlFinished can tell a tap from a written stroke.
	 */
	private final Clicker mClicker = new Clicker();
	/**
	 * Traces hover movement so the caret is re-anchored only after the pen moves away from where
	 * it was last anchored.
	 */
	private final Clicker mHoverClicker = new Clicker();

	private CandidateCharEditor mCandidateEditor = null;
	/**
	 * The word whose candidates are on screen; onCandidateSelected writes the chosen text into it.
	 */
	private HandwritingTextNode mHandwritingTextNode = null;

	/**
	 * 新建一个SpanTextUI。
	 */
	public SpanTextUI() {
		// Both constructors set up the same eraser paint and placeholder state; a change to one
		// must be made in the other.
		super();
		mEarsePaint.setStrokeWidth(DEFAULT_ERASER_WIDTH);
		mEarsePaint.setStyle(Paint.Style.STROKE);
		mIsErasing = false;
		mIsInserting = false;
		mInsertAfterNode = null;
		mPlaceHolders = new ArrayList<GraphicsNode>();
		mPlaceHolderCarets = new ArrayList<PenInputCaret>();
	}

	/**
	 * 新建一个SpanTextUI，并用识别器对象初始化。
	 * @param recognizer 指定的识别器。
	 */
	public SpanTextUI(InkRecognizer recognizer) {
		super(recognizer);
		mEarsePaint.setStrokeWidth(DEFAULT_ERASER_WIDTH);
		mEarsePaint.setStyle(Paint.Style.STROKE);
		mIsErasing = false;
		mIsInserting = false;
		mInsertAfterNode = null;
		mPlaceHolders = new ArrayList<GraphicsNode>();
		mPlaceHolderCarets = new ArrayList<PenInputCaret>();
	}

	/**
	 * 设置行高。
	 */
	public void setLineHeight(float paragraphSpace) {
		mParagraphSpace = paragraphSpace;
	}
	
	public void setTextFont(String textFont){
		mTextFont = textFont;
	}

	/**
	 * Affects spans created after this call, and widens the probe rectangle by one text size per
	 * new character.
	 */
	public void setTextSize(int size) {
		mTextSize = size;
	}

	/**
	 * 设置上下左右边距。
	 */
	public void setMargin(float left, float top, float right, float bottom) {
		// Before onLoad this only stores the values, which onLoad applies; afterwards it also
		// moves the caret box, e.g. left 40 and right 40 give a box from x 40 to 728.
		mMarginRight = right;
		mMarginBottom = bottom;
		mMarginLeft = left;
		mMarginTop = top;
		if (mInputCaret != null) {
			mInputCaret.setBoundingBox(left, top, SCREEN_WIDTH - right, SCREEN_HEIGHT - bottom);
			mCaretBounds = mInputCaret.getBoundingBox();
		}
	}
	
	@Override
	public void onLoad(InkView view) {		
		// The cast needs the document's node sequence to be Editable. The caret is built before
		// super.onLoad so it exists for any callbacks made there.
		mInkCanvas = view.getInkCanvas();
		mInkRenderer = view.getInkEditor().getInkRenderer();
		mSelection = view.getInkEditor().getInkRenderer().getSelection();
		mEditable = (Editable) view.getInkData().getNodeSequence();
		mInputCaret = new PenInputCaret(mInkCanvas);
		mInputCaret.setBoundingBox(mMarginLeft, mMarginTop, SCREEN_WIDTH - mMarginRight, SCREEN_HEIGHT - mMarginBottom);
		mCaretBounds = mInputCaret.getBoundingBox();
		mInputCaret.setLineHeight(mParagraphSpace);
		mClicker.setTolearte(TOLERANCE);
		mClicker.setDensity(view.getWindowdensity());
		mHoverClicker.setTolearte(TOLERANCE);
		mHoverClicker.setDensity(view.getWindowdensity());
		super.onLoad(view);
	}

	@Override
	public void onUnload() {
		super.onUnload();
		if (mInputCaret != null) {
			mInputCaret.setVisible(false);
		}
	}

	@Override
	public void endEdit() {
		// Placeholders are removed from the tree and both modes reset before the base class ends
		// editing, so no blank nodes stay in the document.
		hideCandidateEditor();
		clearPlaceHolders();
		mIsErasing = false;
		mIsInserting = false;
		if (mInputCaret != null) {
			mInputCaret.setVisible(false);
		}
		super.endEdit();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Both Clickers are fed for any tool; only the stylus branch below reads the result.
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mClicker.stratTrace(x, y);
			if (mIsShowCandidateEditor) {
				hideCandidateEditor();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mClicker.trace(x, y);
			break;
		}
		// This runs only once the previous recognition has finished. In erase mode, a tap on a
		// placeholder arms insertion; a tap anywhere else deletes all placeholders, leaves erase
		// mode and consumes the event without passing it to the base class.
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS && event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mIsFinishReco) {
				if (mIsErasing) {
					GraphicsNode node = getPlaceHolder(x, y);
					if (node != null) {
						mIsInserting = true;
						mInsertAfterNode = node;
					}
					if (!mIsInserting) {
						clearPlaceHolders();
						mIsErasing = false;
						return true;
					}
				} else {
					// The down point is recorded only outside erase mode, so while placeholders
					// wait, text placement still uses the earlier point.
					mDownPointF.x = x;
					mDownPointF.y = y;
					if (isCursorRectF(event)) {
						anchorCursor(x, y);
					}
				}
			}
		}
		boolean bool = super.onTouch(view, event);
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
			dealEraseEvent(event);
			bool = true;
		}
		return bool;
	}

	@Override
	public int onScrawlFinished(Strokes strokes) {
		// For a tap, the last point of the strokes is used; subStrokes(count, count + 1) yields
		// that single point, whose x and y are points[0] and points[1]. Returning 1 keeps the base
		// class from treating the tap as writing.
		if (mClicker.isClick()) {
			int count = strokes.getPointCount() - 1;
			Strokes s = strokes.subStrokes(count, count + 1);
			float[] points = s.getPoints();
			mPosPointF.x = points[0];
			mPosPointF.y = points[1];
			if (doSelectCandidteGesture(mPosPointF)) {
				return 1;
			}
		}
		// A delete gesture erases the words inside its bounds, placeholders excluded, turning them
		// into placeholders; with nothing to erase it falls through to the insert check.
		if (Helper.isDeleteSymbol(strokes)) {
			RectF rect = new RectF();
			strokes.getBounds(rect);
			NodeSequence nodeSequence = mSelection.getIntersectingNodes(rect,
					mHandwritingWordNodeFilter);
			nodeSequence = filterPlaceHolder(nodeSequence);
			if (nodeSequence == null || nodeSequence.length() == 0) {
				// do nothing
			} else {
				erasing(nodeSequence);
				return 1;
			}
		}
		// An insert gesture adds a placeholder next to the first word in the thin probe strip at
		// the gesture point. The placeholder goes after that word unless the strip starts at or
		// before the left margin, when it goes before. Nothing is added if a placeholder is
		// already there.
		PointF insertPoint = Helper.isInsertSymbol(strokes);
		if (insertPoint != null) {
			RectF probeRect = getProbeRectF(insertPoint);
			SpanTextNode spanNode = (SpanTextNode) mSelection.getNode(insertPoint, mSpanNodeFilter);
			NodeSequence nodeSequence = mSelection.getIntersectingNodes(
					probeRect, mHandwritingWordNodeFilter);
			if (nodeSequence == null || nodeSequence.length() == 0) {
				// do nothing
			} else if (noPlaceHolder(nodeSequence)) {
				insertPlaceHolder(nodeSequence.nodeAt(0), probeRect.left > mMarginLeft);
				checkAndMergeSpanNodeAfter(spanNode);
				return 1;
			}
		}
		return super.onScrawlFinished(strokes);
	}

	@Override
	public boolean onHover(View view, MotionEvent event) {
		// While the candidate editor is open, hover is swallowed so the caret does not move under
		// the popup.
		float x = event.getX();
		float y = event.getY();
		if (mIsShowCandidateEditor) {
			return true;
		}
		switch (event.getAction()) {
		// Re-anchors only when mHoverClicker no longer reports a click, then restarts its trace at
		// this point, so small pen tremors do not move the caret.
		case MotionEvent.ACTION_HOVER_MOVE:
			mHoverClicker.trace(x, y);
			mIsHover = true;
			if (isCursorRectF(event) && mIsFinishReco && !mIsErasing && !mHoverClicker.isClick()) {
				anchorCursor(x, y);
				mHoverClicker.stratTrace(x, y);
			}
			break;
		case MotionEvent.ACTION_HOVER_ENTER:
			mHoverClicker.stratTrace(x, y);
			mIsHover = true;
			if (isCursorRectF(event) && mIsFinishReco && !mIsErasing) {
				anchorCursor(x, y);
			}
			break;
		// In erase mode the main caret is already hidden and the placeholder carets stay visible.
		case MotionEvent.ACTION_HOVER_EXIT:
			mIsHover = false;
			if (mIsFinishReco && !mIsErasing) {
				mInputCaret.setVisible(false);
				getInkView().invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * Over a word the caret is hidden. Otherwise, words on the same line within reach of the point
	 * make the caret snap between them; with none, the caret sits at the point on the line's
	 * baseline.
	 */
	private void anchorCursor(float x, float y) {
		PointF point = new PointF(x, y);
		GraphicsNode node = mSelection.getNode(point, mHandwritingWordNodeFilter);
		if (node != null) {
			mInputCaret.setVisible(false);
		} else {
			RectF checkRect = getIntersectingRectF(point, 0);
			NodeSequence nodeSequence = mSelection.getIntersectingNodes(checkRect, mHandwritingWordNodeFilter);
			if (nodeSequence.length() != 0) {
				anchorCursorByNode(nodeSequence, point);
			} else {
				anchorCursorByHover(point);
			}
		}
	}

	private void anchorCursorByHover(PointF point) {
		int line = getLine(point);
		float y = mMarginTop + (line + 1) * mParagraphSpace;
		PointF end = new PointF(point.x, y);
		mInputCaret.setPosition(end, true);
		mInputCaret.setVisible(true);
	}

	private void anchorCursorByNode(NodeSequence nodeSequence, PointF point) {
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return;
		}
		int line = getLine(point);
		float y = mMarginTop + (line + 1) * mParagraphSpace;
		// Both minimums start at the page width, which no distance inside the page can exceed. The
		// loop keeps the nearest word whose midpoint lies left of the point and the nearest lying
		// right; a midpoint exactly at the point's x is neither.
		float min1 = SCREEN_WIDTH;
		float min2 = SCREEN_WIDTH;
		int left = -1;
		int right = -1;
		int l = 0;
		int r = 0;
		for (int i = 0; i < nodeSequence.length(); i++) {
			float x = getMid(nodeSequence.nodeAt(i));
			float distence = getDistance(nodeSequence.nodeAt(i), point);
			// l and r flag whether a left or right neighbour was found, and left and right hold
			// their indexes.
			if (x < point.x && min1 > distence) {
				min1 = distence;
				left = i;
				l = 1;
			} else if (x > point.x && min2 > distence) {
				min2 = distence;
				right = i;
				r = 1;
			}
		}
		// With both neighbours the caret spans the gap between them. With only a left one it
		// starts at that word's right edge. With only a right one it runs from the point to that
		// word's left edge.
		if (l != 0 && r != 0) {
			RectF startRect = mInkRenderer.measure(nodeSequence.nodeAt(left), true);
			RectF endRect = mInkRenderer.measure(nodeSequence.nodeAt(right), true);
			PointF start = new PointF(startRect.right, y);
			PointF end = new PointF(endRect.left, y);
			mInputCaret.setPosition(start, end, true);
		} else if (l != 0) {
			RectF startRect = mInkRenderer.measure(nodeSequence.nodeAt(left), true);
			mInputCaret.setPosition(startRect.right, y, true);
		} else if (r != 0) {
			RectF endRect = mInkRenderer.measure(nodeSequence.nodeAt(right), true);
			PointF start = new PointF(point.x, y);
			PointF end = new PointF(endRect.left, y);
			mInputCaret.setPosition(start, end, true);
		}
		mInputCaret.setVisible(true);
	}

	/**
	 * Edges are inclusive: a point exactly on a margin line still counts as inside.
	 */
	private boolean isCursorRectF(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (x < mMarginLeft
				|| x > SCREEN_WIDTH - mMarginRight
				|| y < mMarginTop
				|| y > SCREEN_HEIGHT - mMarginBottom) {
			return false;
		}
		return true;
	}

	private int getLine(PointF pointF) {
		return (int) ((pointF.y - mMarginTop) / mParagraphSpace);
	}

	private RectF getIntersectingRectF(PointF pointF, int placeHolder) {
		int line = getLine(pointF);
		float top = mMarginTop + line * mParagraphSpace + TOLERANCE;
		float bottom = mMarginTop + (line + 1) * mParagraphSpace - TOLERANCE;
		float left = 0;
		if ((pointF.x - mIntersectRange) < 0) {
			left = 0;
		} else {
			left = pointF.x - mIntersectRange;
		}
		// placeHolder is the number of characters about to be placed. Each widens the reach by one
		// text size plus the caret length, e.g. x 300, two characters and size 30 reach 360 plus
		// the caret length, capped at the page width.
		float rX = pointF.x + placeHolder * mTextSize + mInputCaret.getCaretLength();
		float right = rX > SCREEN_WIDTH ? SCREEN_WIDTH : rX;
		return new RectF(left, top, right, bottom);
	}

	private float getDistance(GraphicsNode node, PointF pointF) {
		float x = getMid(node);
		return Math.abs(pointF.x - x);
	}

	/**
	 * Gives -1 when the renderer cannot measure the node, which makes getDistance measure from x =
	 * -1.
	 */
	private float getMid(GraphicsNode node) {
		RectF rectF = mInkRenderer.measure(node, true);
		if (rectF == null) {
			return -1;
		}
		float mid = (rectF.right + rectF.left) / 2;
		return mid;
	}

	private void createSpanTextNode(NodeSequence nodeSequence) {
		SpanTextNode spanTextNode = newSpanTextNode();
		ParagraphNode paragraphNode = newParagraphNode();
		GraphicsNodeFactory.addChildren(spanTextNode,
				ArraysUtil.toList(paragraphNode));
		GraphicsNodeFactory.addChildren(paragraphNode,
				ArraysUtil.toList(nodeSequence));
		addAndDoAction(ActionHelper.createAppendAction(mEditable, spanTextNode));
		checkAndMergeSpanNodeAfter(spanTextNode);
	}

	private SpanTextNode newSpanTextNode() {
		SpanTextNode spanTextNode = GraphicsNodeFactory.newSpanTextNode();
		// The layout box starts at the top of the line of the down point and runs to the right and
		// bottom margins.
		int line = getLine(mDownPointF);
		float top = mMarginTop + line * mParagraphSpace;
		spanTextNode.setAttribute(new LayoutRectF(new RectF(mMarginLeft, top,
				SCREEN_WIDTH - mMarginRight, SCREEN_HEIGHT - mMarginBottom)));
		spanTextNode.setAttribute(new TextSize(mTextSize));
		if(mTextFont != null)
			spanTextNode.setAttribute(new TextFont(mTextFont));
		return spanTextNode;
	}

	private ParagraphNode newParagraphNode() {
		ParagraphNode paragraphNode = GraphicsNodeFactory.newParagraphNode();
		// The first-line indent is the down point's distance from the left margin, clamped at 0;
		// e.g. margin 40 and x 100 give 60, so the first character appears where the pen touched.
		paragraphNode.setAttribute(new TextIndentType(1));
		float indent = mDownPointF.x - mMarginLeft > 0 ? mDownPointF.x
				- mMarginLeft : 0;
		paragraphNode.setAttribute(new TextIndent(indent));
		paragraphNode.setAttribute(new LineSpacingType(2));
		paragraphNode.setAttribute(new LineSpacing(mParagraphSpace));
		return paragraphNode;
	}

	private HandwritingTextNode getHandwritingTextNode(String firstCand, Strokes strokes) {			
		// The word node's children are a CharNode holding the text, then a StrokesNode holding the
		// ink.
		CharNode charNode = GraphicsNodeFactory.newCharNode();
		charNode.setText(firstCand);
		StrokesNode strokesNode = GraphicsNodeFactory.newStrokesNode();
		strokesNode.setStrokeData(strokes);			
		HandwritingTextNode handNode = GraphicsNodeFactory.newStrokesTextNode();
		GraphicsNodeFactory.addChildren(handNode, ArraysUtil.toList(charNode));
		GraphicsNodeFactory.addChildren(handNode,
				ArraysUtil.toList(strokesNode));
		// Colour is read from the view attributes each time a word is built, so a colour change
		// applies only to later words.
		int color = getInkView().getAttributes().getInt("KEY_STROKE_COLOR", DEFAULT_STROKE_COLOR);
		ForegroundColor foregroundColor = new ForegroundColor(color);
		handNode.setAttribute(foregroundColor);
		return handNode;
	}
	
	private HandwritingTextNode getEmptyHandwritingTextNode(){
		// Placeholder word: a text made only of spaces and an empty Strokes, so it takes layout
		// width without drawing ink.
		String cand = "    ";
		Strokes strokes = new Strokes();
		return getHandwritingTextNode(cand, strokes);
	}
	
	private NodeSequence getEmptyHandwritingTextNodes(){
		HandwritingTextNode node  = getEmptyHandwritingTextNode();
		return new ArrayNodeSequence(ArraysUtil.toList(node));
	}

	private NodeSequence getHandwritingTextNodes(InkRecognizer.InkResult inkInputResult, List<Strokes> strokesList){		
		List<GraphicsNode> nodes =  new ArrayList<GraphicsNode>();
		// The recognizer splits the input into one stroke range per character. Each range's stroke
		// slices are merged into one Strokes, and the i-th character's first candidate becomes the
		// word text, so every character needs at least one candidate.
		InkRecognizer.InkInputRange[] ranges = inkInputResult.splitStrokesByCharacters();
		for(int i=0; i<ranges.length; i++){
			InkRecognizer.InkInputRange range = ranges[i];
			List<Strokes> segmentStrokes = getSegmentStrokes(range.getStartStroke(), range.getEndStroke(), range.getStartPoint(), range.getEndPoint(), strokesList);
			List<float[]> points = new ArrayList<float[]>();
			for(int j=0; j<segmentStrokes.size(); j++){
				points.add(segmentStrokes.get(j).getPoints());
			}
			Strokes strokes = mergeStrokes(segmentStrokes);
			// Candidates for range i are read with the same index i, so ranges and candidate lists
			// must line up one to one.
			String firstCand = inkInputResult.getCharCandidates(i)[0]; 
			HandwritingTextNode node = getHandwritingTextNode(firstCand, strokes);
			nodes.add(node);
		}
		return new ArrayNodeSequence(nodes);
	}
	
	private List<Strokes> getSegmentStrokes(int startStroke, int endStroke, int startPos, int endPos, List<Strokes> strokesList){
		// An end stroke past the list is clamped to the last stroke and its last point. Every
		// stroke between start and end is taken from sPos to its end, with sPos reset to 0 after
		// the first. The last stroke is cut up to and including ePos; e.g. stroke 1 from point 3
		// and stroke 2 up to point 4 give two slices.
		if (endStroke >= strokesList.size()) {
			endStroke = strokesList.size() - 1;
			Strokes ss = strokesList.get(endStroke);
			endPos = ss.getPointCount() - 1;
		}
		List<Strokes> segmentStrokes = new ArrayList<Strokes>();
		int start = startStroke, sPos = startPos;
		int end = endStroke, ePos = endPos;
		while (start < end) {
			Strokes ss = strokesList.get(start);
			Strokes s = ss.subStrokes(sPos, ss.getPointCount());
			segmentStrokes.add(s);
			start++;
			sPos = 0;
		}
		Strokes ss = strokesList.get(start);
		Strokes s = ss.subStrokes(sPos, ePos + 1);
		segmentStrokes.add(s);
		return segmentStrokes;
	}

	private float getSpanNodeCurrentLineLeft(SpanTextNode spanTextNode) {
		LayoutInfo layoutInfo = mInkRenderer.getLayoutInfo(spanTextNode);
		int line = getLine(mDownPointF);
		LayoutRectF layoutRectF = spanTextNode.getAttribute(LayoutRectF.class);
		if (layoutRectF == null) {
			return -1;
		}
		float top = layoutRectF.getValue().top;
		line -= (int) ((top + mParagraphSpace / 3 - mMarginTop) / mParagraphSpace);
		if (line < 0) {
			return -1;
		}
		NodeSequence nodeSequence = layoutInfo
				.getLineNodes(line);
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return -1;
		}
		GraphicsNode node = nodeSequence.nodeAt(0);
		RectF rectF = mInkRenderer.measure(node, false);
		return rectF.left;
	}

	private float getSpanNodeFirstLineLeft(SpanTextNode spanTextNode) {
		LayoutInfo layoutInfo = mInkRenderer.getLayoutInfo(spanTextNode);
		// Left edge of the first node on the span's first laid-out line, or -1 when that line is
		// empty.
		int line = 0;
		NodeSequence nodeSequence = layoutInfo
				.getLineNodes(line);
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return -1;
		}
		GraphicsNode node = nodeSequence.nodeAt(0);
		RectF rectF = mInkRenderer.measure(node, false);
		return rectF.left;
	}
	
	private ParagraphNode getParagraphNode(SpanTextNode spanTextNode){
		// Only the first paragraph of a span is ever used as the target for added or merged words.
		NodeSequence nodeSequence = spanTextNode.select(ParagraphNode.class);
		if(nodeSequence.length() > 0)
			return (ParagraphNode) nodeSequence.nodeAt(0);
		return null;
	}

    private UndoRedo.Action mergeSpanTextNodes(
            final SpanTextNode spanTextNode, NodeSequence nodeSequence) {
        // mergeSpanTextNode performs each merge at once; the list only gathers their undo actions,
        // with null where a span met itself.
        UndoRedo.ActionList actionList = new UndoRedo.ActionList();
        for (int i = 0; i < nodeSequence.length(); i++) {
            actionList.addAction(mergeSpanTextNode(spanTextNode,
                    (SpanTextNode) nodeSequence.nodeAt(i)));
        }
        return actionList;
    }

    private UndoRedo.Action mergeSpanTextNode(final SpanTextNode beforeNode,
            final SpanTextNode afterNode) {
        // Merging a span with itself is skipped, which matters because intersection queries
        // usually return the span being checked as well.
        if (beforeNode.equals(afterNode)) {
            return null;
        }
        // 前SpanTextNode的第一个段落节点
        ParagraphNode beforeParagraphNode = getParagraphNode(beforeNode);
        if(beforeParagraphNode == null)
        	return null;
        // The later span's children are appended to the earlier span's first paragraph.
        final Editable beforeEditable = (Editable) beforeParagraphNode.getNodeSequence();
        // 后SpanTextNode的孩子节点
        final NodeSequence handTextNodes = afterNode.getNodeSequence();
        beforeEditable.append(handTextNodes);

        RootGraphicsNode rootGraphicsNode = getInkView().getInkData();
        final Editable editable = new EditableImpl((CompositeGraphicsNodeImpl) rootGraphicsNode);
        // The index is taken before the delete so undo can put the span back where it was.
        final int where = indexOf(rootGraphicsNode, afterNode);
        editable.delete(afterNode);

        // Redo repeats the append and delete; undo reverses them in the opposite order.
        return new UndoRedo.Action() {
            @Override
            public void redo() {
                beforeEditable.append(handTextNodes);
                editable.delete(afterNode);
            }
            @Override
            public void undo() {
                // The moved children come out of the earlier paragraph before the later span is
                // reinserted into the root.
                beforeEditable.delete(handTextNodes);
                editable.insert(where, afterNode);
            }
        };
    }
	
    private int indexOf(Flattenable flattenable, GraphicsNode node) {
        // Index among the nodes of the same class selected from flattenable, or -1 when the
        // selection is null.
        NodeSequence ns = flattenable.select(node.getClass());
        return (ns != null) ? ns.indexOf(node) : -1;
    }

	private SpanTextNode getSpanNode(NodeSequence nodeSequence, boolean first) {
		// Only one or two spans are handled; three or more return null and the caller writes
		// into a new span instead.
		if (nodeSequence.length() == 0 || nodeSequence.length() >= 3) {
			return null;
		}
		if (nodeSequence.length() == 1) {
			return (SpanTextNode) nodeSequence.nodeAt(0);
		}
		// With two spans, their left edges on the down point's line are compared. first picks the
		// one starting further left and !first picks the other, so the two calls always return
		// different spans, even on equal lefts. A span answering -1 counts as furthest left.
		SpanTextNode spanTextNode1 = (SpanTextNode) nodeSequence.nodeAt(0);
		SpanTextNode spanTextNode2 = (SpanTextNode) nodeSequence.nodeAt(1);
		float left_1 = getSpanNodeCurrentLineLeft(spanTextNode1);
		float left_2 = getSpanNodeCurrentLineLeft(spanTextNode2);
		// On a tie, first returns the first span and !first the second.
		if (first) {
			return left_1 > left_2 ? spanTextNode2 : spanTextNode1;
		}
		return left_1 > left_2 ? spanTextNode1 : spanTextNode2;
	}

	private boolean isFirstLine(SpanTextNode spanTextNode) {
		int line = getLine(mDownPointF);
		LayoutRectF layoutRectF = spanTextNode.getAttribute(LayoutRectF.class);
		if (layoutRectF == null) {
			return false;
		}
		float top = layoutRectF.getValue().top;
		// Uses the same first-line rule as getSpanNodeCurrentLineLeft, so both agree on which line
		// is the span's first.
		return (line == (int) ((top + mParagraphSpace / 3 - mMarginTop)
				/ mParagraphSpace));
	}

	private void appendInSpanTextNode(NodeSequence nodeSequence,
			NodeSequence appendNodeSequence) {
		UndoRedo.ActionList al = new UndoRedo.ActionList();
		// The first action in the list clears placeholders when it is undone or redone.
		al.addAction(createClearPlaceHolderAction());
		SpanTextNode spanTextNode = getSpanNode(nodeSequence, true);
		// With zero or three or more spans, or a span whose first line is empty, the words start a
		// new span and the list built so far is dropped.
		if(spanTextNode == null) {
			createSpanTextNode(appendNodeSequence);
			return;
		}
		float spanNodeFirstLineLeft = getSpanNodeFirstLineLeft(spanTextNode);
		if (spanNodeFirstLineLeft == -1) {
			createSpanTextNode(appendNodeSequence);
			return;
		}
		ParagraphNode paragraphNode = getParagraphNode(spanTextNode);
		if(paragraphNode == null)
			return;
		Editable paragraphNodeSequence = (Editable) paragraphNode
				.getNodeSequence();

		// A pen down at or left of where the span's first line begins, on that first line, puts
		// the new words in front. The paragraph indent then moves to the pen position, clamped at
		// 0. Any other position appends the words at the end of the paragraph.
		if (mDownPointF.x <= spanNodeFirstLineLeft && isFirstLine(spanTextNode)) {
			float indent = mDownPointF.x - mMarginLeft > 0 ? mDownPointF.x
					- mMarginLeft : 0;
			paragraphNode.setAttribute(new TextIndent(indent));
			paragraphNodeSequence.insert(0, appendNodeSequence);
			// Records the indent change from the span's old first-line left to the pen position,
			// paired with the insert at index 0.
			al.addAction(ActionHelper.createSetAttributeAction(paragraphNode, 
					new TextIndent(spanNodeFirstLineLeft - mMarginLeft), new TextIndent(mDownPointF.x - mMarginLeft)));
			al.addAction(ActionHelper.createInsertAction(paragraphNodeSequence, 0, appendNodeSequence));
		} else {
			// Appended words flow after the paragraph's last word, whatever the x of the pen down.
			paragraphNodeSequence.append(appendNodeSequence);
			al.addAction(ActionHelper.createAppendAction(paragraphNodeSequence, appendNodeSequence));
		}
		// When the probe touched two spans, the second is folded into the first, so one writing
		// act joins them into a single paragraph.
		if(nodeSequence.length() > 1){//combine span node
			SpanTextNode spanTextNodeAfter = getSpanNode(nodeSequence, false);
			al.addAction(mergeSpanTextNode(spanTextNode, spanTextNodeAfter));
		}
		// All edits in this method are applied directly before this call; the list lets them be
		// undone as one step.
		addAction(al);
		checkAndMergeSpanNodeAfter(spanTextNode);
	}
	
	private void checkAndMergeSpanNodeAfter(SpanTextNode spanTextNode){
		if(spanTextNode == null){
			return;
		}
		NodeSequence nodeSequence = spanTextNode.getNodeSequence();
		if(nodeSequence == null || nodeSequence.length() == 0){
			return;
		}
		// For each child of the span, any other span whose words overlap that child's bounds is
		// merged in.
		for(int i=0; i < nodeSequence.length(); i++){
			GraphicsNode node = nodeSequence.nodeAt(i);
			RectF rectF = mInkRenderer.measure(node, true);
			NodeSequence spanNodeSequence = getIntersectingSpanNodes(rectF);
			if(spanNodeSequence == null || spanNodeSequence.length() == 0){
			} else {
				mergeSpanTextNodes(spanTextNode, spanNodeSequence);
			}
		}
		// Then a strip reaching mIntersectRange right of the last child's midpoint is probed, and
		// spans found there are merged as well.
		GraphicsNode node = nodeSequence.nodeAt(nodeSequence.length() - 1);
		RectF rectF = getCheckRectF(node, false);
		if(rectF == null || rectF.isEmpty()){
			return;
		}
		NodeSequence spanNodeSequence = getIntersectingSpanNodes(rectF);
		if(spanNodeSequence == null || spanNodeSequence.length() == 0){
			return;
		}
		mergeSpanTextNodes(spanTextNode, spanNodeSequence);
		// After merging, words that fall outside mCaretBounds are deleted from their paragraphs.
		if(isOutBounds(spanTextNode)){
			checkNodesOutBounds(spanTextNode.select(HandwritingTextNode.class));
		}
	}
	
	private boolean isOutBounds(GraphicsNode node){
		RectF rect = mInkRenderer.measure(node, true);
		return !mCaretBounds.contains(rect);
	}
	
	private void checkNodesOutBounds(NodeSequence nodeSequence){
		for(int i=0; i<nodeSequence.length(); i++){
			GraphicsNode node = nodeSequence.nodeAt(i);
			if(isOutBounds(node)){
				// The cast needs every word's parent to be a ParagraphNode.
				ParagraphNode paragraphNode = (ParagraphNode) node.getParent();
                Editable paragraphNodeSequence = (Editable) paragraphNode.getNodeSequence(); 
                paragraphNodeSequence.delete(node);
			}
		}
	}
	
	private RectF getCheckRectF(GraphicsNode node, boolean isleft){
		RectF rectF = mInkRenderer.measure(node, true);
		float mid = getMid(node);
		RectF checkRectF = new RectF();
		float left = 0;
		float right = 0;
		// The strip runs from the midpoint left or right by mIntersectRange, clamped to the page.
		// E.g. a midpoint of 300 gives 245 to 300 on the left side and 300 to 355 on the right.
		if(isleft){
			right = mid;
			float x = mid - mIntersectRange;
			left = x < 0 ? 0 : x;
		}else{
			left = mid;
			float x = mid + mIntersectRange;
			right = x > SCREEN_WIDTH ? SCREEN_WIDTH : x;
		}
		// Vertically the strip is the node's bounds shrunk by TOLERANCE on each side, so it stays
		// on the node's line.
		checkRectF.set(left, rectF.top + TOLERANCE, right, rectF.bottom - TOLERANCE);
		return checkRectF;
	}
	
	private void insertOnPlaceHolder(NodeSequence nodeSequence){
		// New words go before the whole run of placeholders containing the tapped one, so they
		// fill the gap from its start.
		CompositeGraphicsNode parent = mInsertAfterNode.getParent();
		UndoRedo.ActionList al = new UndoRedo.ActionList();
		al.addAction(createClearPlaceHolderAction());
		Editable editable = getEditable(parent);
		if(editable != null){
			int index = editable.indexOf(mInsertAfterNode);
			// The walk goes back over adjacent placeholders to the first of the run. E.g. [A, P1,
			// P2, B] with P2 tapped gives index 1, so the result is [A, new, P1, P2, B]. A run
			// starting at position 0 gives 0.
			for(int i=index; i >= 0; i--){
				GraphicsNode node = editable.nodeAt(i);
				int position = mPlaceHolders.indexOf(node);
				if(position == -1){
					index = i + 1;
					break;
				}
				if(i == 0){
					index = 0;
					break;
				}
			}
			// The placeholders stay in place after the insert; erase mode goes on until a tap
			// lands outside them.
			editable.insert(index, nodeSequence);
			al.addAction(createInsertOnPlaceHolderAction(editable, index, nodeSequence));
		}
		
		// Layout must be refreshed first, because refreshPlaceHolderCarets measures the
		// placeholders, which have moved right.
		getInkView().getInkEditor().getInkRenderer().prepareDraw();
		refreshPlaceHolderCarets();

		addAction(al);
	}
	
	private Strokes mergeStrokes(List<Strokes> segmentStrokes) {
		Strokes result = new Strokes();
		for (Strokes s : segmentStrokes) {
			result.merge(s);
		}

		return result;
	}

	@Override
	protected void doRecognizerResult(InkRecognizer.InkResult r,	List<Strokes> strokesList) {
		// The caret is kept while hovering so the user can see where the next character will go.
		if(!mIsHover){
			mInputCaret.setVisible(false);
		}
		NodeSequence nodeSequence = getHandwritingTextNodes(r, strokesList);
		// The probe at the down point is widened by the number of new characters, so spans they
		// will overlap are also found.
		RectF rectF = getIntersectingRectF(
				mDownPointF, nodeSequence.length());
		NodeSequence nodeSequence2 = getIntersectingSpanNodes(rectF);
		// A pending placeholder insertion comes first. Otherwise the words start a new span when
		// no span is touched, or join the spans touched.
		if (mIsInserting) {
			insertOnPlaceHolder(nodeSequence);
			mIsInserting = false;
		} else if(nodeSequence2 == null || nodeSequence2.length() == 0) {
			createSpanTextNode(nodeSequence);
		} else {
			appendInSpanTextNode(nodeSequence2, nodeSequence);
		}
	}
	
	
	private SpanTextNode getParentSpanTextNode(GraphicsNode node) {
		// Climbs parents until a SpanTextNode is found; words outside any span give null.
		while(node != null) {
			if(node instanceof SpanTextNode) {
				return (SpanTextNode) node;
			} else {
				node = node.getParent();
			}
		}
		return null;
	}
	
	private NodeSequence getIntersectingSpanNodes(RectF rectF){
		// Returns null, not an empty sequence, when no word intersects. It gives each span once,
		// in the order its first word was met, and may still be empty if no word belongs to a
		// span.
		NodeSequence nodeSequence = mSelection.getIntersectingNodes(rectF, mHandwritingWordNodeFilter);
		if(nodeSequence == null || nodeSequence.length() == 0){
			return null;
		}else{
			List<GraphicsNode> list = new ArrayList<GraphicsNode>();
			for(int i=0; i<nodeSequence.length(); i++){
				SpanTextNode spanNode =	getParentSpanTextNode(nodeSequence.nodeAt(i));
				if(spanNode != null && !list.contains(spanNode)){
					list.add(spanNode);
				}
			}
			nodeSequence = new ArrayNodeSequence(list);
		}
		return nodeSequence;
	}
	

	private void dealEraseEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down point starts the eraser path; the path is cleared only on up, not here.
			mErasePoint.set(event.getX(), event.getY());
			mErasePath.moveTo(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			// Historical samples are processed before the current point, so fast strokes do not
			// skip words between samples.
			final int N = event.getHistorySize();
			boolean doErase = false;
			for (int i = 0; i < N; i++) {
				if (addErasePoint(event.getHistoricalX(i), event.getHistoricalY(i))) {
					doErase = true;
				}
			}

			if (addErasePoint(event.getX(), event.getY())) {
				doErase = true;
			}
			// When any point was accepted, words under the widened path, placeholders excluded,
			// are erased. The path then restarts at the last accepted point so only new movement
			// is tested next time.
			if (doErase) {
				NodeSequence ns = getIntersectingNodes(mErasePath);
				ns = filterPlaceHolder(ns);
				if (ns.length() > 0) {
					erasing(ns);
				}

				mErasePath.rewind();
				mErasePath.moveTo(mErasePoint.x, mErasePoint.y);
			}
			break;
		case MotionEvent.ACTION_UP:
			mErasePath.rewind();
			break;
		}
	}

	/**
	 *
	 * @param x
	 * @param y
	 * @return return true when the point is added successfully.
	 */
	private boolean addErasePoint(float x, float y) {
		// Points within ERASE_MIN_MOVE of the last accepted one on both axes are rejected. E.g.
		// from (100, 100), (102, 101) is dropped and (104, 100) is kept; a move of exactly 3
		// counts as movement.
		float dx = x - mErasePoint.x;
		float dy = y - mErasePoint.y;
		if (dx < ERASE_MIN_MOVE && dx > -ERASE_MIN_MOVE
				&& dy < ERASE_MIN_MOVE && dy > -ERASE_MIN_MOVE) {
			return false;
		}

		mErasePath.lineTo(x, y);
		mErasePoint.set(x, y);
		return true;
	}

	private void erasing(NodeSequence nodeSequence) {
		// The list's first action clears placeholders, and each word adds an erase action; the
		// placeholders inserted here get no action of their own.
		UndoRedo.ActionList al = new UndoRedo.ActionList();
		al.addAction(createClearPlaceHolderAction());
		int len = nodeSequence.length();
		for (int i = 0; i < len; i++) {
			GraphicsNode node = nodeSequence.nodeAt(i);
			Editable editable = getEditable(node.getParent());
			if (editable == null) {
				continue;
			}
			al.addAction(createEraseAction(editable, node));

			// Each erased word is swapped in place for a placeholder at the same index. Layout is
			// refreshed before addToPlaceHolders so the new caret is measured at the right spot.
			int index = editable.indexOf(node);
			editable.delete(node);
			NodeSequence placeNodeSequence = getEmptyHandwritingTextNodes();
			editable.insert(index, placeNodeSequence);
			getInkView().getInkEditor().getInkRenderer().prepareDraw();
			addToPlaceHolders(placeNodeSequence);

			// If the paragraph now holds only placeholders, they are all removed and erase mode
			// ends; otherwise erase mode starts and the main caret is hidden.
			if (noText(editable)) {
				mIsErasing = false;
				clearPlaceHolders();
			} else {
				mIsErasing = true;
				mInputCaret.setVisible(false);
			}
		}
		addAction(al);
	}
	
	private void insertPlaceHolder(GraphicsNode node, boolean after){
		Editable editable = getEditable(node.getParent());
		if(editable == null){
			return;
		}else{
			// after puts the placeholder right behind node, otherwise at node's own index so node
			// shifts right.
			int index = 0;
			if(after){
				index = editable.indexOf(node);
				index++;
			}else{
				index = editable.indexOf(node);
			}
			// Inserting a placeholder turns on erase mode, so the next stylus tap on it arms
			// insertion.
			NodeSequence placeNodeSequence = getEmptyHandwritingTextNodes();
			editable.insert(index, placeNodeSequence);
			getInkView().getInkEditor().getInkRenderer().prepareDraw();
			addToPlaceHolders(placeNodeSequence);
			mIsErasing = true;
			mInputCaret.setVisible(false);			
		}		
	}

	private void addToPlaceHolders(NodeSequence nodeSequence) {
		if(nodeSequence == null || nodeSequence.length() == 0){
			return;
		}
		GraphicsNode node = nodeSequence.nodeAt(0);
		// Placeholders from another parent are deleted first, keeping the single-parent rule; only
		// the first new node's parent is compared.
		if (mPlaceHolders.size() > 0) {
			CompositeGraphicsNode parent = mPlaceHolders.get(0).getParent();
			if (parent != null && !parent.equals(node.getParent())) {
				clearPlaceHolders();
			}
		}
		// The new placeholders enter the list at the spot that keeps it in document order.
		int index = getInsertPosition(node);
		mPlaceHolders.addAll(index, ArraysUtil.toList(nodeSequence));
		refreshPlaceHolderCarets();
	}

	private int getInsertPosition(GraphicsNode node) {
		NodeSequence nodeSequence = getNodeSequence(node.getParent());
		if (nodeSequence == null) {
			return mPlaceHolders.size();
		}
		// Returns the list position of the first tracked placeholder whose document index is
		// greater. E.g. holders at indexes 2 and 5 and a new one at 4 give position 1; with no
		// parent sequence it appends.
		int nodeIndex = nodeSequence.indexOf(node);
		int size = mPlaceHolders.size();
		for (int i = 0; i < size; i++) {
			GraphicsNode holderNode = mPlaceHolders.get(i);
			int holderIndex = nodeSequence.indexOf(holderNode);
			if (holderIndex > nodeIndex) {
				return i;
			}
		}
		return size;
	}

	private void clearPlaceHolders() {
		// All placeholders are deleted through the first one's parent, which holds only because
		// they share a parent.
		if (mPlaceHolders.size() == 0) {
			return;
		}
		Editable editable = getEditable(mPlaceHolders.get(0).getParent());
		if (editable != null) {
			editable.delete(new ArrayNodeSequence(mPlaceHolders));
		}
		mPlaceHolders.clear();
		clearPlaceHolderCarets();
	}

	private void refreshPlaceHolderCarets() {
		clearPlaceHolderCarets();
		if (mPlaceHolders.size() == 0) {
			return;
		}
		NodeSequence nodeSequence = getNodeSequence(mPlaceHolders.get(0).getParent());
		if (nodeSequence == null) {
			return;
		}
		PenInputCaret inputCaret = null;
		int startPosition = 0;
		int endPosition = 0;
		// Each pass covers one run of adjacent placeholders with one caret, from the bottom-left
		// of its first node to the bottom-right of its last. E.g. document indexes 3, 4 and 7 give
		// two carets. The loop stops when a run ends at the last list entry.
		do {
			endPosition = getSequentialPlaceHolder(nodeSequence, startPosition);
			GraphicsNode startNode = mPlaceHolders.get(startPosition);
			RectF rectF1 = mInkRenderer.measure(startNode, false);
			GraphicsNode endNode = mPlaceHolders.get(endPosition);
			RectF rectF2 = mInkRenderer.measure(endNode, false);
			// The carets sit on the bottom edge of the measured placeholders.
			PointF start = new PointF(rectF1.left, rectF1.bottom);
			PointF end = new PointF(rectF2.right, rectF2.bottom);
			inputCaret = new PenInputCaret(mInkCanvas);
			inputCaret.setBoundingBox(mMarginLeft, mMarginTop, SCREEN_WIDTH - mMarginRight, SCREEN_HEIGHT - mMarginBottom);
			inputCaret.setLineHeight(mParagraphSpace);
			inputCaret.setPosition(start, end, true);
			inputCaret.setVisible(true);
			mPlaceHolderCarets.add(inputCaret);
			startPosition = endPosition + 1;
		} while (endPosition != mPlaceHolders.size() - 1);
	}

	/**
	 * 返回从startPosition开始、在nodeSequence中连续排列的最后一个占位节点的位置。
	 */
	private int getSequentialPlaceHolder(NodeSequence nodeSequence, int startPosition) {
		// Relies on mPlaceHolders being in document order: a run continues while the next entry
		// sits exactly one index further on.
		int index1 = nodeSequence.indexOf(mPlaceHolders.get(startPosition));
		int i = startPosition;
		while (i < mPlaceHolders.size()) {
			if (i == mPlaceHolders.size() - 1) {
				return i;
			}
			int index2 = nodeSequence.indexOf(mPlaceHolders.get(i + 1));
			if (index2 - index1 == 1) {
				index1 = index2;
			} else {
				return i;
			}
			i++;
		}
		return startPosition;
	}

	private void clearPlaceHolderCarets() {
		for (int i = 0; i < mPlaceHolderCarets.size(); i++) {
			PenInputCaret carets = mPlaceHolderCarets.get(i);
			carets.setVisible(false);
		}
		mPlaceHolderCarets.clear();
	}

	private GraphicsNode getPlaceHolder(float x, float y) {
		PointF pointF = new PointF(x, y);
		// Placeholders are searched only in a thin strip at the point, across the full line
		// height.
		RectF rectF = getProbeRectF(pointF);
		NodeSequence nodeSequence = mSelection.getIntersectingNodes(rectF,
				mHandwritingWordNodeFilter);
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return null;
		} else {
			int len = nodeSequence.length();
			int index = -1;
			GraphicsNode node = null;
			for (int i = 0; i < len; i++) {
				node = nodeSequence.nodeAt(i);
				index = mPlaceHolders.indexOf(node);
				if (index != -1) {
					return node;
				}
			}
			return null;
		}
	}

	private RectF getProbeRectF(PointF pointF) {
		int line = getLine(pointF);
		float top = mMarginTop + line * mParagraphSpace;
		float bottom = mMarginTop + (line + 1) * mParagraphSpace;
		// The strip is 10 wide, centred on x; e.g. x 100 gives 95 to 105. When its left lies
		// before the left margin, the right edge becomes the margin plus 10, e.g. margin 40 and x
		// 20 give 15 to 50.
		float x = pointF.x - 5;
		float left = x < 0 ? 0 : pointF.x - 5;
		float right = left < mMarginLeft ? mMarginLeft + 10 : left + 10;
		return new RectF(left, top, right, bottom);
	}

	private NodeSequence filterPlaceHolder(NodeSequence nodeSequence) {
		List<GraphicsNode> list = new ArrayList<GraphicsNode>();
		// Returns a new sequence that is never null; the input must not be null.
		int len = nodeSequence.length();
		for (int i = 0; i < len; i++) {
			GraphicsNode node = nodeSequence.nodeAt(i);
			if (mPlaceHolders.indexOf(node) == -1) {
				list.add(node);
			}
		}
		return new ArrayNodeSequence(list);
	}

	private boolean noText(NodeSequence nodeSequence) {
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return true;
		}
		int len = nodeSequence.length();
		// True for null, empty, or placeholders only.
		for (int i = 0; i < len; i++) {
			GraphicsNode node = nodeSequence.nodeAt(i);
			if (mPlaceHolders.indexOf(node) == -1) {
				return false;
			}
		}
		return true;
	}

	private boolean noPlaceHolder(NodeSequence nodeSequence) {
		if (nodeSequence == null || nodeSequence.length() == 0) {
			return true;
		}
		int len = nodeSequence.length();
		// True when null, empty, or no entry is a placeholder.
		for (int i = 0; i < len; i++) {
			GraphicsNode node = nodeSequence.nodeAt(i);
			if (mPlaceHolders.indexOf(node) != -1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts handwritten words only, so spans and paragraphs are never returned directly by these
	 * queries.
	 */
	private Selection.Filter mHandwritingWordNodeFilter = new Selection.Filter() {
		@Override
		public boolean onSelect(GraphicsNode node) {
			return node instanceof HandwritingTextNode;
		}
	};

	/**
	 * Accepts spans only; used to find the span under an insert gesture.
	 */
	private Selection.Filter mSpanNodeFilter = new Selection.Filter() {
		@Override
		public boolean onSelect(GraphicsNode node) {
			return node instanceof SpanTextNode;
		}
	};

	private NodeSequence getIntersectingNodes(final Path path) {
		// The eraser path is stroked with the eraser paint's width into a filled outline. Its
		// bounds are the coarse query box, and its region is the exact test for each candidate
		// word.
		RectF bounds = new RectF();
		Path fillPath = new Path();
		Paint paint = mEarsePaint;
		// The bounds are taken before computeRegion, which transforms fillPath in place.
		paint.getFillPath(path, fillPath);
		fillPath.computeBounds(bounds, true);
		final Region region = new Region();
		computeRegion(region, fillPath);
		// The filter rejects anything but words, then checks the word against the eraser region
		// through the current view transform.
		return mSelection.getIntersectingNodes(bounds, new Selection.Filter() {
			@Override
			public boolean onSelect(GraphicsNode node) {
				if (!(node instanceof HandwritingTextNode)) {
					return false;
				}
				return mSelection
						.isNodeIntersecting(node, region, mViewTransform);
			}
		});
	}

	/**
	 * Filled by getMatrixRect from the renderer and shared with the region test in
	 * getIntersectingNodes.
	 */
	private Matrix mViewTransform = new Matrix();

	private void getMatrixRect(Rect rect) {
		Rect visibleRect = new Rect();
		InkView view = getInkView();
		view.getLocalVisibleRect(visibleRect);
		InkRenderer renderer = view.getInkEditor().getInkRenderer();
		renderer.getViewTransform(mViewTransform);

		// When the visible rect's bottom reaches 32767 (Short.MAX_VALUE), the transform is
		// replaced by a pure vertical translation of -movey, and rect is moved by movey to match.
		if (visibleRect.bottom >= 32767) {
			int movey = visibleRect.top - ((visibleRect.bottom - 32767) + 3000);
			if (mViewTransform != null) {
				mViewTransform.setTranslate(0, -movey);
			}
			rect.bottom -= movey;
			rect.top -= movey;
		}
	}

	private void computeRegion(Region region, Path path) {
		RectF bounds = new RectF();
		Rect rect = new Rect();
		// The region's clip is the path's bounds rounded outward, moved by getMatrixRect when
		// needed.
		path.computeBounds(bounds, true);
		bounds.roundOut(rect);
		getMatrixRect(rect);
		region.set(rect);
		// The path is changed in place into view coordinates before it is clipped.
		if (mViewTransform != null) {
			path.transform(mViewTransform);
		}
		// The region becomes the path's area inside the clip rectangle.
		region.setPath(path, region);
	}

	private NodeSequence getNodeSequence(GraphicsNode node) {
		// Null for nodes that are not Flattenable.
		if (node instanceof Flattenable) {
			return ((Flattenable) node).getNodeSequence();
		}
		return null;
	}

	private Editable getEditable(GraphicsNode node) {
		// Null unless the node is Flattenable and its sequence is Editable; callers skip nodes
		// that give null.
		if (node instanceof Flattenable) {
			NodeSequence nodeSequence = ((Flattenable) node).getNodeSequence();
			if (nodeSequence instanceof Editable) {
				return (Editable) nodeSequence;
			}
		}
		return null;
	}

	private UndoRedo.Action createClearPlaceHolderAction() {
		// Undo and redo both just delete whatever placeholders exist at that moment.
		return new UndoRedo.Action() {
			@Override
			public void undo() {
				clearPlaceHolders();
			}

			@Override
			public void redo() {
				clearPlaceHolders();
			}
		};
	}

	private UndoRedo.Action createEraseAction(final Editable editable,
            final GraphicsNode node){
		// The reference is found before the word is deleted: the nearest non-placeholder before
		// it.
		final GraphicsNode referenceNode = getReferNode(editable, node);
		return new UndoRedo.Action(){
			@Override
			public void undo() {
		        // Undo puts the word back right after its reference, or at 0 when it had none or
		        // the reference is gone.
		        int index = 0;
		        if (referenceNode != null) {
		            index = editable.indexOf(referenceNode);
		            if (index >= 0) {
		                index += 1;
		            } else {
		                index = 0;
		            }
		        }
		        editable.insert(index, node);
			}

			@Override
			public void redo() {
				editable.delete(node);
			}};
	}

	private GraphicsNode getReferNode(Editable editable, GraphicsNode node){
        // Walks back past placeholders. E.g. [A, P1, X] with X erased gives A, [P1, X] gives null,
        // and X at index 0 gives null.
        int index = editable.indexOf(node) - 1;

        if (index >= 0) {
            for (int i = index; i >= 0; i --) {
                GraphicsNode n = editable.nodeAt(i);

                int position = mPlaceHolders.indexOf(n);
                if (position == -1) {
                    index = i;
                    break;
                } else { // mPlaceHolders.indexOf(n) != -1
                    if (i == 0) {
                        index = -1;
                        break;
                    }
                }
            }
        }
        return (index >= 0) ? editable.nodeAt(index) : null;
	}

	private UndoRedo.Action createInsertOnPlaceHolderAction(final Editable editable, int index, final NodeSequence nodeSequence){
		// Called after the insert, so length already counts the new nodes.
		final int length = editable.length();
		// The reference is the node just before the insert point, or null when inserting at 0.
		final GraphicsNode referenceNode = (index > 0 && index < length) ? editable.nodeAt(index - 1) : null;
		return new UndoRedo.Action(){
			@Override
			public void undo() {
				editable.delete(nodeSequence);
			}
			@Override
			public void redo() {
				// Redo reinserts right after the reference, or at 0 when there is none or it is no
				// longer in the sequence.
				int index = 0;
				if (referenceNode != null) {
					index = editable.indexOf(referenceNode);
					if (index >= 0) {
						index += 1;
					} else {
						index = 0;
					}
				}
				editable.insert(index, nodeSequence);
			}
		};
	}
	
	/**
	 * Reused for each tap's position to avoid a new allocation per stroke.
	 */
	private PointF mPosPointF = new PointF();
	private boolean doSelectCandidteGesture(PointF pointF){
		// The word under the tap is stored even when this returns false. Only words drawn by
		// HandwritingWordNodeRI open the editor, and doing so ends erase and insert modes.
		mHandwritingTextNode = getCandidateCharEditorHandwritingTextNode(pointF);
		if(mHandwritingTextNode != null){
			StrokesNode strokesNode = mHandwritingTextNode.getStrokesNode();
			if(strokesNode == null){
				return false;
			}
			Strokes strokes = strokesNode.getStrokeData();
			// Placeholders and both modes are dropped so a tap on the popup is not read as a
			// placeholder tap.
			if(mInkRenderer.getGraphicsNodeRenderer(mHandwritingTextNode) instanceof HandwritingWordNodeRI){
				RectF bounds = mInkRenderer.measure(mHandwritingTextNode, true);
				recognizerStrokes(strokes, bounds);
				clearPlaceHolders();
				mIsErasing = false;
				mIsInserting = false;
				return true;
			}
		}
		return false;
	}
	
	public void recognizerStrokes(Strokes strokes, RectF rectF){
		if(strokes == null || strokes.isEmpty()){
			return;
		}
		List<float[]> strokesData = detachStrokes(strokes);
		// Recognition runs synchronously on the calling thread; only the first character's
		// candidates are shown, next to the word's bounds.
		InkRecognizer.InkResult inkResult = getRecognizer().recognizeSynchronous(strokesData);
		String[] cands = dealWithCandidteEditorResult(inkResult);
		showCandidateEditor(cands, rectF);
	}
	
	private List<float[]> detachStrokes(Strokes strokes){
		if(strokes == null || strokes.isEmpty()){
			return null;
		}
		List<float[]> list = new ArrayList<float[]>();
		float[] points = strokes.getPoints();
		float[] pressures = strokes.getPressures();
		int length = pressures.length;
		int start = 0;
		for(int i=0; i<length; i++){
			// A zero-pressure point closes the current stroke and is kept as its last point, as is
			// the final point. E.g. pressures [p, p, 0, p, p] give points 0 to 2, then 3 to 4. A
			// zero right at a stroke's start does not split.
			if(( pressures[i] == 0  && i - start != 0 ) || i == length - 1){
				// Points are stored as x,y pairs, so a stroke of n points takes 2n floats starting
				// at start * 2.
				int size = (i - start + 1) * 2;
				float[] temp = new float[size];
				for(int j=0; j<size; j++){
					temp[j] = points[start * 2 + j];
				}
				list.add(temp);
				start = i + 1;
			}
		}
		return list;
	}
	
	public String[] dealWithCandidteEditorResult(InkRecognizer.InkResult result){
		if(result == null){
			return null;
		}
		// Only the first character's candidates are returned; null comes back for a null result.
		return result.getCharCandidates(0);
	}
	
	private HandwritingTextNode getCandidateCharEditorHandwritingTextNode(PointF pointF){
		GraphicsNode node = mSelection.getNode(pointF, mHandwritingWordNodeFilter);
		if(node != null && node instanceof HandwritingTextNode){
			return (HandwritingTextNode) node;
		}
		return null;
	}
	
	private void showCandidateEditor(String[] cands, RectF bounds) {
		if (cands != null && cands.length != 0) {
			// The editor is built once and reused, with this class as its listener.
			if (mCandidateEditor == null) {
				mCandidateEditor = new CandidateCharEditor(mInkCanvas
						.getInkView());
				mCandidateEditor.setOnSelectedLinstener(this);
			}
			// An editor already open is dismissed before reloading, so the flag matches what is on
			// screen. Null or empty candidates show nothing.
			if (mIsShowCandidateEditor) {
				hideCandidateEditor();
			}
			mCandidateEditor.load(cands, bounds, mInkCanvas.getInkView()
					.getBottom(), mInkCanvas.getInkView().getRight());

			mCandidateEditor.show();
			mIsShowCandidateEditor = true;
		}
	}
	
	private void hideCandidateEditor() {
		// Does nothing unless shown, so it can run before the editor has been built.
		if (mIsShowCandidateEditor) {
			mCandidateEditor.dismiss();
			mIsShowCandidateEditor = false;
		}
	}
	
	@Override
	public void onCandidateSelected(String candidate) {
		hideCandidateEditor();
		// The word keeps its strokes; only its CharNode is replaced by one holding the chosen
		// candidate.
		if(mHandwritingTextNode != null){
			CharNode charNode = GraphicsNodeFactory.newCharNode();
			charNode.setText(candidate);
			mHandwritingTextNode.setCharNode(charNode);
		}
	}
}
