/*
 * Opens the standard signature popup for one form field and sends the signed result back through a
 * Cordova callback. State is static and shared. Property sets and popups are cached per field key,
 * built from fieldName followed by affairId, so reopening a field reuses its popup. One callback
 * slot holds the callback from the most recent call. A new popup takes its size from the request's
 * width and height, falling back to 100 by 100. On confirm, the drawn image path and cached
 * properties become picture data and a field value, which are serialized and delivered to the
 * stored callback.
 */
package com.rentedex.cmp.plugins.signature;

import android.app.Activity;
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

public class SingnatureControl {
    /**
     * Per-field properties parsed from fieldValue, keyed like the popups; they are filled once per
     * key and reused on later opens even if fieldValue changes.
     */
    public static Map<String, Properties> signMap;
    public static Map<String, SignPopWindow> signPopWindowMap;
    /**
     * Callback from the latest showSignPop call; results from any cached popup go here, not to the
     * callback that was current when that popup was made.
     */
    public static CallbackContext tCallbackContext;

    /**
     * Empties the caches in place and drops the callback, so the next open of any field builds a
     * new popup and reparses its properties.
     */
    public static void clear() {
        if (signMap != null) {
            signMap.clear();
        }
        if (signPopWindowMap != null) {
            signPopWindowMap.clear();
        }
        if (SingnatureControl.tCallbackContext != null) {
            SingnatureControl.tCallbackContext = null;
        }
    }

    public void showSignPop(final Activity activity, View v, final JSONObject tempJson, CallbackContext callbackContext) throws JSONException {
        //判断sd卡是否存在
        boolean exsitSdCard = FilePathUtils.judgeIsExistSdCard();
        if (exsitSdCard == false) {
            Toast.makeText(activity, "无sd卡，不能进行签章操作", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tempJson == null) {
            return;
        }

        // Stored before the field checks, so a request rejected below still replaces the callback
        // used by cached popups.
        tCallbackContext = callbackContext;
        if (signMap == null) {
            signMap = new HashMap<>();
        }
        String fileName = null;
        // Key example: fieldName "sign" and affairId "7" give "sign7"; without affairId, the key
        // is just the field name.
        if (tempJson.has("fieldName") && tempJson.get("fieldName") != null) {
            fileName = tempJson.get("fieldName").toString();
            if (tempJson.has("affairId") && tempJson.get("affairId") != null) {
                fileName += tempJson.get("affairId").toString();
            }
        } else {
            Toast.makeText(activity, "fileName is null", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!signMap.containsKey(fileName)) {
            // fieldValue must be present the first time a key is seen; otherwise get throws
            // JSONException out of showSignPop.
            signMap.put(fileName, com.rentedex.cmp.plugins.signature.utile.SignatureUtils
                    .getProperties(tempJson.get("fieldValue").toString()));
        }

        if (signPopWindowMap == null) {
            signPopWindowMap = new HashMap<>();
        }

        SignPopWindow signPopWindow = null;
        boolean isFullScreenLayout = false;
        // A cached popup is reused with isFullScreenLayout false, so showing it records the
        // orientation and switches to portrait again.
        if (signPopWindowMap.containsKey(fileName)) {
            signPopWindow = signPopWindowMap.get(fileName);
        } else {
            int width = 100;

            int height = 100;
            try {
                // A missing width or height key throws and lands in the catch, which falls back to
                // 100 by 100.
                String swStr = tempJson.get("width").toString();
                if (swStr.endsWith("px")) {
                    swStr = swStr.substring(0, swStr.length() - "px".length());
                }

                String shStr = tempJson.get("height").toString();
                if (shStr.endsWith("px")) {
                    shStr = shStr.substring(0, shStr.length() - "px".length());
                }


                // "120px" becomes "120" and then 120, "80.7" becomes 80, and non-numeric text
                // becomes 0, which triggers the fallback below.
                width = getNum(swStr);
                height = getNum(shStr);
                // If either side is 0, both sides are reset, so a valid width is never paired with
                // a default height.
                if (width == 0 || height == 0) {
                    width = 100;
                    height = 100;
                    Toast.makeText(activity, "无法获取控件宽高默认100*100" + "(传递值为 sw: " + swStr + "sh: " + shStr + ")", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                width = 100;
                height = 100;
                Toast.makeText(activity, "无法获取控件宽高默认100*100", Toast.LENGTH_SHORT).show();
            }

            // Final copies for the callback; every later result from this popup uses the size
            // decided here.
            final int width_f = width;
            final int height_final = height;

            HanderSignatureParm in = new HanderSignatureParm();
            in.width = width;
            in.height = height;
            if (tempJson.has("version")) {
                try {
                    // A version that is not an integer is logged and left at its default.
                    in.version = Integer.parseInt(tempJson.getString("version"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (tempJson.has("signatureListUrl")) {
                in.signatureListUrl = tempJson.getString("signatureListUrl");
            }
            if (tempJson.has("signaturePicUrl")) {
                in.signaturePicUrl = tempJson.getString("signaturePicUrl");
            }
            if (tempJson.has("hasSignetures")) {
                in.hasSignetures = tempJson.getBoolean("hasSignetures");
            }
            if (tempJson.has("currentOrgID")) {
                in.currentOrgID = tempJson.getString("currentOrgID");
            }
            if (tempJson.has("currentOrgName")) {
                in.currentOrgName = tempJson.getString("currentOrgName");
            }
            if (tempJson.has("affairId")) {
                in.affairId = tempJson.getString("affairId");
            }
            // The signer name falls back to the logged-in user name, and to the literal text
            // "null" when that is empty too.
            if (in.currentOrgName == null || in.currentOrgName.equals("")) {
                String userName = CMPUserInfoManager.getUserInfo().getUserName();
                if (userName != null && !userName.trim().equals("")) {
                    in.currentOrgName = userName;
                } else {
                    in.currentOrgName = "null";
                }
            }

            final String finalUserName = in.currentOrgName;
            signPopWindow = new SignPopWindow(activity, in, new com.rentedex.cmp.plugins.signature.DrawSignView.IReturnDate() {
                @Override
                public void selectDate(String path, String signName) throws JSONException {
                    // A null or empty path sends no result.
                    if (path != null && !"".equals(path)) {
                        // The key is rebuilt the same way as in showSignPop to find the properties
                        // cached for this field.
                        String name = tempJson.get("fieldName").toString();
                        if (tempJson.has("affairId") && tempJson.get("affairId") != null) {
                            name += tempJson.get("affairId").toString();
                        }
                        Properties p = null;
                        if (signMap.containsKey(name)) {
                            p = signMap.get(name);
                        }
                        // The signature name is shown only when a non-empty signName came back.
                        boolean showSignName = signName == null || "".equals(signName) ? false : true;
                        IntHight intHight = new IntHight();
                        String picData = SignatureUtils.creatDisplayBitmap(finalUserName, path, p, width_f, height_final, false);
                        String fieldValue = SignatureUtils.creatValueString(finalUserName, path, p, width_f, height_final, false, showSignName, intHight);
                        // A one-element result list is sent only when both the display picture and
                        // the field value were produced; otherwise the callback is not called.
                        if (picData != null && fieldValue != null) {
                            List<MJINGESignature> in = new ArrayList<>();
                            MJINGESignature mj = new MJINGESignature();
                            mj.setFieldValue(fieldValue);
                            mj.setPicData(picData);
                            mj.setFieldName(tempJson.get("fieldName").toString());
                            // recordID and summaryID are read only here, so a request without them
                            // throws JSONException out of selectDate.
                            mj.setRecordID(tempJson.get("recordID").toString());
                            mj.setSummaryID(tempJson.get("summaryID").toString());
                            mj.setWidth(width_f + "");
                            mj.setHeight(height_final + "");
                            in.add(mj);
                            setContentToForm(in);
                        }
                    }
                }

                @Override
                public void selectCancle() {
                }
            });

            // True tells showSignPopWindow that the constructor just switched to portrait, so it
            // does not record the orientation again.
            isFullScreenLayout = true;
            signPopWindowMap.put(fileName, signPopWindow);

        }
        signPopWindow.showSignPopWindow(v, isFullScreenLayout);
    }

    private void setContentToForm(List<MJINGESignature> in) {
        try {
            Gson gson = new Gson();
            // Gson produces JSON text, which is parsed into a JSONArray so Cordova receives an
            // array of objects.
            JSONArray ja = new JSONArray(gson.toJson(in));
            if (tCallbackContext != null) {
                tCallbackContext.success(ja);
            }
        } catch (Exception e) {
            // A serialization failure is reported as an error on the same stored callback.
            if (tCallbackContext != null) {
                tCallbackContext.error("回设签章错误:" + e.toString());
            }
        }
    }

    /**
     * Returns 0 for null or unparseable input; otherwise it returns the parsed double cast to int,
     * which truncates toward zero and clamps huge values to the int range.
     */
    private int getNum(String valueStr) {
        // 将可能存在的字符串转换成 double 类型
        double num = 0;
        if (valueStr == null) {
            return (int) num;
        }
        try {
            num = Double.valueOf(valueStr);
        } catch (Exception e) {
            num = 0;

        }
        return (int) num;

    }
}
