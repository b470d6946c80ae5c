/*
 * Encodes a ForegroundColorSpan as nothing but its colour: writeSpan emits the colour as one
 * four-byte int, and readSpan builds a new span from that int. SpanParser finds this codec by the
 * FOREGROUND_COLOR_SPAN id or by the exact ForegroundColorSpan class.
 */
package com.elnovex.widget.inkBrowser.bridge.span;

import android.text.style.ForegroundColorSpan;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ForegroundColorSpanSerializer extends SpanSerializer<ForegroundColorSpan> {

	@Override
	public int getSpanName() {
		return SpanName.FOREGROUND_COLOR_SPAN;
	}

	@Override
	public Class getSpanClass() {
		return ForegroundColorSpan.class;
	}

	@Override
	protected void writeSpan(ForegroundColorSpan obj, DataOutput output) throws IOException {
		int color = obj.getForegroundColor();
		output.writeInt(color);
	}

	@Override
	protected ForegroundColorSpan readSpan(DataInput input) throws IOException {
		int color = input.readInt();
		return new ForegroundColorSpan(color);
	}

}
