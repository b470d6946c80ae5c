/*
 * Maps a point in a text Layout's coordinates to a character offset. It returns -1 for a null
 * layout or for a point outside the layout's width and height.
 */
package com.elnovex.pennable.enote.content;

import android.text.Layout;

public class EnoteUtil {

	public static int getOffset(Layout layout, float x, float y) {

		if (layout == null) {
			return -1;
		}

		if (x < 0 || x > layout.getWidth() || y < 0
				|| y > layout.getHeight()) {
			return -1;
		}

		// The float y is truncated to an int line lookup, while x keeps its fraction for the
		// horizontal search.
		int line = layout.getLineForVertical((int) y);

		int offset = layout.getOffsetForHorizontal(line, x);

		return offset;
	}
}
