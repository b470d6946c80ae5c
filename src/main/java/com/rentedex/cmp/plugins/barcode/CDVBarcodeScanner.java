/*
 * Routes JavaScript actions to barcode work: opening a scan screen, a hold-scan mode that keeps
 * one scan screen alive for repeated results, a scan that returns only the raw text, and turning
 * JSON data into a base64 PNG QR code. isHms decides whether HmsScanActivity or
 * BarcodeScanActivity2 is used throughout. The scan, holdScan, stringScan and encode actions store
 * their callback in callbackContext. onActivityResult then maps each request code back to
 * sendResult or sendStringResult. In hold mode the plugin puts itself in a static field of the
 * scan activity class so the activity can reach it, and onDestroy clears that field.
 */
package com.rentedex.cmp.plugins.barcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import com.google.zxing.WriterException;
import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.QRCodeUtil;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.zxing.encode.QRCodeEncoder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that opens the barcode scanner and encodes data as a QR code image.
 */
public class CDVBarcodeScanner extends CordovaPlugin {

    /**
     * Action whose result is only the scanned string, delivered through REQUEST_STRINGSCAN_CODE
     * and sendStringResult rather than the JSON result object.
     */
    private static final String ACTION_STRINGSCAN = "stringScan";

    private static final String ACTION_ENCODE = "encode";
    private static final String ACTION_SCAN = "scan";
    private static final String ACTION_OPEN_SCAN_PAGE = "openScanPage";
    private static final String ACTION_HOLD_SCAN = "holdScan";
    private static final String ACTION_HOLD_SCAN_SEND_RESULT = "holdScanSendResult";
    private static final String ACTION_HOLD_SCAN_CLOSE = "holdScanClose";

    private static final String TYPE_KEY = "type";
    private static final String DATA_KEY = "data";
    private static final String OVERLAY_KEY = "overlay";
    private static final String NATIVE_HANDLE = "nativeHandleSpecialResult";
    private static final String TEXT = "text";
    private static final String FORMAT = "format";
    private static final String CODE = "code";
    private static final String CANCELLED = "cancelled";
    /**
     * The request codes below tell onActivityResult which kind of scan a result belongs to; 1025
     * is also put in the "type" extra to mark hold mode.
     */
    private static final int REQUEST_CODE = 1023;
    private static final int ENCODE_REQUEST_CODE = 1024;

    public static final int REQUEST_HOLD_SCAN_CODE = 1025;

    public static final int REQUEST_STRINGSCAN_CODE = 1026;

    private static final String TEXT_TYPE = "TEXT_TYPE";
    private static final String EMAIL_TYPE = "EMAIL_TYPE";
    private static final String PHONE_TYPE = "PHONE_TYPE";
    private static final String SMS_TYPE = "SMS_TYPE";

    private static final String ENCODE_DATA = "ENCODE_DATA";
    private static final String ENCODE_TYPE = "ENCODE_TYPE";
    private static final String ENCODE_INTENT = "com.google.zxing.client.android.ENCODE";

    /**
     * Holds the callback of the most recent scan, holdScan, stringScan or encode call, so a new
     * call replaces the one before it. holdScanSendResult and holdScanClose use their own argument
     * and leave this untouched.
     */
    private CallbackContext callbackContext;

    /**
     * Nothing in this class assigns this after its initializer, so every path here takes the
     * HmsScanActivity branch.
     */
    private boolean isHms = true;

    /**
     * Constructor.
     */
    public CDVBarcodeScanner() {
    }

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, false otherwise.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // optJSONObject gives null when the first argument is missing or is not an object, and
        // each branch below checks for that null.
        JSONObject options = args.optJSONObject(0);

        if (action.equals(ACTION_ENCODE)) {
            this.callbackContext = callbackContext;
            if (null != options) {
                JSONObject obj = options;
                String type = obj.optString(TYPE_KEY);
                String data = obj.optString(DATA_KEY);
                encode(type, data, callbackContext);
                return true;
            } else {
                // A recognised action with no options still returns true and reports failure
                // through the callback with code 1007.
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(
                        1007, cordova.getActivity().getString(R.string.encode_data_error), null));
                return true;
            }
        } else if (action.equals(ACTION_SCAN)) {
            this.callbackContext = callbackContext;
            boolean overlay = false;
            // Defaults apply both when options are absent and when the key is missing: overlay is
            // false and native handling is true.
            boolean nativeHandleSpecialResult = true;
            if (null != options) {
                overlay = options.optBoolean(OVERLAY_KEY);
                nativeHandleSpecialResult = options.optBoolean(NATIVE_HANDLE, true);
            }
            scan(overlay, nativeHandleSpecialResult);
            return true;
        } else if (action.equals(ACTION_HOLD_SCAN)) {
            this.callbackContext = callbackContext;
            boolean overlay = false;
            boolean nativeHandleSpecialResult = true;
            if (null != options) {
                overlay = options.optBoolean(OVERLAY_KEY);
                nativeHandleSpecialResult = options.optBoolean(NATIVE_HANDLE, true);
            }
            holdScan(overlay, nativeHandleSpecialResult);
            return true;
        } else if (action.equals(ACTION_HOLD_SCAN_SEND_RESULT)) {
            // Passes the call's own callback so the stored hold-scan callback stays able to
            // receive further scan results.
            holdScanSendResult(options, callbackContext);
            return true;
        } else if (action.equals(ACTION_HOLD_SCAN_CLOSE)) {
            holdScanClose(callbackContext);
            return true;
        } else if (action.equals(ACTION_STRINGSCAN)) {
            this.callbackContext = callbackContext;
            stringScan();
        } else if (action.equals(ACTION_OPEN_SCAN_PAGE)) {
            // Starts the page without storing a callback, and the method returns true without ever
            // answering JavaScript.
            openScanPage();
        } else {
            return false;
        }

        // Reached only by the stringScan and openScanPage branches, which do not return earlier.
        return true;
    }

    /**
     * Called when the barcode scanner intent completes.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity through its setResult().
     * @param intent      An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // result code 1018: close the page hosting this plugin
        if (1018 == resultCode) {
            // Result code 1018 is checked before the request code, so it closes the host page
            // whichever scan produced it.
            if (cordova != null && cordova.getActivity() != null) {
                // Inside PadMainActivity the web fragment removes itself instead of the whole
                // activity being finished.
                if (cordova.getActivity() instanceof PadMainActivity && cordova.getFragment() instanceof FragmentWeb) {
                    ((FragmentWeb) cordova.getFragment()).destorySelf();
                } else {
                    cordova.getActivity().finish();
                }
            }
            return;
        }

        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // code becomes 1 only when the SCAN_TYPE extra exists and equals 1; a missing
                // extra or any other value gives 0.
                sendResult(intent.getStringExtra("SCAN_RESULT"), intent.getStringExtra("SCAN_FORMAT"), false,
                        (intent.hasExtra("SCAN_TYPE"))
                                && intent.getIntExtra("SCAN_TYPE", 0) == 1 ? 1 : 0);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancellation goes through sendResult with cancelled set to true, which reports
                // it as error 18005.
                sendResult("", "", true, 0);

            } else {
                JSONObject object = CMPToJsErrorEntityUtile.creatError(
                        18001, "Unexpected error", "Unexpected error");
                callbackContext.error(object);
            }
        } else if (requestCode == REQUEST_HOLD_SCAN_CODE) {
            // For hold scans only cancellation (result code 0) is reported here; other result
            // codes, such as 1000 from holdScanClose, send nothing.
            if (resultCode == Activity.RESULT_CANCELED) {
                sendResult("", "", true, 0);
            }
        } else if (requestCode == REQUEST_STRINGSCAN_CODE) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                sendStringResult(intent.getStringExtra("SCAN_RESULT"));
            } else {
                // Covers cancellation and a missing intent alike, which sendStringResult turns
                // into an error.
                sendStringResult(null);
            }
        }
    }

    /**
     * 打开二维码扫描界面
     */
    private void openScanPage() {
        Intent intent;
        if (isHms) {
            intent = new Intent(cordova.getActivity(), HmsScanActivity.class);
        } else {
            intent = new Intent(cordova.getActivity(), BarcodeScanActivity2.class);
        }


        // Started with startActivity, not for a result, so onActivityResult never hears from this
        // page.
        intent.putExtra("url", QRCodeUtil.getScanUrl());
        intent.putExtra("type", REQUEST_HOLD_SCAN_CODE);
        cordova.startActivity(this, intent);
    }

    /**
     * Opens the scan screen; the result arrives in onActivityResult.
     */
    private void scan(boolean over, boolean nativeHandle) {
        Intent intent;
        if (isHms) {
            intent = new Intent(cordova.getActivity(), HmsScanActivity.class);
            // Tells the scan screen whether it handles special results natively, as read from the
            // options in execute.
            intent.putExtra("NativeHandle", nativeHandle);
        } else {
            intent = new Intent(cordova.getActivity(), BarcodeScanActivity2.class);
            intent.putExtra("NativeHandle", nativeHandle);
        }

        cordova.startActivityForResult(this, intent, REQUEST_CODE);
    }

    private void stringScan() {
        if (isHms) {
            Intent intent = new Intent(cordova.getActivity(), HmsScanActivity.class);
            cordova.startActivityForResult(this, intent, REQUEST_STRINGSCAN_CODE);
        } else {
            Intent intent = new Intent(cordova.getActivity(), BarcodeScanActivity2.class);
            cordova.startActivityForResult(this, intent, REQUEST_STRINGSCAN_CODE);
        }

    }

    /**
     * 扫描二维码
     */
    private void holdScan(boolean over, boolean nativeHandle) {
        if (isHms) {
            holdScan_hms(over, nativeHandle);
            return;
        }
        // Set before launching or reusing the activity so the scan screen has a reference back to
        // this plugin.
        BarcodeScanActivity2.cdvBarcodeScanner = this;
        // A scan screen that is already open is reused through handlePendingResult instead of
        // starting a second one.
        if (null != BarcodeScanActivity2.getInstatnce()) {
            BarcodeScanActivity2.getInstatnce().handlePendingResult();
        } else {
            Intent intent = new Intent(cordova.getActivity(),
                    BarcodeScanActivity2.class);
            intent.putExtra("type", REQUEST_HOLD_SCAN_CODE);
            intent.putExtra("NativeHandle", nativeHandle);
            cordova.startActivityForResult(this, intent,
                    REQUEST_HOLD_SCAN_CODE);
            // Zero animation resources turn off the transition animation when the scan screen
            // opens.
            cordova.getActivity().overridePendingTransition(0, 0);
        }
    }

    private void holdScan_hms(boolean over, boolean nativeHandle) {
        // Same sequence as holdScan, applied to HmsScanActivity.
        HmsScanActivity.cdvBarcodeScanner = this;
        if (null != HmsScanActivity.getInstatnce()) {
            HmsScanActivity.getInstatnce().handlePendingResult();
        } else {
            Intent intent = new Intent(cordova.getActivity(),
                    HmsScanActivity.class);
            intent.putExtra("type", REQUEST_HOLD_SCAN_CODE);
            intent.putExtra("NativeHandle", nativeHandle);
            cordova.startActivityForResult(this, intent,
                    REQUEST_HOLD_SCAN_CODE);
            cordova.getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * 在扫码界面弹出结果并回调
     */
    private void holdScanSendResult(JSONObject data, CallbackContext callbackContext) {
        if (isHms) {
            holdScanSendResult_hms(data, callbackContext);
            return;
        }
        BarcodeScanActivity2.cdvBarcodeScanner = this;
        // The dialog is shown only while a scan screen exists, but success is sent to JavaScript
        // either way.
        BarcodeScanActivity2 barcodeScanActivity = BarcodeScanActivity2.getInstatnce();
        if (barcodeScanActivity != null) {
            String msg = null;
            try {
                // A missing callbackVal key makes getString throw, leaving msg null; null or empty
                // text falls back to the format-error string.
                msg = data == null ? null : data.getString("callbackVal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            barcodeScanActivity.showDialogPop(TextUtils.isEmpty(msg) ? cordova
                    .getActivity().getString(R.string.qrcode_format_error)
                    : msg);
        }
        callbackContext.success();
    }

    private void holdScanSendResult_hms(JSONObject data, CallbackContext callbackContext) {
        HmsScanActivity.cdvBarcodeScanner = this;
        HmsScanActivity barcodeScanActivity = HmsScanActivity.getInstatnce();
        if (barcodeScanActivity != null) {
            String msg = null;
            try {
                // Same fallback as holdScanSendResult: a missing or empty callbackVal shows the
                // format-error string.
                msg = data == null ? null : data.getString("callbackVal");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            barcodeScanActivity.showDialogPop(TextUtils.isEmpty(msg) ? cordova
                    .getActivity().getString(R.string.qrcode_format_error)
                    : msg);
        }
        callbackContext.success();
    }

    /**
     * 关闭扫描界面
     */
    private void holdScanClose(CallbackContext callbackContext) {
        if (isHms){
            holdScanClose_hms(callbackContext);
            return;
        }

        //判断是不是从桌面进入的扫码界面 . 是则不关闭
        //否则执行关闭

        BarcodeScanActivity2 instatnce = BarcodeScanActivity2.getInstatnce();


        // With no open scan screen the method returns without answering the callback.
        if (null == instatnce) {
            return;
        }


        // A screen opened from a desktop shortcut, when the server version check fails, is neither
        // closed nor answered.
        if (instatnce !=null && instatnce.isShortcutScan() &&
                !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)){
            //由桌面快捷方式进入 . 需要升级


        } else {
            if (!instatnce.isDestroyed()) {
                // Result code 1000 is neither 0 (RESULT_CANCELED) nor 1018, so onActivityResult
                // sends nothing for this close.
                instatnce.setResult(1000);
                instatnce.finish();
            }
            callbackContext.success();

        }


    }

    private void holdScanClose_hms(CallbackContext callbackContext) {
        //判断是不是从桌面进入的扫码界面 . 是则不关闭
        //否则执行关闭

        HmsScanActivity instatnce = HmsScanActivity.getInstatnce();


        // Same shortcut and version rules as holdScanClose, applied to HmsScanActivity.
        if (null == instatnce) {
            return;
        }


        if (instatnce !=null && instatnce.isShortcutScan() &&
                !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)){
            //由桌面快捷方式进入 . 需要升级


        } else {
            if (!instatnce.isDestroyed()) {
                instatnce.setResult(1000);
                instatnce.finish();
            }
            callbackContext.success();

        }
    }

    //把带encode data 的数据字符串去除空数据
    private void encode(String type, String data, CallbackContext callbackContext) {


        // An empty type falls back to TEXT_TYPE before the data is encoded.
        if (type.equals("")) {
            type = TEXT_TYPE;
        }
        try {
            // Null-valued keys are collected first and removed after the loop, so the object is
            // not changed while its keys are being iterated.
            final List<String> removeIdList = new ArrayList<>();
            // Text that is not a JSON object throws here; the exception is logged and data goes on
            // unchanged. For example {"a":1,"b":null} becomes {"a":1}.
            JSONObject jsonObject = new JSONObject(data);
            Iterator<String> sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {

                final String key = sIterator.next();

                if (jsonObject.isNull(key)) {
                    removeIdList.add(key);
                }

            }

            for (String stringId : removeIdList) {

                jsonObject.remove(stringId);

            }
            //转成字符串再次输出
            data = jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e(e.getLocalizedMessage());
            e.printStackTrace();
        }


        // optString gives "" for a missing data key; that text fails to parse above, stays empty
        // and ends here with error 18002.
        if (data.equals("")) {
            String msg = cordova.getActivity().getString(R.string.encode_data_error);
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(18002, msg, msg));
            return;
        }
        // This intent is not started here; it only carries the type and data extras that
        // QRCodeEncoder reads.
        Intent intent = new Intent(ENCODE_INTENT);
        intent.putExtra(ENCODE_TYPE, type);
        intent.putExtra(ENCODE_DATA, data);
        intent.setPackage(cordova.getActivity().getApplicationContext().getPackageName());

        WindowManager manager = (WindowManager) cordova.getActivity().getSystemService(cordova.getActivity().getApplicationContext().WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // The QR image gets seven eighths of the screen's shorter side, for example 1080 by 1920
        // gives 1080 * 7 / 8 = 945 pixels.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 7 / 8;
        try {
            QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(cordova.getActivity(), intent, smallerDimension, false);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
            byte[] ba = bao.toByteArray();
            // Base64.DEFAULT wraps its output with line breaks, and the image string is sent with
            // them.
            String image = Base64.encodeToString(ba, Base64.DEFAULT);

            JSONObject json = new JSONObject();
            try {
                json.put("image", image);
                callbackContext.success(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (WriterException e) {
            String msg = cordova.getActivity().getString(R.string.encode_fail);
            // WriterException from the QR encoder is reported as error 18003; other failures are
            // not caught here.
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(18003, msg, msg));
            return;
        }

    }

    /**
     * Called when a barcode has been scanned or denied.
     */
    public void sendResult(String text, String format, boolean cancelled, int code) {

        // With no stored callback, for example before any scan action, the result is dropped.
        if (null == callbackContext) {
            return;
        }


        JSONObject obj = new JSONObject();
        try {
            // removeNull strips null keys only when text parses as a JSON object; plain scanned
            // text passes through as it is.
            obj.put(TEXT, removeNull(text));
            obj.put(FORMAT, format);
            obj.put(CANCELLED, cancelled);
            obj.put(CODE, code);
        } catch (JSONException ex) {
            JSONObject object = CMPToJsErrorEntityUtile.creatError(
                    18004, cordova.getActivity().getString(R.string.qrcode_data_error), "封装数据错误");
            callbackContext.equals(object);
            ex.printStackTrace();
            return;
        }

        // Cancellation is sent as error 18005, with the serialized result object as both error
        // texts.
        if (cancelled) {
            JSONObject ob = CMPToJsErrorEntityUtile.creatError(
                    18005, obj.toString(), obj.toString());
            callbackContext.error(ob);
        } else {
            PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
            // Keeping the callback lets repeated hold-scan results reach the same JavaScript
            // callback instead of ending it after the first.
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
        }
    }

    /**
     * Uses the stored callback from stringScan; a null result becomes an error with a fixed
     * message.
     */
    public void sendStringResult(String resultStr) {
        if (resultStr != null) {
            callbackContext.success(resultStr);
        } else {
            callbackContext.error("扫描结果错误");
        }
    }

    /**
     * Both static references are cleared so a scan activity that outlives this plugin no longer
     * reaches it.
     */
    @Override
    public void onDestroy() {
        //如果此插件销毁了 . 说明此插件所关联的activity已经不存在 设置静态引用为空 避免内部操作此插件相关的内容
        BarcodeScanActivity2.cdvBarcodeScanner = null;
        HmsScanActivity.cdvBarcodeScanner = null;
        super.onDestroy();
    }

    /*
    移除空的keys
     */
    private String removeNull(String str) {
        // For example {"a":null,"b":2} gives {"b":2}, while text such as ABC123 fails to parse and
        // is returned unchanged.
        try {
            final List<String> removeIdList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(str);
            Iterator<String> sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {

                final String key = sIterator.next();


                if (jsonObject.isNull(key)) {
                    removeIdList.add(key);
                }

            }

            for (String stringId : removeIdList) {
                jsonObject.remove(stringId);

            }
            //转成字符串再次输出
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return str;
    }
}
