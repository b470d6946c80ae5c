package com.elnovex.widget.inkBrowser.gvt.enote;

import android.text.Editable;

import com.elnovex.pennable.enote.content.Word;

import java.util.List;

public interface Peditable extends Editable {

	public int getMode();

	public void setMode(int mode);

	public int addWords(int offset, List<Word> list, boolean clear);

	public void setContentListener(ContentListener listener);

	public int[] getAllSpansStarts();

	public int[] getAllSpansEnds();

	public Object[] getAllSpans();
	
	/**
	 * Creates ParagraphEditable instances, in the same way as Editable.Factory.
	 */
	public static abstract class Factory {
        /**
         * Create a new Editable with default initial contents.
         */
        public static Peditable newInstance() {
            return new ParagraphEditable();
        }

        /**
         * Create a new Editable containing a copy of the specified CharSequence.
         */
        public static Peditable newInstance(CharSequence source) {
            return new ParagraphEditable(source);
        }

        /**
         * Create a new Editable containing a copy of the specified slice of source.
         */
        public static Peditable newInstance(CharSequence source, int start, int end) {
            return new ParagraphEditable(source, start, end);
        }
    }
	
	public static interface ContentListener {
		    void onTextModified();
	}
}
