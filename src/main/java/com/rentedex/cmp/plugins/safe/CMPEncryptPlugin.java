/*
 * Encrypts login values for JavaScript through Cordova. The "encryptM3Login" action expects a
 * first argument like {"value": [...]}, encodes every element with AndroidDesUtil.encode into a
 * new array at the same index, and returns that array. Failures come back as error entities from
 * CMPToJsErrorEntityUtile with a numeric code, a localized message and a Chinese detail text. The
 * codes are 34001 for an empty or missing array, 34002 for a first argument that is not an object,
 * and 34003 when encoding throws. The "decryptM3Login" action runs the same input checks, using
 * 34004 for an empty array.
 */
package com.rentedex.cmp.plugins.safe;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CMPEncryptPlugin extends CordovaPlugin {

    private static String
            C_sCMPEncryptPlugin_EncryptM3Login = "encryptM3Login",
            C_sCMPEncryptPlugin_DecryptM3Login = "decryptM3Login";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Unknown actions return false so Cordova reports an invalid action; both known ones
        // return true even when they answer with an error.
        if(C_sCMPEncryptPlugin_EncryptM3Login.equals(action)) {
            encryptM3Login(args, callbackContext);
        } else if(C_sCMPEncryptPlugin_DecryptM3Login.equals(action)) {
            decryptM3Login(args, callbackContext);
        } else {
            return false;
        }
        return true;
    }

    private void encryptM3Login(JSONArray args, CallbackContext callbackContext) {
        JSONArray oldArray = null;
        try {
            // getJSONObject throws when the first argument is absent or not an object, leading to
            // 34002; optJSONArray gives null when "value" is missing or not an array, leading to
            // 34001.
            oldArray = args.getJSONObject(0).optJSONArray("value");
                if (oldArray == null || oldArray.length() < 1) {
                    callbackContext.error(CMPToJsErrorEntityUtile.creatError(34001, cordova.getActivity().getString(R.string.encrypt_param_error), "需要加密参数为空"));
                    return;
                }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(34002, cordova.getActivity().getString(R.string.param_error), "传递参数错误"));
            return;
        }

        JSONArray encodeArray = new JSONArray();
        if (oldArray != null) {
            try {
                for (int index = 0; index < oldArray.length(); index++) {
                    // optString stringifies non-string elements, so the number 123 is encoded as
                    // the text "123".
                    String oldString = oldArray.optString(index);
                    String newString = AndroidDesUtil.encode(oldString);
                    encodeArray.put(index, newString);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(34003, cordova.getActivity().getString(R.string.encrypt_error), "加密失败!"));
                return;
            }
        }
        callbackContext.success(encodeArray);
    }

    /**
     * 无效
     */
    private void decryptM3Login(JSONArray args, CallbackContext callbackContext) {
        JSONArray oldArray = null;
        try {
            oldArray = args.getJSONObject(0).optJSONArray("value");
            if (oldArray == null || oldArray.length() < 1) {
                callbackContext.error(CMPToJsErrorEntityUtile.creatError(34004, cordova.getActivity().getString(R.string.decrypt_param_error), "需要解密参数为空"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(CMPToJsErrorEntityUtile.creatError(34002, cordova.getActivity().getString(R.string.param_error), "传递参数错误"));
            return;
        }

        JSONArray encodeArray = new JSONArray();
        callbackContext.success(encodeArray);
    }
}
