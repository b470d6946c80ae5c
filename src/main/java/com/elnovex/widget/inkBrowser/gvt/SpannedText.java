/*
 * Editable text that also records the left/top start position of its first character, optional
 * candidate character arrays for single characters, and raw access to all spans with their start
 * and end offsets. Factory builds SpannedTextImpl instances; its four-argument form colours the
 * whole text with one ForegroundColorSpan and leaves textSize and orientation unused.
 */
package com.elnovex.widget.inkBrowser.gvt;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public interface SpannedText extends Editable {
    void setStartLeftTop(int left, int top);

    void setCandidates(int pos, char[] c);

    char[] getCandidate(int pos);

    Object[] getAllSpans();

    /**
     * Offsets are meant to line up index by index with getAllSpans and getAllSpansEnds.
     */
    int[] getAllSpansStarts();

    int[] getAllSpansEnds();

    /**
     * Returns a copy without the '\u007f' marks, or this text if it has none.
     */
    SpannedText trim();

    SpannedText clone();
    
    /**
     * get start left
     */
    int getStartLeft();
    
    /**
     * get start top
     */
    int getStartTop();

    public static class Factory {

        public static SpannedText newInstance(String text) {
            SpannedTextImpl str = new SpannedTextImpl(text);
            return str;
        }

        public static SpannedText newInstance(String text, float textSize,
                int foregroundColor, String orientation) {
            SpannedTextImpl str = new SpannedTextImpl(text);
            // The colour span covers the full text from 0 to its length.
            str.setSpan(new ForegroundColorSpan(foregroundColor), 0,
                    text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return str;
        }
    }
}
