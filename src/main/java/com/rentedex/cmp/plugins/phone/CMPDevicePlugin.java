/*
 * Supplies device details and soft-keyboard control to JavaScript. initialize stores the
 * ANDROID_ID in the shared Device.uuid field of the Cordova device plugin, and the "getDeviceInfo"
 * action later reads it back. That action also gathers Build values, a platform name and a
 * Harmony-aware OS version from the helper methods. The keyboard actions work on whichever view
 * currently holds focus in the activity. "isSoftKeyboardShow" reports visibility as 1 or 0.
 * getPlatform's answer depends on the connected server's version as well as on the device.
 */
package com.rentedex.cmp.plugins.phone;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;

import java.lang.reflect.Method;
import java.util.TimeZone;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.device.Device;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：手机有关信息
 */

public class CMPDevicePlugin extends CordovaPlugin {

    public static final String TAG = "Device";
    private static final String AMAZON_PLATFORM = "amazon-fireos";
    private static final String AMAZON_DEVICE = "Amazon";
    //7.1_sp1之前的手机平台，以及7.1_sp1之后的pad平台
    private static final String ANDROID_PLATFORM = "androidphone";
    private static final String ANDROID_PAD_PLATFORM = "androidpad";
    private static final String HM_PLATFORM = "harmonyphone";
    private static final String HM_PAD_PLATFORM = "harmonypad";
    //7.1_sp1之后的
    private static final String ANDROID_PLATFORM_AFTER_7_1_SP1 = "android";
    private static final String HM_PLATFORM_AFTER_7_1_SP1 = "harmony";
    public static String platform;                            // Device OS
    public static String uuid;                                // Device UUID

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // getDeviceInfo reads this stored value rather than calling getUuid, so the reported uuid
        // is fixed from plugin start.
        Device.uuid = getUuid();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("getDeviceInfo".equals(action)) {
            // Android's JSONObject.put removes a key whose value is null, so a null from any
            // getter leaves that key out of the reply.
            JSONObject r = new JSONObject();
            r.put("uuid", Device.uuid);
            r.put("version", this.getOSVersion());
            r.put("platform", this.getPlatform());
            r.put("model", this.getModel());
            r.put("manufacturer", this.getManufacturer());
            r.put("isVirtual", this.isVirtual());
            r.put("serial", this.getSerialNumber());
            r.put("enbrand", this.getEnBrand());
            r.put("cnbrand", this.getCnBrand());

            callbackContext.success(r);
        } else if ("hideSoftKeyboard".equals(action)) {
            // With no focused view the keyboard call is skipped, but the callback still succeeds.
            View view = cordova.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            callbackContext.success();
        } else if ("showSoftKeyboard".equals(action)) {
            View view = cordova.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) cordova.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for
                    // instance by hideSoftKeyboard.
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
            callbackContext.success();
        } else if ("isSoftKeyboardShow".equals(action)) {
            //1 表示软键盘正在显示，0 表示未显示
            callbackContext.success(DisplayUtil.isSoftShowing(cordova.getActivity()) ? 1 : 0);
        }else {
            // Unrecognized actions return false, so Cordova reports them as not handled.
            return false;
        }

        return true;
    }

    /**
     * Get the OS name.
     *
     * @return
     */
    public String getPlatform() {
        String platform;
        // The checks run in order: an Amazon manufacturer wins outright, then the server version
        // picks the naming scheme. From 7.1 SP1 on, a pad yields "harmonypad" or "androidpad" and
        // a phone yields "harmony" or "android". Before that version, every device yields
        // "harmonyphone" or "androidphone", pad or not.
        if (isAmazonDevice()) {
            platform = AMAZON_PLATFORM;
        } else if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)) { //7.1sp1之后需要添加pad后缀
            if (DeviceUtils.isPad(cordova.getActivity())) {
                platform = DeviceUtils.isHarmonyOs() ? HM_PAD_PLATFORM : ANDROID_PAD_PLATFORM;
            } else {
                platform = DeviceUtils.isHarmonyOs() ? HM_PLATFORM_AFTER_7_1_SP1 : ANDROID_PLATFORM_AFTER_7_1_SP1;
            }
        } else {
            platform = DeviceUtils.isHarmonyOs() ? HM_PLATFORM : ANDROID_PLATFORM;
        }
        return platform;
    }

    /**
     * Get the device's Universally Unique Identifier (UUID).
     *
     * @return
     */
    public String getUuid() {
        // Returns the ANDROID_ID from secure settings, which the reply exposes under the "uuid"
        // key.
        String uuid = Settings.Secure.getString(this.cordova.getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        return uuid;
    }

    public String getModel() {
        String model = Build.MODEL;
        return model;
    }

    public String getProductName() {
        String productname = Build.PRODUCT;
        return productname;
    }

    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return manufacturer;
    }

    public String getSerialNumber(){
        String serialNumber = Build.SERIAL;
        return serialNumber;
    }

    public String getEnBrand() {
        return DeviceUtils.getEnBrand();
    }

    public String getCnBrand() {
        return DeviceUtils.getCnBrand();
    }


    /**
     * Get the OS version.
     *
     * @return
     */
    public String getOSVersion() {
        // On HarmonyOS the Android release string is replaced by the Harmony platform version,
        // which is "" when the property cannot be read.
        String osversion = Build.VERSION.RELEASE;
        if (DeviceUtils.isHarmonyOs()){
            osversion = getHarmonyVersion();
        }
        return osversion;
    }

    public String getHarmonyVersion() {
        final String default_version = "";
        String harmony_version = getProp("hw_sc.build.platform.version", default_version);
        return harmony_version;
    }

    private String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            // android.os.SystemProperties is a hidden class, so its static get(String) is reached
            // by reflection, and invoke ignores the receiver for a static method. A null or empty
            // result leaves defaultValue as the answer. So does any Throwable, such as a missing
            // class or blocked access.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, property));
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            // ignore
            e.printStackTrace();
        }
        return value;
    }

    public String getSDKVersion() {
        // Build.VERSION.SDK is the API level as a string, for example "30".
        String sdkversion = Build.VERSION.SDK;
        return sdkversion;
    }

    public String getTimeZoneID() {
        TimeZone tz = TimeZone.getDefault();
        return (tz.getID());
    }

    /**
     * Function to check if the device is manufactured by Amazon
     *
     * @return
     */
    public boolean isAmazonDevice() {
        // The match is exact and case-sensitive, so "amazon" or "AMAZON" does not count as Amazon.
        if (Build.MANUFACTURER.equals(AMAZON_DEVICE)) {
            return true;
        }
        return false;
    }

    public boolean isVirtual() {
        // Either substring may appear anywhere, so a product such as "sdk_gphone_x86", or any
        // fingerprint containing "generic", gives true.
        return Build.FINGERPRINT.contains("generic") ||
                Build.PRODUCT.contains("sdk");
    }
}
