package cn.veltanix.mobile.key.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.as.triSign.TriSignHandle;
import cn.veltanix.mobile.key.api.callback.KeyResultCallback;
import cn.veltanix.mobile.key.api.verify.FingerprintHelper;
import cn.veltanix.mobile.key.api.verify.KeyManager;
import cn.veltanix.mobile.key.api.verify.ServerConfig;
import cn.veltanix.mobile.key.api.view.PwdKeyboardView;
import cn.veltanix.mobile.key.config.KeyConfig;
import cn.veltanix.mobile.key.sdk.R;
import cn.veltanix.mobile.key.sdk.util.BitmapUtils;
import cn.veltanix.mobile.key.sdk.util.JsonUtil;
import cn.veltanix.mobile.key.sdk.util.NetworkUtils;
import cn.veltanix.mobile.key.sdk.util.SdkSettings;
import cn.veltanix.mobile.key.sdk.util.StringUtils;
import cn.veltanix.mobile.key.sdk.activity.CollectionSignActivity;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyBatchP1StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyBatchP7StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyDecryptResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyPDFStampP7Result;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyPDFStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanySignResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGenChangeImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetDeviceIDResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetKeyStateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetStampImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnModifyResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnSetStampImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserAuthSilent;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserBatchP1StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserBatchP7StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserChangeResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserCommentResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserFastResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserPDFStampP7Result;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserPDFStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSignResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentSign;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentSignStartResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentStop;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserStateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserUpdateResult;
import cn.veltanix.mobile.key.sdk.entity.Configs;
import cn.veltanix.mobile.key.sdk.httpEntity.ChangeQRCodeContent;
import cn.veltanix.mobile.key.sdk.httpEntity.ChangeReq;
import cn.veltanix.mobile.key.sdk.httpEntity.CompanySignReq;
import cn.veltanix.mobile.key.sdk.httpEntity.CompanySignRes;
import cn.veltanix.mobile.key.sdk.httpEntity.GetSignImgRes;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateRes;
import cn.veltanix.mobile.key.sdk.httpEntity.QRCodeContentReq;
import cn.veltanix.mobile.key.sdk.httpEntity.QRCodeContentRes;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterCommonReq;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterCommonRes;
import cn.veltanix.mobile.key.sdk.httpEntity.RegisterReq;
import cn.veltanix.mobile.key.sdk.httpEntity.ResNullInfo;
import cn.veltanix.mobile.key.sdk.httpEntity.ResetReq;
import cn.veltanix.mobile.key.sdk.httpEntity.SaveSignImgReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UpdateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserSignANS1_Batch;
import cn.veltanix.mobile.key.sdk.httpEntity.UserSignReq_Batch;
import cn.veltanix.mobile.key.sdk.httpEntity.UserSignResult;
import cn.veltanix.mobile.key.sdk.httpEntity.UserStateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserStateRes;
import cn.veltanix.mobile.key.sdk.httpEntity.UserVerifySignReq;
import cn.veltanix.mobile.key.sdk.httpEntity.UserVerifySignRes;
import cn.veltanix.mobile.key.sdk.httpUtils.ResponseDialogCallback;
import cn.veltanix.mobile.key.sdk.httpUtils.ResponseInfo;
import cn.veltanix.mobile.key.sdk.qrcode.QrCodeEncoder;
import cn.veltanix.mobile.key.utils.Base64Util;
import cn.veltanix.mobile.key.utils.CryptoUtil;
import cn.veltanix.mobile.key.utils.LogUtils;
import cn.veltanix.mobile.key.utils.SecureStore;
import cn.veltanix.mobile.key.utils.StreamUtils;
import cn.veltanix.okgo.OkGo;
import cn.veltanix.okgo.cache.CacheMode;
import cn.veltanix.okgo.model.HttpHeaders;
import cn.veltanix.okgo.model.HttpParams;
import cn.veltanix.okgo.request.GetRequest;
import cn.veltanix.okgo.request.PostRequest;
import cn.veltanix.okhttp3.Call;
import cn.veltanix.okhttp3.RequestBody;
import cn.veltanix.okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements DataCallback so that the image capture screen can return captured stamp or comment
 * images through onData. The protected entry methods are the operations offered to the host app.
 * Each one reports its outcome once, either directly or through dispatchResult, on the listener
 * held in the callback field.
 */
public class MoKeyEngineCore
        extends SdkApiPlaceholder
        implements DataCallback {

    /**
     * Caller-supplied settings: root URL of the service, optional HTTPS certificate, signing board
     * size, colour and orientation, and whether the device-change QR is returned as an image. It
     * is read on every request and set to null by releaseResources.
     */
    private Configs configs;
    /**
     * Nearly every path casts this to Activity (network checks, response dialogs, the password
     * popup, startActivityForResult), so in practice it must be an Activity; a plain application
     * Context would throw ClassCastException on the first such cast.
     */
    private Context context;

    /**
     * Sent by initHttp as the "version" header on every request.
     */
    private String sdkVersion = "2.3";

    /**
     * Persistent store for, per key name, the wrapped key (STORE_KEY_USER_DA1) and fingerprint
     * status (STORE_KEY_USEFINGER). It also holds, per serial and keyId, the link to the key name
     * (STORE_KEY_KEYNAME), plus the silent-signing copy with its start and exit times, and the
     * scan secret that decrypts every challenge.
     */
    private SecureStore keyStore;
    /**
     * Generates, unlocks, wraps and re-passwords the local key; every outcome arrives
     * asynchronously in the KeyResultCallback registered in initEngine, never as a return value.
     */
    private KeyManager keyManager;
    private KeyConfig deviceConfig;
    /**
     * Server content for the current event. It is assigned only after its type passes the
     * operation check in requestQRContent. The authentication callbacks, requestKeyReset,
     * requestFastReset and the update branch of requestRegisterCommon read it later.
     */
    private QRCodeContentRes qrContent;
    /**
     * Decrypted device-change payload from userChange; its eventId and signValue feed
     * registration, and its eventId, generateTime and keyId go into the change request.
     */
    private ChangeQRCodeContent changeContent;
    /**
     * Created in requestRegisterCommon for the update flow, with signValue, eventId and
     * phonePubKey; requestUpdate then adds keyId, device info, fingerprint status and the
     * signature, so it must not run before that branch.
     */
    private UpdateReq updateReq;

    /**
     * Base64 of the current stamp or comment image. fetchSignImage, saveSignImage or onData fill
     * it. It is sent with comment content requests and with type 6 verification.
     */
    private String signImage;
    /**
     * Name under which the local key lives. It comes from loadKeyName, or from buildSerialKey when
     * a replacement key is generated. It is written to STORE_KEY_KEYNAME only after the server
     * accepts the new key.
     */
    private String userKeyName;
    private String keyId;
    /**
     * Decrypted event id kept so that a stamp or comment flow can resume with requestQRContent
     * after the image has been fetched, uploaded or captured.
     */
    private String qrText;
    /**
     * Set only by activateKeyWithCode and passed through registration to requestRegister;
     * activateKey does not clear it, so an earlier code stays in the field.
     */
    private String activationCode;

    /**
     * Operation codes held in operation. Every network reply and KeyManager callback reads that
     * field to choose the endpoint, the accepted content type and the callback method.
     */
    private final int activateOp = 101;
    private final int userLoginOp = 102;
    private final int userSignOp = 103;
    private final int userStampOp = 104;
    private final int userCommentOp = 105;
    private final int userPdfStampOp = 106;
    private final int userPdfStampP7Op = 107;
    private final int setStampImgOp = 108;
    private final int getStampImgOp = 109;
    private final int genChangeImgOp = 110;
    private final int changeOp = 111;
    private final int resetOp = 112;
    private final int fastResetOp = 113;
    private final int modifyOp = 114;
    private final int updateOp = 115;

    private final int companyLoginOp = 116;
    private final int companySignOp = 117;
    private final int companyStampOp = 118;
    private final int companyPdfStampOp = 119;
    private final int companyPdfStampP7Op = 120;
    private final int deviceIdOp = 121;
    private final int keyStateOp = 122;

    private final int companyDecryptOp = 124;
    private final int userBatchP7StampOp = 125;
    private final int companyBatchP7StampOp = 126;
    private final int userBatchP1StampOp = 127;
    private final int companyBatchP1StampOp = 128;

    private final int userStateOp = 129;
    private final int authSilentOp = 130;
    private final int silentSignOp = 131;
    private final int silentStopOp = 131;
    private final int silentSignStartOp = 132;
    private final int silentLoginOp = 133;

    /**
     * These serve as the two fingerprint states in fingerStatus and as generation mode 2.
     * fingerStatus equals oneValue only when the fingerprint checks in initEngine all succeed.
     */
    private final int oneValue = 1;
    private final int twoValue = 2;
    /**
     * Random value given to signInitPhone before a content or registration request. signFinalPhone
     * needs the same value once the reply and user authentication arrive. Any new operation
     * replaces it, so both halves must come from one flow.
     */
    private byte[] randomBytes;
    /**
     * Key that the caller of userSilentSign supplies; requestQRContent uses it to decrypt the
     * stored silent-signing copy of the user key.
     */
    private byte[] silentSignData;
    /**
     * Starts at 2 and is settled by initEngine. Activation, reset, fast reset, change and update
     * send it, and on success it is stored under STORE_KEY_USEFINGER for the key name.
     */
    private int fingerStatus = 2;

    /**
     * Current operation code; defaults to activateOp and is overwritten by every entry method
     * before it starts any request.
     */
    private int operation = 101;
    /**
     * Period from userAuthSilent, accepted only from 1 to 12, which onAuthSignResult adds to the
     * current time to compute the stored exit time.
     */
    private int silentPeriod;

    /**
     * Content types returned by the server. requestQRContent accepts 2 only for user login, 3 for
     * user sign or silent sign, 4 reset, 5 stamp, 6 comment, 7 change image, 8 PDF stamp, 9
     * update, 10 fast reset and 11 PDF P7 stamp. It accepts 12 and 13 for user batch P7 and P1, 14
     * silent login and 15 silent sign start. Types 21 to 27 go to company login, sign, stamp, PDF
     * stamp, PDF P7 stamp, batch P7 and batch P1.
     */
    private final int qrType2 = 2;
    private final int qrType3 = 3;
    private final int qrType4 = 4;
    private final int qrType5 = 5;
    private final int qrType6 = 6;
    private final int qrType7 = 7;
    private final int qrType8 = 8;
    private final int qrType9 = 9;
    private final int qrType10 = 10;
    private final int qrType11 = 11;
    private final int qrType12 = 12;
    private final int qrType13 = 13;
    private final int qrType14 = 14;
    private final int qrType15 = 15;
    private final int qrType21 = 21;
    private final int qrType22 = 22;
    private final int qrType23 = 23;
    private final int qrType24 = 24;
    private final int qrType25 = 25;
    private final int qrType26 = 26;
    private final int qrType27 = 27;

    /**
     * Single listener for the running operation; each entry method replaces it, so a reply to an
     * earlier call that arrives late reaches the newest listener.
     */
    private OnResult callback;

    /**
     * Applies the screenshot flag and then sets up storage, fingerprint state and keyManager. Next
     * come the HTTP client defaults, and last the scan secret is copied into keyStore.
     * saveScanSecret writes through keyStore, so it has to follow initEngine.
     */
    public MoKeyEngineCore(Context context, Configs configs) {
        this.context = context;
        this.configs = configs;
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; it is applied
        // when the configured flag is anything but 1, and only if context is an Activity.
        if (1 != configs.getFlag_SECURE()) {
            if (context instanceof Activity) {
                ((Activity) context).getWindow().setFlags(LayoutParams.FLAG_SECURE,
                        LayoutParams.FLAG_SECURE);
            }
        }
        initEngine();
        initHttp();
        saveScanSecret();
    }

    /**
     * Full display height in pixels, used to cap the popup's content view at a third of the
     * screen.
     */
    private int getScreenHeight(Activity context) {
        WindowManager wm = (WindowManager) (context).getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Returns 0 when the configuration may be used. It returns 160225 when no root path is set or
     * HTTPS is required and the path lacks "https", and 160130 for certificate problems. The HTTPS
     * rule is a plain substring test on the path.
     */
    private int validateConfig(Configs configs) {
        if (StringUtils.isEmpty(configs.getRootPath())) {
            return 160225;
        }
        if (SdkSettings.getInstance().isHttpsOnly(this.context)) {
            if (!configs.getRootPath().contains("https")) {
                return 160225;
            }
        }
        // Certificate rules. When a certificate is set and checking is off, it is accepted as is.
        // With checking on, isValidCertificate must pass, and an exception while reading it gives
        // 160130. When no certificate is set, checking on gives 160130 and checking off passes.
        if (!StringUtils.isEmpty(configs.getHttpsCert())) {
            try {
                InputStream cert = StreamUtils.toInputStream(configs.getHttpsCert());
                if (!SdkSettings.getInstance().isCertCheckEnabled(this.context)) {
                    return 0;
                } else {
                    if (CryptoUtil.isValidCertificate(cert)) {
                        return 0;
                    }
                    return 160130;
                }
            } catch (Exception e) {
                return 160130;
            }
        } else if (SdkSettings.getInstance().isCertCheckEnabled(this.context)) {
            return 160130;
        }
        return 0;
    }

    /**
     * Shared precheck for challenge-based operations: network, non-empty keyId and challenge
     * (checkInputs), configuration, then a stored key. The first failing code is returned. As a
     * side effect it sets userKeyName, which the rest of the flow relies on.
     */
    private int validateRequest(String keyId, String challenge, Configs configs) {
        int inputResult = checkInputs(keyId, challenge);
        if (inputResult != 0) {
            return inputResult;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            return configResult;
        }
        // Loaded before checkKeyStored so that the check and every later step use the recorded key
        // name, which may differ from the serial-based default after a change or reset.
        userKeyName = loadKeyName();
        int keyResult = checkKeyStored(userKeyName);
        if (keyResult != 0) {
            return keyResult;
        }
        return 0;
    }

    /**
     * Picks a name for a replacement key that differs from the current one. With serial S and
     * keyId 7, a current name of S7 gives S72, and any other name, S72 included, gives S7. The old
     * records stay in keyStore until the server confirms and STORE_KEY_KEYNAME is rewritten.
     */
    private String buildSerialKey(String keyId, String keyName) {
        String serialKey = Build.SERIAL + keyId;
        if (keyName.equals(serialKey)) {
            return keyName + "2";
        }
        return serialKey;
    }

    /**
     * Routes a result to the callback method for the operation code. token carries login and PDF
     * stamp tokens and silent tokens, result carries signature or stamp text, and data carries
     * bytes. With no listener it returns at once, and codes that have no branch below get no call.
     */
    private void dispatchResult(int operation_, int errorCode, byte[] data, String token, String result) {
        if (callback == null) {
            return;
        }
        if (operation_ == silentSignOp) {
            callback.OnUserSilentSign(errorCode, result);
            return;
        }
        if (operation_ == authSilentOp) {
            callback.OnUserAuthSilent(errorCode, data);
            return;
        }
        if (operation_ == silentSignStartOp) {
            callback.onUserSilenSignStartResult(errorCode, token);
            return;
        }
        if (operation_ == silentLoginOp) {
            callback.onUserSilenLoginResult(errorCode, token);
            return;
        }
        if (operation_ == activateOp) {
            callback.onActivateResult(errorCode);
            return;
        }
        if (operation_ == userLoginOp) {
            callback.onUserLoginResult(errorCode, token);
            return;
        }
        if (operation_ == userSignOp) {
            callback.onUserSignResult(errorCode, result);
            return;
        }
        if (operation_ == userStampOp) {
            callback.onUserStampResult(errorCode, result);
            return;
        }
        if (operation_ == userCommentOp) {
            callback.onUserCommentResult(errorCode, result);
            return;
        }
        if (operation_ == userPdfStampOp) {
            callback.onUserPDFStampResult(errorCode, token);
            return;
        }
        if (operation_ == userPdfStampP7Op) {
            callback.onUserPDFStampP7Result(errorCode, result);
            return;
        }
        if (operation_ == userBatchP7StampOp) {
            callback.onUserBatchP7Stamp(errorCode, result);
            return;
        }
        if (operation_ == userBatchP1StampOp) {
            callback.onUserBatchP1Stamp(errorCode, result);
            return;
        }
        if (operation_ == setStampImgOp) {
            callback.onSetStampImgResult(errorCode, data);
            return;
        }
        if (operation_ == getStampImgOp) {
            callback.onGetStampImgResult(errorCode, data);
            return;
        }
        if (operation_ == genChangeImgOp) {
            callback.onGenChangeImgResult(errorCode, data);
            return;
        }
        if (operation_ == changeOp) {
            callback.onUserChangeResult(errorCode);
            return;
        }
        if (operation_ == resetOp) {
            callback.onUserResetResult(errorCode);
            return;
        }
        if (operation_ == fastResetOp) {
            callback.onUserFastResetResult(errorCode);
            return;
        }
        if (operation_ == modifyOp) {
            callback.onModifyResult(errorCode);
            return;
        }
        if (operation_ == updateOp) {
            callback.onUserUpdateResult(errorCode);
            return;
        }
        if (operation_ == companyLoginOp) {
            callback.onCompanyLoginResult(errorCode, token);
            return;
        }
        if (operation_ == companySignOp) {
            callback.onCompanySignResult(errorCode, result);
            return;
        }
        if (operation_ == companyStampOp) {
            callback.onCompanyStampResult(errorCode, result);
            return;
        }
        if (operation_ == companyPdfStampOp) {
            callback.onCompanyPDFStampResult(errorCode, token);
            return;
        }
        if (operation_ == companyPdfStampP7Op) {
            callback.onCompanyPDFStampP7Result(errorCode, result);
            return;
        }
        if (operation_ == companyBatchP7StampOp) {
            callback.onCompanyBatchP7Stamp(errorCode, result);
            return;
        }
        if (operation_ == companyBatchP1StampOp) {
            callback.onCompanyBatchP1Stamp(errorCode, result);
        }
    }

    /**
     * Last step of a device change on the new device. It posts the new phone public key, device
     * info, fingerprint status, the QR's eventId, generateTime and keyId, and the completed
     * signature to /sdk/key/change. On success the new key is wrapped and stored under userKeyName
     * and linked to keyId.
     */
    private void requestChangeKey(ChangeQRCodeContent changeQR, String pubKey, byte[] daKey, String signValue) {
        try {
            ChangeReq changeRequest = new ChangeReq();
            changeRequest.phonePubKey = pubKey;
            changeRequest.deviceInfo = deviceConfig.getDeviceInfo();
            changeRequest.fingerStatus = fingerStatus;
            changeRequest.eventId = changeQR.eventId;
            changeRequest.generateTime = changeQR.generateTime;
            changeRequest.keyId = changeQR.keyId;
            changeRequest.signValue = signValue;
            CryptoUtil.random(24);
            // The signature is computed over the JSON before sign is set, and the object is then
            // serialized again with it; every signed request body in this class is built with this
            // two-pass pattern.
            changeRequest.sign = CryptoUtil.sign(JsonUtil.toJson(changeRequest));
            String body = JsonUtil.toJson(changeRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/change").tag("change").requestBody(requestBody);
            ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
                // 810000 is the reply code treated as success here and in every other handler; any
                // other server code goes to the caller unchanged.
                @Override
                public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        try {
                            // Records are written only after the server accepts, so a refused
                            // change leaves the old key and its link untouched. A failure while
                            // wrapping or storing reports 160102, shown by getErrorMessage as an
                            // internal secure storage error.
                            byte[] storeData = keyManager.wrapKey(userKeyName, daKey);
                            keyStore.put("STORE_KEY_USER_DA1" + userKeyName, Base64Util.encode(storeData));
                            keyStore.put("STORE_KEY_USEFINGER" + userKeyName, String.valueOf(fingerStatus));
                            keyStore.put("STORE_KEY_KEYNAME" + Build.SERIAL + keyId, userKeyName);
                            callback.onUserChangeResult(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onUserChangeResult(160102);
                        }
                    } else {
                        callback.onUserChangeResult(responseInfo.errorCode);
                    }
                }

                // Transport failures report 160118, which getErrorMessage shows as a failed
                // device-change request.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onUserChangeResult(160118);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUserChangeResult(160102);
        }
    }

    /**
     * Posts a company request after user authentication and, for most types, the password popup.
     * Batch operations use the v1 verify endpoint and the rest the plain one. The reply's accToken
     * and stampResult reach dispatchResult as token and result.
     */
    private void requestCompanySign(CompanySignReq signRequest) {
        signRequest.sign = CryptoUtil.sign(JsonUtil.toJson(signRequest));
        String body = JsonUtil.toJson(signRequest);
        RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

        String endpoint = (operation == userBatchP7StampOp || operation == companyBatchP7StampOp || operation == userBatchP1StampOp || operation == companyBatchP1StampOp)
                ? "/sdk/user/v1/verify"
                : "/sdk/user/verify";
        PostRequest post = (PostRequest)
                OkGo.post(configs.getRootPath() + endpoint).tag("companySign").requestBody(requestBody);
        ResponseDialogCallback<CompanySignRes> responseCallback = new ResponseDialogCallback<CompanySignRes>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<CompanySignRes> responseInfo, Call call, Response response) {
                if (responseInfo.errorCode == 810000) {
                    dispatchResult(operation, 0, null,
                            responseInfo.getData().accToken,
                            responseInfo.getData().stampResult);
                } else {
                    dispatchResult(operation, responseInfo.errorCode, null, null, null);
                }
            }

            // 160127 is the company signing request failure code, used for every transport failure
            // here.
            @Override
            public void onError(Call call, Response response, Exception e) {
                dispatchResult(operation, 160127, null, null, null);
            }
        };
        post.execute(responseCallback);
    }

    /**
     * Reset on the current device. It posts the new key and the completed signature for the
     * current event to /sdk/key/reset. On success it removes any silent-signing copy before
     * storing the new wrapped key and relinking keyId, so silent signing has to be enabled again
     * afterwards.
     */
    private void requestKeyReset(QRCodeContentRes qrContent, String pubKey, byte[] daKey, String signValue) {
        try {
            ResetReq resetRequest = new ResetReq();
            resetRequest.keyId = keyId;
            resetRequest.phonePubKey = pubKey;
            resetRequest.deviceInfo = deviceConfig.getDeviceInfo();
            resetRequest.eventId = qrContent.eventId;
            resetRequest.signValue = signValue;
            resetRequest.fingerStatus = fingerStatus;
            resetRequest.sign = CryptoUtil.sign(JsonUtil.toJson(resetRequest));
            String body = JsonUtil.toJson(resetRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/reset").tag("reset").requestBody(requestBody);
            ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        try {
                            byte[] storeData = keyManager.wrapKey(userKeyName, daKey);
                            // The silent copy was made from the replaced key, so it is dropped
                            // together with the switch.
                            keyStore.remove("STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + keyId);
                            keyStore.put("STORE_KEY_USER_DA1" + userKeyName, Base64Util.encode(storeData));
                            keyStore.put("STORE_KEY_USEFINGER" + userKeyName, String.valueOf(fingerStatus));
                            keyStore.put("STORE_KEY_KEYNAME" + Build.SERIAL + keyId, userKeyName);
                            callback.onUserResetResult(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onUserResetResult(160102);
                        }
                    } else {
                        callback.onUserResetResult(responseInfo.errorCode);
                    }
                }

                // 160117 is the reset request failure code, also used by fast reset and update.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onUserResetResult(160117);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUserResetResult(160102);
        }
    }

    /**
     * Sends a completed verification request. Batch operations use the v1 endpoint, silent login
     * and silent sign start the silent endpoint, and every other operation the plain one.
     */
    private void requestUserSign(Object signRequest) {
        String body = JsonUtil.toJson(signRequest);
        RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

        String endpoint;
        if (operation == userBatchP7StampOp ||
                operation == companyBatchP7StampOp ||
                operation == userBatchP1StampOp ||
                operation == companyBatchP1StampOp) {
            endpoint = "/sdk/user/v1/verify";
        } else if (operation == silentLoginOp || operation == silentSignStartOp) {
            endpoint = "/sdk/user/silent/verify";
        } else {
            endpoint = "/sdk/user/verify";
        }
        PostRequest post = (PostRequest)
                OkGo.post(configs.getRootPath() + endpoint).tag("userSign").requestBody(requestBody);
        ResponseDialogCallback<UserVerifySignRes> responseCallback = new ResponseDialogCallback<UserVerifySignRes>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<UserVerifySignRes> responseInfo, Call call, Response response) {
                int errorCode;
                String token = null;
                String result = null;
                // For silent sign start the token is silentToken instead of accToken. Both success
                // shapes end in dispatchResult with code 0, and a server error sends its own code
                // with null token and result.
                if (responseInfo.errorCode == 810000) {
                    if (operation == silentSignStartOp) {
                        errorCode = 0;
                        token = responseInfo.getData().silentToken;
                        result = responseInfo.getData().stampResult;
                    } else {
                        dispatchResult(operation, 0, null,
                                responseInfo.getData().accToken,
                                responseInfo.getData().stampResult);
                        return;
                    }
                } else {
                    errorCode = responseInfo.errorCode;
                }
                dispatchResult(operation, errorCode, null, token, result);
            }

            // 160116 is the personal signing request failure code.
            @Override
            public void onError(Call call, Response response, Exception e) {
                dispatchResult(operation, 160116, null, null, null);
            }
        };
        post.execute(responseCallback);
    }

    /**
     * Registration step shared by activation, reset, fast reset, change and update. It posts the
     * temporary public key, signInitPhone output, event, sign value and type to /sdk/key/common.
     * It then finishes the signature with the returned values, privateKey and randomData, and
     * forwards it to the request for the running operation.
     */
    private void requestRegisterCommon(String tempPubKey, String initData, String eventId,
                                       String signValue, int type, String phonePubKey, byte[] privateKey,
                                       String code, byte[] randomData) {
        LogUtils.log("GenCert");
        try {
            RegisterCommonReq commonRequest = new RegisterCommonReq();
            commonRequest.keyId = keyId;
            commonRequest.userPubKeyTem = tempPubKey;
            commonRequest.userSignInit = initData;
            commonRequest.signValue = signValue;
            commonRequest.eventId = eventId;
            commonRequest.type = type;
            commonRequest.sign = CryptoUtil.sign(JsonUtil.toJson(commonRequest));
            String body = JsonUtil.toJson(commonRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/common").tag("activation").requestBody(requestBody);
            ResponseDialogCallback<RegisterCommonRes> responseCallback = new ResponseDialogCallback<RegisterCommonRes>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<RegisterCommonRes> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        // Combines the server's values with the private part and the random from
                        // the same flow; an empty result ends the flow with 160129, a missing
                        // client signing parameter.
                        byte[] signComplete = TriSignHandle.getInstance().signFinalPhone(
                                Base64Util.decode(responseInfo.getData().userSign21),
                                Base64Util.decode(responseInfo.getData().userSign22),
                                Base64Util.decode(responseInfo.getData().signValueR),
                                privateKey, randomData);
                        if (StringUtils.isEmpty(signComplete)) {
                            dispatchResult(operation, 160129, null, null, null);
                            return;
                        }
                        // The value passed on is signValueR followed by the phone's part,
                        // Base64-encoded; every signature sent by this class has this layout.
                        byte[] combined = StreamUtils.concat(
                                Base64Util.decode(responseInfo.getData().signValueR), signComplete);
                        String encodedSign = Base64Util.encode(combined);
                        // Operations other than these five end here with 160108, an operation type
                        // that does not match the interface.
                        if (operation == changeOp) {
                            requestChangeKey(changeContent, phonePubKey, privateKey, encodedSign);
                        } else if (operation == activateOp) {
                            requestRegister(phonePubKey, privateKey, code, encodedSign);
                        } else if (operation == resetOp) {
                            requestKeyReset(qrContent, phonePubKey, privateKey, encodedSign);
                        } else if (operation == fastResetOp) {
                            requestFastReset(qrContent, phonePubKey, privateKey, encodedSign);
                        } else if (operation != updateOp) {
                            dispatchResult(operation, 160108, null, null, null);
                        } else {
                            // Update builds updateReq here and hands only the private part to
                            // requestUpdate, which completes and sends it.
                            updateReq = new UpdateReq();
                            updateReq.signValue = Base64Util.encode(combined);
                            updateReq.eventId = qrContent.eventId;
                            updateReq.phonePubKey = phonePubKey;
                            requestUpdate(privateKey);
                        }
                    } else {
                        dispatchResult(operation, responseInfo.errorCode, null, null, null);
                    }
                }

                // 160110 is the activation request failure code, used for every operation that
                // reaches this step.
                @Override
                public void onError(Call call, Response response, Exception e) {
                    e.printStackTrace();
                    dispatchResult(operation, 160110, null, null, null);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.log("GenCert:" + e.getMessage());
            dispatchResult(operation, 160102, null, null, null);
        }
    }

    /**
     * Activation. It posts device info, fingerprint status, the phone public key and the completed
     * signature to /sdk/key/activation. On success it stores the wrapped key, fingerprint status
     * and keyId link, then reports 0 through dispatchResult.
     */
    private void requestRegister(String pubKey, byte[] storeData, String code, String signValue) {
        try {
            RegisterReq registerRequest = new RegisterReq();
            registerRequest.keyId = keyId;
            registerRequest.deviceInfo = deviceConfig.getDeviceInfo();
            registerRequest.fingerStatus = fingerStatus;
            registerRequest.phonePubKey = pubKey;
            registerRequest.signValue = signValue;
            registerRequest.sign = CryptoUtil.sign(JsonUtil.toJson(registerRequest));
            String body = JsonUtil.toJson(registerRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/activation").tag("activation").requestBody(requestBody);
            ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        try {
                            byte[] activateData = keyManager.wrapKey(userKeyName, storeData);
                            keyStore.put("STORE_KEY_USER_DA1" + userKeyName, Base64Util.encode(activateData));
                            keyStore.put("STORE_KEY_USEFINGER" + userKeyName, String.valueOf(fingerStatus));
                            keyStore.put("STORE_KEY_KEYNAME" + Build.SERIAL + keyId, userKeyName);
                            dispatchResult(operation, 0, null, null, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dispatchResult(operation, 160102, null, null, null);
                        }
                    } else {
                        dispatchResult(operation, responseInfo.errorCode, null, null, null);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    e.printStackTrace();
                    dispatchResult(operation, 160110, null, null, null);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchResult(operation, 160102, null, null, null);
        }
    }

    /**
     * Reset and fast reset path. It swaps userKeyName to the alternate name from buildSerialKey
     * and generates a key there, passing the content bytes to the generator. Mode 2 is used with
     * fingerprint and 3 otherwise, and the answer comes in onAuthGenerateResult.
     */
    private void generateKey(byte[] daKey) {
        userKeyName = buildSerialKey(keyId, userKeyName);
        if (fingerStatus == oneValue) {
            keyManager.generateKey(userKeyName, twoValue, daKey);
        } else {
            keyManager.generateKey(userKeyName, 3, daKey);
        }
    }

    /**
     * Completes a silent signature from qrContent with the decrypted key and randomBytes. When
     * verifySign is 1 the request is signed and verified by the server. Otherwise the Base64
     * signature goes straight to OnUserSilentSign with code 0.
     */
    private void requestVerifySign(byte[] daKey, TriSignHandle signer) {
        UserVerifySignReq verifyRequest = new UserVerifySignReq();
        verifyRequest.keyId = keyId;
        verifyRequest.eventId = qrContent.eventId;
        byte[] pin = signer.signFinalPhone(
                Base64Util.decode(qrContent.userSign21),
                Base64Util.decode(qrContent.userSign22),
                Base64Util.decode(qrContent.signValueR),
                daKey, randomBytes);
        byte[] combined = StreamUtils.concat(
                Base64Util.decode(qrContent.signValueR), pin);
        verifyRequest.signValue = Base64Util.encode(combined);
        if (qrContent.verifySign == 1) {
            verifyRequest.sign = CryptoUtil.sign(JsonUtil.toJson(verifyRequest));
            requestUserSign(verifyRequest);
        } else {
            callback.OnUserSilentSign(0, Base64Util.encode(combined));
        }
    }

    /**
     * Checks network (160101), keyId (160103) and challenge (160104) in that order; the first
     * failure wins and 0 means all passed.
     */
    private int checkInputs(String keyId, String challenge) {
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            return 160101;
        }
        if (StringUtils.isEmpty(keyId)) {
            return 160103;
        }
        if (StringUtils.isEmpty(challenge)) {
            return 160104;
        }
        return 0;
    }

    /**
     * Uploads an image with its hash to /sdk/user/image. On success it becomes signImage: a set
     * request is answered with the image, and a stamp or PDF stamp resumes requestQRContent with
     * the saved event id. Errors, including transport failure 160121, go to the same kind of
     * caller; other request types get no callback.
     */
    private void saveSignImage(int requestType, byte[] imageData) {
        SaveSignImgReq imgRequest = new SaveSignImgReq();
        imgRequest.signImg = Base64Util.encode(imageData);
        imgRequest.keyId = keyId;
        imgRequest.signImgHash = CryptoUtil.hash(imageData);
        imgRequest.sign = CryptoUtil.sign(JsonUtil.toJson(imgRequest));
        String body = JsonUtil.toJson(imgRequest);
        RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

        PostRequest post = (PostRequest)
                OkGo.post(configs.getRootPath() + "/sdk/user/image").tag("saveSignImg").requestBody(requestBody);
        ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                if (responseInfo.errorCode == 810000) {
                    signImage = Base64Util.encode(imageData);
                    if (requestType == setStampImgOp) {
                        callback.onSetStampImgResult(0, imageData);
                    } else if (requestType == userStampOp || requestType == userPdfStampOp) {
                        requestQRContent(qrText);
                    }
                } else {
                    if (requestType == setStampImgOp) {
                        callback.onSetStampImgResult(responseInfo.errorCode, null);
                    } else if (requestType == userStampOp || requestType == userPdfStampOp) {
                        dispatchResult(operation, responseInfo.errorCode, null, null, null);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestType == setStampImgOp) {
                    callback.onSetStampImgResult(160121, null);
                } else if (requestType == userStampOp || requestType == userPdfStampOp) {
                    dispatchResult(operation, 160121, null, null, null);
                }
            }
        };
        post.execute(responseCallback);
    }

    /**
     * Shows a bottom popup with the password keyboard and, when allowed, the content being signed.
     * On completion it derives the company password value into comKP and sends the company
     * request. The close button only dismisses the popup, so that path reports nothing to the
     * caller.
     */
    private void showCompanyPasswordPopup(final CompanySignReq signRequest) {
        if (context == null) {
            return;
        }
        PwdKeyboardView keyboard = new PwdKeyboardView(context);
        final PopupWindow popup = new PopupWindow(keyboard, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setAnimationStyle(R.style.trust_keyboard_anim);
        Button closeBtn = (Button) keyboard.findViewById(R.id.key_enter_btn_num11);
        TextView titleText = (TextView) keyboard.findViewById(R.id.key_enter_textView_tipMsg);
        titleText.setText("用户验证成功，请输入企业签章口令");

        ScrollView scrollView = (ScrollView) keyboard.findViewById(R.id.sll_view);
        TextView textView = (TextView) keyboard.findViewById(R.id.key_enter_textView_showInfo);
        byte[] contentBytes = qrContent.showContent.getBytes();
        WebView webView = (WebView) keyboard.findViewById(R.id.key_enter_webView_showInfo);
        // Content is hidden when empty or when SdkSettings turns off content display; text
        // containing "html>" is rendered in the WebView, anything else in the scrolling TextView.
        if (contentBytes == null || contentBytes.length == 0 || !SdkSettings.getInstance().isShowContent(context)) {
            webView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            String contentStr = new String(contentBytes);
            if (!contentStr.contains("html>")) {
                // Both views are capped at a third of the screen height: on a 1920-pixel display
                // that is 640.
                int screenHeight = getScreenHeight((Activity) context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scrollView.getLayoutParams());
                int maxHeight = screenHeight / 3;
                params.addRule(RelativeLayout.ABOVE, R.id.key_print_layout_title);
                textView.setMaxHeight(maxHeight);
                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                textView.setText(contentStr);
                textView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                int screenHeight = getScreenHeight((Activity) context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(webView.getLayoutParams());
                int maxHeight = screenHeight / 3;
                params.height = maxHeight;
                params.addRule(RelativeLayout.ABOVE, R.id.key_enter_layout_title);
                webView.setLayoutParams(params);
                webView.loadDataWithBaseURL(null, contentStr, "text/html", "utf-8", null);
                webView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.key_enter_btn_num11) {
                    popup.dismiss();
                }
            }
        });
        keyboard.setOnCompleteResultListener(new PwdKeyboardView.OnCompleteResultListener() {
            @Override
            public void onComplete(String rawInput) {
                // 取口令中若干固定位置的字符，计算摘要作为企业签章口令
                String firstChar = String.valueOf(rawInput.charAt(0));
                // The characters are taken at index 0, index 6, index 9, then length/2+2,
                // (length+9)/2 and the last index. A 12-character input gives indices 0, 6, 9, 8,
                // 10, 11, and a 10-character input gives 0, 6, 9, 7, 9, 9. Input shorter than 10
                // characters throws StringIndexOutOfBoundsException.
                String step2 = firstChar + String.valueOf(rawInput.charAt(firstChar.length() + 5));
                String step3 = step2 + String.valueOf(rawInput.charAt((step2.length() + 1) * 3));
                String step4 = step3 + String.valueOf(rawInput.charAt(rawInput.length() / 2 + 2));
                String step5 = step4 + String.valueOf(rawInput.charAt((rawInput.length() + 9) / 2));
                String step6 = step5 + String.valueOf(rawInput.charAt(rawInput.length() - 1));
                // Only the hash of the six picked characters leaves the device, as comKP.
                String hashedPin = CryptoUtil.hash(step6);
                signRequest.comKP = hashedPin;
                // The popup closes after the request is queued; the reply is handled in
                // requestCompanySign.
                requestCompanySign(signRequest);
                popup.dismiss();
            }
        });
        popup.setOutsideTouchable(false);
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Fast reset, built like requestKeyReset but posted to /sdk/key/fast/reset and answered
     * through onUserFastResetResult. The silent copy is removed before the new wrapped key is
     * stored.
     */
    private void requestFastReset(QRCodeContentRes qrContent, String pubKey, byte[] daKey, String signValue) {
        try {
            ResetReq resetRequest = new ResetReq();
            resetRequest.keyId = keyId;
            resetRequest.phonePubKey = pubKey;
            resetRequest.deviceInfo = deviceConfig.getDeviceInfo();
            resetRequest.eventId = qrContent.eventId;
            resetRequest.fingerStatus = fingerStatus;
            resetRequest.signValue = signValue;
            CryptoUtil.random(24);
            resetRequest.sign = CryptoUtil.sign(JsonUtil.toJson(resetRequest));
            String body = JsonUtil.toJson(resetRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/fast/reset").tag("fastReset").requestBody(requestBody);
            ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        try {
                            keyStore.remove("STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + keyId);
                            byte[] storeData = keyManager.wrapKey(userKeyName, daKey);
                            keyStore.put("STORE_KEY_USER_DA1" + userKeyName, Base64Util.encode(storeData));
                            keyStore.put("STORE_KEY_USEFINGER" + userKeyName, String.valueOf(fingerStatus));
                            keyStore.put("STORE_KEY_KEYNAME" + Build.SERIAL + keyId, userKeyName);
                            callback.onUserFastResetResult(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onUserFastResetResult(160102);
                        }
                    } else {
                        callback.onUserFastResetResult(responseInfo.errorCode);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onUserFastResetResult(160117);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUserFastResetResult(160102);
        }
    }

    /**
     * Shared step for every scanned-challenge operation. It starts a signature with a fresh
     * random, asks the server for the event's content and checks that the type fits the running
     * operation. Then it either unlocks the stored key with keyManager.authenticate (answered in
     * onAuthSignResult), generates a new key for resets (answered in onAuthGenerateResult), or
     * decrypts the silent copy and signs without user interaction.
     */
    private void requestQRContent(String challenge) {
        TriSignHandle signer = TriSignHandle.getInstance();
        // 1. 生成随机数和签名初始数据
        randomBytes = signer.generateRandom();
        // The random and this init data must belong together; the random is kept in randomBytes
        // for signFinalPhone later.
        byte[] initData = signer.signInitPhone(randomBytes);

        // 2. 请求二维码内容
        QRCodeContentReq contentReq = new QRCodeContentReq();
        // Comment requests carry the captured image in the content request itself.
        if (operation == userCommentOp) {
            contentReq.signImg = signImage;
        }
        contentReq.keyId = keyId;
        contentReq.eventId = challenge;
        contentReq.deviceInfo = deviceConfig.getDeviceInfo();
        contentReq.userSignInit = Base64Util.encode(initData);
        contentReq.sign = CryptoUtil.sign(JsonUtil.toJson(contentReq));
        String body = JsonUtil.toJson(contentReq);
        RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

        // Batch operations read content from the v1 endpoint; everything else uses the plain one.
        String endpoint = (operation == userBatchP7StampOp ||
                operation == companyBatchP7StampOp ||
                operation == userBatchP1StampOp ||
                operation == companyBatchP1StampOp)
                ? "/sdk/user/v1/content" : "/sdk/user/content";
        PostRequest post = (PostRequest)
                OkGo.post(configs.getRootPath() + endpoint).tag("QRContent").requestBody(requestBody);
        ResponseDialogCallback<QRCodeContentRes> responseCallback = new ResponseDialogCallback<QRCodeContentRes>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<QRCodeContentRes> responseInfo, Call call, Response response) {
                if (responseInfo.errorCode != 810000) {
                    // 811019 (signature image missing) is passed through only for user stamp and
                    // PDF stamp, and 811038 (comment image missing) only for comment; for any
                    // other operation they become 160108.
                    if (responseInfo.errorCode == 811019) {
                        if (operation != userPdfStampOp && operation != userStampOp) {
                            dispatchResult(operation, 160108, null, null, null);
                        } else {
                            dispatchResult(operation, responseInfo.errorCode, null, null, null);
                        }
                    } else if (responseInfo.errorCode == 811038) {
                        if (operation != userCommentOp) {
                            dispatchResult(operation, 160108, null, null, null);
                        } else {
                            dispatchResult(operation, responseInfo.errorCode, null, null, null);
                        }
                    } else {
                        dispatchResult(operation, responseInfo.errorCode, null, null, null);
                    }
                } else if (responseInfo.getData() != null) {
                    // Each check rejects a type that belongs to another operation with 160108. A
                    // type named in no check passes here and is decided by the branches below.
                    QRCodeContentRes contentRes = responseInfo.getData();
                    // 二维码类型与当前调用的接口不匹配
                    if (contentRes.type == qrType2 && operation != userLoginOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType3 &&
                            operation != silentSignOp &&
                            operation != userSignOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType5 && operation != userStampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType6 && operation != userCommentOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType8 && operation != userPdfStampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType11 && operation != userPdfStampP7Op) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType4 && operation != resetOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType7 && operation != genChangeImgOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType9 && operation != updateOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType10 && operation != fastResetOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType12 && operation != userBatchP7StampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType13 && operation != userBatchP1StampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType21 && operation != companyLoginOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType22 && operation != companySignOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType23 && operation != companyStampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType24 && operation != companyPdfStampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType25 && operation != companyPdfStampP7Op) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType26 && operation != companyBatchP7StampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType27 && operation != companyBatchP1StampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType15 && operation != silentSignStartOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType14 && operation != silentLoginOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else if (contentRes.type == qrType26 && operation != companyBatchP7StampOp) {
                        dispatchResult(operation, 160108, null, null, null);
                    } else {
                        try {
                            // Stored only after the type check, so later callbacks read content
                            // that matches the operation.
                            qrContent = contentRes;
                            byte[] contentBytes = contentRes.showContent.getBytes();
                            String daKey;
                            // Silent sign is decided by the operation before any type branch. The
                            // stored copy under STORE_KEY_KEYNAME_SILENT is decrypted with the
                            // caller's key and signed directly, and any exception on this path
                            // reports 160133, silent signing not enabled.
                            if (operation == silentSignOp) {
                                // 静默签名：用调用方传入的数据解密本地保存的用户密钥
                                String silentKey = SecureStore.getInstance(context).get("STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + keyId);
                                byte[] daKeyData = CryptoUtil.decrypt(Base64Util.decode(silentKey), silentSignData);
                                TriSignHandle silentSigner = TriSignHandle.getInstance();
                                requestVerifySign(daKeyData, silentSigner);
                            } else if (contentRes.type == qrType2 ||
                                    contentRes.type == qrType3 ||
                                    contentRes.type == qrType5 ||
                                    contentRes.type == qrType6 ||
                                    contentRes.type == qrType8 ||
                                    contentRes.type == qrType11 ||
                                    contentRes.type == qrType7 ||
                                    contentRes.type == qrType9 ||
                                    contentRes.type == qrType12 ||
                                    contentRes.type == qrType13 ||
                                    contentRes.type == qrType14 ||
                                    contentRes.type == qrType15) {
                                // Login, sign, stamp, comment, PDF, change-image, update, batch
                                // and silent types need the stored wrapped key. Unlocking is
                                // asynchronous, and its result arrives in onAuthSignResult.
                                daKey = keyStore.get("STORE_KEY_USER_DA1" + userKeyName);
                                keyManager.authenticate(userKeyName, Base64Util.decode(daKey), contentBytes);
                            } else if (contentRes.type == qrType4 || contentRes.type == qrType10) {
                                // Reset types do not use the stored key; they generate a new one,
                                // answered in onAuthGenerateResult.
                                generateKey(contentBytes);
                            } else if (contentRes.type == qrType21 ||
                                    contentRes.type == qrType22 ||
                                    contentRes.type == qrType23 ||
                                    contentRes.type == qrType24 ||
                                    contentRes.type == qrType25 ||
                                    contentRes.type == qrType26 ||
                                    contentRes.type == qrType27) {
                                // Company types unlock the user's key in the same way; the company
                                // password is asked for only after this succeeds.
                                daKey = keyStore.get("STORE_KEY_USER_DA1" + userKeyName);
                                keyManager.authenticate(userKeyName, Base64Util.decode(daKey), contentBytes);
                            } else {
                                // A type that passed the checks but has no branch here ends with
                                // 160108.
                                dispatchResult(operation, 160108, null, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (operation != silentSignOp) {
                                dispatchResult(operation, 160102, null, null, null);
                            } else {
                                dispatchResult(operation, 160133, null, null, null);
                            }
                        }
                    }
                } else {
                    // A success code with no data reports 160113, empty challenge data.
                    dispatchResult(operation, 160113, null, null, null);
                }
            }

            // 160115 is the content request failure code.
            @Override
            public void onError(Call call, Response response, Exception e) {
                dispatchResult(operation, 160115, null, null, null);
            }
        };
        post.execute(responseCallback);
    }

    /**
     * Final update request. It needs updateReq prepared by requestRegisterCommon. On success it
     * removes the silent copy, stores the new wrapped key and fingerprint status, and relinks
     * keyId to userKeyName.
     */
    private void requestUpdate(byte[] daKey) {
        try {
            updateReq.keyId = keyId;
            updateReq.deviceInfo = deviceConfig.getDeviceInfo();
            updateReq.fingerStatus = fingerStatus;
            CryptoUtil.random(24);
            String unsignedJson = JsonUtil.toJson(updateReq);
            updateReq.sign = CryptoUtil.sign(unsignedJson);
            String signedJson = JsonUtil.toJson(updateReq);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, signedJson);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/update").tag("update").requestBody(requestBody);
            ResponseDialogCallback<ResNullInfo> responseCallback = new ResponseDialogCallback<ResNullInfo>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<ResNullInfo> responseInfo, Call call, Response response) {
                    if (responseInfo.errorCode == 810000) {
                        try {
                            keyStore.remove("STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + keyId);
                            byte[] storeData = keyManager.wrapKey(userKeyName, daKey);
                            keyStore.put("STORE_KEY_USER_DA1" + userKeyName, Base64Util.encode(storeData));
                            keyStore.put("STORE_KEY_USEFINGER" + userKeyName, String.valueOf(fingerStatus));
                            keyStore.put("STORE_KEY_KEYNAME" + Build.SERIAL + keyId, userKeyName);
                            callback.onUserUpdateResult(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onUserUpdateResult(160102);
                        }
                    } else {
                        callback.onUserUpdateResult(responseInfo.errorCode);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    callback.onUserUpdateResult(160117);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUserUpdateResult(160102);
        }
    }

    /**
     * Asks /sdk/key/lock for the key's lock state with type 1. Silent-sign authorization and
     * password change both go through it. lockState "1" stops them with 811030 (key password
     * locked), and any other or missing state lets them continue.
     */
    private void requestLock(String keyId) {
        try {
            LockStateReq lockRequest = new LockStateReq();
            lockRequest.keyId = keyId;
            lockRequest.type = oneValue;
            lockRequest.sign = CryptoUtil.sign(JsonUtil.toJson(lockRequest));
            String body = JsonUtil.toJson(lockRequest);
            RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

            PostRequest post = (PostRequest)
                    OkGo.post(configs.getRootPath() + "/sdk/key/lock").tag("tag_lockKey").requestBody(requestBody);
            ResponseDialogCallback<LockStateRes> responseCallback = new ResponseDialogCallback<LockStateRes>((Activity) context) {
                @Override
                public void onSuccess(ResponseInfo<LockStateRes> responseInfo, Call call, Response response) {
                    super.onSuccess(responseInfo, call, response);
                    if (responseInfo == null || responseInfo.errorCode != 810000) {
                        dispatchResult(operation, responseInfo.errorCode, null, null, null);
                        return;
                    }
                    LockStateRes stateRes = responseInfo.getData();
                    if (stateRes == null || stateRes.lockState == null || !stateRes.lockState.equals("1")) {
                        if (operation == authSilentOp) {
                            // For silent authorization the user authenticates against this fixed
                            // notice instead of server content; the result arrives in
                            // onAuthSignResult under authSilentOp.
                            String warningMsg = "您正在开启静默签名，请验证身份";
                            byte[] warningBytes = warningMsg.getBytes();
                            try {
                                String daKey = keyStore.get("STORE_KEY_USER_DA1" + userKeyName);
                                keyManager.authenticate(userKeyName, Base64Util.decode(daKey), warningBytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.OnUserAuthSilent(160102, null);
                            }
                        } else if (operation == modifyOp) {
                            // Password change continues inside keyManager and is answered by
                            // onAuthModifyResult.
                            keyManager.modifyPassword(userKeyName);
                        }
                    } else {
                        dispatchResult(operation, 811030, null, null, null);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    e.printStackTrace();
                    dispatchResult(operation, 135007, null, null, null);
                }
            };
            post.execute(responseCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A key counts as present only when keyManager has it and its wrapped copy is in keyStore; if
     * either is missing the result is 160105, key lost or not activated.
     */
    private int checkKeyStored(String userKeyName) {
        boolean keyReady = keyManager.hasKey(userKeyName);
        boolean daExists = keyStore.contains("STORE_KEY_USER_DA1" + userKeyName);
        if (keyReady && daExists) {
            return 0;
        }
        return 160105;
    }

    /**
     * Configures the shared HTTP client: 20-second connect, read and write timeouts, JSON content
     * type and version headers, no cache, no retries. A configured certificate that passes
     * isValidCertificate is installed. Otherwise setCertificates is called with no arguments, and
     * exceptions are only logged.
     */
    private void initHttp() {
        OkGo.init((Application) context.getApplicationContext());
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.put("content-type", "application/json");
            headers.put("version", sdkVersion);
            OkGo.getInstance().setConnectTimeout(20000L)
                    .setReadTimeOut(20000L)
                    .setWriteTimeOut(20000L)
                    .addCommonHeaders(headers)
                    .setCacheMode(CacheMode.NO_CACHE)
                    .setRetryCount(0);
            if (!StringUtils.isEmpty(configs.getHttpsCert())) {
                // The certificate stream is created twice because the validity check consumes the
                // first one.
                if (CryptoUtil.isValidCertificate(StreamUtils.toInputStream(configs.getHttpsCert()))) {
                    OkGo.getInstance().setCertificates(StreamUtils.toInputStream(configs.getHttpsCert()));
                } else {
                    OkGo.getInstance().setCertificates();
                }
            } else {
                OkGo.getInstance().setCertificates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the scan secret from SdkSettings into keyStore under STORE_KEY_SCAN_SECRET, where
     * every entry method reads it to decrypt challenges; failures are only logged.
     */
    private void saveScanSecret() {
        try {
            String secret = SdkSettings.getInstance().getScanSecret(context);
            keyStore.put("STORE_KEY_SCAN_SECRET", secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up storage and device configuration, settles fingerStatus, and creates keyManager with
     * the callback that resumes every flow after local authentication, generation or password
     * change.
     */
    private void initEngine() {
        keyStore = SecureStore.getInstance(context);
        deviceConfig = KeyConfig.getInstance(context);
        int nfs = deviceConfig.checkFingerprint();
        try {
            fingerStatus = Integer.parseInt(SdkSettings.getInstance().getFingerStatus(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fingerStatus stays 1 only when checkFingerprint returns 0, the setting parses to 1 and
        // FingerprintHelper reports 0. Every other combination, an unparsable setting included,
        // gives 2.
        if (nfs == 0 && fingerStatus == oneValue) {
            int fpr = new FingerprintHelper(context).checkAvailable();
            if (fpr == 0) {
                fingerStatus = oneValue;
            } else {
                fingerStatus = twoValue;
            }
        } else {
            fingerStatus = twoValue;
        }
        // keyManager gets the same root path as the HTTP requests.
        ServerConfig serverConfig = new ServerConfig();
        serverConfig.setRootPath(configs.getRootPath());
        keyManager = new KeyManager(context, serverConfig);
        // Every KeyManager result lands here and reads operation to decide how to continue, so the
        // last entry method called decides the route.
        keyManager.setCallback(new KeyResultCallback() {
            // Runs after a local key is generated. On success it creates a phone key pair and a
            // fresh random, picks event inputs by operation and calls requestRegisterCommon. On
            // failure it translates the code and reports it.
            @Override
            public void onAuthGenerateResult(int errorCode) {
                LogUtils.log("onAuthGenerateResult:" + errorCode);
                if (errorCode == 0) {
                    // Public key of the freshly generated local key, later sent as phonePubKey.
                    String phonePubKey = Base64Util.encode(keyManager.getPublicKey(userKeyName));
                    try {
                        TriSignHandle signer = TriSignHandle.getInstance();
                        byte[] key = signer.generatePhoneKeyPair();
                        // An empty key pair buffer ends the flow with 160129.
                        if (StringUtils.isEmpty(key)) {
                            dispatchResult(operation, 160129, null, null, null);
                            return;
                        }
                        // The pair buffer is split with subbytes: the slice (0, 32) stays private
                        // and the slice (32, 64) is sent Base64-encoded as the temporary public
                        // key.
                        byte[] privateKey = signer.subbytes(key, 0, 32);
                        String pubKeyBase64 = Base64Util.encode(signer.subbytes(key, 32, 64));
                        // Only activation, reset, fast reset and change may continue; a generate
                        // result during any other operation gives 160108.
                        if (operation != activateOp && operation != resetOp
                                && operation != fastResetOp && operation != changeOp) {
                            dispatchResult(operation, 160108, null, null, null);
                            return;
                        }
                        // A new random replaces randomBytes; signFinalPhone in
                        // requestRegisterCommon uses this same value.
                        randomBytes = signer.generateRandom();
                        if (StringUtils.isEmpty(randomBytes)) {
                            dispatchResult(operation, 160129, null, null, null);
                            return;
                        }
                        byte[] initData = signer.signInitPhone(randomBytes);
                        if (StringUtils.isEmpty(initData)) {
                            dispatchResult(operation, 160129, null, null, null);
                            return;
                        }
                        String initBase64 = Base64Util.encode(initData);
                        String eventId = "";
                        String signValue;
                        int type;
                        // Change takes eventId and signValue from the change QR; reset and fast
                        // reset take eventId and type from qrContent; activation sends an empty
                        // eventId and signValue with type 0.
                        if (operation != resetOp && operation != fastResetOp) {
                            if (operation == changeOp) {
                                eventId = changeContent.eventId;
                                signValue = changeContent.signValue;
                                type = 0;
                            } else {
                                signValue = "";
                                type = 0;
                            }
                        } else {
                            eventId = qrContent.eventId;
                            type = qrContent.type;
                            signValue = "";
                        }
                        requestRegisterCommon(pubKeyBase64, initBase64, eventId, signValue,
                                type, phonePubKey, privateKey, activationCode, randomBytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchResult(operation, 160102, null, null, null);
                    }
                } else {
                    // Maps KeyManager codes to SDK codes: 135004 to 160109 (wrong password),
                    // 135006 to 811030 (password locked), 135008 and 135701 to 160226 (user
                    // cancelled), 135007 to 160101 (network unavailable), 135003 to 160105 (key
                    // missing). Anything else passes unchanged.
                    int mappedError = errorCode;
                    if (mappedError == 135004) {
                        mappedError = 160109;
                    }
                    if (mappedError == 135006) {
                        mappedError = 811030;
                    }
                    if (mappedError == 135008) {
                        mappedError = 160226;
                    }
                    if (mappedError == 135007) {
                        mappedError = 160101;
                    }
                    if (mappedError == 135701) {
                        mappedError = 160226;
                    }
                    if (mappedError == 135003) {
                        mappedError = 160105;
                    }
                    dispatchResult(operation, mappedError, null, null, null);
                }
            }

            @Override
            public void onAuthGenerateData(int errorCode, byte[] data) {
            }

            // Answers modifyPassword through onModifyResult with the same code translation as key
            // generation; 0 passes through as success.
            @Override
            public void onAuthModifyResult(int errorCode) {
                LogUtils.log("onAuthModifyResult:" + errorCode);
                int mappedError = errorCode;
                if (mappedError == 135004) {
                    mappedError = 160109;
                }
                if (mappedError == 135006) {
                    mappedError = 811030;
                }
                if (mappedError == 135008) {
                    mappedError = 160226;
                }
                if (mappedError == 135007) {
                    mappedError = 160101;
                }
                if (mappedError == 135701) {
                    mappedError = 160226;
                }
                if (mappedError == 135003) {
                    mappedError = 160105;
                }
                callback.onModifyResult(mappedError);
            }

            // Runs after the user unlocks the key, with bytes as the phone's private input to
            // signFinalPhone. Silent authorization stores an encrypted copy of it. Every other
            // operation finishes the signature from qrContent, then sends or returns it according
            // to the content type.
            @Override
            public void onAuthSignResult(int errorCode, byte[] bytes) {
                if (errorCode == 0) {
                    UserVerifySignReq verifySignReq = new UserVerifySignReq();
                    TriSignHandle triSignHandle = TriSignHandle.getInstance();
                    // Success with no key bytes reports 160223, user key lost or missing.
                    if (bytes == null) {
                        dispatchResult(operation, 160223, null, null, null);
                        return;
                    }
                    // The key bytes are encrypted under a new random key and stored with a start
                    // time and an exit time silentPeriod later. Only the random key is returned,
                    // and the caller must pass it to userSilentSign to use the copy.
                    if (operation == authSilentOp) {
                        try {
                            byte[] randomKey = triSignHandle.generateRandom();
                            byte[] encryptData = CryptoUtil.encrypt(bytes, randomKey);
                            // 认证开启静默签名操作
                            String authSilentStartTime = StringUtils.nowTime();
                            SecureStore.getInstance(context).put("STORE_KEY_KEYNAME_SILENT_STARTTIME" + Build.SERIAL + keyId, authSilentStartTime);
                            // 计算静默退出时间
                            String authSilentExitTime = StringUtils.timeAfter(silentPeriod);
                            SecureStore.getInstance(context).put("STORE_KEY_KEYNAME_SILENT_EXITTIME" + Build.SERIAL + keyId, authSilentExitTime);
                            // 将加密后的用户密钥存入本地
                            SecureStore.getInstance(context).put("STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + keyId, Base64Util.encode(encryptData));
                            callback.OnUserAuthSilent(errorCode, randomKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.OnUserAuthSilent(160102, null);
                        }
                        return;
                    }
                    try {
                        verifySignReq.keyId = keyId;
                        verifySignReq.eventId = qrContent.eventId;
                        byte[] signBytes;
                        // Three signature shapes: single (one value from qrContent), P1 batch
                        // (types 13 and 27) and P7 batch (types 12 and 26); every item is signed
                        // with the same key bytes and randomBytes.
                        if (qrContent.type != qrType12 && qrContent.type != qrType26) {
                            String signValue;
                            if (qrContent.type != qrType13 && qrContent.type != qrType27) {
                                // 非批量签章
                                byte[] pin = triSignHandle.signFinalPhone(
                                        Base64Util.decode(qrContent.userSign21),
                                        Base64Util.decode(qrContent.userSign22),
                                        Base64Util.decode(qrContent.signValueR),
                                        bytes, randomBytes);
                                // Single signature: signValueR followed by the phone part, as
                                // everywhere else.
                                signBytes = StreamUtils.concat(
                                        Base64Util.decode(qrContent.signValueR), pin);
                                signValue = Base64Util.encode(signBytes);
                            } else {
                                // 用户批量签章或企业批量签章
                                ArrayList<UserSignResult> signItems = qrContent.signResultList;
                                ArrayList<UserSignReq_Batch> batchItems = new ArrayList<>();
                                UserSignANS1_Batch batchResult = new UserSignANS1_Batch();
                                signBytes = null;
                                // Each item is signed independently from its own server values; an
                                // empty list produces no items, and a local return then reports
                                // signCount 0.
                                for (int i = 0; i < signItems.size(); i++) {
                                    UserSignResult signItem = signItems.get(i);
                                    byte[] pin = triSignHandle.signFinalPhone(
                                            Base64Util.decode(signItem.userSign21),
                                            Base64Util.decode(signItem.userSign22),
                                            Base64Util.decode(signItem.signValueR),
                                            bytes, randomBytes);
                                    // When verifySign is 0, user P1 items (not type 27) are also
                                    // converted to ASN.1 before being Base64-encoded.
                                    signBytes = StreamUtils.concat(
                                            Base64Util.decode(signItem.signValueR), pin);
                                    // 服务端无需验签且不是企业批量签章时，转换签名值格式
                                    if ((qrContent.verifySign == 0) &&
                                            (signBytes != null) &&
                                            (qrContent.type != qrType27)) {
                                        signBytes = CryptoUtil.toAsn1(signBytes);
                                    }
                                    UserSignReq_Batch signReqItem = new UserSignReq_Batch();
                                    signReqItem.originalData = signItem.originalData;
                                    signReqItem.signValue = Base64Util.encode(signBytes);
                                    batchItems.add(signReqItem);
                                }
                                // With no server verification a user P1 batch is returned to the
                                // caller as JSON with signCount and signValues, and no further
                                // request is made. Company P1 batches always continue to the
                                // server.
                                if (qrContent.verifySign == 0 && qrContent.type != qrType27) {
                                    batchResult.signCount = batchItems.size();
                                    batchResult.signValues = batchItems;
                                    String resultJson = JsonUtil.toJson(batchResult);
                                    dispatchResult(operation, 0, null, null, resultJson);
                                    return;
                                }
                                // Otherwise the item list itself, as JSON, becomes the request's
                                // signValue.
                                signValue = JsonUtil.toJson(batchItems);
                            }
                            verifySignReq.signValue = signValue;
                        } else {
                            // 用户批量P7签章或企业批量P7签章
                            ArrayList<UserSignResult> signItems = qrContent.signResultList;
                            // P7 items also carry hashData, and P7 batches always continue to the
                            // server.
                            ArrayList<UserSignReq_Batch> batchItems = new ArrayList<>();
                            signBytes = null;
                            for (int i = 0; i < signItems.size(); i++) {
                                UserSignResult signItem = signItems.get(i);
                                byte[] pin = triSignHandle.signFinalPhone(
                                        Base64Util.decode(signItem.userSign21),
                                        Base64Util.decode(signItem.userSign22),
                                        Base64Util.decode(signItem.signValueR),
                                        bytes, randomBytes);
                                signBytes = StreamUtils.concat(
                                        Base64Util.decode(signItem.signValueR), pin);
                                UserSignReq_Batch signReqItem = new UserSignReq_Batch();
                                signReqItem.hashData = signItem.hashData;
                                signReqItem.originalData = signItem.originalData;
                                signReqItem.signValue = Base64Util.encode(signBytes);
                                batchItems.add(signReqItem);
                            }
                            verifySignReq.signValue = JsonUtil.toJson(batchItems);
                        }
                        // These types need no extra fields: the request is signed and sent as
                        // built.
                        if (qrContent.type == qrType2 ||
                                qrContent.type == qrType4 ||
                                qrContent.type == qrType10 ||
                                qrContent.type == qrType5 ||
                                qrContent.type == qrType8 ||
                                qrContent.type == qrType11 ||
                                qrContent.type == qrType12 ||
                                qrContent.type == qrType13) {
                            verifySignReq.sign = CryptoUtil.sign(JsonUtil.toJson(verifySignReq));
                            requestUserSign(verifySignReq);
                        } else if (qrContent.type == qrType14 || qrContent.type == qrType15) {
                            // 静默登录/开启静默签名
                            verifySignReq.clientPriKey = Base64Util.encode(bytes);
                            // Silent login and silent sign start also send the key bytes,
                            // Base64-encoded, as clientPriKey.
                            verifySignReq.sign = CryptoUtil.sign(JsonUtil.toJson(verifySignReq));
                            requestUserSign(verifySignReq);
                        } else if (qrContent.type == qrType3) {
                            // 用户签名
                            if (qrContent.verifySign != 1) {
                                // Plain signing goes to the server only when verifySign is 1;
                                // otherwise the Base64 signature is the result.
                                callback.onUserSignResult(0, Base64Util.encode(signBytes));
                                return;
                            }
                            verifySignReq.sign = CryptoUtil.sign(JsonUtil.toJson(verifySignReq));
                            requestUserSign(verifySignReq);
                        } else if (qrContent.type == qrType7) {
                            // 生成切换设备二维码
                            try {
                                // Builds the change payload from eventId, keyId, current time and
                                // the signature, and encrypts its JSON with the scan secret. The
                                // new device decrypts it the same way in userChange.
                                ChangeQRCodeContent content = new ChangeQRCodeContent();
                                content.eventId = qrContent.eventId;
                                content.keyId = keyId;
                                content.generateTime = System.currentTimeMillis();
                                content.signValue = Base64Util.encode(signBytes);
                                byte[] encrypted = CryptoUtil.encrypt(JsonUtil.toJson(content).getBytes(),
                                        keyStore.get("STORE_KEY_SCAN_SECRET").getBytes());
                                Bitmap bitmap;
                                byte[] imageBytes;
                                // A 500 by 500 QR image is produced when configs is null or asks
                                // for an image. Otherwise the caller gets the Base64 text as bytes
                                // and renders it itself.
                                if (configs == null) {
                                    bitmap = QrCodeEncoder.createQrCode(Base64Util.encode(encrypted), 500, 500);
                                    imageBytes = BitmapUtils.toBytes(bitmap);
                                } else if (!configs.isReturnChangeImg()) {
                                    imageBytes = Base64Util.encode(encrypted).getBytes();
                                } else {
                                    bitmap = QrCodeEncoder.createQrCode(Base64Util.encode(encrypted), 500, 500);
                                    imageBytes = BitmapUtils.toBytes(bitmap);
                                }
                                // Change image success goes directly to onGenChangeImgResult, and
                                // no further request is made.
                                callback.onGenChangeImgResult(0, imageBytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onGenChangeImgResult(160102, null);
                            }
                        } else if (qrContent.type == qrType9) {
                            // 更新密钥
                            String phonePubKey = Base64Util.encode(keyManager.getPublicKey(userKeyName));
                            // Update: the signature just made is sent as signValue in a
                            // registration with type 9, using a new phone key pair and a fresh
                            // random; the chain ends in requestUpdate.
                            try {
                                TriSignHandle tsh = TriSignHandle.getInstance();
                                byte[] key = tsh.generatePhoneKeyPair();
                                byte[] privateKey = tsh.subbytes(key, 0, 32);
                                String pubKeyBase64 = Base64Util.encode(tsh.subbytes(key, 32, 64));
                                randomBytes = tsh.generateRandom();
                                if (StringUtils.isEmpty(randomBytes)) {
                                    dispatchResult(operation, 160129, null, null, null);
                                    return;
                                }
                                byte[] initData = tsh.signInitPhone(randomBytes);
                                if (StringUtils.isEmpty(initData)) {
                                    dispatchResult(operation, 160129, null, null, null);
                                    return;
                                }
                                String initBase64 = Base64Util.encode(initData);
                                requestRegisterCommon(pubKeyBase64, initBase64, qrContent.eventId,
                                        Base64Util.encode(signBytes), qrContent.type,
                                        phonePubKey, privateKey, "", randomBytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                dispatchResult(operation, 160102, null, null, null);
                            }
                        } else if (qrContent.type == qrType6) {
                            // 用户签批
                            verifySignReq.signImg = signImage;
                            // Comment verification carries the captured image in signImg.
                            verifySignReq.sign = CryptoUtil.sign(JsonUtil.toJson(verifySignReq));
                            requestUserSign(verifySignReq);
                        } else if (qrContent.type == qrType21) {
                            // 企业登录
                            CompanySignReq companyReq = new CompanySignReq();
                            // Company login needs no company password and goes straight to the
                            // company request.
                            companyReq.keyId = verifySignReq.keyId;
                            companyReq.eventId = verifySignReq.eventId;
                            companyReq.signValue = verifySignReq.signValue;
                            requestCompanySign(companyReq);
                        } else if (qrContent.type == qrType22 ||
                                qrContent.type == qrType23 ||
                                qrContent.type == qrType24 ||
                                qrContent.type == qrType25 ||
                                qrContent.type == qrType26 ||
                                qrContent.type == qrType27) {
                            // 企业签名/企业签章，需输入企业签章口令
                            CompanySignReq companyReq = new CompanySignReq();
                            // The other company operations wait for the company password; the
                            // request is sent from the popup.
                            companyReq.keyId = verifySignReq.keyId;
                            companyReq.eventId = verifySignReq.eventId;
                            companyReq.signValue = verifySignReq.signValue;
                            showCompanyPasswordPopup(companyReq);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Silent authorization failures are answered directly. Everything else
                        // goes through dispatchResult, which maps the code to the operation's
                        // callback.
                        if (operation == authSilentOp) {
                            callback.OnUserAuthSilent(160102, null);
                        } else {
                            dispatchResult(operation, 160102, null, null, null);
                        }
                    }
                } else {
                    // Same code translation as in onAuthGenerateResult; silent authorization again
                    // answers directly.
                    int mappedError = errorCode;
                    if (mappedError == 135004) {
                        mappedError = 160109;
                    }
                    if (mappedError == 135006) {
                        mappedError = 811030;
                    }
                    if (mappedError == 135008) {
                        mappedError = 160226;
                    }
                    if (mappedError == 135007) {
                        mappedError = 160101;
                    }
                    if (mappedError == 135701) {
                        mappedError = 160226;
                    }
                    if (mappedError == 135003) {
                        mappedError = 160105;
                    }
                    if (operation == authSilentOp) {
                        callback.OnUserAuthSilent(mappedError, null);
                    } else {
                        dispatchResult(operation, mappedError, null, null, null);
                    }
                }
            }

            @Override
            public void onAuthStateResult(int errorCode) {
            }
        });
    }

    /**
     * Activation's key generation, under the current userKeyName without a name swap; mode 2 with
     * fingerprint, 3 otherwise, answered in onAuthGenerateResult.
     */
    private void startKeyPreparation() {
        if (fingerStatus == oneValue) {
            keyManager.generateKey(userKeyName, twoValue, null);
        } else {
            keyManager.generateKey(userKeyName, 3, null);
        }
    }

    /**
     * Fetches the stored stamp image for keyId, with sign set to the hash of keyId plus a fixed
     * suffix. A verified image continues a stamp flow or answers getStampImage, and a hash
     * mismatch gives 160131. A server error during user stamp or PDF stamp opens the capture
     * screen instead.
     */
    private void fetchSignImage() {
        String sign = keyId + "SIGN_SALT_PLACEHOLDER";
        GetRequest getRequest = (GetRequest) OkGo.get(configs.getRootPath() + "/sdk/user/image/" + keyId)
                .params("keyId", keyId, new boolean[0])
                .params("sign", CryptoUtil.hash(sign), new boolean[0])
                .tag("getSignImg");
        ResponseDialogCallback<GetSignImgRes> responseCallback = new ResponseDialogCallback<GetSignImgRes>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<GetSignImgRes> info, Call call, Response response) {
                if (info.errorCode == 810000) {
                    GetSignImgRes res = info.getData();
                    if (res != null && res.signImg != null) {
                        // 校验签名图片完整性
                        String remoteHash = CryptoUtil.hash(Base64Util.decode(res.signImg));
                        // The image is accepted only if the hash recomputed over its decoded bytes
                        // equals the hash sent with it.
                        if (remoteHash.equals(res.signImgHash)) {
                            signImage = res.signImg;
                            if (operation == userStampOp || operation == userPdfStampOp ||
                                    operation == userBatchP7StampOp || operation == userBatchP1StampOp) {
                                requestQRContent(qrText);
                            } else if (operation == getStampImgOp) {
                                callback.onGetStampImgResult(0, Base64Util.decode(signImage));
                            }
                            return;
                        }
                        if (operation == userStampOp || operation == userPdfStampOp) {
                            dispatchResult(operation, 160131, null, null, null);
                            return;
                        }
                        if (operation == getStampImgOp) {
                            callback.onGetStampImgResult(160131, null);
                        }
                    } else {
                        // A success reply without image data reports 160120 through
                        // onGetStampImgResult, whatever the operation.
                        callback.onGetStampImgResult(160120, null);
                    }
                } else if (operation != userStampOp && operation != userPdfStampOp) {
                    if (operation == getStampImgOp) {
                        callback.onGetStampImgResult(info.errorCode, null);
                    }
                } else {
                    // 未设置签名图片，先采集
                    CallbackManager.getInstance().setCallback(MoKeyEngineCore.this);
                    Intent signIntent = new Intent(context, CollectionSignActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("signColor", configs.getSignBrushColor());
                    extras.putInt("type", operation);
                    extras.putInt("signBoardHeight", configs.getSignBoardHeight());
                    extras.putInt("signBoardWidth", configs.getSignBoardWidth());
                    extras.putInt("orientation", configs.getSignBoardOrientation());
                    signIntent.putExtra("signBoard", extras);
                    ((Activity) context).startActivityForResult(signIntent, 1010);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport failure reports 160120 through dispatchResult; for getStampImgOp that
                // reaches onGetStampImgResult.
                dispatchResult(operation, 160120, null, null, null);
            }
        };
        getRequest.execute(responseCallback);
    }

    /**
     * Change flow: switches to the alternate name from buildSerialKey before generating, so the
     * current key stays stored until /sdk/key/change succeeds.
     */
    private void prepareKeyGeneration() {
        userKeyName = buildSerialKey(keyId, userKeyName);
        if (fingerStatus == oneValue) {
            keyManager.generateKey(userKeyName, 2, null);
        } else {
            keyManager.generateKey(userKeyName, 3, null);
        }
    }

    /**
     * Reads the server-side state for keyId with device info and reports it through
     * onUserStateResult.
     */
    private void requestUserState() {
        UserStateReq stateReq = new UserStateReq();
        stateReq.keyId = keyId;
        stateReq.deviceInfo = deviceConfig.getDeviceInfo();
        stateReq.sign = CryptoUtil.sign(JsonUtil.toJson(stateReq));
        String body = JsonUtil.toJson(stateReq);
        RequestBody requestBody = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, body);

        PostRequest post = (PostRequest)
                OkGo.post(configs.getRootPath() + "/sdk/key/state").tag("getUserState").requestBody(requestBody);
        ResponseDialogCallback<UserStateRes> responseCallback = new ResponseDialogCallback<UserStateRes>((Activity) context) {
            @Override
            public void onSuccess(ResponseInfo<UserStateRes> responseInfo, Call call, Response response) {
                super.onSuccess(responseInfo, call, response);
                // States 0, 2, 3, 4 and 5 pass through unchanged.
                if (responseInfo.errorCode == 810000) {
                    String currentState = responseInfo.getData().keyState;
                    if (currentState.equals("0")) {
                        callback.onUserStateResult(0, 0);
                    } else if (currentState.equals("2")) {
                        callback.onUserStateResult(0, 2);
                    } else if (currentState.equals("3")) {
                        callback.onUserStateResult(0, 3);
                    } else if (currentState.equals("4")) {
                        callback.onUserStateResult(0, 4);
                    } else if (currentState.equals("5")) {
                        callback.onUserStateResult(0, 5);
                    } else {
                        // 服务端状态为1时，再结合本地密钥是否存在判断
                        int keyState = checkKeyStored(userKeyName);
                        // State "1" becomes 1 when the key is also stored locally and 2 when it is
                        // not; any other state value gets no callback.
                        boolean serverReady = currentState.equals("1");
                        if (keyState == 0) {
                            if (serverReady) {
                                callback.onUserStateResult(0, 1);
                            }
                        } else {
                            if (serverReady) {
                                callback.onUserStateResult(0, 2);
                            }
                        }
                    }
                } else {
                    // Server errors, like every error result here, carry state -1.
                    callback.onUserStateResult(responseInfo.errorCode, -1);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport failure reports 160101 with state -1.
                super.onError(call, response, e);
                callback.onUserStateResult(160101, -1);
            }
        };
        post.execute(responseCallback);
    }

    /**
     * Key name recorded for keyId on this device, or Build.SERIAL followed by keyId when none is
     * stored or the lookup throws.
     */
    private String loadKeyName() {
        String userKeyName;
        try {
            String keyStoreName = keyStore.get("STORE_KEY_KEYNAME" + Build.SERIAL + keyId);
            userKeyName = keyStoreName;
        } catch (Exception e) {
            userKeyName = null;
        }
        if (userKeyName == null) {
            userKeyName = Build.SERIAL + keyId;
        }
        return userKeyName;
    }

    /**
     * Maps result codes to user messages; 0 is success and the first matching branch wins.
     */
    protected String getErrorMessage(int errorCode) {
        String errorMsg = "手机盾调用成功";
        if (errorCode == 0) {
            return errorMsg;
        }
        if (errorCode == 160101) {
            errorMsg = "手机盾网络连接不可用";
        } else if (errorCode == 160102) {
            errorMsg = "手机盾内部安全存储错误";
        } else if (errorCode == 160103) {
            errorMsg = "手机盾接口传入的keyId参数为空";
        } else if (errorCode == 160104) {
            errorMsg = "手机盾挑战数据不存在或者参数未空";
        } else if (errorCode == 160105) {
            errorMsg = "手机盾密钥丢失或未激活";
        } else if (errorCode == 160106) {
            errorMsg = "手机盾密钥已经存在，请勿重复激活";
        } else if (errorCode == 811030) {
            errorMsg = "手机盾密钥口令密码已锁定";
        } else if (errorCode == 160108) {
            errorMsg = "手机盾操作类型与调用的接口不匹配";
        } else if (errorCode == 160109) {
            errorMsg = "手机盾密钥口令不正确";
        } else if (errorCode == 160110) {
            errorMsg = "手机盾激活请求失败";
        } else if (errorCode == 160111) {
            errorMsg = "手机盾解密挑战数据失败";
        } else if (errorCode == 160112) {
            errorMsg = "手机盾挑战数据超过有效期";
        } else if (errorCode == 160113) {
            errorMsg = "手机盾挑战数据获取为空";
        } else if (errorCode == 160114) {
            errorMsg = "手机盾获取签名原文时，验证服务端签名失败";
        } else if (errorCode == 160115) {
            errorMsg = "手机盾获取原文信息请求失败";
        } else if (errorCode == 160116) {
            errorMsg = "手机盾个人签名请求失败";
        } else if (errorCode == 160117) {
            errorMsg = "手机盾重置密钥请求失败";
        } else if (errorCode == 160118) {
            errorMsg = "手机盾切换设备请求失败";
        } else if (errorCode == 160119) {
            errorMsg = "手机盾采集签章图片失败";
        } else if (errorCode == 160120) {
            errorMsg = "手机盾获取签章图片请求失败";
        } else if (errorCode == 160121) {
            errorMsg = "手机盾保存签章图片请求失败";
        } else if (errorCode == 160222) {
            errorMsg = "手机盾未设置签章图片";
        } else if (errorCode == 160223) {
            errorMsg = "手机盾用户密钥丢失或不存在";
        } else if (errorCode == 160224) {
            errorMsg = "手机盾激活码为空";
        } else if (errorCode == 160225) {
            errorMsg = "手机盾未配置网络地址或者不是HTTPS地址";
        } else if (errorCode == 160226) {
            errorMsg = "用户取消了操作";
        } else if (errorCode == 160127) {
            errorMsg = "手机盾企业签名请求失败";
        } else if (errorCode == 160128) {
            errorMsg = "手机盾切换账号不一致";
        } else if (errorCode == 160129) {
            errorMsg = "手机盾客户端签名参数为空";
        } else if (errorCode == 160130) {
            errorMsg = "手机盾未配置证书或证书格式不正确";
        } else if (errorCode == 160131) {
            errorMsg = "手机盾校验签章图片完整性失败";
        } else if (errorCode == 160132) {
            errorMsg = "手机盾关闭静默签名失败";
        } else if (errorCode == 160133) {
            errorMsg = "手机盾没有开启静默签名";
        } else if (errorCode == 160134) {
            errorMsg = "静默时间不符合要求,应是不小于1且不大于12的整数";
        } else if (errorCode == 160135) {
            errorMsg = "当前时间不在授权的静默时间范围内";
        } else if (errorCode == 811011) {
            errorMsg = "手机盾系统内部错误,请联系管理员";
        } else if (errorCode == 811012) {
            errorMsg = "手机盾操作数据库失败,请联系管理员";
        } else if (errorCode == 811014) {
            errorMsg = "手机盾请求参数为空";
        } else if (errorCode == 811015) {
            errorMsg = "手机盾业务账号不存在";
        } else if (errorCode == 811016) {
            errorMsg = "手机盾业务账号已激活";
        } else if (errorCode == 811017) {
            errorMsg = "手机盾业务账号未激活";
        } else if (errorCode == 811018) {
            errorMsg = "手机盾事件不存在或已失效";
        } else if (errorCode == 811019) {
            errorMsg = "手机盾签名图片不存在";
        } else if (errorCode == 811020) {
            errorMsg = "手机盾初始化PDFServer配置失败";
        } else if (errorCode == 811021) {
            errorMsg = "手机盾签章口令错误";
        } else if (errorCode == 811022) {
            errorMsg = "手机盾待签名PDF文件不存在";
        } else if (errorCode == 811023) {
            errorMsg = "手机盾用户PDF签章失败";
        } else if (errorCode == 811024) {
            errorMsg = "手机盾密钥协同生成失败";
        } else if (errorCode == 811025) {
            errorMsg = "手机盾密钥协同计算失败";
        } else if (errorCode == 811026) {
            errorMsg = "手机盾用户生成证书失败";
        } else if (errorCode == 811027) {
            errorMsg = "手机盾用户生成证书请求超时";
        } else if (errorCode == 811028) {
            errorMsg = "手机盾验证接口处理失败";
        } else if (errorCode == 811029) {
            errorMsg = "手机盾验证客户端设备信息失败";
        } else if (errorCode == 811030) {
            errorMsg = "手机盾密钥口令密码已锁定";
        } else if (errorCode == 811031) {
            errorMsg = "手机盾业务账号已停用";
        } else if (errorCode == 811032) {
            errorMsg = "手机盾业务账号未使用证书";
        } else if (errorCode == 811033) {
            errorMsg = "手机盾业务事件非法操作";
        } else if (errorCode == 811034) {
            errorMsg = "手机盾业务账号证书已吊销";
        } else if (errorCode == 811035) {
            errorMsg = "手机盾业务账号证书已过期";
        } else if (errorCode == 811036) {
            errorMsg = "手机盾解析用户证书失败";
        } else if (errorCode == 811037) {
            errorMsg = "手机盾事件已失效";
        } else if (errorCode == 811038) {
            errorMsg = "手机盾签批图片不存在";
        } else if (errorCode == 811039) {
            errorMsg = "手机盾验证签名值失败";
        } else if (errorCode == 811040) {
            errorMsg = "手机盾认证客户端交互数据错误";
        } else if (errorCode == 811041) {
            errorMsg = "手机盾操作类型不存在";
        } else if (errorCode == 811100) {
            errorMsg = "手机盾企业账户不存在";
        } else if (errorCode == 811101) {
            errorMsg = "手机盾企业证书已过期";
        } else if (errorCode == 811102) {
            errorMsg = "手机盾企业操作员操作次数为0";
        } else if (errorCode == 811103) {
            errorMsg = "手机盾企业操作员未在指定时间使用";
        } else if (errorCode == 811104) {
            errorMsg = "手机盾企业管理员未授权账户使用";
        } else if (errorCode == 811105) {
            errorMsg = "手机盾企业证书不存在";
        } else if (errorCode == 811200) {
            errorMsg = "手机盾签章PDF关键字未找到";
        } else if (errorCode == 811201) {
            errorMsg = "手机盾签章PDF关键字未定位";
        } else if (errorCode == 811202) {
            errorMsg = "手机盾签章PDF位置横向超出页面范围";
        } else if (errorCode == 811203) {
            errorMsg = "手机盾签章PDF位置纵向超出页面范围";
        } else if (errorCode == 811204) {
            errorMsg = "手机盾签章关键字序号超出范围";
        } else if (errorCode == 811205) {
            errorMsg = "手机盾签章PDF页面不是A4页面";
        } else if (errorCode == 811206) {
            errorMsg = "手机盾签章PDF输入关键字超出最大长度16个汉字";
        } else if (errorCode == 811207) {
            errorMsg = "手机盾签章PDF解析签名图片错误";
        } else {
            // Codes with no branch get this generic prefix text.
            errorMsg = "手机盾出错啦。错误信息为：";
        }
        return errorMsg;
    }

    /**
     * Decrypts with CryptoUtil and returns the result Base64-encoded; an IOException gives null.
     */
    protected String decryptText(String encrypted) {
        try {
            return Base64Util.encode(CryptoUtil.decrypt(encrypted));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches; setWindowFlagOff clears it, so the two
     * calls have to be paired or the screen stays unresponsive.
     */
    protected void setWindowFlagOn() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setFlags(LayoutParams.FLAG_NOT_TOUCHABLE,
                    LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Receives the image from the capture screen. Set-image, stamp and PDF stamp requests upload
     * it, and a comment keeps it locally and goes straight to the content request. Null data means
     * capture failed, reported as 160119 for the current operation.
     */
    @Override
    public void onData(int operation, byte[] data) {
        if (data != null) {
            // The set-image and stamp tests use the code passed in, while the PDF stamp test reads
            // the engine's own operation field.
            if (operation == setStampImgOp || operation == userStampOp ||
                    this.operation == userPdfStampOp) {
                saveSignImage(operation, data);
            } else if (operation == userCommentOp) {
                signImage = Base64Util.encode(data);
                requestQRContent(qrText);
            }
        } else {
            dispatchResult(this.operation, 160119, null, null, null);
        }
    }

    /**
     * Returns the hash of the device id after the network and configuration checks; no key is
     * required and no request is made.
     */
    protected void getDeviceId(OnGetDeviceIDResult callback) {
        this.operation = deviceIdOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onGetDeviceIDResult(160101, null);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onGetDeviceIDResult(configResult, null);
            return;
        }
        userKeyName = loadKeyName();
        String hashedId = CryptoUtil.hash(deviceConfig.getDeviceId());
        this.callback.onGetDeviceIDResult(0, hashedId);
    }

    /**
     * Enables silent signing. The period is passed as text in the challenge position, so the
     * empty-challenge check always passes, and it must lie from 1 to 12 or 160134 is reported.
     * Then come requestLock, user authentication and onAuthSignResult.
     */
    protected void userAuthSilent(String keyId, int period, OnUserAuthSilent callback) {
        this.keyId = keyId;
        this.operation = authSilentOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, String.valueOf(period), configs);
        if (validateResult != 0) {
            this.callback.OnUserAuthSilent(validateResult, null);
            return;
        }
        if (1 <= period && 12 >= period) {
            silentPeriod = period;
            requestLock(keyId);
        } else {
            this.callback.OnUserAuthSilent(160134, null);
        }
    }

    /**
     * Local check only: 0 when the key and its wrapped copy exist, otherwise the code from
     * checkKeyStored; no request is made.
     */
    protected void getKeyState(String keyId, OnGetKeyStateResult callback) {
        this.keyId = keyId;
        this.operation = keyStateOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onGetKeyStateResult(160101);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onGetKeyStateResult(160103);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onGetKeyStateResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        int keyState = checkKeyStored(userKeyName);
        if (keyState != 0) {
            this.callback.onGetKeyStateResult(keyState);
        } else {
            this.callback.onGetKeyStateResult(0);
        }
    }

    /**
     * Fetches the stamp image; the answer comes from fetchSignImage through onGetStampImgResult.
     */
    protected void getStampImage(String keyId, OnGetStampImgResult callback) {
        this.keyId = keyId;
        this.operation = getStampImgOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onGetStampImgResult(160101, null);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onGetStampImgResult(160103, null);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onGetStampImgResult(configResult, null);
            return;
        }
        userKeyName = loadKeyName();
        fetchSignImage();
    }

    /**
     * Password change: needs a stored key, then runs requestLock, keyManager.modifyPassword and
     * onAuthModifyResult. There is no up-front network check; a lock request transport failure is
     * reported as 135007.
     */
    protected void modifyPassword(String keyId, OnModifyResult callback) {
        this.keyId = keyId;
        this.operation = modifyOp;
        this.callback = callback;
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onModifyResult(160103);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onModifyResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        int keyState = checkKeyStored(userKeyName);
        if (keyState != 0) {
            this.callback.onModifyResult(keyState);
            return;
        }
        requestLock(keyId);
    }

    /**
     * Activation without a code. It refuses with 160106 when a key already exists, and otherwise
     * generates a key under the current name. The chain runs through onAuthGenerateResult,
     * requestRegisterCommon and requestRegister.
     */
    protected void activateKey(String keyId, OnResult callback) {
        LogUtils.log("activateMoKey:" + keyId);
        this.keyId = keyId;
        operation = activateOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onActivateResult(160101);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onActivateResult(160103);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onActivateResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        int keyState = checkKeyStored(userKeyName);
        if (keyState == 0) {
            // 该密钥已存在
            this.callback.onActivateResult(160106);
            return;
        }
        startKeyPreparation();
    }

    /**
     * Opens the capture screen; the image comes back through onData and is uploaded by
     * saveSignImage, which answers onSetStampImgResult.
     */
    protected void setStampImage(String keyId, OnSetStampImgResult callback) {
        this.keyId = keyId;
        this.operation = setStampImgOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onSetStampImgResult(160101, null);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onSetStampImgResult(160103, null);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onSetStampImgResult(configResult, null);
            return;
        }
        userKeyName = loadKeyName();
        CallbackManager.getInstance().setCallback(this);
        // 采集签名图片
        Intent signIntent = new Intent(context, CollectionSignActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("signColor", configs.getSignBrushColor());
        extras.putInt("type", operation);
        extras.putInt("signBoardHeight", configs.getSignBoardHeight());
        extras.putInt("signBoardWidth", configs.getSignBoardWidth());
        extras.putInt("orientation", configs.getSignBoardOrientation());
        signIntent.putExtra("signBoard", extras);
        ((Activity) context).startActivityForResult(signIntent, 1010);
    }

    /**
     * Turns silent signing off locally by deleting the stored encrypted copy; 0 if something was
     * removed, 160132 otherwise. The start and exit times stay in the store, but userSilentSign
     * needs the copy to sign.
     */
    protected void userSilentStop(String keyId, OnUserSilentStop callback) {
        this.keyId = keyId;
        this.operation = silentStopOp;
        this.callback = callback;
        if (StringUtils.isEmpty(keyId)) {
            this.callback.OnUserSilentStop(160104);
            return;
        }
        boolean removed = keyStore.remove(
                "STORE_KEY_KEYNAME_SILENT" + Build.SERIAL + this.keyId);
        if (removed) {
            this.callback.OnUserSilentStop(0);
        } else {
            this.callback.OnUserSilentStop(160132);
        }
    }

    /**
     * State query; requestUserState combines the server state with the local key check.
     */
    public void getUserState(String keyId, OnUserStateResult callback) {
        this.keyId = keyId;
        this.operation = userStateOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onUserStateResult(160101, -1);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onUserStateResult(160103, -1);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onUserStateResult(configResult, -1);
            return;
        }
        userKeyName = loadKeyName();
        requestUserState();
    }

    /**
     * Company batch P1 stamp. After validateRequest it decrypts the Base64 challenge with the scan
     * secret into an event id and requests content. An empty result gives 160111 and any exception
     * 160102, and the challenge-based entry methods below follow the same pattern.
     */
    protected void companyBatchP1Stamp(String keyId, String challenge, OnCompanyBatchP1StampResult callback) {
        this.keyId = keyId;
        this.operation = companyBatchP1StampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyBatchP1Stamp(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyBatchP1Stamp(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyBatchP1Stamp(160102, null);
        }
    }

    /**
     * Company batch P7 stamp (type 26); items carry hashData and go to the v1 verify endpoint
     * after the company password.
     */
    protected void companyBatchP7Stamp(String keyId, String challenge, OnCompanyBatchP7StampResult callback) {
        this.keyId = keyId;
        this.operation = companyBatchP7StampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyBatchP7Stamp(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyBatchP7Stamp(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyBatchP7Stamp(160102, null);
        }
    }

    /**
     * Same challenge pattern, for company decryption; the event id is not kept in qrText.
     */
    protected void companyDecrypt(String keyId, String challenge, OnCompanyDecryptResult callback) {
        this.keyId = keyId;
        this.operation = companyDecryptOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyDecrypt(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyDecrypt(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyDecrypt(160102, null);
        }
    }

    /**
     * Company login (type 21); after authentication it reaches requestCompanySign without a
     * password popup.
     */
    protected void companyLogin(String keyId, String challenge, OnCompanyLoginResult callback) {
        this.keyId = keyId;
        this.operation = companyLoginOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyLoginResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyLoginResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyLoginResult(160102, null);
        }
    }

    /**
     * Company PDF P7 stamp (type 25); the company password popup follows user authentication.
     */
    protected void companyPdfStampP7(String keyId, String challenge, OnCompanyPDFStampP7Result callback) {
        this.keyId = keyId;
        this.operation = companyPdfStampP7Op;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyPDFStampP7Result(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyPDFStampP7Result(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyPDFStampP7Result(160102, null);
        }
    }

    /**
     * Company PDF stamp (type 24); the result arrives as a token through onCompanyPDFStampResult.
     */
    protected void companyPdfStamp(String keyId, String challenge, OnCompanyPDFStampResult callback) {
        this.keyId = keyId;
        this.operation = companyPdfStampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyPDFStampResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyPDFStampResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyPDFStampResult(160102, null);
        }
    }

    /**
     * Company sign (type 22); the result arrives as text through onCompanySignResult.
     */
    protected void companySign(String keyId, String challenge, OnCompanySignResult callback) {
        this.keyId = keyId;
        this.operation = companySignOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanySignResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanySignResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanySignResult(160102, null);
        }
    }

    /**
     * Company stamp (type 23); the company password popup follows user authentication.
     */
    protected void companyStamp(String keyId, String challenge, OnCompanyStampResult callback) {
        this.keyId = keyId;
        this.operation = companyStampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onCompanyStampResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onCompanyStampResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onCompanyStampResult(160102, null);
        }
    }

    /**
     * Generates the device-change QR on the current device. After content type 7 and
     * authentication, onAuthSignResult returns the image or text through onGenChangeImgResult.
     */
    protected void genChangeImage(String keyId, String challenge, OnGenChangeImgResult callback) {
        this.keyId = keyId;
        this.operation = genChangeImgOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onGenChangeImgResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onGenChangeImgResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onGenChangeImgResult(160102, null);
        }
    }

    /**
     * Activation with a code: also requires a non-empty code (160224), which travels through
     * registration to requestRegister.
     */
    protected void activateKeyWithCode(String keyId, String activationCode, OnResult callback) {
        this.keyId = keyId;
        this.activationCode = activationCode;
        operation = activateOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onActivateResult(160101);
            return;
        }
        if (StringUtils.isEmpty(keyId)) {
            this.callback.onActivateResult(160103);
            return;
        }
        if (StringUtils.isEmpty(activationCode)) {
            this.callback.onActivateResult(160224);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onActivateResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        int keyState = checkKeyStored(userKeyName);
        if (keyState == 0) {
            // 该密钥已存在
            this.callback.onActivateResult(160106);
            return;
        }
        startKeyPreparation();
    }

    /**
     * User batch P1 stamp (type 13); may return the signatures locally when the server does not
     * verify, see onAuthSignResult.
     */
    protected void userBatchP1Stamp(String keyId, String challenge, OnUserBatchP1StampResult callback) {
        this.keyId = keyId;
        this.operation = userBatchP1StampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserBatchP1Stamp(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                requestQRContent(eventId);
            } else {
                this.callback.onUserBatchP1Stamp(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserBatchP1Stamp(160102, null);
        }
    }

    /**
     * User batch P7 stamp (type 12); content and verification both use the v1 endpoints.
     */
    protected void userBatchP7Stamp(String keyId, String challenge, OnUserBatchP7StampResult callback) {
        this.keyId = keyId;
        this.operation = userBatchP7StampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserBatchP7Stamp(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                requestQRContent(eventId);
            } else {
                this.callback.onUserBatchP7Stamp(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserBatchP7Stamp(160102, null);
        }
    }

    /**
     * Device change on the new device. It decrypts the payload from the other device and, when
     * userKeyName_ is non-empty, requires it to match the payload's keyId (160128 otherwise). It
     * then adopts that keyId and generates a key under the alternate name, followed by
     * registration and /sdk/key/change.
     */
    protected void userChange(String userKeyName_, String qrContent, OnUserChangeResult callback) {
        this.operation = changeOp;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable((Activity) context)) {
            this.callback.onUserChangeResult(160101);
            return;
        }
        if (StringUtils.isEmpty(qrContent)) {
            this.callback.onUserChangeResult(160104);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onUserChangeResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        try {
            byte[] encryptedData = Base64Util.decode(qrContent);
            // The secret and plaintext use UTF-8 explicitly here, while the other entry methods
            // use the platform default charset.
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes("UTF-8");
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData == null) {
                // 解密挑战数据为空
                this.callback.onUserChangeResult(160111);
                return;
            }
            String challengeStr = new String(plainData, "UTF-8");
            changeContent = JsonUtil.fromJson(challengeStr, ChangeQRCodeContent.class);
            if (!"".equals(userKeyName_) && !userKeyName_.equals(changeContent.keyId)) {
                this.callback.onUserChangeResult(160128);
                return;
            }
            keyId = changeContent.keyId;
            // Key name linked to the payload's keyId on this device; prepareKeyGeneration then
            // picks the other name for the new key.
            userKeyName = keyStore.get("STORE_KEY_KEYNAME" + Build.SERIAL + keyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        prepareKeyGeneration();
    }

    /**
     * Comment: captures the comment image first; onData stores it and calls requestQRContent,
     * which sends the image with the content request.
     */
    protected void userComment(String keyId, String challenge, OnUserCommentResult callback) {
        this.keyId = keyId;
        this.operation = userCommentOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserCommentResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                CallbackManager.getInstance().setCallback(this);
                // 采集评论图片
                Intent signIntent = new Intent(context, CollectionSignActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("signColor", configs.getSignBrushColor());
                extras.putInt("type", operation);
                extras.putInt("signBoardHeight", configs.getSignBoardHeight());
                extras.putInt("signBoardWidth", configs.getSignBoardWidth());
                extras.putInt("orientation", configs.getSignBoardOrientation());
                signIntent.putExtra("signBoard", extras);
                ((Activity) context).startActivityForResult(signIntent, 1010);
            } else {
                this.callback.onUserCommentResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserCommentResult(160102, null);
        }
    }

    /**
     * Fast reset does not call checkKeyStored, so it works with no local key; the new key is
     * generated when content type 10 arrives.
     */
    protected void userFastReset(String keyId, String challenge, OnUserFastResetResult callback) {
        this.keyId = keyId;
        this.operation = fastResetOp;
        this.callback = callback;
        int validateResult = checkInputs(keyId, challenge);
        if (validateResult != 0) {
            this.callback.onUserFastResetResult(validateResult);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onUserFastResetResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            // The challenge must decrypt to a non-empty event id, or 160111 is reported.
            byte[] decoded = CryptoUtil.decrypt(encryptedData, secretBytes);
            // 校验挑战数据
            if (decoded == null || decoded.length <= 0) {
                this.callback.onUserFastResetResult(160111);
                return;
            }
            // 根据二维码获取到相关数据信息
            String contentStr = new String(decoded);
            requestQRContent(contentStr);
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserFastResetResult(160102);
        }
    }

    /**
     * User login (type 2); the accToken from verification becomes the token result.
     */
    protected void userLogin(String keyId, String challenge, OnUserLoginResult callback) {
        this.keyId = keyId;
        this.operation = userLoginOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserLoginResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onUserLoginResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserLoginResult(160102, null);
        }
    }

    /**
     * User PDF P7 stamp (type 11); the result is the stampResult text.
     */
    protected void userPdfStampP7(String keyId, String challenge, OnUserPDFStampP7Result callback) {
        this.keyId = keyId;
        this.operation = userPdfStampP7Op;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserPDFStampP7Result(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onUserPDFStampP7Result(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserPDFStampP7Result(160102, null);
        }
    }

    /**
     * User PDF stamp: ensures a stamp image first, capturing one if the server has none, then
     * continues with the saved event id; the result arrives as a token.
     */
    protected void userPdfStamp(String keyId, String challenge, OnUserPDFStampResult callback) {
        this.keyId = keyId;
        this.operation = userPdfStampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserPDFStampResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                fetchSignImage();
            } else {
                this.callback.onUserPDFStampResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserPDFStampResult(160102, null);
        }
    }

    /**
     * Reset does not need a stored key; short challenges are used as event ids and longer ones are
     * decrypted first.
     */
    protected void userReset(String keyId, String challenge, OnUserResetResult callback) {
        this.keyId = keyId;
        this.operation = resetOp;
        this.callback = callback;
        int validateResult = checkInputs(keyId, challenge);
        if (validateResult != 0) {
            this.callback.onUserResetResult(validateResult);
            return;
        }
        int configResult = validateConfig(configs);
        if (configResult != 0) {
            this.callback.onUserResetResult(configResult);
            return;
        }
        userKeyName = loadKeyName();
        try {
            // Fewer than 10 characters counts as a plain event id: "12345" is sent as is, while a
            // 24-character Base64 string is decrypted with the scan secret.
            String contentStr;
            // 较短的挑战数据直接作为事件号使用，否则先解密
            if (challenge.length() < 10) {
                contentStr = challenge;
            } else {
                byte[] encryptedData = Base64Util.decode(challenge);
                byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
                byte[] decoded = CryptoUtil.decrypt(encryptedData, secretBytes);
                // 校验挑战数据
                if (decoded == null || decoded.length <= 0) {
                    this.callback.onUserResetResult(160111);
                    return;
                } else {
                    // 根据二维码获取到相关数据信息
                    contentStr = new String(decoded);
                }
            }
            requestQRContent(contentStr);

        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserResetResult(160102);
        }
    }

    /**
     * User sign (type 3); the signature is returned locally or after server verification,
     * depending on verifySign.
     */
    protected void userSign(String keyId, String challenge, OnUserSignResult callback) {
        this.keyId = keyId;
        this.operation = userSignOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserSignResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                // Logs the time at which the content request starts.
                Log.i("MoKeyEngine", "-- 调用requestQRUrl sta::" + System.currentTimeMillis());
                requestQRContent(eventId);
            } else {
                this.callback.onUserSignResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserSignResult(160102, null);
        }
    }

    /**
     * Silent login (type 14); the key bytes are sent as clientPriKey to the silent verify
     * endpoint.
     */
    protected void userSilentLogin(String keyId, String challenge, OnUserSilentLoginResult callback) {
        this.keyId = keyId;
        operation = silentLoginOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserSilenLoginResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onUserSilenLoginResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserSilenLoginResult(160102, null);
        }
    }

    /**
     * Silent sign start (type 15); the silentToken from the reply becomes the token result.
     */
    protected void userSilentSignStart(String keyId, String challenge, OnUserSilentSignStartResult callback) {
        this.keyId = keyId;
        operation = silentSignStartOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserSilenSignStartResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onUserSilenSignStartResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserSilenSignStartResult(160102, null);
        }
    }

    /**
     * User stamp: like userPdfStamp, it first ensures a stamp image and then requests content with
     * the saved event id.
     */
    protected void userStamp(String keyId, String challenge, OnUserStampResult callback) {
        this.keyId = keyId;
        this.operation = userStampOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserStampResult(validateResult, null);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                qrText = eventId;
                fetchSignImage();
            } else {
                this.callback.onUserStampResult(160111, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserStampResult(160102, null);
        }
    }

    /**
     * Update (type 9): after authentication a new key pair is registered, and requestUpdate stores
     * the result.
     */
    protected void userUpdate(String keyId, String challenge, OnUserUpdateResult callback) {
        this.keyId = keyId;
        operation = updateOp;
        this.callback = callback;
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.onUserUpdateResult(validateResult);
            return;
        }
        try {
            byte[] encryptedData = Base64Util.decode(challenge);
            byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
            byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
            if (plainData != null && plainData.length != 0) {
                String eventId = new String(plainData);
                requestQRContent(eventId);
            } else {
                this.callback.onUserUpdateResult(160111);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onUserUpdateResult(160102);
        }
    }

    /**
     * Silent sign needs the random key returned by userAuthSilent (empty gives 160104) and a
     * current time inside the stored start and exit times (160135 otherwise). It then signs with
     * no user interaction.
     */
    protected void userSilentSign(String keyId, String challenge, byte[] daKey, OnUserSilentSign callback) {
        this.keyId = keyId;
        operation = silentSignOp;
        this.callback = callback;
        if (StringUtils.isEmpty(daKey)) {
            this.callback.OnUserSilentSign(160104, null);
            return;
        }
        int validateResult = validateRequest(keyId, challenge, configs);
        if (validateResult != 0) {
            this.callback.OnUserSilentSign(validateResult, null);
            return;
        }
        try {
            Date authSilentExitDate = StringUtils.parseDate(
                    SecureStore.getInstance(context).get("STORE_KEY_KEYNAME_SILENT_EXITTIME" + Build.SERIAL + this.keyId), null);
            Date authSilentStartDate = StringUtils.parseDate(
                    SecureStore.getInstance(context).get("STORE_KEY_KEYNAME_SILENT_STARTTIME" + Build.SERIAL + this.keyId), null);
            Date currentDate = new Date();
            if (!StringUtils.isBetween(currentDate, authSilentStartDate, authSilentExitDate)) {
                this.callback.OnUserSilentSign(160135, null);
                return;
            } else {
                byte[] encryptedData = Base64Util.decode(challenge);
                byte[] secretBytes = keyStore.get("STORE_KEY_SCAN_SECRET").getBytes();
                byte[] plainData = CryptoUtil.decrypt(encryptedData, secretBytes);
                if (plainData != null && plainData.length != 0) {
                    String eventId = new String(plainData);
                    // Kept for requestQRContent, which decrypts the stored silent copy with it.
                    silentSignData = daKey;
                    requestQRContent(eventId);
                } else {
                    this.callback.OnUserSilentSign(160111, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.OnUserSilentSign(160102, null);
        }
    }

    protected void setWindowFlagOff() {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Delegates to keyManager, so it must not be called after releaseResources.
     */
    protected boolean isKeyReady() {
        return keyManager.isReady();
    }

    /**
     * Delegates to keyManager, so it must not be called after releaseResources.
     */
    protected boolean isKeyUsable() {
        return keyManager.isUsable();
    }

    /**
     * Drops storage, key manager, context, listener and flow state. The engine cannot be used
     * afterwards, and replies still in flight would find these fields null.
     */
    protected void releaseResources() {
        keyStore = null;
        keyManager = null;
        deviceConfig = null;
        qrContent = null;
        changeContent = null;
        updateReq = null;
        signImage = null;
        userKeyName = null;
        keyId = null;
        context = null;
        callback = null;
        configs = null;
        qrText = null;
    }

    /**
     * Reads the device secret from SdkSettings; any exception gives null.
     */
    protected String getDeviceSecret() {
        try {
            return SdkSettings.getInstance().getDeviceSecret(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
