/*
 * Singleton wrapper around the WeChat OpenSDK that opens WeChat's card package for invoice
 * selection and fetches the chosen invoices. init must run before openApp because it creates the
 * IWXAPI and registers the app id. openApp in turn stores the callback, the WeChat token and the
 * appInfoId that getInvoiceList later uses. getInvoiceList sends the selected card list to
 * WeChat's batch endpoint and returns the result SM2-encrypted with the public key that
 * WeChatInvoicePlugin.pubMap holds for that appInfoId, so the plugin's decode action can read it.
 */
package com.rentedex.cmp.plugins.invoice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.smtool.sm2.EncryptRequest;
import com.rentedex.cmp.smtool.sm2.SM2;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WechatManager {

    private Context context;
    private String token;
    private String appInfoId;
    private CallbackContext callbackContext;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api = null;
    private String APP_ID = "";


    /**
     * volatile makes the instance built inside getInstance visible to other threads that pass the
     * unsynchronised null check.
     */
    private static volatile WechatManager ins;


    private WechatManager() {

    }

    public void init(Context context, String appId) {
        this.context = context;
        this.APP_ID=appId;
        regToWx();
    }

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
        BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        };
        // The receiver registers the app again whenever WeChat broadcasts a refresh, using the api
        // and APP_ID current at that moment; each init call adds another receiver.
        context.registerReceiver(mBroadcastReceiver, new IntentFilter(
                "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 拉起微信卡包选择发票
     */
    public void openApp(String appId, String cardSign,CallbackContext callbackContext,String token,String appInfoId) {
        // Kept on the singleton for getInvoiceList, which answers this callback; a later openApp
        // replaces all three.
        this.callbackContext=callbackContext;
        this.token=token;
        this.appInfoId=appInfoId;
        //获取秒级时间戳
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        req.appId = appId;
        //不变的参数
        req.cardType = "INVOICE";
        //签名中使用的随机串，此字段需和签名中的保持一致。
        req.nonceStr = time;

        // nonceStr and timeStamp share one value, the current time in seconds.
        req.timeStamp = time;

        //cardSign由开发者后台生成，此字段需和时间戳以及随机串保持一致。

        //默认传SHA1
        //此字段需和合成签名的算法保持一致，详情参考微信卡券接口文档(3.2合成签名)。
        req.signType = "SHA1";
        req.locationId = "";
        //调用接口时，它传""
        req.cardId = "";
        // "1" lets the user pick several invoices in one request.
        req.canMultiSelect = "1";

        req.cardSign = cardSign;

        // If checkArgs fails, nothing is sent and this method does not answer the stored callback.
        if (req.checkArgs()) {
            boolean result = api.sendReq(req);
            Log.v("微信拉起",""+result);
        }
    }
    //取微信发票
    public void getInvoiceList(String listString) {
        // listString is the JSON array of card_id/encrypt_code pairs for the chosen invoices, and
        // it is echoed back inside the encrypted result as encrypt_list. A parse failure returns
        // without answering the callback.
        String url = "https://api.weixin.qq.com/card/invoice/reimburse/getinvoicebatch?access_token=" + token;
        JSONObject params = new JSONObject();
        JSONArray arraryCard = new JSONArray();
        try {
            List<WeChatInvoicePlugin.InvoiceEntity> userList = new Gson().fromJson(listString, new TypeToken<List<WeChatInvoicePlugin.InvoiceEntity>>() {
            }.getType());
            //循环得到
            for (WeChatInvoicePlugin.InvoiceEntity user : userList) {
                JSONObject card = new JSONObject();
                card.put("card_id", user.card_id);
                card.put("encrypt_code", user.encrypt_code);
                arraryCard.put(card);
            }
            params.put("item_list", arraryCard);
        } catch (Exception e) {
            return;
        }
        OkHttpRequestUtil.postAsync(url, params.toString(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("errcode") == 0) {
                        jsonObject.put("encrypt_list", listString);
                        // Uses the appInfoId saved by openApp; decrypting needs the private key
                        // from the access token issued alongside this public key.
                        String des = new SM2().encrypt(new EncryptRequest(jsonObject.toString(), WeChatInvoicePlugin.pubMap.get(appInfoId)));
                        JSONObject jobj = new JSONObject();
                        jobj.put("code",200);
                        jobj.put("invoiceData",des);
                        callbackContext.success(jobj);
                    } else {
                        String errorMes = jsonObject.getString("errmsg");
                        errorMes = errorMes + "";
                        callbackContext.error(errorMes);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject error) {
                callbackContext.error(error.toString());
            }
        });
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static WechatManager getInstance() {
        if (ins == null) {
            synchronized (WechatManager.class) {
                if (ins == null) {
                    ins = new WechatManager();
                }
            }
        }
        return ins;
    }

    /**
     * Null until init has run.
     */
    public IWXAPI getApi() {
        return api;
    }

}
