/*
 * Holds the numeric type ids that head each serialized span record.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import java.io.DataOutput;

public abstract class SpanName {
	public static int FOREGROUND_COLOR_SPAN = 10;
	
	public static void writeSpan(Object span, int start, int end, DataOutput output){
		
	}

}
