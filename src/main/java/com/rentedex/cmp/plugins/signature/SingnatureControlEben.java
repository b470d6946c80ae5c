/*
 * Opens a signature popup for one form field from a Cordova call and returns the signed result to
 * the JavaScript side. showSignPop builds a key from fieldName plus affairId, caches that field's
 * parsed fieldValue properties in signMap and one SignPopWindowEben per key in signPopWindowMap,
 * then shows the window. When the user confirms, the listener builds a picture path and a value
 * string through SignatureUtils, and setContentToForm sends them as a JSON array to
 * tCallbackContext. The three static fields are shared by every instance and keep their contents
 * until clear() runs.
 */
package com.rentedex.cmp.plugins.signature;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.plugins.signature.entity.HanderSignatureParm;
import com.rentedex.cmp.plugins.signature.entity.IntHight;
import com.rentedex.cmp.plugins.signature.entity.MJINGESignature;
import com.rentedex.cmp.plugins.signature.utile.FilePathUtils;
import com.rentedex.cmp.plugins.signature.utile.SignatureUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingnatureControlEben {

	/**
	 * Keyed by fieldName plus affairId; an entry is written only on the first call for a key, so
	 * later fieldValue payloads for that key are ignored until clear().
	 */
	public static Map<String, Properties> signMap = null;//存放签章信息

	/**
	 * A cached window keeps the listener built on its first call, including that call's tempJson,
	 * width and height.
	 */
	public static Map<String, SignPopWindowEben> signPopWindowMap = null;

	/**
	 * Overwritten on every showSignPop call, so a result from a reused window is delivered to the
	 * most recent Cordova callback.
	 */
	public static CallbackContext tCallbackContext = null;

	public static void clear() {
		if (signMap != null) {
			signMap.clear();
		}
		if (signPopWindowMap != null) {
			signPopWindowMap.clear();
		}
		if (tCallbackContext != null) {
			tCallbackContext = null;
		}
	}

	private SignPopWindowEben spop;

	public void showSignPop(Activity view, View contentView, final JSONObject tempJson, CallbackContext callbackContext) throws JSONException {


		if (!FilePathUtils.judgeIsExistSdCard()) {
			Toast.makeText(view, "无sd卡，不能进行签章操作", Toast.LENGTH_SHORT).show();
			return;
		}

		if (tempJson == null) {
			return;
		}

		SingnatureControlEben.tCallbackContext = callbackContext;

		if (signMap == null) {
			signMap = new HashMap<String, Properties>();
		}

		if (tempJson.has("fieldName") && tempJson.get("fieldName") != null) {
			// Example: fieldName "field0001" with affairId "42" gives the key "field000142".
			String key = tempJson.get("fieldName").toString();
			if (tempJson.has("affairId") && tempJson.get("affairId") != null) {
				key += tempJson.get("affairId").toString();
			}


			if (!signMap.containsKey(key)) {
				// get() throws JSONException when fieldValue is absent, which ends showSignPop
				// before any window is created.
				signMap.put(key, SignatureUtils.getProperties(tempJson.get("fieldValue").toString()));
			}

			if (signPopWindowMap == null) {
				signPopWindowMap = new HashMap<String, SignPopWindowEben>();
			}

			if (signPopWindowMap.containsKey(key)) {
				spop = signPopWindowMap.get(key);
			} else {
				// If width is read but height is missing, w keeps its parsed value and only h
				// falls back to 100.
				int w = 100; int h;
				try {
					String swidth = tempJson.get("width").toString();
					String sheight = tempJson.get("height").toString();
					// getNum keeps only the digits, so "120px" becomes 120; the exceptions caught
					// below come from get() when width or height is absent.
					w = Integer.valueOf(getNum(swidth));;
					h = Integer.valueOf(getNum(sheight));;
				} catch (Exception e) {
					h=100;
					Toast.makeText(view, "无法获取控件宽高默认100*100", Toast.LENGTH_SHORT).show();
				}

				HanderSignatureParm hPage = new HanderSignatureParm();
				hPage.width = w;
				hPage.height = h;
				if (tempJson.has("version")) {
					try {
						hPage.version = Integer.parseInt(tempJson.getString("version"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (tempJson.has("signatureListUrl")) {
					hPage.signatureListUrl = tempJson.getString("signatureListUrl");
				}
				if (tempJson.has("signaturePicUrl")) {
					hPage.signaturePicUrl = tempJson.getString("signaturePicUrl");
				}
				if (tempJson.has("hasSignetures")) {
					hPage.hasSignetures = tempJson.getBoolean("hasSignetures");
				}
				if (tempJson.has("currentOrgID")) {
					hPage.currentOrgID = tempJson.getString("currentOrgID");
				}
				if (tempJson.has("currentOrgName")) {
					hPage.currentOrgName = tempJson.getString("currentOrgName");
				}
				if (tempJson.has("affairId")) {
					hPage.affairId = tempJson.getString("affairId");
				}
				// An empty org name falls back to the logged-in user's name, and if that is blank
				// too, to the literal text "null"; this name is passed to SignatureUtils when the
				// result is built.
				if (hPage.currentOrgName == null || hPage.currentOrgName.equals("")) {
					String userName = CMPUserInfoManager.getUserInfo().getUserName();
					if (userName != null && !userName.trim().equals("")) {
						hPage.currentOrgName = userName;
					} else {
						hPage.currentOrgName = "null";
					}
				}

				final String name = hPage.currentOrgName;
				final int ww = w;
				final int hh = h;

				spop = new SignPopWindowEben(view, hPage, new DrawSignViewEben.IReturnDate() {
					@Override
					public void selectDate(String preResult, String dat) throws JSONException {

						// An empty preResult returns without answering the Cordova callback.
						if (preResult == null || "".equals(preResult)) {
							return;
						}

						String key = tempJson.get("fieldName").toString();
						if (tempJson.has("affairId") && tempJson.get("affairId") != null) {
							key += tempJson.get("affairId").toString();
						}
						Properties prob = null;
						if (signMap.containsKey(key)) {
							prob = signMap.get(key);
						}

						boolean hasDat = true;
						if (dat == null || "".equals(dat)) {
							hasDat = false;
						}

						String picPath;
						String value;
						IntHight iht = new IntHight();

						picPath = SignatureUtils.creatDisplayBitmap(name, preResult, prob, ww, hh, false);

						value = SignatureUtils.creatValueString(name, preResult, prob, ww, hh, false, hasDat, iht);
						// A one-element list is sent back only when both the picture path and the
						// value were produced; a recordID or summaryID missing from tempJson makes
						// get() throw JSONException out of selectDate.
						if ( picPath != null && value != null) {


							List<MJINGESignature> sl = new ArrayList<MJINGESignature>();
							MJINGESignature mj = new MJINGESignature();
							mj.setFieldValue(value);
							mj.setPicData(picPath);
							mj.setFieldName(tempJson.get("fieldName").toString());
							mj.setRecordID(tempJson.get("recordID").toString());
							mj.setSummaryID(tempJson.get("summaryID").toString());
							mj.setWidth(ww + "");
							mj.setHeight(hh + "");
							sl.add(mj);

							setContentToForm(sl);
						}



					}

					@Override
					public void selectCancle() {

					}
				});

				signPopWindowMap.put(key,spop);
			}

			spop.showSignPopWindow(contentView);

		} else {
			Toast.makeText(view, "fileName is null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Needs showSignPop to have assigned spop first.
	 */
	public void update() {
		spop.update();
	}
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object; only what == 1 triggers update().
	 */
	public Handler popHander = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				update();
			}
		}

	};

	//设置返回签章值
	private void setContentToForm(List<MJINGESignature> signatureList) {
		try {
			Gson gson = new Gson();
			// Gson writes the list as a JSON array string, which is parsed again so the callback
			// receives a JSONArray of objects carrying the MJINGESignature fields.
			JSONArray form = new JSONArray(gson.toJson(signatureList));
			if (tCallbackContext != null) {
				tCallbackContext.success(form);//签章回写时，赋值数据是jsonarray
			}
		} catch (Exception e) {
			if (tCallbackContext != null) {
				tCallbackContext.error("回设签章错误:" + e.toString());
			}
		}

	}

	/**
	 * Joins every digit in str and parses the result, so "12.5dp" gives 125; null, no digits, or a
	 * number too large for int gives 100.
	 */
	private int getNum(String str) {
		if (str == null) {
			return 100;
		}
		String s = "";
		char[] cha = str.toCharArray();
		for (char c : cha) {
			if (c >= '0' && c <= '9') {
				s += c;
			}
		}
		int i = 100;
		try {
			i = Integer.valueOf(s);
		} catch (Exception e) {
		}
		return i;
	}

}
