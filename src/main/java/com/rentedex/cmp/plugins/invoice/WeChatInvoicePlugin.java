/*
 * Cordova plugin that lets a hosted app pick WeChat invoices, update their reimbursement status
 * and decrypt the returned invoice data. execute copies the first argument object into instance
 * fields, checks them and routes by action. The createCmpAccessToken action issues a local access
 * token, which later actions must present and which must be no more than 7200 seconds old. That
 * token is an SM4-encrypted string that carries a fresh SM2 private key, while the matching public
 * key goes into the static pubMap so WechatManager can encrypt the fetched invoices. WeChat
 * credentials come either from the call itself in self-signature mode or from the server's
 * signature endpoint.
 */
package com.rentedex.cmp.plugins.invoice;

import android.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rentedex.cmp.common.utils.SharedPreferencesUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.object.not_realm.AppBean;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.smtool.sm2.DecryptRequest;
import com.rentedex.cmp.smtool.sm2.SM2;
import com.rentedex.cmp.smtool.sm2.SM2KeyPair;
import com.rentedex.cmp.smtool.sm4.SM4Utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatInvoicePlugin extends CordovaPlugin implements InvoiceInterface {
    /**
     * Action names the JavaScript side passes to execute; any other action goes on to
     * CordovaPlugin.execute.
     */
    private static final String ACTION_DECODE_DATA = "decodeInvoiceData";

    /**
     * Joins the three parts of the access-token plaintext; String.split treats it as a regular
     * expression, and it must not occur inside a private key or appInfoId or the part indexes
     * shift.
     */
    private static final String SEPARATOR = "this is separator";
    private static final String ACTION_GET_INVOICE_LIST = "getInvoiceList";

    private static final String ACTION_GET_CHANGE_STATUS = "changeStatus";
    private static final String ACTION_GET_ACCTOKEN = "createCmpAccessToken";

    /**
     * ISO-8859-1 maps each byte 0–255 to one char and back, so the raw SM4 key bytes survive being
     * held as a String.
     */
    static private Charset DEFAULT_CHARSET = StandardCharsets.ISO_8859_1;
    /**
     * Preferences key under which the DES-encoded SM4 key is kept in the wxinvoice file.
     */
    private static final String SM4KEY = "sm4 key";

    /**
     * Callback of the most recent execute call; openSoft reads it instead of taking one as an
     * argument, so each new call replaces it.
     */
    private CallbackContext callbackContext;

    //卡券token
    private String token;
    //卡券签名
    private String cardSign;
    //三方应用appid
    private String appid;
    //accessToken
    private String acctoken;
    private String appInfoId;
    private String appName;
    private String version;
    private String security;
    /*标记是否是自签名模式，自签名模式下需要appId,token,cardSign*/
    private boolean isSelfSignature;
    /**
     * Working copy of the SM4 key; each method that needs it reloads it from preferences and
     * decodes it first, overwriting what an earlier call left here.
     */
    private String sm4KeyString;
    /*key:appinfoId，value：sm2的publicKey*/
    public static HashMap<String, String> pubMap = new HashMap<>();

    /**
     * Every action needs a JSON object at index 0 of args, otherwise getJSONObject throws
     * JSONException out of this method. Absent string keys become empty strings, and all values
     * stay on the instance between calls.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        JSONObject json = args.getJSONObject(0);

        //卡券token
        token = json.optString("wxAccessToken");
        //RN的version
        version = json.optString("version");
        //卡券签名
        cardSign = json.optString("cardSign");
        //三方应用appid
        appid = json.optString("appId");
        //三方应用的appInfoId，和json.optString("appId")不是同一个appid
        appInfoId = json.optString("appInfoId");
        this.appName = json.optString("appName");
        this.security = json.optString("security");
        isSelfSignature = json.optBoolean("isSelfSignature");
        if (action.equals(ACTION_GET_ACCTOKEN)) {
            return getAccToken(callbackContext);
        }


        //accessToken
        this.acctoken = json.optString("accessToken");

        // Both actions need a valid access token and WeChat credentials; the list action then
        // opens WeChat and the status action posts a single invoice update.
        if (action.equals(ACTION_GET_INVOICE_LIST) || action.equals(ACTION_GET_CHANGE_STATUS)) {
            if (appInfoId.isEmpty()) {
                callbackContext.error("appInfoId is null");
                return false;

            }
            if (version.isEmpty()) {
                callbackContext.error("version is null");
                return false;
            }
            if ("".equals(acctoken) || acctoken.isEmpty()) {
                callbackContext.error("acctoken is null");
                return false;
            }
            String appName = getAppName();
            if ("".equals(appName) || appName == null) {
                callbackContext.error("cant get app name check appname or appinfoid");
                return false;
            }
            // A false result means the token could not be decrypted or split, or was issued more
            // than 7200 seconds ago.
            boolean accTokenOut = isAccTokenExpired(acctoken);
            if (!accTokenOut) {
                callbackContext.error("acctoken is expired");

                return false;
            }
            // In self-signature mode the caller supplies appId, wxAccessToken and cardSign, so the
            // server signature request is skipped.
            if (isSelfSignature) {
                if ("".equals(appid) || appid == null) {
                    callbackContext.error("wechat appid is null");
                    return false;
                }
                if ("".equals(token) || token == null) {
                    callbackContext.error("wechat token is null");
                    return false;
                }
                if ("".equals(cardSign) || cardSign == null) {
                    callbackContext.error("wechat cardSign is null");
                    return false;
                }
                //如果是自签名模式，此时直接打开拉起发票
                if (action.equals(ACTION_GET_INVOICE_LIST)) {
                    openSoft();
                } else {
                    setInvoiceStatusSingle(args, callbackContext);
                }
            } else {
                // Otherwise the credentials are fetched asynchronously and the same branch on
                // action runs in the response handler.
                getInvoiceToken(action, args, callbackContext);
            }
            return true;

        } else if (action.equals(ACTION_DECODE_DATA)) {
            if ("".equals(acctoken) || acctoken.isEmpty()) {
                callbackContext.error("acctoken is null");
                return false;
            }

            boolean accTokenOut = isAccTokenExpired(acctoken);
            if (!accTokenOut) {
                callbackContext.error("acctoken is expired");
                return false;
            }
            // This branch does not return, so Cordova receives the result of
            // CordovaPlugin.execute, while decodeData answers through the callback.
            decodeData(args, callbackContext);
        }


        return super.execute(action, args, callbackContext);
    }

    /**
     * Generates an SM2 key pair, keeps the public half in pubMap and returns the private half
     * inside an SM4-encrypted string together with appInfoId and the issue time in seconds.
     */
    private boolean getAccToken(CallbackContext callbackContext) {
        if (appInfoId.isEmpty()) {
            callbackContext.error("appInfoId is null");
            return false;

        }
        if (version.isEmpty()) {
            callbackContext.error("version is null");
            return false;
        }
        if (security.isEmpty()) {
            callbackContext.error("security is null");
            return false;
        }
        String appName = getAppName();
        if ("".equals(appName) || appName == null) {
            callbackContext.error("cant get app name check appname or appinfoid");
            return false;
        }

        SM2 sm2 = new SM2();
        //生成sm2公私钥
        SM2KeyPair keyPair = sm2.generateKeyPair();
        String pri = keyPair.getPrivateKey();
        String pub = keyPair.getPublicKey();

        // pubMap is static so WechatManager can read the key for the appInfoId passed to openApp;
        // a new token for the same appInfoId replaces the entry, so only the latest token's
        // private key matches data encrypted afterwards.
        pubMap.put(appInfoId, pub);

        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this.cordova.getActivity(), "wxinvoice");
        //获取sm4key
        sm4KeyString = sharedPreferencesUtils.getStringValue(SM4KEY, "");
        try {
            // The SM4 key is created once and stored DES-encoded; later calls reuse it, so tokens
            // issued earlier still decrypt.
            if (sm4KeyString.equals("")) {
                //创建sm4key
                byte[] key = SM4Utils.createSM4Key();
                sm4KeyString = new String(key, DEFAULT_CHARSET);
                //对sm4Key加密
                sm4KeyString = AndroidDesUtil.encode(sm4KeyString);
                sharedPreferencesUtils.putStringValue(SM4KEY, sm4KeyString);
            }
            //解密sm4key
            sm4KeyString = AndroidDesUtil.decode(sm4KeyString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String secret = null;
        try {
            byte[] sm4KeyByte = sm4KeyString.getBytes(DEFAULT_CHARSET);
            long time = System.currentTimeMillis() / 1000;
            String timeString = String.valueOf(time);
            //秘钥加密，拼接appid和时间戳
            secret = SM4Utils.encryptECB(pri + SEPARATOR + appInfoId + SEPARATOR + timeString, sm4KeyByte);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", 200);
            jsonObject.put("accessToken", secret);
            // Example: a token issued at second 1000 reports expiry 8200; isAccTokenExpired
            // applies the same 7200-second window to the embedded time on its own.
            long currentTime = time + 7200;//以s秒计时，所以是7200
            jsonObject.put("tokenExpiredTime", String.valueOf(currentTime));

            callbackContext.success(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("get acctoken fail");
        }
        // Returns true on both the success and the error path; the callback carries the outcome.
        return true;
    }

    /**
     * Prefers the name from the AppBean found for appInfoId and version, and falls back to the
     * appName the caller sent when none is found; execute rejects the call if the result is empty.
     */
    private String getAppName() {
        String appNameInfo = "";

        if (appInfoId != null && version != null) {
            AppBean appBean = MAppManager.getAppPath(appInfoId, version);

            if (appBean == null) {
                appNameInfo = appName;
            } else {
                appNameInfo = appBean.getAppName();
            }
        } else {
            appNameInfo = appName;
        }
        return appNameInfo;
    }

    /*初始化token和appid*/
    @Override
    public void getInvoiceToken(final String action, final JSONArray args, final CallbackContext callbackContext) {
        // The signature endpoint is on the configured server; its JSON response must carry a data
        // object with accessToken, cardSign and appId.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/m3/card/invoice/signature";

        OkHttpRequestUtil.getAsync(url, 9000L, null, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If data is absent, jobj is null and the resulting NullPointerException lands
                    // in the catch below, which reports it through the callback.
                    JSONObject jobj = jsonObject.optJSONObject("data");
                    token = jobj.optString("accessToken");
                    cardSign = jobj.optString("cardSign");
                    appid = jobj.optString("appId");

                    if (action.equals(ACTION_GET_INVOICE_LIST)) {
                        //获取一堆发票那个走这里面去拉起
                        openSoft();
                    } else {
                        //改变发票状态那个走这里面，获取发票token之后，再执行
                        setInvoiceStatusSingle(args, callbackContext);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            }


            @Override
            public void onError(JSONObject error) {
                callbackContext.error(error);

            }
        });
    }


    /**
     * Initialises the WechatManager singleton with the current appid, then asks the user to
     * confirm. Confirming hands appid, cardSign, the stored callback, the WeChat token and
     * appInfoId to WechatManager, which keeps them until the chosen invoices come back. Cancelling
     * fails the callback.
     */
    @Override
    public void openSoft() {
        //初始化微信,appid传自己
        WechatManager.getInstance().init(cordova.getActivity(), appid);
        //申明弹框
        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        AppBean appBean = new AppBean();
        appBean.setAppName(getAppName());
        builder.setMessage(appBean.getAppName() + "即将打开微信,是否确认?");//设置内容
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            //拉起微信
            WechatManager.getInstance().openApp(appid, cardSign, callbackContext, token, appInfoId);
        });
        builder.setNeutralButton("取消",
                (dialog, which) -> {
                    callbackContext.error("user cancel request");
                    dialog.dismiss();
                });
        builder.create().show();
    }

    /**
     * Batch form of the status update: posts openid, reimburse_status and the card_id/encrypt_code
     * pairs from invoice_list to WeChat with the current token. If the arguments cannot be read,
     * it returns without answering the callback.
     */
    @Override
    public void setInvoiceStatus(JSONArray args,final CallbackContext callbackContext) {
        String url = "https://api.weixin.qq.com/card/invoice/reimburse/updateinvoicestatus?access_token=" + token;
        JSONObject jsonObj = new JSONObject();
        JSONArray arraryCard = new JSONArray();
        try {
            JSONObject json = args.getJSONObject(0);
            String openId = json.optString("openid");
            String status = json.optString("reimburse_status");
            String jsonArrayCard = json.getString("invoice_list");
            // Gson maps each element of the invoice_list JSON onto the nested InvoiceEntity by
            // field name.
            List<InvoiceEntity> userList = new Gson().fromJson(jsonArrayCard, new TypeToken<List<InvoiceEntity>>() {
            }.getType());
            //循环得到
            for (InvoiceEntity user : userList) {
                JSONObject card = new JSONObject();
                card.put("card_id", user.card_id);
                card.put("encrypt_code", user.encrypt_code);
                arraryCard.put(card);
            }
            jsonObj.put("openid", openId);
            jsonObj.put("reimburse_status", status);

            jsonObj.put("invoice_list", arraryCard);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OkHttpRequestUtil.postAsync(url, jsonObj.toString(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("errcode") == 0) {
                        callbackContext.success(jsonObject.optString("errmsg"));
                    } else {
                        callbackContext.error(jsonObject.optString("errmsg"));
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
     * Posts one invoice's card_id, encrypt_code and reimburse_status using the token set by
     * execute or getInvoiceToken. card_id and encrypt_code are required, so if either is missing
     * getString throws and the method returns without answering the callback.
     */
    public void setInvoiceStatusSingle(JSONArray args, final CallbackContext callbackContext) {
        String url = "https://api.weixin.qq.com/card/invoice/reimburse/updateinvoicestatus?access_token=" + token;
        JSONObject jsonObj = new JSONObject();
        JSONArray arraryCard = new JSONArray();
        try {
            JSONObject json = args.getJSONObject(0);
            String status = json.optString("reimburse_status");
            String cardId = json.getString("card_id");
            String encrypyId = json.getString("encrypt_code");


            jsonObj.put("card_id", cardId);
            jsonObj.put("encrypt_code", encrypyId);
            jsonObj.put("reimburse_status", status);

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        OkHttpRequestUtil.postAsync(url, jsonObj.toString(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("errcode") == 0) {
                        callbackContext.success(jsonObject.optString("errmsg"));
                    } else {
                        callbackContext.error(jsonObject.optString("errmsg"));
                    }


                } catch (JSONException e) {
                    // A response that is not JSON or lacks errcode is only printed, leaving the
                    // callback unanswered.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(JSONObject error) {
                callbackContext.error(error.toString());
            }
        });
    }

    @Override
    public void getInvoiceList(JSONArray args, final CallbackContext callbackContext) {
    }

    //判断accToken是否仍在有效期内，有效返回true
    private boolean isAccTokenExpired(String acctoken) {
        // Any failure yields false, from an unreadable stored key to a token with fewer than three
        // parts or a non-numeric time.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this.cordova.getActivity(), "wxinvoice");
        //获取sm4key
        sm4KeyString = sharedPreferencesUtils.getStringValue(SM4KEY, "");
        String result = "";
        String[] tokens;
        try {
            //解密sm4key
            sm4KeyString = AndroidDesUtil.decode(sm4KeyString);
            byte[] sm4KeyByte = sm4KeyString.getBytes(DEFAULT_CHARSET);

            result = SM4Utils.decryptECB(acctoken, sm4KeyByte);
            tokens = result.split(SEPARATOR);
            String company = tokens[2];
            long time = System.currentTimeMillis() / 1000;//s计时
            long tokenTime = Long.valueOf(company);
            // Example: a token issued at second 1000 is accepted up to second 8200 and rejected
            // from 8201.
            if (time - tokenTime > 7200) {//判断accToken是否过期
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    //解密插件数据
    private void decodeData(JSONArray args, CallbackContext callbackContext) {
        // Recovers the SM2 private key from the acctoken field, which execute has already checked.
        // With that key it decrypts invoiceData that WechatManager encrypted with the matching
        // public key from pubMap.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this.cordova.getActivity(), "wxinvoice");
        //获取sm4key
        sm4KeyString = sharedPreferencesUtils.getStringValue(SM4KEY, "");
        try {
            JSONObject jsonObj = args.getJSONObject(0);
            String invoiceSMData = jsonObj.optString("invoiceData");
            if (invoiceSMData == null || "".equals(invoiceSMData)) {
                callbackContext.error("invoiceData is empty");
                return;
            }
            //解密sm4key
            sm4KeyString = AndroidDesUtil.decode(sm4KeyString);

            byte[] sm4KeyByte = sm4KeyString.getBytes(DEFAULT_CHARSET);

            String result = SM4Utils.decryptECB(acctoken, sm4KeyByte);

            String[] tokens = result.split(SEPARATOR);
            String privatekey = tokens[0];
            SM2 sm2 = new SM2();
            String wxData = sm2.decrypt(new DecryptRequest(invoiceSMData, privatekey));
            JSONObject jobj = new JSONObject();
            jobj.put("code", 200);
            jobj.put("wxData", wxData);
            callbackContext.success(jobj);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("decode fail" + e.toString());
        }
    }


    /*提交多个发票的实体*/
    public static class InvoiceEntity {
        /**
         * Gson fills these by matching the JSON keys card_id and encrypt_code to the field names
         * exactly.
         */
        public String encrypt_code;
        public String card_id;

    }

}
