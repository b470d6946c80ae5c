/*
 * Lets the web page open a content-signing screen. The "openContentSign" action first asks for
 * READ_PHONE_STATE through AndPermission, and only when it is granted starts ContentSignActivity
 * with the page's "data" string. The activity's "result" extra comes back through onActivityResult
 * to the callback that execute stored, so that field is state shared by both paths, and each later
 * execute call replaces it. Initialization also hands the host activity to EbenSoHelper.load
 * before any action runs.
 */
package com.rentedex.cmp.plugins.apps;

import android.app.Activity;
import android.content.Intent;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.zenberix.Rationale;
import com.zenberix.RationaleListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.plugins.signature.EbenSoHelper;
import com.rentedex.cmp.ui.ContentSignActivity;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPContentSignPlugin extends CordovaPlugin {

    /** 章签入口action */
    private static final String OPEN_CONTENT_SIGN_ACTION_KEY = "openContentSign";
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int REQUEST_CODE = 10001;

    /**
     * Callback of the most recent execute call; the permission callbacks and onActivityResult
     * answer through it.
     */
    private CallbackContext callbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        EbenSoHelper.load(cordova.getActivity());
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stored before the action check, so even an unknown action replaces the previous
        // callback.
        this.callbackContext = callbackContext;
        if (action.equals(OPEN_CONTENT_SIGN_ACTION_KEY)) {
            JSONObject params = args.optJSONObject(0);
            openContentSign(params);
            return true;
        }
        return false;
    }

    /**
     * 打开正文盖章
     *
     * @param params
     */
    private void openContentSign(final JSONObject params) {

        // The permission request uses code 124, which onSucceed checks again. The rationale
        // listener shows the library's rationale dialog when an explanation is due.
        AndPermission.with(cordova.getActivity())
                .requestCode(124)
                .permission("android.permission.READ_PHONE_STATE")
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(cordova.getActivity(), rationale).show();
                    }
                })
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantedPermissions) {

                        if (requestCode == 124) {
                            // optString never returns null, so the activity always receives a
                            // string extra.
                            String data = params.optString("data");
                            Intent intent = new Intent(cordova.getActivity(), ContentSignActivity.class);
                            intent.putExtra("data", data);
                            // Passing the plugin itself routes the activity's result back to this
                            // plugin's onActivityResult.
                            cordova.startActivityForResult(CMPContentSignPlugin.this, intent, REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        // On denial the user sees a dialog pointing to the settings, and the page
                        // gets an error.
                        AndPermission.defaultSettingDialog(cordova.getActivity())
                                .setContent(cordova.getActivity().getString(R.string.read_phone_state_permission) + " " + cordova.getActivity().getString(R.string.permission_message_permission_failed))
                                .show();
                        callbackContext.error(cordova.getActivity().getString(R.string.read_phone_state_permission));
                    }
                })
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed results are answered with an error, so the JS callback does not
        // wait forever.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The "result" string that ContentSignActivity returns goes to the page unchanged as
            // the success value.
            String result = intent.getExtras().getString("result");
            callbackContext.success(result);
        } else if (requestCode == REQUEST_CODE) {
            callbackContext.error("cancelled");
        }
    }
}
