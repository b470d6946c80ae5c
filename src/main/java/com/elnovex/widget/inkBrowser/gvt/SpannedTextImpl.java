package com.elnovex.widget.inkBrowser.gvt;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

import com.elnovex.util.EditableImpl;

public class SpannedTextImpl extends EditableImpl implements SpannedText {
    /**
     * This span holds the location of the first character
     */
    private LeftTopSpan mLeftTopSpan;

    public SpannedTextImpl() {
        this("");
    }

    public SpannedTextImpl(CharSequence source) {
        this(source, 0, source.length());
    }

    public SpannedTextImpl(CharSequence source, int start, int end) {
        super(source, start, end);
        // Each text gets its own LeftTopSpan, and a source's position is copied by value, so two
        // texts never share the same mutable position.
        mLeftTopSpan = new LeftTopSpan(0, 0);
        if (source instanceof SpannedText) {
            SpannedText spanned = (SpannedText) source;
            setStartLeftTop(spanned.getStartLeft(), spanned.getStartTop());
        }
    }

    @Override
    public EditableImpl replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        // Inserts a copy of an incoming SpannedTextImpl with the copy's own marker removed, so the
        // inserted text does not bring a second position marker.
        if (tb instanceof SpannedTextImpl) {
            SpannedTextImpl tmp = new SpannedTextImpl(tb);
            tmp.removeSpan(tmp.mLeftTopSpan);
            tb = tmp;
        }
        EditableImpl im = super.replace(start, end, tb, tbstart, tbend);
        // After an edit at offset 0, re-attaches the marker to the new first character; for
        // example, inserting "ab" at 0 into "xyz" anchors it on 'a'.
        if (start == 0 && length() > 0) {
            setSpan(mLeftTopSpan, 0, 1, Spanned.SPAN_MARK_POINT);
        }
        return im;
    }

    @Override
    public SpannedText trim() {
        int index = lastIndexOf('\u007f');
        if (index > -1) {
            SpannedText spanned = clone();
            for (int i = index; i >= 0; i--) {
                if (spanned.charAt(i) == '\u007f') {
                    spanned.delete(i, i + 1);
                }
            }
            if (spanned.length() > 0) {
                // The deletions can leave several markers or a moved marker, so this keeps the
                // first one found, removes them all, and re-attaches that one over character 0.
                LeftTopSpan[] p = spanned.getSpans(0, 1, LeftTopSpan.class);
                LeftTopSpan topSpan = p[0];
                for (LeftTopSpan sp : p) {
                    spanned.removeSpan(sp);
                }
                spanned.setSpan(topSpan, 0, 1, Spanned.SPAN_MARK_POINT);
            }
            return spanned;
        }
        return this;
    }

    @Override
    public void setStartLeftTop(int left, int top) {
        mLeftTopSpan.mLeft = left;
        mLeftTopSpan.mTop = top;
        // On empty text the values are stored but the span is attached only once text is added at
        // offset 0.
        if (length() > 0) {
            setSpan(mLeftTopSpan, 0, 1, Spanned.SPAN_MARK_POINT);
        }
    }

    @Override
    public void setCandidates(int pos, char[] c) {
        // Removes every CandidateSpan overlapping that character before adding the new one.
        Span.CandidateSpan[] spans = getSpans(pos, pos + 1,
                Span.CandidateSpan.class);
        for (Span.CandidateSpan span : spans) {
            removeSpan(span);
        }
        setSpan(new Span.CandidateSpan(c), pos, pos + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public char[] getCandidate(int pos) {
        char[] r = null;
        int len = length();
        // A position outside 0..length-1 returns null.
        if (pos >= 0 && pos < len) {
            int count = mSpanCount;
            Object[] spans = mSpans;
            int[] starts = mSpanStarts;
            int[] ends = mSpanEnds;
            int[] flags = mSpanFlags;
            int gapstart = mGapStart;
            int gaplen = mGapLength;

            for (int i = 0; i < count; i++) {
                int Start1 = starts[i];
                int End1 = ends[i];

                // Stored offsets past the gap include the gap length; with gapStart 5 and
                // gapLength 10, a stored 17 becomes logical 7.
                if (Start1 > gapstart) {
                    Start1 -= gaplen;
                }
                if (End1 > gapstart) {
                    End1 -= gaplen;
                }
                // Only a span covering exactly the one character at pos counts, and the first
                // matching CandidateSpan wins.
                if (Start1 == pos && Start1 + 1 == End1) {
                    if(Span.CandidateSpan.class.isInstance(spans[i]))
                        return ((Span.CandidateSpan)spans[i]).getCandidates();
                }
            }
        }

        return r;
    }

    public SpannedText clone() {
        return new SpannedTextImpl(this);
    }

    public int lastIndexOf(char c) {
        // Scans from the end and returns -1 when the character is absent.
        for (int i = length() - 1; i >= 0; i--) {
            if (charAt(i) == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getAllSpans() {
        // Copies only the first mSpanCount slots, so the result lines up index by index with
        // getAllSpansStarts and getAllSpansEnds.
        Object[] spans = new Object[mSpanCount];
        System.arraycopy(mSpans, 0, spans, 0, mSpanCount);
        return spans;
    }

    @Override
    public int[] getAllSpansStarts() {
        int[] spans = new int[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            spans[i] = mSpanStarts[i];
            // Converts gap-shifted offsets to logical positions, the same way getCandidate does.
            if (spans[i] > mGapStart) {
                spans[i] -= mGapLength;
            }
        }
        return spans;
    }

    @Override
    public int[] getAllSpansEnds() {
        int[] spans = new int[mSpanCount];
        for (int i = 0; i < mSpanCount; i++) {
            spans[i] = mSpanEnds[i];
            if (spans[i] > mGapStart) {
                spans[i] -= mGapLength;
            }
        }
        return spans;
    }

    @Override
    public int getStartLeft() {
        return mLeftTopSpan.mLeft;
    }

    @Override
    public int getStartTop() {
        return mLeftTopSpan.mTop;
    }

    /**
     * Holds the start position. As a LeadingMarginSpan it indents only the first line, by mLeft,
     * and draws nothing in the margin.
     */
    public static class LeftTopSpan implements LeadingMarginSpan, Span.Storable, NoCopySpan {

        private static final long serialVersionUID = 1L;

        private int mLeft = 0;
        private int mTop = 0;

        public LeftTopSpan(int left, int top) {
            this.mLeft = left;
            this.mTop = top;
        }

        public int getLeft() {
            return mLeft;
        }

        public int getTop() {
            return mTop;
        }

        /**
         * Uses the one value for both left and top.
         */
        public LeftTopSpan(int top) {
            this(top, top);
        }

        @SuppressWarnings("unused")
        public LeftTopSpan(Parcel src) {
            // Reads left and then top, in that order, from the Parcel.
            mLeft = src.readInt();
            mTop = src.readInt();
        }

        @Override
        public int getLeadingMargin(boolean first) {
            return first ? this.mLeft : 0;
        }

        @Override
        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                int top, int baseline, int bottom, CharSequence text,
                int start, int end, boolean first, Layout layout) {
        }
    }
}
