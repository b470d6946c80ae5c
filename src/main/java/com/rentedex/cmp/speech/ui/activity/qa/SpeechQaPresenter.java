/*
 * Drives the QA screen: a plugin JSON message picks which server lookups to run, each lookup is
 * sent as an async GET or POST, and each successful reply is parsed either into a card payload
 * shown in the view's web page or into up to 20 keyword entries. Card payloads are stored in
 * SpeechAuthManager.sendParamsMap under a nanoTime key, and that key is appended to the page URL
 * as webViewID. JSON parse errors and network errors both reach the view through handleException.
 * The presenter also turns wake-up off or on by sending broadcasts with the WEAKUP action through
 * the activity context it captured from the view.
 */
package com.rentedex.cmp.speech.ui.activity.qa;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.entity.SpeechRobotSettingEntity;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.xiaozi.receiver.SpeechOffTimeBrodcast;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechRobotSettingManager;
import com.rentedex.cmp.speech.data.model.QaKeyword;
import com.rentedex.cmp.speech.data.model.XzInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is read once from the view at construction, so getActivity must already return the
 * activity by then; both broadcast methods use that captured context.
 */
public class SpeechQaPresenter implements SpeechQaContract.Presenter{
    private final SpeechQaContract.View mView;
    public static final String KEY_HAS_PER_NAME="hasPers";
    private Context context;

    public SpeechQaPresenter(SpeechQaContract.View QaView){
        mView=QaView;
        mView.setPresenter(this);
        context = mView.getActivity();
    }

    @Override
    public void request( String method, String url, String content, ICMPHttpResponseHandler listener) {
        if ("post".equals(method)) {
            OkHttpRequestUtil.postAsync(url, content, listener);
        } else {
            OkHttpRequestUtil.getAsync(url, listener);
        }
    }
    @Override
    public void handleOpenQaPagePlugin(String content){
        try {
            JSONObject jsonObject = new JSONObject(content);
            if(jsonObject.has("openType")){
                String openType = jsonObject.optString("openType");
                // qaApp reads no params. The other types need a params object, and a missing one
                // throws a JSONException that is reported below.
                JSONObject params = "qaApp".equals(openType) ? null : jsonObject.getJSONObject("params");
                switch (openType){
                    case "chatResponse":
                        String question = params.optString("question");
                        showRightContent(question);
                        // A supplied answer is rendered straight on the default QA card page with
                        // no server call; otherwise the question goes to chatQa.
                        if(params.has("answer")){
                            showWebView(params.optString("answer"),"http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-card.html");
                        }else {
                            chatQa(question);
                        }
                        break;
                    case "qaApp":
                        // The app list and the current user's keywords are fetched separately, so
                        // the card and the keyword list update independently.
                        getQaApps();
                        getAllQaKeywordByCurrentUser();
                        break;
                    case "qaCategory":
                        showRightContent(params.optString("qaAppName"));
                        String qaAppId = params.optString("qaAppId");
                        getQaCategorys(qaAppId);
                        getAllQaKeywordByQaAppId(qaAppId);
                        break;
                    case "qaInfo":
                        showRightContent(params.optString("categoryName"));
                        getQaInfoByCategoryId(params.optString("categoryId"));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // 79001 is the code this class uses for every local JSON parse failure, here and in
            // both parsers.
            handleException(createrror(79001,e.getMessage(),""));
        }
    }
    @Override
    public void getQaApps() {
        String url = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/getQaApps");
        request("get", url, null, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                parseData(content);
            }
            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);
            }
        });
    }
    @Override
    public void getQaCategorys(String qaAppId) {
        String url =M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/getQaCategorys");
        Map<String,String> bodyMap = new HashMap<>();
        bodyMap.put("qaAppId",qaAppId);
        // The body is a one-field JSON object such as {"qaAppId":"7"}, built by serializing the
        // map.
        request("post", url, GsonUtil.toJson(bodyMap), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                parseData(content);
            }
            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);

            }
        });
    }
    @Override
    public void getQaInfoByCategoryId(String categoryId) {
        String url =M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/getQaInfoByCategoryId");
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("categoryId", categoryId);
        request("post", url, GsonUtil.toJson(bodyMap), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                parseData(content);
            }
            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);

            }
        });
    }
    @Override
    public void getAllQaKeywordByCurrentUser() {
        String url = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/getAllQaKeywordByCurrentUser");
        request("get", url, null, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                // Keyword replies go to parseKeyword, not parseData, so they refresh the keyword
                // list rather than the card.
                parseKeyword(content);
            }

            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);

            }
        });
    }
    @Override
    public void getAllQaKeywordByQaAppId(String qaAppId) {
        String url = M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/getAllQaKeywordByQaAppId");
        Map<String, String> map = new HashMap<>();
        map.put("qaAppId", qaAppId);
        request("post", url, GsonUtil.toJson(map), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                parseKeyword(content);
            }
            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);
            }
        });
    }
    @Override
    public void chatQa(String content) {
        String url =M3UrlUtile.getRequestM3PathForRentedex("/rest/xiaozhi/qa/chat?option.n_a_s=1");
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("content", content);
        request("post", url, GsonUtil.toJson(bodyMap), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("qadev",()->"chatQa:"+response);
                parseData(response);
            }
            @Override
            public void onError(JSONObject errnoJsonObject) {
                handleException(errnoJsonObject);
            }
        });
    }

    @Override
    public void stopWakeUp() {
        // The needWakeUp flag is stored as the string "false" before the WEAKUP broadcast with
        // weakup=false is sent.
        LocalDataUtile.saveDataForKey("needWakeUp","false",true);
        Intent weakupIntent = new Intent();
        weakupIntent.setAction("WEAKUP");
        weakupIntent.putExtra("weakup",false);
        context.sendBroadcast(weakupIntent);
    }

    @Override
    public void startWeakServices() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A null AudioManager just skips releasing audio focus; the broadcasts below are still
        // sent.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        SpeechRobotSettingEntity setEntity = SpeechRobotSettingManager.getSpeechRobotSetting();
        boolean isshow = false;
        // isshow is true only when a setting exists and both its on/off and show flags are set; a
        // missing setting counts as hidden.
        if(setEntity !=null && setEntity.isOnOff() && setEntity.isOnShow()){
            isshow = true;
        }
        // SPEECH_OFF carrying isshow is broadcast first, then WEAKUP with weakup=true.
        Intent intent = new Intent(SpeechOffTimeBrodcast.SPEECH_OFF);
        intent.putExtra("isshow",isshow);
        context.sendBroadcast(intent);

        Intent localIntent=new Intent();
        localIntent.setAction("WEAKUP");
        localIntent.putExtra("weakup",true);
        context.sendBroadcast(localIntent);
    }

    /**
     * Canned payloads in the chatResponse shape with a single qa answer: emptyResult covers a null
     * or empty reply, noPermissionResult an intent not found in unitIntentMap.
     */
    private static final String emptyResult="{\"renderType\": \"chatResponse\",\"qa\": [{\"answer\": \"没有找到答案\"}]}";

    private static final String noPermissionResult="{\"renderType\": \"chatResponse\",\"qa\": [{\"answer\": \"没有找到该应用\"}]}";

    /**
     * 解析服务器数据
     * @param content
     */
    private void parseData(String content) {
        // Example: {"data":{"intent":"x","result":{"data":"P","loadUrl":"U"}}} with x in
        // unitIntentMap shows P on page U; with x absent it shows noPermissionResult;
        // {"data":null} shows emptyResult; data without a result key is shown whole,
        // re-serialized, on the default card page.
        try{
            JSONObject data = new JSONObject(content);
            String url = "http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-card.html";
            Object obj =data.opt("data");
            // opt returns JSONObject.NULL for an explicit null, whose toString is "null", so a
            // missing key and a JSON null both give the empty answer.
            if (obj == null || "null".equals(obj.toString())) {
                content=emptyResult;
            }else{
                content =obj.toString();
                JSONObject data1 = data.optJSONObject("data");
                if (data1.has("result")) {
                    //判断是否有权限
                    boolean hasPerss = judgeIntent(data1.optString("intent"));
                    if (hasPerss) {
                        // A result that is missing, an explicit null or not an object shows the
                        // empty answer.
                        if(data1.optJSONObject("result") ==null){
                            content=emptyResult;
                        }else {
                            JSONObject result = data1.optJSONObject("result");
                            content = result.optString("data");
                            // loadUrl falls back to the default card page when the result does not
                            // name one.
                            url = result.optString("loadUrl", url);
                        }

                    } else {
                        content=noPermissionResult;
                    }
                }

            }
            showWebView(content,url);
        }catch (JSONException e){
            handleException(createrror(79001,e.getMessage(),""));
        }
    }
    /**
     * 判断模型是否有权限
     * @param modelname
     * @return false:没有权限，true;有权限
     */
    private boolean judgeIntent(String modelname){
        // An intent counts as permitted only when it is a key of the shared unitIntentMap; a null
        // map denies every intent.
        return XzInfoManager.unitIntentMap != null && XzInfoManager.unitIntentMap.containsKey(modelname);
    }

    /**
     * 解析关键词
     * @param content
     */
    private void parseKeyword(String content) {
        LogUtils.i("SpeechQaPresenter",content);
        try {
            JSONObject object = new JSONObject(content);
            JSONArray qaInfo = object.optJSONArray("data");
            List<QaKeyword> data = new ArrayList<>();
            if(qaInfo !=null && qaInfo.length()>0){
                // Only the first 20 entries are kept; for example 35 entries give indices 0 to 19.
                int endIndex = qaInfo.length() > 20? 20: qaInfo.length();
                for(int i=0; i < endIndex;i++) {
                    // getJSONObject throws when an entry is not an object, which drops the whole
                    // list and reports error 79001 instead.
                    data.add(GsonUtil.fromJson(qaInfo.getJSONObject(i), QaKeyword.class));
                }
            }
            // A missing or empty data array still reaches the view, as an empty list.
            mView.showKeyWord(data);
        } catch (JSONException e) {
            e.printStackTrace();
            handleException(createrror(79001,e.getMessage(),""));
        }
    }
    /**
     * 统一错误处理
     * @param errnoJsonObject
     */
    private void handleException(JSONObject errnoJsonObject) {
        if (mView!=null) {
            mView.handleException("", errnoJsonObject);
        }
    }

    private void showWebView(String data, String loadUrl){
        if (mView != null) {
            // nanoTime gives each call its own key; the payload is stored under it and the page
            // receives it as webViewID, e.g. a URL ending in ?webViewID=123456789.
            String  ID =  String.valueOf(System.nanoTime());
            SpeechAuthManager.sendParamsMap.put(ID, data);
            loadUrl = loadUrl +"?webViewID="+ID;
            // Only the default QA card page also gets cardFrom=qa; a loadUrl supplied by the
            // server gets just webViewID.
            if(loadUrl.contains("http://xiaoz.v5.cmp/v1.0.0/html/qa/xiaoz-qa-card.html")) {
                loadUrl = loadUrl +"&cardFrom=qa";
            }
            mView.showWebView(data, loadUrl);
        }
    }
    private void showRightContent(String question){
        // Null or empty text is not echoed to the view.
        if(mView!=null && !TextUtils.isEmpty(question)){
            mView.showRightContent(question);
        }
    }
    /**
     * Builds the error object the view receives; message and detail are added only when non-empty,
     * so createrror(79001, null, "") yields just {"code":79001}.
     */
    public static JSONObject createrror(int code,String message,String detail){
        JSONObject error=new JSONObject();
        try{
            error.put("code",code);
            if(message!=null&&!"".equals(message)){
                error.put("message",message);
            }
            if(detail!=null&&!"".equals(detail)){
                error.put("detail",detail);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return error;
    }
}
