/*
 * Editing contract for text held as paragraph nodes: queries map positions and indices to
 * paragraphs, and edits insert, replace, delete, break or merge content at offsets.
 */
package com.elnovex.eink.data.draft;

import com.elnovex.eink.data.Editable;
import com.elnovex.eink.data.NodeSequence;

/**
 * Direct editing a text.
 */
public interface TextEditable extends Editable {
	int getParagraphSize();
	boolean isParagraphEnd(int position);
	boolean isParagraphBegin(int position);
	int convertParagraphIndex(int index);
	ParagraphNode getParagraphNode(int index);
	
	ParagraphNode breakLine(int offset);
	ParagraphNode insertCharNode(int offset, NodeSequence nodes);
	void replaceCharNode(int offset, int length, NodeSequence nodes);
	void deleteCharNode(CharNode charNode);
	void deleteCharNode(int offset, int length);
	void merge(ParagraphNode paragraphNode, int index);
}
