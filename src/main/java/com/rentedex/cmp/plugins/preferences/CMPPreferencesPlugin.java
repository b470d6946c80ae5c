/*
 * Lets JavaScript read and write single named settings through SettingUtil, with an optional
 * valueType that picks the typed setter or getter. execute maps the action through
 * CMPPreferencesActionEnum and routes GET to getObject and PUT to putObject. Both read name, and
 * optionally valueType, from the first argument object. A missing valueType, or one that
 * CMPPreferencesValueTypeEnum does not recognise, is treated as STRING. JSON errors are returned
 * to the caller as {"message": ...}.
 */
package com.rentedex.cmp.plugins.preferences;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.utils.SettingUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPPreferencesPlugin extends CordovaPlugin {


    private static final String TAG = CMPPreferencesPlugin.class.getName();
    private final static String PARAM_KEY_VALUE_TYPE = "valueType";
    private final static String PARAM_KEY_NAME = "name";
    private final static String PARAM_KEY_VALUE = "value";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        CMPPreferencesActionEnum preferencesActionEnum = CMPPreferencesActionEnum.of(action);
        // Only GET and PUT are handled; any other enum result makes execute return false.
        switch (preferencesActionEnum) {
            case GET:
                getObject(args, callbackContext);
                return true;
            case PUT:
                putObject(args, callbackContext);
                return true;
        }
        return false;
    }

    private void putObject(JSONArray args, CallbackContext callbackContext) {

        JSONObject jsonObject;
        try {
            jsonObject = args.getJSONObject(0);
            String name = jsonObject.getString(PARAM_KEY_NAME);
            // With no valueType key the value is stored as a string.
            String  valueType = CMPPreferencesValueTypeEnum.STRING.getTypeName();
            if (jsonObject.has(PARAM_KEY_VALUE_TYPE)) {
                valueType = jsonObject.getString(PARAM_KEY_VALUE_TYPE);
            }
            // An empty valueType also falls through to setString, the same as STRING.
            if (!StringUtils.isEmpty(valueType)) {
                CMPPreferencesValueTypeEnum valueTypeEnum=CMPPreferencesValueTypeEnum.of(valueType);
                switch (valueTypeEnum) {
                    case LONG:
                        // Uses org.json getLong, which also accepts numeric strings such as "42".
                        SettingUtil.setLong(name, jsonObject.getLong(PARAM_KEY_VALUE));
                        break;
                    case FLOAT:
                        // The value is parsed from its string form, so both the JSON number 1.5
                        // and the string "1.5" store 1.5f.
                        SettingUtil.setFloat(name,  Float.parseFloat(jsonObject.getString(PARAM_KEY_VALUE)));
                        break;
                    case BOOLEAN:
                        SettingUtil.setBoolean(name,  jsonObject.getBoolean(PARAM_KEY_VALUE));
                        break;
                    case INTEGER:
                        SettingUtil.setInt(name,  jsonObject.getInt(PARAM_KEY_VALUE));
                        break;
                    case STRING:
                    default:
                        SettingUtil.setString(name,  jsonObject.getString(PARAM_KEY_VALUE));
                        break;

                }
            } else {
                SettingUtil.setString(name,  jsonObject.getString(PARAM_KEY_VALUE));
            }
            // On success the request object itself is echoed back.
            callbackContext.success(jsonObject);

        } catch (JSONException e) {
            // Any JSONException, such as a missing name or value key, is reported as {"message":
            // text}.
            JSONObject jsonObjectError = new JSONObject();
            try {
                jsonObjectError.put("message", e.getMessage());
            } catch (JSONException e1) {
                LogUtils.e("putObject: ", e);
            }
            callbackContext.error(jsonObjectError);
        }
    }

    private void getObject(JSONArray args, CallbackContext callbackContext) {
        JSONObject jsonObject;
        try {
            jsonObject = args.getJSONObject(0);
            String name = jsonObject.getString(PARAM_KEY_NAME);
            String valueType = CMPPreferencesValueTypeEnum.STRING.getTypeName();
            if (jsonObject.has(PARAM_KEY_VALUE_TYPE)) {
                valueType = jsonObject.getString(PARAM_KEY_VALUE_TYPE);
            }

            JSONObject jsonObjectRet;
            jsonObjectRet = new JSONObject();
            // Mirrors putObject's type choice; the reply has the shape {"value": storedValue}.
            if (!StringUtils.isEmpty(valueType)) {
                CMPPreferencesValueTypeEnum valueTypeEnum=CMPPreferencesValueTypeEnum.of(valueType);
                switch (valueTypeEnum) {
                    case LONG:
                        jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getLong(name));
                        break;
                    case FLOAT:
                        jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getFloat(name));
                        break;
                    case BOOLEAN:
                        jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getBoolean(name));
                        break;
                    case INTEGER:
                        jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getInt(name));
                        break;
                    case STRING:
                    default:
                        jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getString(name));
                        break;

                }
            } else {
                jsonObjectRet.put(PARAM_KEY_VALUE, SettingUtil.getString(name));
            }
            callbackContext.success(jsonObjectRet);


        } catch (JSONException e) {
            JSONObject jsonObjectError = new JSONObject();
            try {
                jsonObjectError.put("message", e.getMessage());
            } catch (JSONException e1) {
                // This branch only logs, because it runs only if building the error object itself
                // fails.
                LogUtils.e(TAG, "putObject: ", e);
            }
            callbackContext.error(jsonObjectError);
        }
    }


}
