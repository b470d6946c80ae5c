package com.elnovex.util;

import android.text.Editable;
import android.text.GetChars;
import android.text.InputFilter;
import android.text.NoCopySpan;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;

import java.lang.reflect.Array;

/**
 * Editable text with spans, kept in a gap buffer: the characters live in {@link #mText} with a
 * gap of {@link #mGapLength} unused chars at {@link #mGapStart}. Span positions are stored in
 * buffer coordinates: a position after the gap has the gap length added, so a span boundary
 * that sits at the gap lies before inserted text (a mark) or after it (a point) according to its
 * flags. Subclasses read the arrays directly.
 */
public class EditableImpl implements CharSequence, GetChars, Spannable, Editable, Appendable {
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];

    private static final int MARK = 1;
    private static final int POINT = 2;
    private static final int PARAGRAPH = 3;

    private static final int START_MASK = 0xF0;
    private static final int END_MASK = 0x0F;
    private static final int START_SHIFT = 4;

    protected char[] mText;
    protected int mGapStart;
    protected int mGapLength;

    protected Object[] mSpans;
    protected int[] mSpanStarts;
    protected int[] mSpanEnds;
    protected int[] mSpanFlags;
    protected int mSpanCount;

    private InputFilter[] mFilters = NO_FILTERS;

    public EditableImpl() {
        this("");
    }

    public EditableImpl(CharSequence text) {
        this(text, 0, text.length());
    }

    /**
     * Copies the range start..end of the text, with the spans over it (clipped to it), except
     * those that are {@link NoCopySpan}s.
     */
    public EditableImpl(CharSequence text, int start, int end) {
        int srclen = end - start;
        // One more char than the text always leaves a gap. A text of 5 chars asks for 12 bytes,
        // which rounds to 20 bytes (10 chars), so the gap starts at 5 and is 5 long.
        int len = ArrayUtils.idealCharArraySize(srclen + 1);
        mText = new char[len];
        mGapStart = srclen;
        mGapLength = len - srclen;
        TextUtils.getChars(text, start, end, mText, 0);

        mSpanCount = 0;
        // Zero needed bytes round up to 4, so the span arrays start with one slot.
        int alloc = ArrayUtils.idealIntArraySize(0);
        mSpans = new Object[alloc];
        mSpanStarts = new int[alloc];
        mSpanEnds = new int[alloc];
        mSpanFlags = new int[alloc];

        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(start, end, Object.class);
            for (int i = 0; i < spans.length; i++) {
                if (spans[i] instanceof NoCopySpan) {
                    continue;
                }
                // Span positions are moved into the copy's coordinates and clipped to 0..srclen,
                // so a span reaching outside the range ends at its edge.
                int st = sp.getSpanStart(spans[i]) - start;
                int en = sp.getSpanEnd(spans[i]) - start;
                int fl = sp.getSpanFlags(spans[i]);
                if (st < 0) st = 0;
                if (st > end - start) st = end - start;
                if (en < 0) en = 0;
                if (en > end - start) en = end - start;
                // No notification is sent while the object is still being built.
                setSpan(false, spans[i], st, en, fl);
            }
        }
    }

    // CharSequence / GetChars ----------------------------------------------------------------

    public char charAt(int where) {
        int len = length();
        if (where < 0) {
            throw new IndexOutOfBoundsException("charAt: " + where + " < 0");
        } else if (where >= len) {
            throw new IndexOutOfBoundsException("charAt: " + where + " >= length " + len);
        }
        // Positions at or past the gap skip over it.
        if (where >= mGapStart) {
            return mText[where + mGapLength];
        }
        return mText[where];
    }

    public int length() {
        return mText.length - mGapLength;
    }

    public void getChars(int start, int end, char[] dest, int destoff) {
        checkRange("getChars", start, end);
        // Three cases: the range lies wholly before the gap, wholly after it, or straddles it and
        // is copied in two pieces.
        if (end <= mGapStart) {
            System.arraycopy(mText, start, dest, destoff, end - start);
        } else if (start >= mGapStart) {
            System.arraycopy(mText, start + mGapLength, dest, destoff, end - start);
        } else {
            System.arraycopy(mText, start, dest, destoff, mGapStart - start);
            System.arraycopy(mText, mGapStart + mGapLength, dest, destoff + (mGapStart - start),
                    end - mGapStart);
        }
    }

    public CharSequence subSequence(int start, int end) {
        return new EditableImpl(this, start, end);
    }

    @Override
    public String toString() {
        int len = length();
        char[] buf = new char[len];
        getChars(0, len, buf, 0);
        return new String(buf);
    }

    // Gap buffer --------------------------------------------------------------------------------

    private void resizeFor(int size) {
        // One char over the size keeps at least one gap char. Text after the gap moves to the end
        // of the new array. Stored positions past the gap move by the growth, while positions
        // equal to mGapStart stay, since they lie before the gap.
        int newlen = ArrayUtils.idealCharArraySize(size + 1);
        char[] newtext = new char[newlen];
        int after = mText.length - (mGapStart + mGapLength);
        System.arraycopy(mText, 0, newtext, 0, mGapStart);
        System.arraycopy(mText, mText.length - after, newtext, newlen - after, after);
        int grow = newlen - mText.length;
        for (int i = 0; i < mSpanCount; i++) {
            if (mSpanStarts[i] > mGapStart) mSpanStarts[i] += grow;
            if (mSpanEnds[i] > mGapStart) mSpanEnds[i] += grow;
        }
        mText = newtext;
        mGapLength += grow;
    }

    private void moveGapTo(int where) {
        if (where == mGapStart) {
            return;
        }
        // Taken before the move, as a logical length. A paragraph boundary at the very end of the
        // text behaves as a point.
        boolean atEnd = (where == length());
        if (where < mGapStart) {
            int overlap = mGapStart - where;
            System.arraycopy(mText, where, mText, mGapStart + mGapLength - overlap, overlap);
        } else {
            int overlap = where - mGapStart;
            System.arraycopy(mText, where + mGapLength - overlap, mText, mGapStart, overlap);
        }

        // Every span position is turned back into a logical one, then placed relative to the new
        // gap. At exactly the new gap, a point goes after the gap and a mark stays before it.
        for (int i = 0; i < mSpanCount; i++) {
            mSpanStarts[i] = movedPosition(mSpanStarts[i], where, atEnd,
                    (mSpanFlags[i] & START_MASK) >> START_SHIFT);
            mSpanEnds[i] = movedPosition(mSpanEnds[i], where, atEnd, mSpanFlags[i] & END_MASK);
        }
        mGapStart = where;
    }

    private int movedPosition(int pos, int where, boolean atEnd, int flag) {
        if (pos > mGapStart) {
            pos -= mGapLength;
        }
        if (pos > where) {
            pos += mGapLength;
        } else if (pos == where) {
            if (flag == POINT || (atEnd && flag == PARAGRAPH)) {
                pos += mGapLength;
            }
        }
        return pos;
    }

    private int change(boolean notify, int start, int end, CharSequence tb, int tbstart, int tbend) {
        checkRange("replace", start, end);
        int ret = tbend - tbstart;
        TextWatcher[] recipients = null;
        if (notify) {
            // Watchers hear beforeTextChanged while the text is still unchanged.
            recipients = sendTextWillChange(start, end - start, tbend - tbstart);
        }

        // Once the gap is at end, chars start..end sit just before it. Shifting mGapStart by delta
        // then leaves room for exactly tbend - tbstart chars at start, which are copied over the
        // old ones.
        moveGapTo(end);
        int delta = (tbend - tbstart) - (end - start);
        // Grows while at least one gap char can still remain. With 3 gap chars, an insert of 3
        // already resizes.
        if (delta >= mGapLength) {
            resizeFor(mText.length - mGapLength + delta);
        }
        mGapStart += delta;
        mGapLength -= delta;
        TextUtils.getChars(tb, tbstart, tbend, mText, start);

        if (tb instanceof Spanned) {
            Spanned sp = (Spanned) tb;
            Object[] spans = sp.getSpans(tbstart, tbend, Object.class);
            for (int i = 0; i < spans.length; i++) {
                int st = sp.getSpanStart(spans[i]);
                int en = sp.getSpanEnd(spans[i]);
                if (st < tbstart) st = tbstart;
                if (en > tbend) en = tbend;
                // Spans of the inserted text are added, clipped to the inserted range, only if
                // this text does not carry them already. getSpanStart gives -1 for a span that is
                // not present.
                if (getSpanStart(spans[i]) < 0) {
                    setSpan(false, spans[i], st - tbstart + start, en - tbstart + start,
                            sp.getSpanFlags(spans[i]));
                }
            }
        }

        // Spans whose boundaries lay in the replaced range now sit at its start (a mark) or
        // after the inserted text (a point); an exclusive span that became empty is dropped.
        if (end > start) {
            // True when no text follows the gap, that is, the replaced range ended at the text
            // end.
            boolean atEnd = (mGapStart + mGapLength == mText.length);
            // Runs backwards so that removeSpanAt does not skip the span shifted into slot i.
            for (int i = mSpanCount - 1; i >= 0; i--) {
                if (mSpanStarts[i] >= start && mSpanStarts[i] < mGapStart + mGapLength) {
                    int flag = (mSpanFlags[i] & START_MASK) >> START_SHIFT;
                    if (flag == POINT || (flag == PARAGRAPH && atEnd)) {
                        mSpanStarts[i] = mGapStart + mGapLength;
                    } else {
                        mSpanStarts[i] = start;
                    }
                }
                if (mSpanEnds[i] >= start && mSpanEnds[i] < mGapStart + mGapLength) {
                    int flag = mSpanFlags[i] & END_MASK;
                    if (flag == POINT || (flag == PARAGRAPH && atEnd)) {
                        mSpanEnds[i] = mGapStart + mGapLength;
                    } else {
                        mSpanEnds[i] = start;
                    }
                }
                if (mSpanEnds[i] < mSpanStarts[i]) {
                    removeSpanAt(i);
                }
            }
        }

        if (notify) {
            // The recipients are the ones found before the edit, so a watcher added or removed by
            // the change does not alter who hears the rest.
            sendTextChange(recipients, start, end - start, tbend - tbstart);
            sendTextHasChanged(recipients);
        }
        return ret;
    }

    // Editable ----------------------------------------------------------------------------------

    public EditableImpl replace(int start, int end, CharSequence tb) {
        return replace(start, end, tb, 0, tb.length());
    }

    public EditableImpl replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        // Each filter sees the previous filter's output; a null result keeps the input as it is.
        for (InputFilter filter : mFilters) {
            CharSequence repl = filter.filter(tb, tbstart, tbend, this, start, end);
            if (repl != null) {
                tb = repl;
                tbstart = 0;
                tbend = repl.length();
            }
        }
        // An empty insert into an empty range does nothing and notifies no one. A filter result
        // that is empty over a non-empty range still deletes.
        if (end == start && tbstart == tbend) {
            return this;
        }
        change(true, start, end, tb, tbstart, tbend);
        return this;
    }

    public EditableImpl insert(int where, CharSequence tb, int start, int end) {
        return replace(where, where, tb, start, end);
    }

    public EditableImpl insert(int where, CharSequence tb) {
        return replace(where, where, tb, 0, tb.length());
    }

    public EditableImpl delete(int start, int end) {
        return replace(start, end, "", 0, 0);
    }

    public EditableImpl append(CharSequence text) {
        int length = length();
        return replace(length, length, text, 0, text.length());
    }

    public EditableImpl append(CharSequence text, int start, int end) {
        int length = length();
        return replace(length, length, text, start, end);
    }

    public EditableImpl append(char text) {
        return append(String.valueOf(text));
    }

    public void clear() {
        replace(0, length(), "", 0, 0);
    }

    public void clearSpans() {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            Object what = mSpans[i];
            int ostart = getSpanStart(what);
            int oend = getSpanEnd(what);
            // The count is lowered before notifying, so the span is already gone when the watchers
            // are looked up among the remaining spans.
            mSpanCount = i;
            mSpans[i] = null;
            sendSpanRemoved(what, ostart, oend);
        }
    }

    public void setFilters(InputFilter[] filters) {
        // The array is stored as given, so later changes to it change filtering.
        if (filters == null) {
            throw new IllegalArgumentException();
        }
        mFilters = filters;
    }

    public InputFilter[] getFilters() {
        return mFilters;
    }

    // Spans -------------------------------------------------------------------------------------

    public void setSpan(Object what, int start, int end, int flags) {
        setSpan(true, what, start, end, flags);
    }

    /**
     * Sets or moves a span; listeners hear of it only when notify is true. A paragraph span
     * must cover at least one char and start and end at paragraph boundaries, or it is dropped.
     */
    public void setSpan(boolean notify, Object what, int start, int end, int flags) {
        // The logical positions are kept for listeners; start and end become buffer positions
        // below.
        int nstart = start;
        int nend = end;
        checkRange("setSpan", start, end);

        if ((flags & Spannable.SPAN_PARAGRAPH) == Spannable.SPAN_PARAGRAPH) {
            if (start == end) {
                return;
            }
            // A paragraph boundary is 0, the text length, or the place right after a '\n'. A span
            // that fails this is dropped without notice.
            if (start != 0 && start != length() && charAt(start - 1) != '\n') {
                return;
            }
            if (end != 0 && end != length() && charAt(end - 1) != '\n') {
                return;
            }
        }

        // Turns logical positions into buffer positions. At the gap, a point, or a paragraph
        // boundary at the text end, goes after the gap.
        if (start > mGapStart) {
            start += mGapLength;
        } else if (start == mGapStart) {
            int flag = (flags & START_MASK) >> START_SHIFT;
            if (flag == POINT || (flag == PARAGRAPH && start == length())) {
                start += mGapLength;
            }
        }
        if (end > mGapStart) {
            end += mGapLength;
        } else if (end == mGapStart) {
            int flag = flags & END_MASK;
            if (flag == POINT || (flag == PARAGRAPH && end == length())) {
                end += mGapLength;
            }
        }

        // An object already set is moved rather than added again, so each object appears at most
        // once. Listeners get both its old and its new logical range.
        for (int i = 0; i < mSpanCount; i++) {
            if (mSpans[i] == what) {
                int ostart = mSpanStarts[i];
                int oend = mSpanEnds[i];
                if (ostart > mGapStart) ostart -= mGapLength;
                if (oend > mGapStart) oend -= mGapLength;
                mSpanStarts[i] = start;
                mSpanEnds[i] = end;
                mSpanFlags[i] = flags;
                if (notify) {
                    sendSpanChanged(what, ostart, oend, nstart, nend);
                }
                return;
            }
        }

        // The four arrays grow together and always keep a spare slot, since all of them are read
        // through the same index.
        if (mSpanCount + 1 >= mSpans.length) {
            int newsize = ArrayUtils.idealIntArraySize(mSpanCount + 1);
            Object[] newspans = new Object[newsize];
            int[] newspanstarts = new int[newsize];
            int[] newspanends = new int[newsize];
            int[] newspanflags = new int[newsize];
            System.arraycopy(mSpans, 0, newspans, 0, mSpanCount);
            System.arraycopy(mSpanStarts, 0, newspanstarts, 0, mSpanCount);
            System.arraycopy(mSpanEnds, 0, newspanends, 0, mSpanCount);
            System.arraycopy(mSpanFlags, 0, newspanflags, 0, mSpanCount);
            mSpans = newspans;
            mSpanStarts = newspanstarts;
            mSpanEnds = newspanends;
            mSpanFlags = newspanflags;
        }

        mSpans[mSpanCount] = what;
        mSpanStarts[mSpanCount] = start;
        mSpanEnds[mSpanCount] = end;
        mSpanFlags[mSpanCount] = flags;
        mSpanCount++;

        if (notify) {
            sendSpanAdded(what, nstart, nend);
        }
    }

    public void removeSpan(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                // The old range is read before removal so the watchers can be told where the span
                // was.
                int ostart = mSpanStarts[i];
                int oend = mSpanEnds[i];
                if (ostart > mGapStart) ostart -= mGapLength;
                if (oend > mGapStart) oend -= mGapLength;
                removeSpanAt(i);
                sendSpanRemoved(what, ostart, oend);
                return;
            }
        }
    }

    private void removeSpanAt(int i) {
        int count = mSpanCount - (i + 1);
        System.arraycopy(mSpans, i + 1, mSpans, i, count);
        System.arraycopy(mSpanStarts, i + 1, mSpanStarts, i, count);
        System.arraycopy(mSpanEnds, i + 1, mSpanEnds, i, count);
        System.arraycopy(mSpanFlags, i + 1, mSpanFlags, i, count);
        mSpanCount--;
        // Clears the freed slot so the array stops holding the object.
        mSpans[mSpanCount] = null;
    }

    public int getSpanStart(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                int where = mSpanStarts[i];
                // -1 means "not set"; change relies on this to skip spans already present.
                return where > mGapStart ? where - mGapLength : where;
            }
        }
        return -1;
    }

    public int getSpanEnd(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                int where = mSpanEnds[i];
                return where > mGapStart ? where - mGapLength : where;
            }
        }
        return -1;
    }

    public int getSpanFlags(Object what) {
        for (int i = mSpanCount - 1; i >= 0; i--) {
            if (mSpans[i] == what) {
                return mSpanFlags[i];
            }
        }
        return 0;
    }

    /**
     * The spans of the kind that overlap queryStart..queryEnd (a span that only touches a
     * non-empty range is left out), in order of priority, then of setting.
     */
    @SuppressWarnings("unchecked")
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        if (kind == null) {
            kind = (Class<T>) Object.class;
        }
        T[] found = (T[]) Array.newInstance(kind, mSpanCount);
        int[] prios = new int[mSpanCount];
        int count = 0;
        for (int i = 0; i < mSpanCount; i++) {
            int spanStart = mSpanStarts[i];
            int spanEnd = mSpanEnds[i];
            if (spanStart > mGapStart) spanStart -= mGapLength;
            if (spanEnd > mGapStart) spanEnd -= mGapLength;
            // A non-empty span that only touches a non-empty query is left out. A span 2..5 is
            // skipped for the query 5..8 but found for 5..5.
            if (spanStart > queryEnd || spanEnd < queryStart) {
                continue;
            }
            if (spanStart != spanEnd && queryStart != queryEnd) {
                if (spanStart == queryEnd || spanEnd == queryStart) {
                    continue;
                }
            }
            if (!kind.isInstance(mSpans[i])) {
                continue;
            }
            // Insertion sort with the higher priority first. Equal priorities keep their setting
            // order, because the shift stops at an equal one.
            int prio = mSpanFlags[i] & Spanned.SPAN_PRIORITY;
            int j = count;
            while (j > 0 && prios[j - 1] < prio) {
                found[j] = found[j - 1];
                prios[j] = prios[j - 1];
                j--;
            }
            found[j] = (T) mSpans[i];
            prios[j] = prio;
            count++;
        }
        // The work array is returned as it is when every span matched.
        if (count == found.length) {
            return found;
        }
        T[] ret = (T[]) Array.newInstance(kind, count);
        System.arraycopy(found, 0, ret, 0, count);
        return ret;
    }

    @SuppressWarnings("rawtypes")
    public int nextSpanTransition(int start, int limit, Class kind) {
        if (kind == null) {
            kind = Object.class;
        }
        // Narrows limit to the nearest start or end of a span of the kind that lies strictly after
        // start. Returns limit when there is none.
        for (int i = 0; i < mSpanCount; i++) {
            int st = mSpanStarts[i];
            int en = mSpanEnds[i];
            if (st > mGapStart) st -= mGapLength;
            if (en > mGapStart) en -= mGapLength;
            if (st > start && st < limit && kind.isInstance(mSpans[i])) limit = st;
            if (en > start && en < limit && kind.isInstance(mSpans[i])) limit = en;
        }
        return limit;
    }

    // Watchers ----------------------------------------------------------------------------------

    private TextWatcher[] sendTextWillChange(int start, int before, int after) {
        // Only watchers whose span overlaps or touches the changed range hear the change.
        TextWatcher[] recip = getSpans(start, start + before, TextWatcher.class);
        for (TextWatcher w : recip) {
            w.beforeTextChanged(this, start, before, after);
        }
        return recip;
    }

    private void sendTextChange(TextWatcher[] recip, int start, int before, int after) {
        for (TextWatcher w : recip) {
            w.onTextChanged(this, start, before, after);
        }
    }

    protected void sendTextHasChanged(TextWatcher[] recip) {
        for (TextWatcher w : recip) {
            w.afterTextChanged(this);
        }
    }

    private void sendSpanAdded(Object what, int start, int end) {
        for (SpanWatcher w : getSpans(start, end, SpanWatcher.class)) {
            w.onSpanAdded(this, what, start, end);
        }
    }

    protected void sendSpanRemoved(Object what, int start, int end) {
        for (SpanWatcher w : getSpans(start, end, SpanWatcher.class)) {
            w.onSpanRemoved(this, what, start, end);
        }
    }

    private void sendSpanChanged(Object what, int s, int e, int st, int en) {
        // Watchers over the union of the old and new ranges hear of the move.
        for (SpanWatcher w : getSpans(Math.min(s, st), Math.max(e, en), SpanWatcher.class)) {
            w.onSpanChanged(this, what, s, e, st, en);
        }
    }

    private void checkRange(final String operation, int start, int end) {
        // The order of the checks decides the message. A negative start with a valid end passes
        // the first two checks and fails the last.
        if (end < start) {
            throw new IndexOutOfBoundsException(operation + " " + start + " ... " + end
                    + " has end before start");
        }
        int len = length();
        if (start > len || end > len) {
            throw new IndexOutOfBoundsException(operation + " " + start + " ... " + end
                    + " ends beyond length " + len);
        }
        if (start < 0 || end < 0) {
            throw new IndexOutOfBoundsException(operation + " " + start + " ... " + end
                    + " starts before 0");
        }
    }

    /**
     * Copying chars out of any char sequence.
     */
    public static class TextUtils {
        private TextUtils() {
        }

        public static void getChars(CharSequence s, int start, int end, char[] dest, int destoff) {
            // Fast paths for the common types; any other sequence is copied one char at a time.
            if (s instanceof String) {
                ((String) s).getChars(start, end, dest, destoff);
            } else if (s instanceof StringBuffer) {
                ((StringBuffer) s).getChars(start, end, dest, destoff);
            } else if (s instanceof StringBuilder) {
                ((StringBuilder) s).getChars(start, end, dest, destoff);
            } else if (s instanceof GetChars) {
                ((GetChars) s).getChars(start, end, dest, destoff);
            } else {
                for (int i = start; i < end; i++) {
                    dest[destoff++] = s.charAt(i);
                }
            }
        }
    }
}
