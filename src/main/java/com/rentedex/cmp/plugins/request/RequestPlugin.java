/*
 * Exposes HTTP GET and POST, request cancellation and a CSRF token lookup to JavaScript through
 * Cordova. The get and post actions read an options object from the first argument, normalize the
 * URL with handleEncodedUrl and turn the headers string into a map. They then start an
 * asynchronous OkHttpRequestUtil call tagged with the caller's requestId, and an anonymous
 * response handler forwards the body string or the error JSON to the callback. The same requestId
 * values can later be passed to the cancel action to stop those requests. A successful POST to the
 * password-change path also writes the new password into the stored user info.
 */
package com.rentedex.cmp.plugins.request;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlugin extends CordovaPlugin {

    /**
     * {
     * "url":"./invalidates",
     * "parameter":"{\"uId\":\"0bf1a02f-cb9c-4492-bee8-3cc410544d7e\"}",//请求参数，json格式
     * <p>
     * //Content-Type:
     * //application/json;
     * //application/java
     * //application/xml等
     * "dataType":"application/json",
     * <p>
     * //timeoutTime 请求超时时间
     * "timeout":5000,
     * <p>
     * // csrfToken
     * "headers":'{"CMPRequestCSRFTokenHeader":"csrfToken"}'
     * }
     */
    private String
            URL_KEY = "url",
            PARAMETER_KEY = "parameter",
            DATATYPE_KEY = "dataType",
            HEADERS_KEY = "headers",
            TIMEOUT_KEY = "timeout";
    /**
     * Static because the static cancel method also builds its "requestIds" key from it.
     */
    private static String
            REQUEST_ID_KEY = "requestId";
    /**
     * Action names matched exactly against the action string that JavaScript sends.
     */
    private String
            ACTION_GET = "get",
            ACTION_POST = "post",
            ACTION_CANCEL = "cancel",
            ACTION_GET_CSRF_TOKEN = "getCsrfToken";

    /**
     * Executes the request and returns PluginResult.
     *
     * @param action          The action to execute.
     * @param args            JSONArry of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals(ACTION_GET)) {
            get(args, callbackContext);
            return true;
        } else if (action.equals(ACTION_POST)) {
            post(args, callbackContext);
            return true;
        } else if (action.equals(ACTION_GET_CSRF_TOKEN)) {
            String s = "";
            try {
                // The token sits at data.config.csrfToken in the stored login result JSON; a
                // missing level makes optJSONObject return null, and the resulting exception is
                // caught and ignored, leaving s empty.
                JSONObject loginResult = new JSONObject(CMPUserInfoManager.getUserInfo().getLoginResult());
                s = loginResult.optJSONObject("data")
                        .optJSONObject("config")
                        .optString("csrfToken");
            } catch (Exception e) {

            }
            // An empty token, whether absent or unreadable, is reported as an error rather than an
            // empty success.
            if (!TextUtils.isEmpty(s)) {
                callbackContext.success(s);
            } else {
                callbackContext.error("csrfToken is null");
            }
            return true;
        } else if (action.equals(ACTION_CANCEL)) {
            cancel(args, callbackContext);
            return true;
        }

        // Unknown actions fall to the CordovaPlugin default, which returns false, so Cordova
        // answers with an invalid-action error.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Sends an asynchronous GET; the callback is completed later from the response handler, not
     * before this method returns.
     */
    private void get(JSONArray args, final CallbackContext callbackContext) {
        JSONObject jsonObject = args.optJSONObject(0);
        // 请求url
        String url = handleEncodedUrl(jsonObject.optString(URL_KEY));
        // 超时时间
        long timeout = jsonObject.optLong(TIMEOUT_KEY);

        // 其他头部参数：包括csrftoken
        String headers = jsonObject.optString(HEADERS_KEY);
        // headerMap stays null when no headers string is given, since optString returns an empty
        // string for a missing key.
        Map<String, String> headerMap = null;
        if (headers != null && !headers.equals("")) {
            headerMap = StringUtils.convertStringToMap(headers);
        }
        // The requestId goes to OkHttpRequestUtil so the same id can later be handed to cancel; a
        // missing id arrives as an empty string.
        String requestId = jsonObject.optString(REQUEST_ID_KEY);
        OkHttpRequestUtil.getAsync(requestId,
                url,
                timeout,
                headerMap,
                new CMPStringHttpResponseHandler(true) {
                    @Override
                    public void onSuccess(String content) {
                        callbackContext.success(content);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        callbackContext.error(error);
                    }
                }
        );
    }

    /**
     * POST
     */
    private void post(JSONArray args, final CallbackContext callbackContext) {
        // Sends an asynchronous POST whose body is either a form or a raw string, depending on the
        // resolved content type.
        JSONObject jsonObject = args.optJSONObject(0);
        String dataType = jsonObject.optString(DATATYPE_KEY),
                headers = jsonObject.optString(HEADERS_KEY),
                url = jsonObject.optString(URL_KEY),
                parameter = jsonObject.optString(PARAMETER_KEY);
        String requestId = jsonObject.optString(REQUEST_ID_KEY);
        final String fAUrl = handleEncodedUrl(url);
        // The parameter is URL-decoded once, so "a%3D1+b" becomes "a=1 b".
        final String fPar = handleEncodedParam(parameter);
        // 超时时间
        long timeout = jsonObject.optLong(TIMEOUT_KEY);

        Map<String, String> headerMap = null;
        if (headers != null && !headers.equals("")) {
            // 其他头部参数：包括csrftoken
            headerMap = StringUtils.convertStringToMap(headers);
            // When a headers string is present its Content-Type wins, and without one the type
            // becomes application/json even if dataType was given. For example, dataType
            // "application/xml" with headers '{"X":"1"}' is sent as application/json; dataType is
            // kept only when no headers string is sent.
            if (headerMap.containsKey("Content-Type")) {
                dataType = headerMap.get("Content-Type");
            } else {
                dataType = "application/json";
            }
        }
        if (dataType != null) {
            // The shorthand "text" is widened to the MIME type text/plain.
            if (dataType.equals("text")) {
                dataType = "text/plain";
            }
        }

        // A content type containing the form type, e.g.
        // "application/x-www-form-urlencoded;charset=UTF-8", sends fPar converted to a key-value
        // map as a form body. Every other type, including an empty dataType when neither dataType
        // nor headers was given, sends fPar as a raw body with dataType as its type.
        if (dataType.contains("application/x-www-form-urlencoded")) {
            // 表单提交，请注意加密问题
            OkHttpRequestUtil.postFromBodyAsync(requestId,
                    fAUrl,
                    StringUtils.convertStringToMap(fPar),
                    timeout,
                    headerMap,
                    new CMPStringHttpResponseHandler(true) {
                        @Override
                        public void onSuccess(String content) {
                            callbackContext.success(content);
                        }

                        @Override
                        public void onError(JSONObject error) {
                            callbackContext.error(error);
                        }
                    }
            );
        } else {
            OkHttpRequestUtil.postAsync(requestId,
                    fAUrl,
                    fPar, timeout,
                    dataType,
                    headerMap,
                    new CMPStringHttpResponseHandler(true) {
                        @Override
                        public void onSuccess(String content) {
                            // After a successful password change, the "nowpassword" field of the
                            // JSON parameter is saved into the stored user info. A parameter that
                            // is not JSON or lacks the field leaves user info untouched, and
                            // success is still reported.
                            if (fAUrl.contains("m3/individual/modifypwd")) {
                                try {
                                    JSONObject mParamsJson = new JSONObject(fPar);
                                    String newPassword = mParamsJson.optString("nowpassword", "");
                                    if (!TextUtils.isEmpty(newPassword)) {
                                        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
                                        userInfo.setUserPassword(newPassword);
                                        CMPUserInfoManager.setUserInfo(userInfo);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            callbackContext.success(content);
                        }

                        @Override
                        public void onError(JSONObject error) {
                            callbackContext.error(error);
                        }
                    }
            );
        }
    }

    /**
     * Stops requests by the ids that get and post were given; success is sent right after handing
     * the list to OkHttpRequestUtil, without waiting for the requests to end.
     */
    public static void cancel(JSONArray args, CallbackContext callbackContext) {
        // JSONArray是JSONObject的List类, args== ["", "" ,""]  args.get(0) => {"requestIds":["", "" ,""]}
        JSONObject jsonObject = args.optJSONObject(0);
        // The array key is built as "requestIds".
        JSONArray jsonArray = jsonObject.optJSONArray(REQUEST_ID_KEY + "s");
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // Each entry is cast to String, so ids must be sent as JSON strings; an entry
                // whose get throws JSONException is printed and skipped.
                list.add((String) jsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkHttpRequestUtil.cancel(list);
        callbackContext.success();
    }


    /**
     * 解决javascript encodeUrl传绝对路径时处理不了 /
     *
     * @param url 文件 URL: http://203.0.113.10:8083/rentedex/?AttachmentServlet/1?/2/3;%2C/4
     * @return http://203.0.113.10:8083/rentedex/?AttachmentServlet/1?/2/3;%2C%255C4
     */
    private String handleEncodedUrl(String url) {
        try {
            // Decoding twice undoes a double encoding from JavaScript: "%255B" becomes "%5B" and
            // then "[". URLDecoder also turns each "+" into a space, and a malformed escape such
            // as "%zz" throws IllegalArgumentException out of this method.
            url = URLDecoder.decode(URLDecoder.decode(url, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the part from the last slash onward is re-escaped, so brackets, braces and "#" in
        // earlier segments stay decoded; "/a/b[1]#x" becomes "/a/b%5B1%5D%23x". A URL with no
        // slash, or whose only slash is at index 0, is returned decoded but not re-escaped.
        int index = url.lastIndexOf("/");
        if (index > 0) {
            String front = url.substring(0, index);
            String end = url.substring(index, url.length())
                    .replace("[", "%5B")
                    .replace("]", "%5D")
                    .replace("{", "%7B")
                    .replace("}", "%7D")
                    .replace("#", "%23");
            // 拼接出新的Url
            url = front + end;
        }
        return url;
    }

    private String handleEncodedParam(String url) {
        // Decodes the POST parameter once with UTF-8; the same "+" and malformed-escape rules as
        // handleEncodedUrl apply.
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }
}
