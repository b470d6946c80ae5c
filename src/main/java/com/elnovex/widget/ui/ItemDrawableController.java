/*
 * Keeps a map from selection handle ids to drawables. Callers may set overrides, and on read each
 * of ids 4 to 7 without an entry is filled from the default ResourceManager. The map is created on
 * the first set or read and released by clear.
 */
package com.elnovex.widget.ui;

import android.graphics.drawable.Drawable;

import com.elnovex.widget.ui.shape.resource.ResourceManager;

import java.util.HashMap;

public class ItemDrawableController {
	private HashMap<Integer, Drawable> mSelectionItemDrawables;

	public void clear() {
		if (mSelectionItemDrawables != null) {
			mSelectionItemDrawables.clear();
		}
		mSelectionItemDrawables = null;
	}

	public void setSelectionItemDrawable(int resID, Drawable drawable) {
		if(mSelectionItemDrawables == null) {
			mSelectionItemDrawables = new HashMap<Integer, Drawable>();
		}
		if(mSelectionItemDrawables.containsKey(resID)) {
			mSelectionItemDrawables.remove(resID);
		}
		mSelectionItemDrawables.put(resID, drawable);
	}
	
	/**
	 * Removing an override lets the next getSelectionItemDrawables reload the default drawable for
	 * that id.
	 */
	public void resetSelectionItemDrawable(int resID) {
		if (mSelectionItemDrawables != null) {
			if(mSelectionItemDrawables.containsKey(resID)) {
				mSelectionItemDrawables.remove(resID);
			}
		}
	}
	
	/**
	 * Returns the controller's own map rather than a copy.
	 */
	public HashMap<Integer, Drawable> getSelectionItemDrawables() {
		// it will load default values where did not set a specific Drawable
		// to a resID.
		loadSelectionItemDrawables();

		return mSelectionItemDrawables;
	}

	private void loadSelectionItemDrawables() {
		ResourceManager res = ResourceManager.getDefault();
		if (mSelectionItemDrawables == null) {
			mSelectionItemDrawables = new HashMap<Integer, Drawable>();
		}
		loadSelectionItemDrawable(res, 7, "selection_item_northwest");
		loadSelectionItemDrawable(res, 5, "selection_item_southeast");
		loadSelectionItemDrawable(res, 4, "selection_item_northeast");
		loadSelectionItemDrawable(res, 6, "selection_item_southwest");
	}

	private void loadSelectionItemDrawable(ResourceManager res, int resID, String key) {
		// Existing entries, whether overrides or earlier defaults, are kept; only missing ids are
		// fetched.
		if (!mSelectionItemDrawables.containsKey(resID)) {
			Drawable drawable = res.getDrawable(key);
			mSelectionItemDrawables.put(resID, drawable);
		}
	}

}
