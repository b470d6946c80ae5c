/*
 * Logs in by posting a username and password as a form to a URL supplied by JavaScript, and
 * reports the outcome through the Cordova callback. The request runs asynchronously through
 * OkHttpRequestUtil. Its handler decides success purely from the response body, since the status
 * code is not inspected.
 */
package com.rentedex.cmp.plugins.apps;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPToJsErrorEntityUtile;
import com.rentedex.cmp.lib_http.OkHttpUtil;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
登录
 */
public class CMPLoginPlugin extends CordovaPlugin {

    private static final String LOGIN_ACTION = "login";
    private static final String URL_KEY = "url";
    private static final String USER_NAME_KEY = "username";
    private static final String PASSWORD_KEY = "password";

    private CallbackContext callbackContext;
    private String url;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if(action.equals(LOGIN_ACTION)){
            login(args.optJSONObject(0),callbackContext);
        }

        // Returns true for every action, so an action other than login is accepted but never
        // answered.
        return true;
    }

    private void login(JSONObject paramObj,final CallbackContext callbackContext){
        url = paramObj.optString(URL_KEY);
        String userName = paramObj.optString(USER_NAME_KEY);
        String password = paramObj.optString(PASSWORD_KEY);

        // Form fields sent to the server; login_validatePwdStrength is always "1".
        Map<String,String> params = new HashMap<>();
        params.put("login_username",userName);
        params.put("login_password",password);
        params.put("login_validatePwdStrength","1");

        // Redirect following is turned off before the request is sent, so a redirecting reply
        // reaches onResponse itself instead of the page it points to.
        OkHttpUtil.isFellowRedirects(false);//关闭okhttp重定向
        OkHttpRequestUtil.postFromBodyAsync(url,params,-1L,null,new ICMPHttpResponseHandler(){
            @Override
            public void onFailure(Call call, Exception e) {
                JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail),null);
                callbackContext.error(jsonObject);
            }

            @Override
            public void onResponse(Response response) {
                String result = "";
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty body counts as success and any non-empty body as failure 15001; network
                // failures in onFailure use the same code and message.
                if("".equals(result)){
                    callbackContext.success();
                    setCookie(response);
                }else{
                    JSONObject jsonObject = CMPToJsErrorEntityUtile.creatError(15001, cordova.getActivity().getString(R.string.login_fail),null);
                    callbackContext.error(jsonObject);
                }
            }
        });
    }

    private void setCookie(Response response){
    }
}
