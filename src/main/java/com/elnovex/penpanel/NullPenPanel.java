/*
 * A PenPanel with exactly one fixed pen, named NullPen, with width 1 and black color. Every index
 * lookup and the current pen return that pen, index queries return 0, and the count is 1. Setters,
 * show and hide do nothing, and onAdded and onPenChanged report false. PenManager uses it as its
 * default panel when PenUtilsOld reports not valid.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

final class NullPenPanel implements PenPanel {

	private final Pen defaultPen = new Pen() {
		@Override
		public String getPenName() {
			return "NullPen";
		}

		@Override
		public float getPenWidth() {
			return 1;
		}

		@Override
		public int getPenColor() {
			return Color.BLACK;
		}
	};

	/**
	 * Built once, so getAll returns the same one-element array on each call.
	 */
	private final Pen[] all = { defaultPen };

	public NullPenPanel() {

	}

	@Override
	public Pen getPen(int index) {
		return defaultPen;
	}

	@Override
	public Pen getCurrentPen() {
		return defaultPen;
	}

	@Override
	public Pen[] getAll() {
		return all;
	}

	@Override
	public int getCurrentPenIndex() {
		return 0;
	}

	@Override
	public int getPenCount() {
		return 1;
	}

	@Override
	public int indexOfPen(Pen pen) {
		return 0;
	}

	@Override
	public void setCurrentPen(int index) {

	}

	@Override
	public void setPen(int index, Pen pen) {

	}

	@Override
	public void setDefault(int index, Pen pen) {

	}

	@Override
	public boolean isCustomUi() {
		return false;
	}

	@Override
	public void show(Context context, Intent intent) {

	}

	@Override
	public void hide(Context context) {

	}

	@Override
	public boolean onAdded(PenManager manager, Callback callback) {
		return false;
	}

	@Override
	public boolean onPenChanged(Context context, Pen pen) {
		return false;
	}

	@Override
	public String getPenPanelName() {
		return "NullPenPanel";
	}
}
