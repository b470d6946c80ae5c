/*
 * Turns speech-assistant intents into server calls and replies for the ContorllerInterface given
 * at construction. Most operations post the request held by a ReciveFormController through
 * request() and parse the JSON reply in a callback. An empty reply becomes a fresh reply
 * controller; otherwise the incoming controller is filled in, and becomes a webView NetAction when
 * the intent has a load URL. The payload for a web page goes into SpeechAuthManager.sendParamsMap
 * under a nanoTime key, and the same key is appended to the page URL as webViewID. check() chains
 * into create() on success, and startChat() sends a private text message through RongIM instead of
 * HTTP.
 */
package com.rentedex.cmp.speech.domain.impl;

import android.content.Context;
import android.text.TextUtils;

import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.LaunchH5Util;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.data.manager.SpeechFindUserManager;
import com.rentedex.cmp.speech.data.model.BaseIntent;
import com.rentedex.cmp.speech.data.model.ObtainConfig;
import com.rentedex.cmp.speech.data.model.ScriptMember;
import com.rentedex.cmp.speech.data.model.XzRequest;
import com.rentedex.cmp.speech.domain.engine.OptionEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ActionController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;
import com.rentedex.cmp.speech.domain.util.InvokeUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Action控制器
 */
public class ActionControllerImpl implements ActionController {

    /**
     * Receives the reply controllers and the card and web view commands that the response
     * callbacks produce.
     */
    private ContorllerInterface contorllerInterface;
    /**
     * The application context from BaseApplication, not an Activity; view() and
     * searchByPenetrate() use it to launch H5 pages.
     */
    private Context mContext;

    public ActionControllerImpl(ContorllerInterface contorllerInterface) {
        this.contorllerInterface = contorllerInterface;
        this.mContext = BaseApplication.getInstance();
    }

    /**
     * Posts asynchronously to the URL and params of the controller's XzRequest. When there is no
     * XzRequest it returns without touching the handler, so the caller's callback never runs and
     * no reply reaches contorllerInterface.
     */
    @Override
    public void request(ReciveFormController formController, ICMPHttpResponseHandler handler) {

        XzRequest xzRequest = formController.getXzRequest();
        if(xzRequest == null) {
            return;
        }
        OkHttpRequestUtil.postAsync(xzRequest.getUrl(), xzRequest.getParams(), handler);

    }

    /**
     * Sends the create request. If data is missing or JSON null, a new "option" controller carries
     * the server message and the create-card buttons are shown, with the first three flags true
     * and the last false. Otherwise the create card is hidden and the incoming controller is
     * forwarded, as a webView reply when the intent has a load URL.
     */
    @Override
    public void create(final ReciveFormController reciveFormController) {
        request(reciveFormController, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("speechlog", () -> response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Object data = jsonObject.opt("data");
                    String message = jsonObject.optString("message");

                    // opt returns Java null for a missing key and JSONObject.NULL for an explicit
                    // null, and JSONObject.NULL's toString is "null", so both cases take this
                    // branch.
                    if (data == null || "null".equals(data.toString())) {
                        // A fresh controller is built for this reply; the local name shadows the
                        // outer parameter only inside this block.
                        ReciveFormController reciveFormController = new ReciveFormController(false, "option", message, false);

                        if (contorllerInterface != null) {
                            contorllerInterface.needDo(reciveFormController);
                            contorllerInterface.setCrateActionVisible(true, true, true, false);
                        }
                        return;
                    } else {
                        contorllerInterface.hideCreateCard();
                    }

                    //具体的一些的事情操作
                    BaseIntent baseIntent = reciveFormController.getBaseIntent();
                    // intype is cleared first, so without a load URL the forwarded controller
                    // carries an empty intype rather than an earlier value.
                    reciveFormController.setIntype("");
                    if (!TextUtils.isEmpty(baseIntent.getLoadUrl())) {
                        reciveFormController.setIntype("webView");
                        // The nanoTime string keys the stored payload, and the same string goes
                        // into the page URL. For example, a load URL of page.html with key 123
                        // gives page.html?webViewID=123.
                        String webViewID = String.valueOf(System.nanoTime());
                        SpeechAuthManager.sendParamsMap.put(webViewID, data.toString());
                        String url = baseIntent.getLoadUrl() + "?webViewID=" + webViewID;
                        // The NetAction uses method post with an empty parameter map; the payload
                        // itself sits in sendParamsMap.
                        ReciveFormController.NetAction netAction = new ReciveFormController.NetAction(url, "post", new HashMap<>());
                        reciveFormController.setNetAction(netAction);
                        reciveFormController.setContent(message);
                        reciveFormController.setSecenEnd(true);

                    }

                } catch (JSONException e) {
                    // A malformed body is only printed. Control still falls through to needDo
                    // below, so the caller gets the controller as it was.
                    e.printStackTrace();
                }

                // Reached after a success and after a parse failure, but not after the empty-data
                // return above.
                contorllerInterface.needDo(reciveFormController);

            }

            @Override
            public void onError(JSONObject ex) {
                LogUtils.i("speechlog", () -> ex.toString());
                // Errors are reported with the fixed code 10200 along with the error JSON; the
                // other requests below do the same.
                contorllerInterface.handleSpeechException("10200", ex);
            }
        });
    }

    /**
     * Runs a pre-check and branches on the numeric code field. For 200, the XzRequest URL is
     * rewritten to the intent's target and create() is called with the same controller. For
     * 700001, only the server message is shown. Any other code turns off OptionEngine sending,
     * shows the message and reveals the create-card buttons.
     */
    @Override
    public void check(final ReciveFormController reciveFormController) {

        request(reciveFormController, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("speechlog", () -> response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // optInt yields 0 when code is missing or not numeric, and 0 falls into the
                    // branch for other codes.
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code == 200) {

                        BaseIntent baseIntent = reciveFormController.getBaseIntent();
                        // When urlType is "rest", the intent URL is expanded through
                        // M3UrlUtile.getRequestV5Path; any other type uses the URL as given.
                        String mUrl = "rest".equals(baseIntent.getUrlType()) ? M3UrlUtile.getRequestV5Path(baseIntent.getUrl()) : baseIntent.getUrl();

                        // create() forwards this check message as the content if its own response
                        // has data but the intent has no load URL.
                        reciveFormController.setContent(message);

                        // getXzRequest() is non-null here because request() only posts when it
                        // exists. The same request object is reused with the new URL, and its
                        // params stay as they were sent for the check.
                        reciveFormController.getXzRequest().setUrl(mUrl);

                        create(reciveFormController);

                    } else if (code != 700001) {

                        // Sets OptionEngine's shared canSend flag to false.
                        OptionEngine.getInstance().setCanSend(false);

                        ReciveFormController reciveFormController = new ReciveFormController(false, "option", message, false);

                        if (contorllerInterface != null) {
                            contorllerInterface.needDo(reciveFormController);
                            contorllerInterface.setCrateActionVisible(true, true, true, false);
                        }

                    } else {

                        // Code 700001 shows the message only, without changing canSend or the card
                        // buttons.
                        ReciveFormController reciveFormController = new ReciveFormController(false, "option", message, false);

                        if (contorllerInterface != null) {
                            contorllerInterface.needDo(reciveFormController);
                        }

                    }

                } catch (JSONException e) {
                    // Unlike create(), a parse error here forwards nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(JSONObject ex) {
                LogUtils.i("speechlog", () -> ex.toString());
                contorllerInterface.handleSpeechException("10200", ex);
            }
        });

    }

    /**
     * 搜索查询
     * @param reciveFormController
     */
    @Override
    public void search(final ReciveFormController reciveFormController) {
        // Posts the search and forwards the incoming controller. A missing data key is reported as
        // error 10200 with no JSON. JSON null or an empty object ends the scene with the server
        // message. Any other data is passed to the load URL page through sendParamsMap when the
        // intent has a load URL.
        request(reciveFormController, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("speechlog", () -> response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Object data = jsonObject.opt("data");
                    String message = jsonObject.optString("message");
                    if (data == null) {
                        contorllerInterface.handleSpeechException("10200", null);
                        return;
                    }
                    // Both an explicit null and an empty object count as no result; for example,
                    // {"data":{}} ends the scene with the message.
                    if ("null".equals(data.toString()) || "{}".equals(data.toString())) {

                        reciveFormController.setContent(message);
                        reciveFormController.setSecenEnd(true);

                        contorllerInterface.needDo(reciveFormController);

                        return;
                    }

                    BaseIntent baseIntent = reciveFormController.getBaseIntent();
                    // Without a load URL, the controller is forwarded without any change to its
                    // content or intype here.
                    if (!TextUtils.isEmpty(baseIntent.getLoadUrl())) {
                        reciveFormController.setIntype("webView");
                        String webViewID = String.valueOf(System.nanoTime());
                        SpeechAuthManager.sendParamsMap.put(webViewID, data.toString());
                        String url = baseIntent.getLoadUrl() + "?webViewID=" + webViewID;
                        ReciveFormController.NetAction netAction = new ReciveFormController.NetAction(url, "post", new HashMap<>());
                        reciveFormController.setNetAction(netAction);
                        reciveFormController.setContent(message);
                        reciveFormController.setSecenEnd(true);
                    }

                    contorllerInterface.needDo(reciveFormController);

                } catch (JSONException e) {
                    // A parse failure here forwards nothing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject ex) {
                LogUtils.i("speechlog", () -> ex.toString());
                contorllerInterface.handleSpeechException("10200", ex);
            }
        });
    }

    /**
     * 嵌套查询
     * @param reciveFormController
     */
    @Override
    public void searchByNesting(ReciveFormController reciveFormController) {
        // Makes no request. The controller's own request params are stored under a new webViewID
        // key, and the load URL page is opened with a fixed reply text. Without a load URL the
        // controller is forwarded unchanged.
        BaseIntent baseIntent = reciveFormController.getBaseIntent();
        if (!TextUtils.isEmpty(baseIntent.getLoadUrl())) {
            reciveFormController.setIntype("webView");
            String webViewID = String.valueOf(System.nanoTime());
            // getRequestParams() must be non-null, because its toString is taken without a check.
            SpeechAuthManager.sendParamsMap.put(webViewID, reciveFormController.getRequestParams().toString());
            //跳转h5指定的页面
            String url = baseIntent.getLoadUrl() + "?webViewID=" + webViewID;
            ReciveFormController.NetAction netAction = new ReciveFormController.NetAction(url, "post", new HashMap<>());
            reciveFormController.setNetAction(netAction);
            reciveFormController.setContent("\u597D\u7684");
            reciveFormController.setSecenEnd(true);
        }

        contorllerInterface.needDo(reciveFormController);
    }

    /**
     * 穿透查询
     * @param reciveFormController
     */
    @Override
    public void searchByPenetrate(ReciveFormController reciveFormController) {
        // Launches the H5 page directly from the string form of the request params;
        // contorllerInterface is not notified.
        LaunchH5Util.launch(mContext, reciveFormController.getRequestParams().toString());
    }

    @Override
    public void getBySourceId(ReciveFormController reciveFormController) {
        // Looks up a record by source id. The create card is hidden before any check, so it is
        // hidden even for empty data. Empty data yields a new "canceled" controller with a fixed
        // text that ends the scene. Data with a load URL sets both needContent and content to the
        // server message.
        request(reciveFormController, new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                LogUtils.i("speechlog", () -> response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Object data = jsonObject.opt("data");
                    String message = jsonObject.optString("message");

                    contorllerInterface.hideCreateCard();

                    // A response with no "data" key at all is treated like a JSON null.
                    if (data == null || "null".equals(data.toString())) {
                        ReciveFormController reciveFormController = new ReciveFormController(false, "canceled", "\u597D\u7684\uff0C\u5DF2\u53D6\u6D88", false);
                        reciveFormController.setSecenEnd(true);

                        if (contorllerInterface != null) {
                            contorllerInterface.needDo(reciveFormController);
                        }
                        return;
                    }

                    BaseIntent baseIntent = reciveFormController.getBaseIntent();
                    if (!TextUtils.isEmpty(baseIntent.getLoadUrl())) {
                        reciveFormController.setIntype("webView");
                        String webViewID = String.valueOf(System.nanoTime());
                        SpeechAuthManager.sendParamsMap.put(webViewID, data.toString());
                        String url = baseIntent.getLoadUrl() + "?webViewID=" + webViewID;
                        ReciveFormController.NetAction netAction = new ReciveFormController.NetAction(url, "post", new HashMap<>());
                        reciveFormController.setNetAction(netAction);
                        reciveFormController.setNeedContent(message);
                        reciveFormController.setContent(message);
                        reciveFormController.setSecenEnd(true);

                    }

                } catch (JSONException e) {
                    // As in create(), a parse failure still forwards the original controller
                    // below.
                    e.printStackTrace();
                }

                contorllerInterface.needDo(reciveFormController);
            }

            @Override
            public void onError(JSONObject ex) {
                LogUtils.i("speechlog", () -> ex.toString());
                contorllerInterface.handleSpeechException("10200", ex);
            }
        });
    }

    @Override
    public void obtainOption(final ReciveFormController reciveFormController) {
        // Fetches a template and prepares it according to the ObtainConfig render type. A missing
        // data key is reported as error 10200, and JSON null yields a "firstnote" controller that
        // ends the scene. This path calls onlyHideCreateCard rather than hideCreateCard.
        request(reciveFormController, new CMPStringHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                LogUtils.i("speechlog", () -> response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Object data = jsonObject.opt("data");
                    String message = jsonObject.optString("message");
                    contorllerInterface.onlyHideCreateCard();

                    if (data == null) {
                        contorllerInterface.handleSpeechException("10200", null);
                        return;
                    }
                    if ("null".equals(data.toString())) {
                        ReciveFormController reciveFormController = new ReciveFormController(false, "firstnote", message, false);
                        reciveFormController.setSecenEnd(true);

                        if (contorllerInterface != null) {
                            contorllerInterface.needDo(reciveFormController);
                        }
                        return;
                    }

                    jsonObject.optInt("code");

                    //此处添加获取模版之后的准备工作
                    ObtainConfig obtainConfig = reciveFormController.getObtainConfig();
                    String renderType = obtainConfig.getObtainRenderType();
                    // renderType must be non-null. A switch on a null String throws
                    // NullPointerException, which the JSONException catch does not handle.
                    switch (renderType) {

                        // For a card, the data is stored under a new key and the controller is
                        // forwarded as a shorttext reply that keeps the scene open and needs no
                        // response. The ObtainConfig load URL is then shown in a web view with an
                        // empty title. The return skips the shared needDo below, so needDo runs
                        // only once.
                        case "card":
                            reciveFormController.setIntype("shorttext");
                            String key = String.valueOf(System.nanoTime());
                            SpeechAuthManager.sendParamsMap.put(key, data.toString());
                            String url = obtainConfig.getObtainLoadUrl() + "?webViewID=" + key;
                            reciveFormController.setContent(message);
                            reciveFormController.setSecenEnd(false);
                            reciveFormController.setNeedResponse(false);
                            contorllerInterface.needDo(reciveFormController);
                            contorllerInterface.showContentByWebView(url, "");
                            return;
                        // penetrate only marks the controller as next_step. nesting and any
                        // unlisted type are forwarded unchanged by the needDo below.
                        case "penetrate":

                            reciveFormController.setIntype("next_step");

                            break;
                        case "nesting":
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                contorllerInterface.needDo(reciveFormController);
            }

            @Override
            public void onError(JSONObject ex) {
                LogUtils.i("speechlog", () -> ex.toString());
                contorllerInterface.handleSpeechException("10200", ex);
            }
        });
    }

    @Override
    public void view(ReciveFormController reciveFormController) {
        // Launches the H5 page with the transit params serialized by GsonUtil and false as the
        // third argument. Nothing happens when there are no transit params.
        if(reciveFormController.getTransitParams() != null) {
            LaunchH5Util.launch(mContext, GsonUtil.toJson(reciveFormController.getTransitParams() ), false);
        }
    }

    /**
     * Sends the spoken text as a private chat message to the chosen person. paramsMap must hold
     * the text under user_wild_title and a ScriptMember under user_person. Only the "rong"
     * user-center type can send; any other type gets a fixed reply saying it is unsupported.
     */
    @Override
    public void startChat(final HashMap<String, Object> paramsMap) {


        //1、发起会话
        String content = (String) paramsMap.get("user_wild_title");
        final ScriptMember person = (ScriptMember) paramsMap.get("user_person");

        // findUserById may return null, in which case the Rong path reports a send failure.
        final CMPOfflineContactMember member = SpeechFindUserManager.findUserById(person.getId());
        // After this put, user_person holds the contact lookup result instead of the ScriptMember,
        // and that is what a successful im_card reply carries.
        paramsMap.put("user_person", member);

        // Every reply in this method, whether success or failure, goes through this one
        // controller, and each one ends the scene.
        final ReciveFormController reciveFormController = new ReciveFormController(false, "", "", true, false);
        reciveFormController.setSecenEnd(true);


        UserInfo member1 = CMPUserInfoManager.getUserInfo();

        String cType = CMPUserInfoManager.getUcType();
        if ("rong".equals(cType)) {
            HashMap<String, Object> extraMap = new HashMap<>();

            // The extra JSON holds the sender and recipient ids and names, a millisecond timestamp
            // as msgId and an "android" tag; it is attached to the message as a string.
            extraMap.put("userId", member1.getUserID());
            extraMap.put("userName", member1.getUserName());
            extraMap.put("toId", person.getId());//toId
            extraMap.put("toName", person.getName());//toName
            extraMap.put("msgId", System.currentTimeMillis() + "");
            extraMap.put("from_c", "android");
            TextMessage textMessage = TextMessage.obtain(content);

            // This check runs after the extra map is built, but still before anything is sent.
            if (member == null) {
                reciveFormController.setContent("\u53D1\u9001\u5931\u8D25");
                if (contorllerInterface != null) {
                    contorllerInterface.needDo(reciveFormController);
                }
                return;
            }

            // The contact's org id is overwritten with the person id, which Message.obtain then
            // uses as the target of the private conversation.
            member.setOrgID(person.getId());//id
            member.setName(person.getName());
            LogUtils.json("speechlog", () -> GsonUtil.toJson(extraMap));
            textMessage.setExtra(GsonUtil.toJson(extraMap));
            final Message message = Message.obtain(member.getOrgID(), Conversation.ConversationType.PRIVATE, textMessage);
            LogUtils.json("speechlog", () -> GsonUtil.toJson(message));


            message.setMessageDirection(Message.MessageDirection.SEND);

            // Registers a new MySendMessageListener on the RongIM instance before each send, so
            // that sends without an error are recorded through InvokeUtil.
            RongIM.getInstance().setSendMessageListener(new MySendMessageListener());


            // Results arrive asynchronously. Only onSuccess and onError notify
            // contorllerInterface; onAttached does nothing.
            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    //消息本地数据库存储成功的回调

                }

                @Override
                public void onSuccess(Message message) {
                    //消息通过网络发送成功的回调

                    reciveFormController.setContent("\u597D\u7684\uff0C\u5DF2\u7ECF\u53D1\u9001\u6210\u529F!");

                    // On success, the reply carries the whole paramsMap, including the looked-up
                    // contact, as an im_card.
                    reciveFormController.setData(paramsMap);
                    reciveFormController.setIntype("im_card");
                    if (contorllerInterface != null) {
                        contorllerInterface.needDo(reciveFormController);
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    //消息发送失败的回调
                    LogUtils.i("speechlog", () -> GsonUtil.toJson(message) + errorCode);
                    reciveFormController.setContent("\u53D1\u9001\u5931\u8D25");
                    if (contorllerInterface != null) {
                        contorllerInterface.needDo(reciveFormController);
                    }
                }
            });

        } else {

            reciveFormController.setContent("\u5F53\u524D\u73AF\u5883\u4E0D\u652F\u6301\u81F4\u4FE1");
            if (contorllerInterface != null) {
                contorllerInterface.needDo(reciveFormController);
            }
            return;
        }

    }

    /**
     * Send hook that returns each outgoing message unchanged from onSend. In onSent, a message
     * with no error code is recorded through InvokeUtil.addRongMessage with 0 as the second
     * argument.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        @Override
        public Message onSend(Message message) {
            return message;
        }

        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            if (sentMessageErrorCode == null) {
                InvokeUtil.addRongMessage(message, 0);
                //发送成功
            }
            // Returns false for every message, whether or not the send failed.
            return false;
        }

    }
}
