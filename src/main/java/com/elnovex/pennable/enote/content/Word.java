/*
 * Pairs a word's text with its handwritten strokes in two public fields.
 */
package com.elnovex.pennable.enote.content;

import com.elnovex.pennable.content.ink.Strokes;

public class Word {
	public String penText;
	public Strokes penContent;
}
