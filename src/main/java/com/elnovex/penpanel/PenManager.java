/*
 * Routes pen queries and changes to a pen panel chosen by name. A lazily created singleton picks
 * its fallback panel once: a PenPanelOld when PenUtilsOld reports valid, or else a NullPenPanel.
 * Each public per-name getter or setter first calls ensureCurrentPencilbox, which reuses the
 * cached current panel if the names match and otherwise looks it up in a map, falling back to the
 * default. Showing without the old panel registers a click receiver and a picker view; hiding
 * tears both down. Pen changes reach other components as an ACTION_PEN_SELECT broadcast.
 */
package com.elnovex.penpanel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.elnovex.epen.R;
import com.elnovex.util.FunctionManager;
import com.elnovex.util.PenUtilsOld;
import com.elnovex.utils.latest.Log;
import com.elnovex.widget.PenPickerView;

import java.util.HashMap;

public final class PenManager {

	public static final String ACTION_PENPANEL_CLICK = "com.elnovex.PENPANELCLICK";
	public static final String ACTION_PEN_SELECT = "com.elnovex.SWITCHPENFINISH";

	/**
	 * Set by getInstance on first use; later calls return that same object.
	 */
	private static PenManager instance;

	private final PenPanelOld oldPenPanel;

	private final PenPanel defaultPanel;

	/**
	 * Panels registered by add, keyed by panel name, which is the package name passed to
	 * requestPen.
	 */
	private final HashMap<String, PenPanel> boxes = new HashMap<String, PenPanel>();

	/**
	 * Cached panel for the last looked-up name; the hide path resets it to null so the next lookup
	 * starts over.
	 */
	private PenPanel current;
    public final IntentFilter penPanelIntentFilter =new IntentFilter(ACTION_PENPANEL_CLICK);
    public final BroadcastReceiver defPenPanelChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the panel-click action is acted on, by showing the current panel with the
            // received intent.
            if (intent.getAction().equals(ACTION_PENPANEL_CLICK)) {
                current.show(context, intent);
            }
        }
    };

	PenManager() {
		if (PenUtilsOld.isValid()) {
			oldPenPanel = new PenPanelOld();
			defaultPanel = oldPenPanel;
		} else {
			defaultPanel = new NullPenPanel();
			oldPenPanel = null;
		}
	}

	public static PenManager getInstance() {
		if (instance == null) {
			instance = new PenManager();
		}
		return instance;
	}

	public PenPanel getPencilbox(String penPanelName) {
		ensureCurrentPencilbox(penPanelName);
		return current;
	}

    public void requestPen(Context context, PenPanel panel, boolean visible) {
		// Lets the given panel attach to this manager and receive the callback that broadcasts pen
		// changes.
		panel.onAdded(this, callback);
	}

	/**
	 * Shared across calls and kept from the first show until a hide recycles its bitmap.
	 */
	private static BitmapDrawable mPenIcon = null;

	public void requestPen(Context context, String packageName, boolean visible) {
		if (oldPenPanel != null) {
			PenUtilsOld.requestPen(packageName, visible);
		} else {
			if (context == null) {
				return;
			}
			if (visible) {
				// The icon bitmap is decoded only once, and later shows reuse it.
				if (mPenIcon == null) {
					Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_sysbar_pen);
					mPenIcon = new BitmapDrawable(context.getResources(), bitmap);
				}
				context.registerReceiver(defPenPanelChangedReceiver, penPanelIntentFilter);
				Log.d("TAG", "register receiver: " + defPenPanelChangedReceiver);
				// Stored under the package name so that ensureCurrentPencilbox can find it by that
				// name; add also calls the picker's onAdded.
				add(packageName, new PenPickerView(context, packageName));
			} else {
				// Hiding without a previous show finds no receiver registered and skips the
				// unregister.
				try {
					context.unregisterReceiver(defPenPanelChangedReceiver);
				} catch (IllegalArgumentException e) {
					// Receiver was not registered.
				}
				if (current != null) {
					current.hide(context);
				}
				if (mPenIcon != null) {
					Bitmap bitmap = mPenIcon.getBitmap();
					if (bitmap != null) {
						// Recycling frees the decoded pixels, and the icon is dropped so the next
						// show decodes it again.
						bitmap.recycle();
					}
					mPenIcon = null;
				}
				boxes.remove(packageName);
				Log.d("requestPen", "set current = null");
				// Clearing current forces the next lookup to consult the map again instead of
				// reusing the removed panel.
				current = null;
			}
			Log.d("requestPen", "package:" + packageName + ", visible=" + visible);
			// On the hide path mPenIcon has just been set to null, so null is passed as the icon.
			FunctionManager.getInstance(context).requestPen(context, mPenIcon, visible);
			// After a hide the map entry is gone, so this selects defaultPanel.
			ensureCurrentPencilbox(packageName);
		}

	}

	public int getPenCount(String penPanelName) {
		ensureCurrentPencilbox(penPanelName);
		return this.current.getPenCount();
	}

	public PenPanel.Pen getPen(String penPanelName, int index) {
		ensureCurrentPencilbox(penPanelName);
		return this.current.getPen(index);
	}

	public PenPanel.Pen getCurrentPen(String penPanelName) {
		ensureCurrentPencilbox(penPanelName);
		return this.current.getCurrentPen();
	}

	public int getCurrentPenIndex(String penPanelName) {
		ensureCurrentPencilbox(penPanelName);
		return this.current.getCurrentPenIndex();
	}

	public void setCurrentPen(String penPanelName, int index) {
		ensureCurrentPencilbox(penPanelName);
		current.setCurrentPen(index);
	}

	public void setPen(String penPanelName, int index, PenPanel.Pen pen) {
		ensureCurrentPencilbox(penPanelName);
		current.setPen(index, pen);
	}

	public void setDefault(String penPanelName, int index, PenPanel.Pen pen) {
		ensureCurrentPencilbox(penPanelName);
		current.setDefault(index, pen);
	}

	public PenPanel.Pen[] getAllPen(String penPanelName) {
		ensureCurrentPencilbox(penPanelName);
		return this.current.getAll();
	}

	public static void sendPenChangedBroadcast(Context context) {
		context.sendBroadcast(new Intent(ACTION_PEN_SELECT));
	}

	public static void registerPenChangedReceiver(Context context,
			BroadcastReceiver receiver) {
		context.registerReceiver(receiver, new IntentFilter(ACTION_PEN_SELECT));
	}

	public static void unregisterPenChangedReceiver(Context context,
			BroadcastReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/**
	 * Handed to each panel through onAdded. It turns a panel's pen change into an
	 * ACTION_PEN_SELECT broadcast, which receivers registered through registerPenChangedReceiver
	 * get.
	 */
	private final PenPanel.Callback callback = new PenPanel.Callback() {
		@Override
		public void sendPenChanged(Context context, PenPanel.Pen p) {
			sendPenChangedBroadcast(context);
		}
	};

	private void add(String penPanelName, PenPanel box) {
		boxes.put(penPanelName, box);
		box.onAdded(this, callback);
	}

	private void ensureCurrentPencilbox(String penPanelName) {
		// Example: if current is named "a", a call for "a" keeps it, and a call for "b" with no
		// "b" in the map selects defaultPanel. PenPanelOld's getPenPanelName returns null, so
		// while it is current the name never matches and the map is checked on each call.
		// penPanelName must be non-null whenever current is set, since equals is called on it.
		if (current == null || !penPanelName.equals(current.getPenPanelName())) {
			current = boxes.get(penPanelName);
			if (current == null) {
				current = defaultPanel;
			}
		}
		// One old panel serves every name, so it is pointed at the requested name before
		// PenUtilsOld calls use it.
		if (current == oldPenPanel) {
			oldPenPanel.setPenPanelName(penPanelName);
		}
	}

}
