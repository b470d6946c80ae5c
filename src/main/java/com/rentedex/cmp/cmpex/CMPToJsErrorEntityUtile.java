/*
 * Builds JSON error objects with the keys code, message, detail and, in one form, requestID. It
 * also turns such objects back into CMPErrorCode values or reads their message. If a put throws
 * JSONException, the trace is printed and the partly filled object is still returned.
 */
package com.rentedex.cmp.cmpex;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPToJsErrorEntityUtile {

    /**
     * Null or empty message and detail are left out. For example, creatError(5, "", null) gives
     * {"code":5}.
     */
    public static JSONObject creatError(int code, String errorMessage, String errorDetail) {
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("code", code);
            if (errorMessage != null && !errorMessage.equals(""))
                returnObject.put("message", errorMessage);
            if (errorDetail != null && !errorDetail.equals(""))
                returnObject.put("detail", errorDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObject;
    }


    /**
     * Uses the same skipping rule as the three-argument form and applies it to requestID as well,
     * so only non-empty values become keys.
     */
    public static JSONObject creatError(String requestID, int code, String errorMsg, String errorDetail) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            if (errorMsg != null && !errorMsg.equals(""))
                jsonObject.put("message", errorMsg);
            if (errorDetail != null && !errorDetail.equals(""))
                jsonObject.put("detail", errorDetail);
            if (requestID != null && !requestID.equals(""))
                jsonObject.put("requestID", requestID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Puts message and detail with no check. With org.json, putting a null value removes the key,
     * so a null errorMsg leaves no message key.
     */
    public static JSONObject creatError(int code, JSONObject errorMsg, String errorDetail) {
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("code", code);
            returnObject.put("message", errorMsg);
            returnObject.put("detail", errorDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObject;
    }
    public static JSONObject creatError(CMPErrorCode code) {
        JSONObject returnObject = new JSONObject();
        try {
            returnObject.put("code", code.getCode());
            returnObject.put("message", code.getMessage());
            returnObject.put("detail", code.getDetail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObject;
    }

    /**
     * optInt and optString give 0 and "" for missing keys, so the -1 starting code is kept only
     * when an exception is caught. A null error is one such case, since it throws
     * NullPointerException.
     */
    public static CMPErrorCode getCMPError(JSONObject error){
        int code = -1;
        String message = "";
        String detail = "";
        try {
            code = error.optInt("code");
            message = error.optString("message");
            detail = error.optString("detail");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CMPErrorCode(code,message,detail);
    }

    /**
     * Returns null for a null object or for one with no message key. Otherwise optString returns
     * the stored value as a string.
     */
    public static String getErrorMessage(JSONObject error){
        if(error != null){
            if(error.has("message"))
                return error.optString("message");
        }
        return null;
    }
}
