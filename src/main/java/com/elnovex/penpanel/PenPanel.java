/*
 * Declares a named set of pens, each with a name, width and color. Pens can be indexed, switched,
 * replaced and reset to defaults, and the panel can be shown or hidden. A panel attaches to a
 * PenManager that hands it a Callback for reporting pen changes.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;

public interface PenPanel {
	interface Pen {

		String getPenName();

		float getPenWidth();

		int getPenColor();
	}

	Pen getPen(int index);

	Pen getCurrentPen();

	Pen[] getAll();

	int getCurrentPenIndex();

	int getPenCount();

	int indexOfPen(Pen pen);

	void setCurrentPen(int index);

	void setPen(int index, Pen pen);

	void setDefault(int index, Pen pen);

	boolean isCustomUi();

	void show(Context context, Intent intent);

	void hide(Context context);

	String getPenPanelName();

	boolean onAdded(PenManager manager, Callback callback);

	boolean onPenChanged(Context context, Pen pen);

	interface Callback {
		void sendPenChanged(Context context, Pen p);
	}
}
