/*
 * Serves as both a panel and a pen by forwarding to static PenUtilsOld calls keyed by the name set
 * through setPenPanelName. PenManager sets that name before each use. As a Pen it reads the
 * current pen's color, width and name live on each call. getCurrentPen instead copies width and
 * color into fields and returns an inner Pen that reads them. getPen, getAll and getPenPanelName
 * return null, and show, hide, onAdded and onPenChanged do nothing beyond returning.
 */
package com.elnovex.penpanel;

import android.content.Context;
import android.content.Intent;

import com.elnovex.util.PenUtilsOld;

public final class PenPanelOld implements PenPanel, PenPanel.Pen {
	/**
	 * Indexed by the type from PenUtilsOld.getCurrentPen, so a type outside 0 to 4 makes
	 * getPenName throw ArrayIndexOutOfBoundsException.
	 */
	public static final String[] DEF_PEN_NAME = { "builtin-pencil",
			"builtin-oilpen", "builtin-pen", "builtin-brush", "builtin-mark" };
	private String name;

	private float width;

	private int color;

	private final Pen current = new Pen() {

		@Override
		public String getPenName() {
			// The name is not copied like width and color, so it is still read live from
			// PenUtilsOld.
			return PenPanelOld.this.getPenName();
		}

		@Override
		public float getPenWidth() {
			return PenPanelOld.this.width;
		}

		@Override
		public int getPenColor() {
			return PenPanelOld.this.color;
		}
	};

	public void setPenPanelName(String name) {
		this.name = name;
	}

	@Override
	public int getPenColor() {
		return PenUtilsOld.getCurrentPenColor(name);
	}

	@Override
	public float getPenWidth() {
		return PenUtilsOld.getCurrentPenWidth(name);
	}

	@Override
	public String getPenName() {
		int type = PenUtilsOld.getCurrentPen(name);
		return DEF_PEN_NAME[type];
	}

	@Override
	public int getPenCount() {
		return PenUtilsOld.getPenCount(name);
	}

	@Override
	public int indexOfPen(Pen pen) {
		return 0;
	}

	@Override
	public Pen getPen(int index) {
		return null;
	}

	@Override
	public Pen getCurrentPen() {
		// Width and color are refreshed on every call, so the returned inner pen reflects them as
		// of this call only.
		width = PenUtilsOld.getCurrentPenWidth(name);
		color = PenUtilsOld.getCurrentPenColor(name);
		return current;
	}

	@Override
	public int getCurrentPenIndex() {
		return PenUtilsOld.getCurrentPen(name);
	}

	@Override
	public void setCurrentPen(int index) {
		// Switches the pen index while keeping the current color and width, both read before the
		// switch.
		final int color = PenUtilsOld.getCurrentPenColor(name);
		final float width = PenUtilsOld.getCurrentPenWidth(name);
		PenUtilsOld.setCurrentPen(name, index, color, width);
	}

	@Override
	public void setPen(int index, Pen pen) {
		PenUtilsOld.setSinglePen(name, index, pen.getPenColor(),
				pen.getPenWidth());
	}

	@Override
	public void setDefault(int index, Pen pen) {
		PenUtilsOld.setSinglePen(name, index, pen.getPenColor(),
				pen.getPenWidth());
	}

	@Override
	public void show(Context context, Intent intent) {

	}

	@Override
	public void hide(Context context) {

	}

	@Override
	public Pen[] getAll() {
		return null;
	}

	@Override
	public boolean isCustomUi() {
		return false;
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
		return null;
	}

}
