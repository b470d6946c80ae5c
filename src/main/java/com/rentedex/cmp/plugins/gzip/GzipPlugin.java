/*
 * Compresses text for the web page and inflates gzip data from it, through the Cordova actions
 * "gzip" and "ungzip". execute reads "data" and "type" from the first argument object and hands
 * the string to a private wrapper. The wrapper calls the matching static helper and turns its
 * result, or any exception, into a success or a coded error. Compressed bytes are carried inside
 * Java strings as ISO-8859-1, one char per byte, so they turn back into exactly the same bytes.
 */
package com.rentedex.cmp.plugins.gzip;

import android.util.Base64;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GzipPlugin extends CordovaPlugin {

	private static final String ACTION_GZIP = "gzip";
	private static final String ACTION_UNGZIP = "ungzip";

	private static final String PARMA_TYPE = "type";
	private static final String GZIP_TYPE = "gzip";
	private static final String PARAM_DATA="data";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals(ACTION_GZIP)) {
			JSONObject body = args.getJSONObject(0);
			String data = body.optString(PARAM_DATA);
			String type = body.optString(PARMA_TYPE);
			// optString gives "" when "type" is absent, so a missing type counts as gzip; any
			// other type sends no callback.
			if (type.equals(GZIP_TYPE) || type.equals("")) {
				gzip(data, callbackContext);
			}
			return true;
		} else if (action.equals(ACTION_UNGZIP)) {
			JSONObject body = args.getJSONObject(0);
			// For ungzip, "data" is the Base64 text of the gzip bytes.
			String data = body.optString(PARAM_DATA);

			// The Base64 bytes become a String as ISO-8859-1, which ungzip reads them back as.
			String cookieWebString = new String(GzipPlugin.decode(data), java.nio.charset.StandardCharsets.ISO_8859_1);

			String type = body.optString(PARMA_TYPE);
			if (type.equals(GZIP_TYPE) || type.equals("")) {
				ungzip(cookieWebString, callbackContext);
			}
			return true;
		}
		return false;
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	private void gzip(String data, CallbackContext callbackContext) {
		try {
			String gzipStr = gzip(data);
			// The helper returns null only for null input; an empty string comes back as "" and
			// the page gets an empty byte array.
			if (gzipStr != null) {
				// Back to the raw gzip bytes through the ISO-8859-1 the string was made with.
				callbackContext.success(gzipStr.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
			} else {
				callbackContext.error(CMPToJsErrorEntityUtile.creatError(26001, cordova.getActivity().getString(R.string.gzip_fail), null));
			}
		} catch (Exception e) {
			callbackContext.error(CMPToJsErrorEntityUtile.creatError(26001, cordova.getActivity().getString(R.string.gzip_fail), null));
		}
	}

	private void ungzip(String data, CallbackContext callbackContext) {
		try {
			String gzipStr = ungzip(data);
			JSONObject result = new JSONObject();
			// JSONObject.put with a null value removes the key instead of failing, so the object
			// can be built before the null check.
			result.put("value", gzipStr);
			if (gzipStr != null) {
				callbackContext.success(result);
			} else {
				callbackContext.error(CMPToJsErrorEntityUtile.creatError(26002, cordova.getActivity().getString(R.string.data_null), null));
			}
		} catch (Exception e) {
			// Input that is not gzip, or is cut short, makes GZIPInputStream throw an IOException,
			// which is reported as 26003.
			callbackContext.error(CMPToJsErrorEntityUtile.creatError(26003, cordova.getActivity().getString(R.string.ungzip_fail), null));
		}
	}

	/**
	 * zip压缩
	 */
	public static String gzip(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// The text is encoded with the platform default charset, which on Android is UTF-8, the
		// same charset ungzip decodes with.
		gzip.write(str.getBytes());
		// close finishes the deflate data and writes the gzip trailer, so the buffer is complete
		// only after it.
		gzip.close();
		return out.toString("ISO-8859-1");
	}

	/**
	 * zip解压缩
	 */
	public static String ungzip(String str) throws IOException {
		if (str == null || str.length() <= 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(
				str.getBytes("ISO-8859-1"));
		GZIPInputStream gzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n = 0;
		// read returns -1 at the end of the stream, and the output is decoded only after every
		// chunk is collected, so a UTF-8 character split across two 256-byte reads stays whole.
		while ((n = gzip.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
