/*
 * Cordova plugin that takes share requests from the web layer and sends each action name to a
 * handler, which reads its JSON argument, filters or rewrites it, and hands the work to
 * ShareHelper, ShareUtils or a dialog utility. Each handler answers through the same
 * CallbackContext, either directly or later from a ShareSDK listener, a dialog callback or a
 * screenshot callback. The share keys an app may use come from ShareUtil by appId, merged with
 * ShareHelper's operate keys; getPermissionedKey and shareNew both filter the caller's keys
 * against that merged set. Work that touches views is posted to the activity's UI thread.
 */
package com.rentedex.cmp.plugins.share;

import android.app.Activity;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.ShareUtils;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.m3_base.view.CommonSelectDialog;
import com.rentedex.cmp.utiles.ShareUtil;
import com.rentedex.cmp.utiles.dialog.BottomPopupUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.cordova.BaseFragment;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMPSharePlugin extends CordovaPlugin {
    /**
     * Action strings matched in execute; the JavaScript side must pass these exact names.
     */
    private static final String SHARE_ACTION = "share";

    private static final String NEW_SHARE_ACTION = "cmpShare";
    private static final String WXMP_ACTION = "shareWxMiniProgram";
    private static final String SHARE_IM_ACTION = "shareToIm";

    private static final String SHARE_FILE = "shareFile";
    private static final String SHOW_PERMISSION_DIALOG = "showPermissionDialog";
    private static final String GET_PERMISSIONED_KEY = "getPermissionedShareKey";

    /**
     * Returns true for every known action even though most results arrive later through
     * callbackContext; false for any other name lets Cordova report the action as unknown.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        switch (action) {
            case SHARE_ACTION:
                JSONObject messageAsJSON = args.optJSONObject(0);
                this.share(messageAsJSON, callbackContext);
                return true;
            case NEW_SHARE_ACTION:
                messageAsJSON = args.optJSONObject(0);
                this.shareNew(messageAsJSON, callbackContext);
                return true;
            case WXMP_ACTION:
                messageAsJSON = args.optJSONObject(0);
                this.shareWxmp(messageAsJSON, callbackContext);
                return true;
            case SHARE_IM_ACTION:
                messageAsJSON = args.optJSONObject(0);
                this.shareToIm(messageAsJSON, callbackContext);
                return true;
            case SHARE_FILE:
                messageAsJSON = args.optJSONObject(0);
                this.shareFile(messageAsJSON, callbackContext);
                return true;
            case SHOW_PERMISSION_DIALOG:
                JSONObject params = args.optJSONObject(0);
                this.showPermissionDialog(params, callbackContext);
                return true;
            case GET_PERMISSIONED_KEY:
                // Unlike the other branches, getJSONObject throws JSONException when argument 0 is
                // absent or not an object, and that exception leaves execute instead of reaching
                // the callback.
                JSONObject param = args.getJSONObject(0);
                this.getPermissionedKey(param, callbackContext);
                return true;
            default:
                return false;
        }
    }

    /**
     * Keeps a requested key only if it is in the app's permitted set and ShareHelper reports local
     * share permission for it with the given fileType. Example: keys [a, b, c], permitted {a, c},
     * and the local check passing only for a gives success([a]). Keys keep request order, and a
     * key repeated in the request is returned each time.
     */
    private void getPermissionedKey(JSONObject param, CallbackContext callbackContext) {

        try {
            String appId = param.getString("appId");
            // optString does not throw when fileType is absent, unlike getString for appId and
            // getJSONArray for keys.
            String fileType = param.optString("fileType");
            JSONArray keys = param.getJSONArray("keys");
            JSONArray permissionedKeys = new JSONArray();
            Set<String> appPermissionedKeys = ShareUtil.getPermissionedKeyByAppId(appId);
            // Operate keys are merged in so they count as permitted whatever the appId.
            appPermissionedKeys.addAll(ShareHelper.INSTANCE.getOpreateKey());
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.getString(i);
                if (appPermissionedKeys.contains(key) && ShareHelper.INSTANCE.hasLocalSharePermission(key, cordova.getActivity(), fileType)) {
                    permissionedKeys.put(key);
                }
            }
            callbackContext.success(permissionedKeys);
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Shows a select dialog built from content and options. A chosen option answers {result: its
     * data} and a cancel answers {result: "-1"}, both through success, so callers must check
     * result to tell a cancel apart.
     */
    private void showPermissionDialog(JSONObject params, CallbackContext callbackContext) {

        String message = "";
        List<CommonSelectDialog.Option> options = new ArrayList<>();

        // Parse errors are only logged. If content is missing, the throw comes before any option
        // is read, so the dialog shows an empty message and no options. If one option lacks name
        // or data, the options parsed before it are still shown.
        try {
            message = params.getString("content");
            JSONArray menuArr = params.getJSONArray("options");
            for (int i = 0; i < menuArr.length(); i++) {
                JSONObject op = menuArr.getJSONObject(i);
                String title = op.getString("name");
                String data = op.getString("data");
                // The option id is its index in the input array.
                options.add(new CommonSelectDialog.Option(i, title, data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reassigned local message cannot be captured by the lambda, so an effectively final
        // copy is made.
        String finalMessage = message;
        cordova.getActivity().runOnUiThread(() -> {
            CMPDialogUtil.showSelectDialog(
                    cordova.getActivity(),
                    finalMessage,
                    options,
                    1,
                    new CommonSelectDialog.OnSelectOptionCallback() {
                        @Override
                        public void onSelect(CommonSelectDialog.Option option) {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("result", option.data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callbackContext.success(obj);
                        }

                        @Override
                        public void onCancle() {
                            JSONObject obj = new JSONObject();
                            try {
                                obj.put("result", "-1");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callbackContext.success(obj);
                        }
                    }
            );
        });
    }

    /**
     * For type "OSystem", the url opens in a bottom popup on the fragment's activity when a
     * fragment is attached, or on the plugin activity otherwise, and callbackContext is not called
     * here. Other types read filePaths and dispatch on type.
     */
    private void shareFile(JSONObject shareObj, CallbackContext callbackContext) {
        try {
            String type = shareObj.getString("type");
            if ("OSystem".equals(type)) {
                String url = shareObj.getString("url");
                Activity activity = cordova.getFragment() == null ? cordova.getActivity() : cordova.getFragment().getActivity();
                new BottomPopupUtils().openPopupChorme(activity, webView.getView(), url, null);
            } else {
                JSONArray fileArray = shareObj.getJSONArray("filePaths");
                Uri[] fileUris = new Uri[fileArray.length()];
                String[] filePaths = new String[fileArray.length()];
                // Each entry is kept in two forms. The file Uri, built after
                // AndroidKt.removeFileScheme strips the scheme, is used by the "uc" target. The
                // raw path string is used by the other targets.
                for (int i = 0; i < fileArray.length(); i++) {
                    String filePath = fileArray.getJSONObject(i).getString("path");
                    fileUris[i] = Uri.fromFile(new File(AndroidKt.removeFileScheme(filePath)));
                    filePaths[i] = filePath;
                }

                // A type matching none of these cases still reaches the success call below.
                switch (type) {
                    case "wechat":
                        ShareHelper.INSTANCE.shareWithWechat(cordova.getActivity(), filePaths);
                        break;
                    case "qq":
                        ShareHelper.INSTANCE.shareWithQQ(cordova.getActivity(), filePaths);
                        break;
                    case "other":
                        ShareHelper.INSTANCE.shareWithoutQQWechat(cordova.getActivity(), filePaths);
                        break;
                    case "uc":
                        ShareHelper.INSTANCE.fileShareToIm(cordova.getActivity(), fileUris, false, false);
                        break;
                }
                callbackContext.success();
            }

        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }

    }

    private void shareToIm(JSONObject options, CallbackContext callbackContext) {
        try {
            String type = options.getString("type");
            JSONObject params = options.getJSONObject("params");

            if ("file".equals(type)) {
                JSONArray fileArray = params.getJSONArray("filePath");
                Uri[] fileUris = new Uri[fileArray.length()];
                for (int i = 0; i < fileArray.length(); i++) {
                    String filePath = fileArray.getJSONObject(i).getString("path");
                    fileUris[i] = Uri.fromFile(new File(filePath.replaceFirst("file://", "")));
                }
                ShareHelper.INSTANCE.fileShareToIm(cordova.getActivity(), fileUris, false, false);
                callbackContext.success();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("参数解析错误");
        }
    }

    /**
     * Gson maps the options onto ShareUtils.WxmpParams. hdThumbImage, thumbImage and webpageUrl
     * are each rewritten through UrlInterceptParserUtil when it says they need replacing. A
     * failure during rewriting is only logged, so any field not yet rewritten keeps its original
     * value.
     */
    private void shareWxmp(JSONObject options, CallbackContext callbackContext) {
        ShareUtils.WxmpParams params = GsonUtil.fromJson(options.toString(), ShareUtils.WxmpParams.class);
        try {
            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(params.hdThumbImage)) {
                params.hdThumbImage = UrlInterceptParserUtil.ReplaceLoadUrl(params.hdThumbImage);
            }

            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(params.thumbImage)) {
                params.thumbImage = UrlInterceptParserUtil.ReplaceLoadUrl(params.thumbImage);
            }

            if (UrlInterceptParserUtil.shouldRepalceLoadUrl(params.webpageUrl)) {
                params.webpageUrl = UrlInterceptParserUtil.ReplaceLoadUrl(params.webpageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When neither thumbnail is given, a screenshot of the current web view becomes the image.
        // The view comes from the BaseFragment when a fragment is attached, or from the
        // CordovaActivity otherwise, so the host must be of that type or the cast throws
        // ClassCastException.
        if (params.hdThumbImage == null && params.thumbImage == null) {
            CordovaWebView appView;
            if (cordova.getFragment() != null) {
                appView = ((BaseFragment) cordova.getFragment()).getAppView();
            } else {
                appView = ((CordovaActivity) cordova.getActivity()).getAppView();
            }

            // captureImage runs on the UI thread and delivers the bitmap through its callback. The
            // share starts only inside that callback, so doShareWxmp always sees params.image set
            // on this path.
            cordova.getActivity().runOnUiThread(() -> appView.captureImage(bitmap -> {
                params.image = bitmap;
                doShareWxmp(params, callbackContext);
            }));
        } else {
            doShareWxmp(params, callbackContext);
        }
    }


    /**
     * Maps ShareSDK listener outcomes onto the callback: completion gives success, an error gives
     * error with {message}, and a cancel gives error with "canceled".
     */
    private void doShareWxmp(ShareUtils.WxmpParams params, CallbackContext callbackContext) {
        ShareUtils.shareToWxMicroProgram(params, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String message = throwable.getMessage();
                // A message-less WechatClientNotExistException gets a localized string resource
                // instead. Any other message-less error sends an empty object, because
                // JSONObject.put with a null value stores nothing.
                if (StringUtils.isEmpty(message)) {
                    if (throwable instanceof WechatClientNotExistException) {
                        message = cordova.getActivity().getString(R.string.share_error_wechat_not_found);
                    }
                }
                JSONObject obj = new JSONObject();
                try {
                    obj.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.error(obj);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("canceled");
            }
        });
    }

    /**
     * Legacy share: url, imgUrl, title and text are copied with optString, so missing fields do
     * not throw, and the info is tagged with viewType "old". The listener answers success, the
     * throwable's message, or "canceled".
     */
    private void share(JSONObject message, CallbackContext callbackContext) {
        ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
        shareInfo.url = message.optString("url");
        shareInfo.imageUrl = message.optString("imgUrl");
        shareInfo.title = message.optString("title");
        shareInfo.text = message.optString("text");
        shareInfo.viewType = "old";
        ShareUtils.startShare(cordova.getActivity(), shareInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("canceled");
            }
        });
    }

    /**
     * Newer share: the keys in shareBtnList are filtered by the app's permitted set, ShareHelper
     * builds pending share items for the surviving keys, and ShareUtils starts with viewType
     * "new". Picking one of those items answers success with {key}. The platform listener below
     * answers success, the error message, or "canceled".
     */
    private void shareNew(JSONObject message, CallbackContext callbackContext) {
        ShareUtils.ShareInfo shareInfo = new ShareUtils.ShareInfo();
        shareInfo.viewType = "new";
        try {
            String appId = message.getString("appId");
            JSONArray shareBtnList = message.optJSONArray("shareBtnList");
            // Keys keep shareBtnList order, and unpermitted keys are dropped. Example: buttons [a,
            // x] with permitted {a} give [a].
            List<String> permissionedKeys = new ArrayList();
            Set<String> appPermissionedKeys = ShareUtil.getPermissionedKeyByAppId(appId);
            appPermissionedKeys.addAll(ShareHelper.INSTANCE.getOpreateKey());
            for (int i = 0; i < shareBtnList.length(); i++) {
                JSONObject btnObj = shareBtnList.getJSONObject(i);
                String key = btnObj.getString("key");
                if (appPermissionedKeys.contains(key)) {
                    permissionedKeys.add(key);
                }
            }
            // The lambda answers the JavaScript side with the picked item's key. If building that
            // object fails, an error with the exception message is sent instead.
            shareInfo.pendingShareItems = ShareHelper.INSTANCE.getPendingShareItems(cordova.getActivity(), permissionedKeys, (key) -> {
                JSONObject res = new JSONObject();
                try {
                    res.put("key", key);
                    callbackContext.success(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
        ShareUtils.startShare(cordova.getActivity(), shareInfo, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackContext.success();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackContext.error(throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackContext.error("canceled");
            }
        });
    }

}
