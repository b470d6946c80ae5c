/*
 * Combines child UIs into one, forwarding each lifecycle and layout call to all of them in list
 * order and offering input events until one consumes it. List order is therefore priority: addUI
 * appends, while statckUI inserts ahead of the first child of a given type. When a ShapeUI or
 * SpanTextUI consumes a touch, every child of the other of those two types ends its edit.
 */
package com.elnovex.widget.ui;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elnovex.widget.InkView;
import com.elnovex.widget.UI;

import java.util.ArrayList;
import java.util.List;

public class CompositeUI extends UI.AbstractUI {
	List<UI> mUIs = new ArrayList<UI>();

	public void addUI(UI ui) {
		mUIs.add(ui);
	}

	/**
	 * Inserts before the first child that is an instance of interfaceName, or at the end if none
	 * is; e.g. [A, X, B] with X matching becomes [A, ui, X, B].
	 */
	public void statckUI(Class<?> interfaceName, UI ui) {
		int i = 0;
		while (i < mUIs.size()) {
			UI compositeUI = mUIs.get(i);
			if (interfaceName.isInstance(compositeUI)) {
				break;
			}
			i++;
		}
		mUIs.add(i, ui);
	}

	public <T> T getUI(Class<T> t) {
		for (UI ui : mUIs) {
			if (t.isInstance(ui)) {
				return t.cast(ui);
			}
		}
		return null;
	}

	public void removeUI(Class<?> t) {
		for (UI ui : mUIs) {
			if (t.isInstance(ui)) {
				mUIs.remove(ui);
				// Breaking right after removal stops the iteration before the changed list is
				// touched again, and removes only the first match.
				break;
			}
		}
	}

	@Override
	public void onMeasure(int width, int height) {
		for (UI ui : mUIs) {
			ui.onMeasure(width, height);
		}
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		for (UI ui : mUIs) {
			ui.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		for (UI ui : mUIs) {
			if (ui.onTouch(v, event)) {
			    if (ui instanceof ShapeUI || ui instanceof SpanTextUI) {
			        cancleEditStatu(ui);
			    }
				return true;
			}
		}
		return false;
	}

	private void cancleEditStatu(UI ui) {
		if (ui instanceof ShapeUI) {
			for (UI temp : mUIs) {
				if (ui == temp) {
					continue;
				}
				if (temp instanceof SpanTextUI) {
					temp.endEdit();
				}
			}
		} else if (ui instanceof SpanTextUI) {
			for (UI temp : mUIs) {
				if (ui == temp) {
					continue;
				}
				if (temp instanceof ShapeUI) {
					temp.endEdit();
				}
			}
		}
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {
		for (UI ui : mUIs) {
			if (ui.onHover(v, event)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void endEdit() {
		for (UI ui : mUIs) {
			ui.endEdit();
		}
	}

	@Override
	public void onLoad(InkView v) {
		// The base load runs before the children, while onUnload unloads the children before the
		// base, reversing the order.
		super.onLoad(v);
		for (UI ui : mUIs) {
			ui.onLoad(v);
		}
	}

	@Override
	public void onUnload() {
		for (UI ui : mUIs) {
			ui.onUnload();
		}
		super.onUnload();
	}

	@Override
	public void onViewSizeChanged(int width, int height) {
		for (UI ui : mUIs) {
			ui.onViewSizeChanged(width, height);
		}
	}

	@Override
	public void onViewPortChanged(Rect oldViewport, Rect newViewport) {
		for (UI ui : mUIs) {
			ui.onViewPortChanged(oldViewport, newViewport);
		}
	}

	@Override
	public void onAttributeValueChanged(String prop, Object oldValue,
			Object newValue) {
		for (UI ui : mUIs) {
			ui.onAttributeValueChanged(prop, oldValue, newValue);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		for (UI ui : mUIs) {
			if (ui.onKey(v, keyCode, event)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		for (UI ui : mUIs) {
			ui.dispose();
		}
		// Children are dropped after disposal, so a later call reaches none of them.
		mUIs.clear();
	}
}
