/*
 * Models an editable text box as a graphics node that holds a TextContent: the text, a run of
 * candidate characters per text character, font and spacing settings, the edit area and the line
 * layout. setTextContent stores a clone, compares it field by field with the previous one, and
 * fires an attribute-change event for each field that differs. The outline, the primitive bounds
 * and the global edit area are derived from the edit area and cached under dirty bits;
 * invalidateGlobleCache sets those bits and each getter rebuilds lazily. TextContent maps between
 * character offsets and positions using line starts, per-line left-bottom points in area
 * coordinates and per-character widths that it measures lazily.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import com.elnovex.eink.util.Helper;
import com.elnovex.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TextNode extends ShapeNode {
    /**
     * Smallest width and height that setEditArea lets an edit area have.
     */
    public static final float MIN_SIZE = 16;

    /**
     * Bits kept in the inherited mDirtyFlags; invalidateGlobleCache sets all three, and a getter
     * clears only its own bit after rebuilding.
     */
    static final int DIRTY_GLOBAL_EDIT_AREA = 1;
    private static final int DIRTY_PRIMITIVE_BOUNDS = 4;
    private static final int DIRTY_OUTLINE = 8;
    private static final int DIRTY_MASK = DIRTY_GLOBAL_EDIT_AREA | DIRTY_PRIMITIVE_BOUNDS
            | DIRTY_OUTLINE;
    /**
     * One paint shared by every TextNode, so primitivePaint locks on it while it sets the color
     * and draws.
     */
    private static Paint gPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        gPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Always a private clone of what setTextContent received, but getTextContent hands out this
     * same instance, so edits made through it skip change detection and cache invalidation.
     */
    private TextContent mTextContent;

    /**
     * Cache
     */
    private Path mOutline;
    private RectF mGlobalEditArea;
    /**
     * Reused by getPrimitiveBounds, so each call overwrites the rectangle returned by earlier
     * calls.
     */
    private RectF bounds = new RectF();

    public TextNode() {
        super();
        mStatus = 0;
    }

    public TextNode(Path path) {
        super(path);
        mStatus = 0;
    }

    public void setTextContent(TextContent tc) {
        // The first assignment is not compared with anything and fires no events; it only
        // invalidates both the global and the geometry caches.
        if (mTextContent == null) {
            mTextContent = tc.clone();
            this.invalidateGlobleCache();
            this.invalidateGeometryCache();
            return;
        }
        // A null field on one side and a non-null field on the other counts as a change, while
        // null on both sides counts as unchanged.
        boolean contentChanged = tc.mContent == null ? mTextContent.mContent != null : !tc.mContent.equals(mTextContent.mContent);
        boolean areaChanged = tc.mArea == null ? mTextContent.mArea != null : !Helper.equals(tc.mArea, mTextContent.mArea, 0.1f);
        boolean fontFamilyChanged = tc.mFontFamily == null ? mTextContent.mFontFamily != null : !tc.mFontFamily.equals(mTextContent.mFontFamily);
        // Sizes are compared with a 0.1 tolerance, so a change from 25.0 to 25.05 fires no event.
        boolean fontSizeChanged = !Helper.equals(tc.mFontSize, mTextContent.mFontSize, 0.1f);
        boolean fontAscentChanged = !Helper.equals(tc.mAscent, mTextContent.mAscent, 0.1f);
        boolean fontStyleChanged = tc.mFontStyle != mTextContent.mFontStyle;
        // The tolerance is Float.MIN_VALUE, so nearly any difference in the spacing values counts
        // as a change.
        boolean spMultChanged = !Helper.equals(tc.mSpacingMult, mTextContent.mSpacingMult, Float.MIN_VALUE);
        boolean spAddChanged = !Helper.equals(tc.mSpacingAdd, mTextContent.mSpacingAdd, Float.MIN_VALUE);
        // A null incoming array always counts as changed; otherwise the stored array is taken to
        // be non-null, which its empty-array default ensures unless a caller set it to null.
        boolean linesStartChanged =
                tc.mLinesStart == null || tc.mLinesStart.length != mTextContent.mLinesStart.length;

        if (!linesStartChanged) {
            for (int i = 0; i < tc.mLinesStart.length; i++) {
                if (tc.mLinesStart[i] != mTextContent.mLinesStart[i]) {
                    linesStartChanged = true;
                    break;
                }
            }
        }
        boolean linesBottomChanged =
                tc.mLinesLeftBottom == null || tc.mLinesLeftBottom.length != mTextContent.mLinesLeftBottom.length;
        if (!linesBottomChanged) {
            // The array holds x,y pairs, one per line; a line counts as unchanged only if both its
            // x and its y are within 0.1.
            for (int i = 0; i < tc.mLinesLeftBottom.length / 2; i++) {
                if (Helper.equals(tc.mLinesLeftBottom[i * 2], mTextContent.mLinesLeftBottom[i * 2], 0.1f)
                        && Helper.equals(tc.mLinesLeftBottom[i * 2 + 1],
                                mTextContent.mLinesLeftBottom[i * 2 + 1], 0.1f)) {
                    continue;
                }
                linesBottomChanged = true;
                break;
            }
        }
        // The clone is stored before any event fires, so listeners that call getTextContent
        // already see the new values.
        mTextContent = tc.clone();

        // Unlike the first-assignment path, this path does not call invalidateGeometryCache.
        this.invalidateGlobleCache();

        if (contentChanged) {
            // A content change fires two events, both of them before any of the other changed
            // fields.
            this.fireAttrChangedEvent(576);
            this.fireAttrChangedEvent(2160);
        }

        if (areaChanged) {
            this.fireAttrChangedEvent(112);
        }

        if (fontFamilyChanged) {
            this.fireAttrChangedEvent(688);
        }

        if (fontSizeChanged) {
            this.fireAttrChangedEvent(704);
        }

        if (fontStyleChanged) {
            this.fireAttrChangedEvent(720);
        }

        if (spMultChanged) {
            this.fireAttrChangedEvent(432);
        }

        if (spAddChanged) {
            this.fireAttrChangedEvent(448);
        }

        if (linesStartChanged) {
            this.fireAttrChangedEvent(736);
        }

        if (linesBottomChanged) {
            this.fireAttrChangedEvent(752);
        }

        if (fontAscentChanged) {
            this.fireAttrChangedEvent(464);
        }
    }

    public TextContent getTextContent() {
        return mTextContent;
    }

    @Override
    public boolean contains(PointF point) {
        // The hit test uses the inherited region and truncates the point to integers, so (10.9,
        // 3.2) is tested as (10, 3).
        Region rgn = super.getRegion();
        return rgn != null && rgn.contains((int) point.x, (int) point.y);
    }

    @Override
    public RectF getPrimitiveBounds() {
        // Null until content with an edit area is set; getGeometryBounds returns the same value.
        if (mTextContent == null || mTextContent.mArea == null) {
            return null;
        } else {
            bounds.set(this.mTextContent.mArea);
            return bounds;
        }
    }

    @Override
    public RectF getGeometryBounds() {
        return getPrimitiveBounds();
    }

    @Override
    public Path getOutline() {
        if (mTextContent == null) {
            return null;
        }
        // Rebuilt only while the outline bit is set; width and height are truncated to int, so an
        // area from 0 to 10.7 yields a rectangle ending at 10.
        if ((mDirtyFlags & DIRTY_OUTLINE) != 0) {
            int width = (int) mTextContent.mArea.width();
            int height = (int) mTextContent.mArea.height();

            if (mOutline == null) {
                mOutline = new Path();
            }
            else {
                // The cached Path is cleared with rewind and reused rather than reallocated.
                mOutline.rewind();
            }
            mOutline.addRect(mTextContent.mArea.left, mTextContent.mArea.top,
                    mTextContent.mArea.left + width, mTextContent.mArea.top + height, Path.Direction.CW);

            mDirtyFlags &= ~DIRTY_OUTLINE;
        }
        return mOutline;
    }

    /**
     * Gets the edit area in global coordinate.
     */
    public RectF getGlobalEditArea() {
        // Expects mTextContent to be set. The local area is copied and mapped through the global
        // transform, and a null transform leaves it in local coordinates.
        if ((mDirtyFlags & DIRTY_GLOBAL_EDIT_AREA) != 0) {
            RectF rect = mTextContent.mArea;
            if (rect != null) {
                if (mGlobalEditArea == null) {
                    mGlobalEditArea = new RectF(rect);
                }
                else {
                    mGlobalEditArea.set(rect);
                }
                Matrix matrix = getGlobalTransform(false);
                if (matrix != null) {
                    matrix.mapRect(mGlobalEditArea);
                }
            }
            else {
                // With no area, an existing cached rectangle is emptied; if none was ever made,
                // null is returned.
                if (mGlobalEditArea != null) {
                    mGlobalEditArea.setEmpty();
                }
            }
            mDirtyFlags &= ~DIRTY_GLOBAL_EDIT_AREA;
        }
        return mGlobalEditArea;
    }

    public void setTextColor(int color) {
        // The color goes through super because this class's own setStrokeColor throws.
        super.setStrokeColor(color);
    }

    public int getTextColor() {
        return super.getStrokeColor();
    }

    /**
     * Ignored on purpose: a text node always reports FILL.
     */
    @Override
    public void setStyle(Paint.Style style) {
    }

    @Override
    public void setStrokeColor(int color) {
        throw new UnsupportedOperationException("Can't set stroke color for a TextNode at present");
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        throw new UnsupportedOperationException("Can't set stroke width for a TextNode at present");
    }

    @Override
    public Paint.Style getStyle() {
        return Paint.Style.FILL;
    }

    @Override
    protected void primitivePaint(Canvas g) {
        // Fills the inherited path with the stored stroke color; nothing is drawn while that path
        // is null.
        if (mPath != null) {
            synchronized (gPaint) {
                gPaint.setColor(mStrokeColor);
                g.drawPath(mPath, gPaint);
            }
        }
    }

    @Override
    protected void invalidateGlobleCache() {
        super.invalidateGlobleCache();
        mDirtyFlags |= DIRTY_MASK;
    }

    @Override
    public int getNodeType() {
        return 7;
    }

    /**
     * The text, the candidate text and mCandidateTextLength are kept in step: the list holds one
     * byte per text character, and it gives the size of that character's consecutive run in the
     * candidate text, so the lengths should add up to the candidate text length.
     */
    public static class TextContent implements Cloneable {
        public final static float DEFAULT_FONT_SIZE = 25.0f;
        public final static int DEFAULT_FONT_STYLE = Typeface.NORMAL;
        public static final float DEFAULT_SPACE_MULT = 1.3F;
        public static final float DEFAULT_SPACE_ADD = 3.0F;
        public static final float INVALIDE_SPACING = 888.0f;
        public static final float DEFAULT_FONT_ASCENT = 0f;

        /**
         * Shared by all instances; every constructor call may change its typeface and every
         * getPaint call changes its text size.
         */
        private static Paint s_paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

        private StringBuilder mContent;
        public String mFontFamily;
        public float mFontSize = 25.0f;
        public int mFontStyle = Typeface.NORMAL;
        public float mSpacingMult = 1.3F;
        public float mSpacingAdd = 3.0F;
        public RectF mArea;
        public int[] mLinesStart = new int[0];
        public float[] mLinesLeftBottom = new float[0];
        public float mAscent = 0f;

        private StringBuilder mCandidateText = null;
        private List<Byte> mCandidateTextLength = new ArrayList<Byte>();

        /**
         * mCharWidths[line][k] is the width of the k-th character on a line, and null means
         * measure must run again; mTextOutline caches the full text path.
         */
        float[][] mCharWidths;
        Path mTextOutline;

        public static float measureLineHeight(float textSize) {
            return measureLineHeight(textSize, DEFAULT_SPACE_MULT, DEFAULT_SPACE_ADD);
        }

        // The line height always uses the default spacing add, whatever is passed.
        public static float measureLineHeight(float textSize, float mult, float add) {
            return textSize * mult + DEFAULT_SPACE_ADD;
        }

        public static float measureTextSize(float lineHeight) {
            return measureTextSize(lineHeight, DEFAULT_SPACE_MULT, DEFAULT_SPACE_ADD);
        }

        /**
         * This inverts measureLineHeight only when add is the default: 25 * 1.3 + 3 = 35.5, and
         * (35.5 - 3) / 1.3 = 25.
         */
        public static float measureTextSize(float lineHeight, float mult, float add) {
            return (lineHeight - add) / mult;
        }

        public TextContent() {
            // Sets the typeface on the static paint, so creating any instance changes it for every
            // instance.
            Typeface font = TypefaceUtils.getTypefaceFZKT();
            if (font != null) {
                s_paint.setTypeface(font);
            }
        }

        @Override
        public TextContent clone() {
            TextContent tc = null;
            try {
                // Object.clone copies fields shallowly, so the layout arrays, the width table and
                // the cached outline stay shared with the original; only the area and the text
                // buffers are rebuilt below.
                tc = (TextContent) super.clone();
                if (mArea != null) {
                    tc.mArea = new RectF(mArea);
                }
                // Passing a new list keeps the copy from sharing this instance's candidate lengths
                // through adjustLengthAt, which changes the list it is given.
                tc.setContent(mContent == null ? null : mContent.toString(),
                        (mCandidateText == null) ? null : mCandidateText.toString(),
                        mCandidateTextLength != null ? new ArrayList<Byte>(mCandidateTextLength) : null);
            }
            catch (CloneNotSupportedException e) {
                // If cloning fails, the stack trace is printed and null is returned.
                e.printStackTrace();
            }
            return tc;
        }

        public String getContent() {
            return mContent == null ? null : mContent.toString();
        }

        public String getCandidateText() {
            return mCandidateText == null ? null : mCandidateText.toString();
        }

        /**
         * Returns a copy as an array, unlike getCandidateTextLengths2, which returns the live
         * list.
         */
        public byte[] getCandidateTextLenghts() {
            byte[] lengths = new byte[mCandidateTextLength.size()];
            for (int i = 0; i < lengths.length; i++) {
                lengths[i] = mCandidateTextLength.get(i);
            }
            return lengths;
        }

        List<Byte> getCandidateTextLengths2() {
            return mCandidateTextLength;
        }

        /**
         * Expects mArea to be set and the content to be non-empty. A point inside the area is
         * still rejected if it lies left of the first character and not below the first line's
         * bottom, or right of the text end within the last line.
         */
        public boolean contains(PointF point) {
            if (mArea.contains(point.x, point.y)) {
                PointF startLeftBottom = getStartCharLeftBottom();
                if (point.x < startLeftBottom.x && point.y <= startLeftBottom.y) {
                    return false;
                }
                PointF endLeftBottom = getEndCharLeftBottom();
                if (point.x > endLeftBottom.x && point.y >= endLeftBottom.y
                        - this.getLineHeight()) {
                    return false;
                }
                return true;
            }
            return false;
        }

        public void setContent(String str, String candText, List<Byte> l) {
            mCharWidths = null;
            // Empty or null text clears the text and the candidate text but leaves the old length
            // list in place.
            if (str == null || str.length() == 0) {
                mContent = null;
                mCandidateText = null;
            }
            else {
                mContent = new StringBuilder(str);
                if (candText == null) {
                    candText = "";
                }
                // Pads the lengths with zeros or trims them to one entry per character; for "abc"
                // with [2] the result is [2, 0, 0].
                l = this.adjustLengthAt(l, str.length());
                mCandidateText = new StringBuilder(candText);
                mCandidateTextLength = l;
            }
        }

        /**
         * Sums the run lengths of the characters before the offset; with lengths [2, 0, 3] and
         * offset 2 the result is 2. The offset must not exceed the list size.
         */
        private int getCandidateStartOffset(int contentOffset) {
            int start = 0;
            for (int i = 0; i < contentOffset; i++) {
                start += mCandidateTextLength.get(i);
            }
            return start;
        }

        public void replaceText(int start, int end, String str, String candText, List<Byte> l) {
            // A reversed range is ignored. With no content, or with start at or past the end of
            // the text, the call becomes an append and end is not used.
            if (start > end) {
                return;
            }
            else if (mContent == null || start >= mContent.length()) {
                appendText(str, candText, l);
            }
            else {
                mContent.replace(start, end, str);
                // With a null candText the candidate text stays as it is, but the lengths for the
                // range are still replaced; adjustCandidateData then brings the two back in line.
                if (candText != null) {
                    int candStart = getCandidateStartOffset(start);
                    int candEnd = getCandidateStartOffset(end);
                    mCandidateText.replace(candStart, candEnd, candText);
                }

                // Each removal shifts the list, so removing at index start end - start times drops
                // the entries for the whole range.
                for (int i = start; i < end; i++) {
                    mCandidateTextLength.remove(start);
                }
                l = this.adjustLengthAt(l, str.length());
                mCandidateTextLength.addAll(start, l);
                adjustCandidateData();
                mCharWidths = null;
            }
        }

        // Makes the sum of the candidate lengths match the candidate text length.
        private void adjustCandidateData() {
            int lengths = 0;
            for (int i = 0; i < mCandidateTextLength.size(); i++) {
                lengths += mCandidateTextLength.get(i);
            }

            int candidateSize = mCandidateText.length();
            if (lengths != candidateSize) {
                // When the lengths are too large, the excess is taken from the last entries
                // backwards: lengths [2, 3] with a candidate text of 4 become [2, 2]. When they
                // are too small, the candidate text is cut to their sum.
                if (lengths > candidateSize) {
                    int sub = lengths - candidateSize;
                    for (int i = mCandidateTextLength.size() - 1; i >= 0; i--) {
                        byte len = mCandidateTextLength.get(i).byteValue();
                        if (sub <= len) {
                            mCandidateTextLength.set(i, (byte) (len - sub));
                            break;
                        }
                        else {
                            mCandidateTextLength.set(i, (byte) 0);
                            sub -= len;
                        }
                    }
                }
                else {
                    mCandidateText.replace(lengths, candidateSize, "");
                }
            }

        }

        /**
         * Changes the given list in place and returns it; only a null list is replaced with a new
         * all-zero list.
         */
        private List<Byte> adjustLengthAt(List<Byte> lengths, int length) {
            if (lengths == null) {
                List<Byte> list = new ArrayList<Byte>(length);
                for (int i = 0; i < length; i++) {
                    list.add((byte) 0);
                }
                return list;
            }
            else {
                int sub = length - lengths.size();
                if (sub > 0) {
                    for (int i = 0; i < sub; i++) {
                        lengths.add((byte) 0);
                    }
                }
                else if (sub < 0) {
                    for (int i = 0; i < -sub; i++) {
                        // Removing at index length again and again drops the tail; for [1, 2, 3]
                        // with length 1 the result is [1].
                        lengths.remove(length);
                    }
                }
                return lengths;
            }
        }

        public void appendText(String str, String candText, List<Byte> l) {
            if (str == null || str.length() == 0) {
                return;
            }
            // The first text creates all three buffers; a null candText then appends zero-length
            // runs for the new characters.
            if (mContent == null) {
                mContent = new StringBuilder();
                mCandidateText = new StringBuilder();
                mCandidateTextLength = new ArrayList<Byte>();
            }
            mContent.append(str);
            if (candText != null) {
                mCandidateText.append(candText);
            }

            l = this.adjustLengthAt(l, str.length());
            mCandidateTextLength.addAll(l);
            mCharWidths = null;
        }

        public void insertText(int location, String str, String candText, List<Byte> l) {
            if (str == null || str.length() == 0) {
                return;
            }
            // An insert is a replace of an empty range, so a location at or past the end appends.
            replaceText(location, location, str, candText, l);
        }

        /**
         * Returns a new instance holding this text followed by the other's text; neither source is
         * changed.
         */
        public TextContent mergeValue(TextContent o) {
            TextContent tc = this.clone();

            // A side with null content contributes empty text. The
            // merged lengths are resized to the merged text length by setContent.
            String newContent = (tc.getContent() == null ? "" : tc.getContent())
                    + (o.getContent() == null ? "" : o.getContent());
            String newCandText = (tc.getCandidateText() == null ? "" : tc.getCandidateText())
                    + (o.getCandidateText() == null ? "" : o.getCandidateText());
            // When this side has no text, its length list is left out so its old entries are not
            // carried over; the clone's list is its own copy, so adding to it leaves this instance
            // untouched.
            List<Byte> lengths = tc.getContent() == null ? new ArrayList<Byte>()
                    : tc.getCandidateTextLengths2();
            lengths.addAll(o.getCandidateTextLengths2());

            tc.setContent(newContent, newCandText, lengths);
            tc.mCharWidths = null;
            return tc;
        }

        /**
         * Returns a new array with the candidates of the character at the offset, with the first
         * one equal to the current character swapped to the front: candidates "xyz" with current
         * 'z' give "zyx". Returns null when there are no candidates or the offset is out of range.
         */
        public char[] getCandidate(int contentOffset) {

            if (mCandidateText != null && mCandidateTextLength != null
                    && contentOffset < mCandidateTextLength.size()) {
                int start = getCandidateStartOffset(contentOffset);
                if (start == -1) {
                    return null;
                }
                int length = mCandidateTextLength.get(contentOffset).byteValue();
                if (length > 0) {
                    char[] chars =
                            mCandidateText.substring(start, start + length).toCharArray();
                    char curChar = mContent.charAt(contentOffset);
                    for (int i = 0; i < chars.length; i++) {
                        if (curChar == chars[i]) {
                            char t = chars[i];
                            chars[i] = chars[0];
                            chars[0] = t;
                            break;
                        }
                    }
                    return chars;
                }
                else {
                    return null;
                }
            }
            return null;
        }

        public void selectCandidate(int contentOffset, char highlightedCharHint) {
            // Replaces the character itself, and clears the widths because the new glyph may be
            // wider or narrower.
            mContent.setCharAt(contentOffset, highlightedCharHint);
            char[] chars = getCandidate(contentOffset);
            int index = -1;
            if (chars != null) {
                for (int i = 0; i < chars.length; i++) {
                    if (highlightedCharHint == chars[i]) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                char t = chars[0];
                chars[0] = highlightedCharHint;
                chars[index] = t;
            }
            mCharWidths = null;
        }

        /**
         * Copies the area and widens or heightens it to MIN_SIZE: a width of 10 becomes right =
         * left + 16. It drops the cached outline but keeps the measured widths.
         */
        public void setEditArea(RectF area) {
            if (mArea == null) {
                mArea = new RectF(area);
            }
            else {
                mArea.set(area);
            }
            if (mArea.width() < TextNode.MIN_SIZE) {
                mArea.right = mArea.left + TextNode.MIN_SIZE;
            }
            if (mArea.height() < TextNode.MIN_SIZE) {
                mArea.bottom = mArea.top + TextNode.MIN_SIZE;
            }
            mTextOutline = null;
        }

        public Paint getPaint() {
            Paint p = s_paint;
            p.setTextSize(mFontSize);
            return p;
        }

        /**
         * Uses the font size with this instance's spacing multiplier; see measureLineHeight for
         * the added part.
         */
        public float getLineHeight() {
            return measureLineHeight(mFontSize, mSpacingMult, mSpacingAdd);
        }

        public void validateMeasaure() {
            if (mCharWidths == null) {
                measure();
            }
        }

        /**
         * Line i covers characters from mLinesStart[i] up to the next line start, and the last
         * line runs to the end of the text. The first line is measured from offset 0, and if there
         * are no lines the widths stay null.
         */
        public void measure() {
            int linesLength = mLinesStart.length;
            mTextOutline = null;
            if (linesLength > 0) {
                Paint paint = getPaint();
                int textLength = mContent.length();
                int start = 0;
                List<float[]> list = new ArrayList<float[]>();
                for (int i = 1; i < linesLength; i++) {
                    int len = mLinesStart[i] - start;
                    float[] widths = new float[len];
                    paint.getTextWidths(mContent, start, start + len, widths);
                    list.add(widths);
                    start = start + len;
                }
                int len = textLength - start;
                float[] widths = new float[len];
                paint.getTextWidths(mContent, start, start + len, widths);
                list.add(widths);

                mCharWidths = list.toArray(new float[list.size()][]);
            }
        }

        /**
         * Maps a point to a character offset, or to -1 when it misses. With insertPoint the point
         * is clamped to the nearest line and character instead of missing. The chosen line is the
         * first one whose bottom lies below the point.
         */
        public int getOffset(PointF point, boolean insertPoint) {
            RectF area = this.mArea;
            float[] linesLeftBottom = this.mLinesLeftBottom;
            int[] lineStarts = this.mLinesStart;

            float x = point.x - area.left;
            float y = point.y - area.top;

            int line = 0;

            if (y > 0) {
                int lineNumber = linesLeftBottom.length / 2;
                for (line = 0; line < lineNumber; line++) {
                    // Below the area, insertPoint steps back one line; on the first pass this
                    // gives -1, which is then clamped to the last line.
                    if (y > area.height()) {
                        if (insertPoint) {
                            line--;
                            break;
                        }
                        else {
                            line = -1;
                            break;
                        }
                    }

                    if (y < linesLeftBottom[line * 2 + 1]) {
                        break;
                    }
                }
                // The point is below every line bottom yet inside the area.
                if (line == lineNumber) {
                    line = -1;
                }
                if (line == -1) {
                    if (insertPoint) {
                        line = lineNumber - 1;
                    }
                }
            }
            else if (y <= 0) {
                if (!insertPoint) {
                    line = -1;
                }
                else {
                    line = 0;
                }
            }

            if (line == -1) {
                return -1;
            }

            int k = 0;
            // Adds up widths until the running right edge passes x: with a line left of 0, widths
            // [10, 12] and x = 15, k is 1.
            if (x > 0) {
                validateMeasaure();
                float left = linesLeftBottom[line * 2];
                for (; k < mCharWidths[line].length; k++) {
                    left += mCharWidths[line][k];
                    if (x < left) {
                        break;
                    }
                }

                // Past the last character, insertPoint clamps to the last character's index, not
                // to the position after it.
                if (k == mCharWidths[line].length) {
                    k = -1;
                }
                if (k == -1) {
                    if (insertPoint) {
                        k = mCharWidths[line].length - 1;
                    }
                }
            }
            else if (x <= 0) {
                // Left of the area, insertPoint keeps k at 0, which is the line start.
                if (!insertPoint) {
                    k = -1;
                }
            }

            if (k == -1) {
                return -1;
            }
            return lineStarts[line] + k;
        }

        /**
         * Area-relative left-bottom of the character at the offset: the line's left x plus the
         * widths of the characters before it on that line.
         */
        private PointF getOffestLineLeftBottom(int offset) {
            validateMeasaure();
            float[] linesLeftBottom = this.mLinesLeftBottom;
            int line = getLine(offset);
            float y = linesLeftBottom[line * 2 + 1];
            float x = linesLeftBottom[line * 2];
            int i = offset - mLinesStart[line];
            for (int k = 0; k < i; k++) {
                x = x + mCharWidths[line][k];
            }
            return new PointF(x, y);
        }

        public PointF getLineBottom(int offset) {
            PointF point = this.getOffestLineLeftBottom(offset);
            RectF area = this.mArea;
            point.x += area.left;
            point.y += area.top;
            return point;

        }

        public PointF getEndCharLeftBottom() {
            if (this.mContent == null || this.mContent.length() < 1) {
                return null;
            }
            // Using the text length as the offset places the point on the last line, just after
            // its last character.
            PointF cursorPoint = getOffestLineLeftBottom(mContent.length());
            RectF mGlobalEditArea = this.mArea;
            cursorPoint.x += mGlobalEditArea.left;
            cursorPoint.y += mGlobalEditArea.top;
            return cursorPoint;
        }

        public PointF getStartCharLeftBottom() {
            if (this.mContent == null || this.mContent.length() < 1) {
                return null;
            }
            // The first line's left-bottom pair, so mLinesLeftBottom must hold at least one line.
            PointF cursorPoint = new PointF(mLinesLeftBottom[0], mLinesLeftBottom[1]);
            RectF mGlobalEditArea = this.mArea;
            cursorPoint.x += mGlobalEditArea.left;
            cursorPoint.y += mGlobalEditArea.top;
            return cursorPoint;
        }

        /**
         * Adds one rectangle per line that each match covers. Searching resumes at the end of each
         * match, so matches never overlap: "aa" is found once in "aaa".
         */
        public void collectTextArea(String searchString, Collection<RectF> buffer) {
            int searchStringLen = searchString.length();
            if (mContent == null || searchStringLen == 0) {
                return;
            }
            float lineHeight = getLineHeight();
            validateMeasaure();
            int searchStart = 0, startLocation = 0, endLocation = 0;
            do {
                searchStart = mContent.indexOf(searchString, searchStart);
                if (searchStart < 0) {
                    break;
                }
                startLocation = searchStart;
                endLocation = searchStart + searchStringLen;
                searchStart = endLocation;
                int line = -1;
                int i = startLocation;
                // When the line changes, a rectangle is emitted for the part of the match on the
                // line before, and the next segment starts at i.
                for (; i < endLocation; i++) {
                    int newLine = getLine(i);
                    if (line != newLine && line != -1) {
                        int start = startLocation - mLinesStart[line];
                        int end = i - mLinesStart[line];
                        float y = mLinesLeftBottom[2 * line + 1] + mArea.top;
                        float xStart = mLinesLeftBottom[2 * line] + mArea.left;
                        for (int k = 0; k < start; k++) {
                            xStart += mCharWidths[line][k];
                        }
                        float xEnd = xStart;
                        for (int k = start; k < end; k++) {
                            xEnd += mCharWidths[line][k];
                        }
                        // Each rectangle is one line height tall and ends at the line bottom.
                        buffer.add(new RectF(xStart, y - lineHeight, xEnd, y));
                        startLocation = i;
                    }
                    line = newLine;
                }

                // The last segment of the match; here start is the match end and end is the
                // segment start, both relative to the line, so widths are summed from end up to
                // start.
                if (startLocation < endLocation) {
                    int start = endLocation - mLinesStart[line];
                    int end = startLocation - mLinesStart[line];
                    float y = mLinesLeftBottom[2 * line + 1] + mArea.top;
                    float xStart = mLinesLeftBottom[2 * line] + mArea.left;
                    for (int k = 0; k < end; k++) {
                        xStart += mCharWidths[line][k];
                    }
                    float xEnd = xStart;
                    for (int k = end; k < start; k++) {
                        xEnd += mCharWidths[line][k];
                    }
                    buffer.add(new RectF(xStart, y - lineHeight, xEnd, y));
                }
            } while (searchStart < mContent.length());
        }

        public RectF getTextArea(int startOffset) {
            // A negative line means the offset lies before the first line start, and then null is
            // returned.
            int line = getLine(startOffset);
            if (line >= 0) {
                validateMeasaure();
                RectF area = new RectF();
                int start = startOffset - mLinesStart[line];
                float y = mLinesLeftBottom[2 * line + 1] + mArea.top;
                float xStart = mLinesLeftBottom[2 * line] + mArea.left;
                for (int k = 0; k < start; k++) {
                    xStart += mCharWidths[line][k];
                }
                // Expects the offset to name a measured character on its line, not the position
                // after the last one.
                float xEnd = xStart + mCharWidths[line][start];
                area.set(xStart, y - getLineHeight(), xEnd, y);
                return area;
            }
            else {
                return null;
            }
        }

        public Path getTextOutline() {
            if (mTextOutline != null) {
                return mTextOutline;
            }

            Path textPath = new Path();
            int linesLength = mLinesStart.length;
            if (linesLength > 0) {
                int textLength = mContent.length();
                Path p = new Path();
                Paint paint = getPaint();
                String content = getContent();
                float ox = mArea.left;
                // Baseline = line bottom + area top - line height + font size + ascent; with
                // bottom 35.5, top 100, line height 35.5, size 25 and ascent 0, that gives 125.
                float oy = mArea.top - getLineHeight();

                float baselineDy = mFontSize + mAscent;
                float y;
                for (int i = 0; i < linesLength; i++) {
                    int lineStart = mLinesStart[i];
                    int lineEnd = i == linesLength - 1 ? textLength : mLinesStart[i + 1];
                    float x = mLinesLeftBottom[i * 2];
                    y = mLinesLeftBottom[i * 2 + 1];
                    // Stops at the first line whose bottom lies below the area height, so
                    // overflowing lines are left out of the path.
                    if (y > mArea.height()) {
                        return textPath;
                    }
                    paint.getTextPath(content, lineStart, lineEnd, x + ox, y + oy + baselineDy, p);
                    textPath.addPath(p);
                }
                return textPath;
            }
            return textPath;
        }

        /**
         * Like the full outline, but the first and last lines are clipped to start and end, and
         * each line's x comes from getOffestLineLeftBottom so that a partial line begins at the
         * right place.
         */
        public Path getTextOutline(int start, int end) {
            Path textPath = new Path();
            int linesLength = mLinesStart.length;
            int firstLine = getLine(start);
            // maxLine is exclusive, so the loop covers every line from firstLine to the line of
            // end.
            int maxLine = getLine(end) + 1;
            float lineHeight = getLineHeight();

            if (maxLine > firstLine) {
                int textLength = mContent.length();
                Path p = new Path();
                Paint paint = getPaint();
                String tc = getContent();
                float ox = mArea.left;
                float oy = mArea.top - lineHeight;

                float baselineDy = mFontSize + mAscent;
                PointF p1;
                for (int i = firstLine; i < maxLine; i++) {
                    int lineStart = mLinesStart[i] < start ? start : mLinesStart[i];
                    int lineEnd = i == linesLength - 1 ? textLength : mLinesStart[i + 1];
                    if (lineEnd > end) {
                        lineEnd = end;
                    }
                    p1 = getOffestLineLeftBottom(lineStart);
                    float x = p1.x;
                    float y = p1.y;
                    if (y > mArea.height()) {
                        return textPath;
                    }
                    paint.getTextPath(tc, lineStart, lineEnd, x + ox, y + oy + baselineDy, p);
                    textPath.addPath(p);
                }
            }
            return textPath;
        }

        /**
         * Returns the last line whose start is not after the offset, or -1 if the offset lies
         * before the first start: with starts [0, 5, 9], offset 5 gives 1 and offset 12 gives 2.
         */
        public int getLine(int offset) {
            int[] lineEnds = this.mLinesStart;
            for (int i = 0; i < lineEnds.length; i++) {
                if (offset < lineEnds[i]) {
                    return i - 1;
                }
            }
            return lineEnds.length - 1;
        }

    }
}
