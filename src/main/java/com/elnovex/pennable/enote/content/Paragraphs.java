/*
 * Declares an ordered collection of paragraphs. It tracks a visible index range from a scroll
 * offset and finds the paragraph under a point. It divides and combines paragraphs and keeps a
 * modified flag.
 */
package com.elnovex.pennable.enote.content;

import android.text.Editable;

/**
 * 
 * A collection of paragraphs.
 */
public interface Paragraphs {

	// insert a new paragraph into the document.
	void insertParagraph(int index, Paragraph p);

	void addParagraph(Paragraph p);

	void removeParagraph(int index);

	int size();

	int count();

	Paragraph getParagraph(int offset);

	void updateViewRange();

	Paragraph getFocusParagraph(float x, float y, float scrollY);

	int getViewStartIndex();

	int getViewEndIndex();

	public void setScrollOffset(float f);

	float getHeight();

	/**
	 * Delete, insert and replace take a start paragraph and offset and, for ranges, an end
	 * paragraph and offset, and each returns a ParagraphPosition.
	 */
	ParagraphPosition delete(Paragraph a, int start, Paragraph b, int end);

	ParagraphPosition insert(Paragraph a, int offset, Editable[] ea);
	
	ParagraphPosition replace(Paragraph a, int start, Paragraph b, int end,
			Editable[] ea);

	void invalidate();

	boolean divideParagraph(int x, int y);

	boolean combineParagraph(Paragraph a, Paragraph b);

	int getParagraphIndex(Paragraph p);

	void setModified(boolean f);

	boolean isModified();

	void drawGridLineInTextMode(boolean draw);
}
