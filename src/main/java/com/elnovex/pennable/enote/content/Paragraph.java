/*
 * Declares one paragraph that holds a text Editable and a stroke Editable, each with its own
 * Layout. It also has a vertical offset and height, and adds, deletes and updates words by
 * position. The three mode constants number text, stroke and contrast display.
 */
package com.elnovex.pennable.enote.content;

import android.text.Editable;
import android.text.Layout;

import java.util.List;

public interface Paragraph {

	int TEXT_MODE = 0;
	int STROKE_MODE = 1;
	int CONTRAST_MODE = 2;

	Editable[] getEditable();

	Layout getTextLayout();

	Layout getStrokeLayout();

	Layout[] getLayout();

	Editable getTextEditable();

	Editable getStrokeEditable();

	void invalidate();

	float getOffset();

	void setOffset(float offset);

	float getHeight();

	void setWords(List<Word> lstword);

	int addWords(List<Word> lstword, int position);

	int deleteWord(int position, int length);

	void updateWord(Word word, int position);

	int length();
	int deleteWord(int position);
	
	boolean isFocusStroke(float x, float y, float scrollY);
}
