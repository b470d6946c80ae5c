/*
 * Carries one paragraph's text, per-word strokes with their character ranges, and encoded span
 * bytes.
 */
package com.elnovex.widget.inkBrowser.bridge.note;

import com.elnovex.epen.Strokes;

public class ParagraphData {
	public String text;
	public Strokes[] strokeData;
	public int[] wordSpanStart;
	public int[] wordSpanEnd;
	public byte[] spans = null;
}
