/*
 * Declares the typography and layout values an enote reads and sets: typeface, line spacing as an
 * additive part and a multiplier, stroke width, default text size, layout width and height, a line
 * base shift, and a top and bottom input baseline.
 */
package com.elnovex.pennable.enote.content;

import android.graphics.Typeface;

public interface EnoteAttributes {

	void setTypeface(Typeface tf);

	Typeface getTypeface();

	/**
	 * The two spacing parts are set together here and read back separately.
	 */
	void setLineSpaceing(float add, float mult);

	float getLineSpaceingAdd();

	float getLineSpaceingMul();

	float getLineBaseShift();

	void setStrokeWidth(float width);
	
	float getStrokeWidth();

	void setDefaultTextSize(float defaultsize);
	
	float getDefaultTextSize();
	
	void setLayoutSize(int width, int height);
	
	int getLayoutWidth();

	int getLayoutHeight();
	
	float getInputTopBaseline();
	
	float getInputBottomBaseline();
	
	float getLineHeight();

	void setLinebaseShift(int shift);

	void setInputBaseline(float y0, float y1);
}
