package com.elnovex.pennable.content.ink;

/**
 * changedIds holds the Ink-relative ids of the strokes affected by each event.
 */
public interface StrokesEventListener {
	/**
	 *   ink is modified
	 */
	public void onStrokesModified(Strokes strokes, int[] changedIds);

	/**
	 *   add stroke(s)
	 */
	public void onStrokesAdded(Strokes strokes, int[] changedIds);

	/**
	 *   delete stroke(s)
	 */
	public void onStrokesDeleted(Strokes strokes, int[] changedIds);

}
