/*
 * A signature view built on AlmeTixView that exposes its pen, erase, undo, redo, clear and
 * licensing calls under handwriting names. Pen width, color and type are read from the "pen_info"
 * shared preferences under three key fields, and the same keys are passed to an AlmetixSignConfig
 * that backs resetPenSetting and the settings window.
 */
package com.almetix.iapppdf.ui.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.signature.AlmetixSignConfig;

public class PDFHandWriteView extends AlmeTixView {
	public static final int TYPE_BALLPEN = 0;
	public static final int TYPE_BRUSHPEN = 1;
	public static final int TYPE_PENCIL = 2;
	public static final int TYPE_WATERPEN = 3;

	private String penMaxSizeKey = "penMaxSize";
	private String penColorKey = "penColor";
	private String penTypeKey = "penType";
	private static final String controllerTag = "PDFHandwritingController";
	private Context context;
	/**
	 * Mirrors the last value sent to setErasureMode through this class, so getEarseState can
	 * report it without querying the base view.
	 */
	private boolean erasureMode;
	private AlmetixSignConfig signConfig;
	public PDFHandWriteView(Context context) {
		super(context);
		initConfig(context);
	}

	public PDFHandWriteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfig(context);
	}

	private void initConfig(Context context) {
		this.context = context;
		// The config gets the key values held at this moment, plus wrap-content width and height.
		signConfig = new AlmetixSignConfig(context, this, penMaxSizeKey, penColorKey, penTypeKey, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Applies color first, then size, then type, each through the base view's setters.
	 */
	public void setPenInfo(float size, int color, int type) {
		setPenColor(color);
		setPenSize(size);
		setPenType(type);
	}

	public void doEarseHandwriteInfo() {
		erasureMode = true;
		setErasureMode(true);
	}

	public void cancelEarseHandwriteInfo() {
		erasureMode = false;
		setErasureMode(false);
	}

	public boolean getEarseState() {
		return erasureMode;
	}

	public void doUndoHandwriteInfo() {
		undo();
	}

	/**
	 * True only when the base view reports that it is not empty.
	 */
	public boolean canSave() {
		return !isEmpty();
	}

	public void doRedoHandwriteInfo() {
		redo();
	}

	public void doSettingHandwriteInfo() {
		signConfig.showSettingWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setPenSettingInfoName(String type_key, String penMaxSize_key, String color_key) {
		this.penTypeKey = type_key;
		this.penMaxSizeKey = penMaxSize_key;
		this.penColorKey = color_key;
	}

	public void doClearHandwriteInfo() {
		clear();
	}

	public void resetPenSetting() {
		float penWidth;
		int penColor;
		int penType;
		if (signConfig != null) {
			penWidth = signConfig.getPenMaxSizeFromXML(penMaxSizeKey);
			penColor = signConfig.getPenColorFromXML(penColorKey);
			penType = signConfig.getPenTypeFromXML(penTypeKey);
		} else {
			// Fallback defaults: a black ballpen with this fixed width.
			penWidth = 31.949999f;
			penColor = Color.BLACK;
			penType = TYPE_BALLPEN;
		}
		setPenInfo(penWidth, penColor, penType);
	}

	protected float getPenWidth() {
		SharedPreferences pref = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		float penWidth = pref.getFloat(penMaxSizeKey, 10);
		// A missing key yields 10, and any stored width below 2, such as 0 or 1.5, is also
		// replaced by 10.
		if (penWidth < 2) {
			penWidth = 10;
		}
		return penWidth;
	}

	@Override
	public int getPenColor() {
		SharedPreferences pref = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		int penColor = pref.getInt(penColorKey, Color.BLACK);
		// A stored 0 is treated as unset and becomes opaque black.
		if (penColor == 0) {
			penColor = Color.BLACK;
		}
		return penColor;
	}

	@Override
	public int getPenType() {
		SharedPreferences pref = context.getSharedPreferences("pen_info", Context.MODE_PRIVATE);
		int penType = pref.getInt(penTypeKey, TYPE_BALLPEN);
		// TYPE_BALLPEN is 0, so a stored 0 and a missing key both give a ballpen.
		if (penType == 0) {
			penType = TYPE_BALLPEN;
		}
		return penType;
	}
	public void setCopyRight(Activity activity, String licenseKey) {
		// The last argument joins a fixed label with the static IAppPDFActivity.userName.
		setAuthorization(activity, context, licenseKey, "1", "", "用户名：" + IAppPDFActivity.userName);
	}
}
