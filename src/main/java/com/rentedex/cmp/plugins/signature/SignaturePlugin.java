/*
 * Cordova plugin that handles three actions from the web view: opening a handwritten signature
 * popup, parsing signature data, and clearing cached signature controls. Opening first checks
 * storage permission, then offers the request to the channel interface's pad signature handler.
 * Only if that handler declines does it build an Eben or a standard control, depending on the
 * device. Each new plugin instance clears the static caches of both controls and the channel
 * interface, and configuration changes are forwarded to the last Eben control.
 */
package com.rentedex.cmp.plugins.signature;

import android.content.res.Configuration;
import android.os.Message;

import channel.other.tool.ChannelUtil;

import com.zenberix.AndPermission;
import com.rentedex.cmp.plugins.signature.utile.SignatureUtils;
import com.rentedex.cmp.utiles.ZwDeviceUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignaturePlugin extends CordovaPlugin {
    /**
     * Action names compared against the action string passed to execute.
     */
    private static String C_sSignaturePlugin_Show = "handWriteSignature";
    private static String C_sSignaturePlugin_InitSignatureData = "initSignatureData";
    private static String C_sSignaturePlugin_Clear = "clear";
    /**
     * Set only on the Eben path so configuration changes can reach it; it stays null on other
     * devices.
     */
    private SingnatureControlEben singnatureControlEben;


    public SignaturePlugin() {
        // The control caches are static and outlive plugin instances, so they are emptied here for
        // a fresh start.
        SingnatureControl.clear();
        SingnatureControlEben.clear();
        ChannelUtil.getBaseInterface().clearSingnatureControl();
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        EbenSoHelper.load(cordova.getActivity());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        if (C_sSignaturePlugin_Show.equals(action)) {
            try {
                AndPermission.checkStoragePermission(cordova.getActivity(), new AndPermission.StorageCallback() {
                    @Override
                    public void success(boolean isPermissionSuc) {
                        if (isPermissionSuc) {
                            // A true result means the channel interface handled the request, so no
                            // local popup is opened.
                            boolean padSigFlg = ChannelUtil.getBaseInterface().padSignatureWithEben(cordova.getActivity(), args, callbackContext, webView);
                            if (padSigFlg) {
                                return;
                            }
                            try {

                                // Only the first element of args is used; optJSONObject yields
                                // null when it is missing or not an object, and the standard
                                // control then returns without a popup.
                                if (ZwDeviceUtils.isEben()) {
                                    singnatureControlEben = new SingnatureControlEben();
                                    JSONObject tempJson = args.optJSONObject(0);
                                    singnatureControlEben.showSignPop(cordova.getActivity(), webView.getView(),tempJson, callbackContext);
                                } else {
                                    SingnatureControl singnatureControl = new SingnatureControl();
                                    JSONObject tempJson = args.optJSONObject(0);
                                    singnatureControl.showSignPop(cordova.getActivity(), webView.getView(),tempJson, callbackContext);
                                }
                            }catch (Exception iE){
                                // Errors while building the popup are reported through the same
                                // callback, with the exception text appended.
                                callbackContext.error("打开签章页面出错"+iE.toString());
                            }
                        } else {
                            // Without permission, the settings dialog is shown and the call fails
                            // at once.
                            AndPermission.defaultSettingDialog(cordova.getActivity()).show();
                            callbackContext.error("打开签章页面出错:无文件读写权限。");
                        }
                    }
                });
            } catch (Exception iE) {
                callbackContext.error("打开签章页面出错"+iE.toString());
            }
            // True is returned immediately; the outcome arrives later through the callback, after
            // the permission check and the popup.
            return true;
        }  else if (C_sSignaturePlugin_InitSignatureData.equals(action)) {
            //解析签章数据
            JSONObject tempJson = args.optJSONObject(0);
            SignatureUtils.initSignatureData(tempJson,callbackContext);
        } else if (C_sSignaturePlugin_Clear.equals(action)) {
            //清理控件数据
            SingnatureControl.clear();
        }
        // Only the show action returns true; the other two fall through to false after doing their
        // work.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A message is posted only when this plugin instance created an Eben control.
        if (singnatureControlEben != null) {
            Message message = new Message();
            message.what = 1;
            singnatureControlEben.popHander.sendMessage(message);
        }
        ChannelUtil.getBaseInterface().onConfigurationChanged();
    }
}
