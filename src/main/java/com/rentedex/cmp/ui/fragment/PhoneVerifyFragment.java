/*
 * Drives a login tab where the user signs in with a phone number and a verification code sent by
 * SMS. As the user types, the phone number is regrouped into blocks of 3, 4 and 4 digits separated
 * by spaces. Tapping the send label starts a request. If no server is stored yet, the tab asks the
 * cloud for candidate servers and checks them in order until one allows SMS, then stores it and
 * posts the SMS request. A successful send starts a 120-tick countdown. The isSending and
 * isCountDown flags are shared by the click handler, the text watcher and the callbacks, and they
 * decide whether the label can start another request.
 */
package com.rentedex.cmp.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.UrlInterceptParserUtil;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.ui.serversite.ServerSiteCheckUtil;
import com.rentedex.cmp.view.ClearAbleEditText;
import com.rentedex.uc.common.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证
 */

public class PhoneVerifyFragment extends LoginTabFragment{
    private ClearAbleEditText etPhoneNumber;
    private ClearAbleEditText etVerify;
    private TextView tvVerify;
    /**
     * True from the moment a send starts until the SMS request succeeds or onSendError runs. It
     * blocks repeated sends, and the delayed progress dialog checks it before appearing.
     */
    private boolean isSending;
    /**
     * True only while the countdown after a successful send is running; a new send is refused
     * until it clears.
     */
    private boolean isCountDown;
    /**
     * Kept across onCreateView calls, so the earlier view has to be detached from its parent
     * before a new one replaces it.
     */
    private View root;
    /**
     * Holds an account handed in before the views existed. onCreateView copies it into the field
     * and then sets it to an empty string; getAccount falls back to it while the field is empty.
     */
    private String phoneNumber;
    private Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, an inflated view from an earlier call could stay attached to its old
        // container.
        if(root!=null){AndroidKt.safetyRemoveFromParent(root);}
        root = inflater.inflate(R.layout.fragment_login_tab_phone_verify,null,false);

        etPhoneNumber = root.findViewById(R.id.et_login_phone_num);
        etPhoneNumber.getEdit().setTextDirection(View.TEXT_DIRECTION_LTR);
        etVerify = root.findViewById(R.id.et_login_verify);
        tvVerify = root.findViewById(R.id.tv_login_verify);
        final TextWatcher textWatcher = new TextWatcher() {
            // Text before the edit. Comparing its length with the new text tells insertion from
            // deletion.
            String before = "";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                int selection = etPhoneNumber.getSelectionStart();
                //空格统一处理为空字符串，再在指定位置加空格
                String tempS = s.toString().trim();
                tempS = tempS.replace(" ","");
                // Spaces go at index 3, then every 5 characters. For example, "13812345678"
                // becomes "138 12345678" at i=3 and then "138 1234 5678" at i=8; at i=13 the
                // length is 13, so the loop stops.
                for (int i = 3; i < tempS.length();) {
                    tempS = tempS.substring(0, i) + " " + tempS.substring(i);
                    i = i + 5;
                }
                // setText below would call this watcher again and recurse if it were still
                // attached.
                etPhoneNumber.removeTextChangedListener(this);//重新设置之前，先解除TextWatcher
                etPhoneNumber.setText(tempS);
                // Typing at the end or pasting keeps the cursor at the end of the reformatted
                // text, and a cursor past the new length is clamped to it.
                if((before.length() < s.length() && selection == s.length()) || selection > tempS.length()){//输入一个字符和粘贴文本的光标在最后
                    selection = tempS.length();
                }
                //光标落在空格处时，按输入或删除方向移过空格
                if((selection % 5)==4){
                    if(before.length() < s.length()){
                        selection = selection + 1;
                    }else{
                        selection = selection -1;
                    }
                }
                etPhoneNumber.setSelection(selection);
                if(inputRightListener != null){
                    inputRightListener.isInputRight(isInputRight());
                }
                if(!tempS.equals(before.trim())){
                    setVerifyVisible(false);
                }
                etPhoneNumber.addTextChangedListener(this);//重新添加
                // The divider and the send label appear only while the phone field has text.
                root.findViewById(R.id.verify_divider).setVisibility(etPhoneNumber.getText().length() > 0 ? View.VISIBLE : View.GONE);
                tvVerify.setVisibility(etPhoneNumber.getText().length() > 0 ? View.VISIBLE : View.GONE);
                // While a send or a countdown is running, the label keeps its "sending" or
                // countdown text instead of being reset.
                if (!isSending && !isCountDown) {
                    tvVerify.setText(getTString(R.string.login_verify_get));
                }
            }
        };
        etPhoneNumber.addTextChangedListener(textWatcher);
        // Each change to the code field reports again whether both inputs are filled.
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(inputRightListener != null){
                    inputRightListener.isInputRight(isInputRight());
                }
            }
        });
        // Empty phone shows a hint. An idle state starts a send. A send in progress shows a
        // "sending" toast. A tap during the countdown does nothing.
        AndroidUtil.throttleFirstClick(tvVerify, v -> {
            if (etPhoneNumber.getText().length() <= 0) {
                AndroidUtil.toastShort(getTString(R.string.server_hint_user_phoneNumber));
            } else if (!isSending && !isCountDown) {
                isSending = true;
                // The progress dialog appears only if the send is still pending after 500 ms, so
                // quick replies show no dialog.
                AndroidUtil.delayThenRunOnUiThread(500, this, () -> {
                    if (isSending) {
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = CMPDialogUtil.showProgressDialog(getActivity(), getTString(R.string.sending));
                        }
                    }
                });
                // With no stored server, candidate servers are looked up in the cloud by the typed
                // phone number.
                if (ServerInfoManager.getServerInfo() == null) {
                    LoginUtile.getListFromCloud(etPhoneNumber.getText().toString(), getContext(), new CMPResultCallback<ArrayList<LoginUtile.CloudServerInfo>>() {
                        @Override
                        public void onSuccess(ArrayList<LoginUtile.CloudServerInfo> list) {
                            loopList(list, 0, getTString(R.string.cloud_not_found_hint));
                        }

                        @Override
                        public void onError(CMPErrorCode errorCode) {
                            onSendError(errorCode.getMessage());
                        }
                    });
                } else {
                    sendSms();
                }
            } else if(isSending) {
                AndroidUtil.toastShort(getTString(R.string.sending));
            }
        });

        // Applies an account set before the view existed, then clears it so getAccount stops
        // falling back to it.
        if(phoneNumber != null){
            etPhoneNumber.setText(phoneNumber);
        }
        phoneNumber = "";
        // Integer.MIN_VALUE marks that no text color has been set.
        if(textColor != Integer.MIN_VALUE){
            etPhoneNumber.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }
        dealguangbiao();
        refreshLanguage();
        return root;
    }

    /**
     * Resets only isSending, so a failure makes the label usable again while leaving any countdown
     * alone.
     */
    final void onSendError(String message) {
        AndroidUtil.toastShort(message);
        isSending = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Tries the cloud servers in list order and sends the SMS through the first one that answers
     * and allows SMS. When the index passes the end, which happens at once for an empty list, the
     * last message is shown as a toast and the sending state is cleared.
     */
    final void loopList(final ArrayList<LoginUtile.CloudServerInfo> list, final int index, String message) {
        if (index < list.size()) {
            LoginUtile.CloudServerInfo info = list.get(index);
            ServerSiteCheckUtil.Params params = new ServerSiteCheckUtil.Params();
            // The server entry may list several comma-separated addresses, and all of them are
            // handed to the check.
            params.urls = info.addr_m3.split(",");
            params.context = getContext();
            params.addType = "fromCloud";
            params.verifyResult = new ServerSiteCheckUtil.VerifyResult() {
                @Override
                public void onSuccess(ServerInfoRealmObject checkResult) {
                    boolean canUseSMS = false;
                    // Any failure while parsing the product info leaves canUseSMS false, so that
                    // server is skipped.
                    try {
                        CMPCheckUpdate.Result resultObj = GsonUtil.fromJson(checkResult.getJsonString(), CMPCheckUpdate.Result.class);
                        UrlInterceptParserUtil.V5Product v5Product = GsonUtil.fromJson(resultObj.getData().getProductEdition().toString(), UrlInterceptParserUtil.V5Product.class);
                        canUseSMS = "1".equals(v5Product.canUseSMS);
                    } catch (Exception e) {
                    }
                    if (!canUseSMS) {
                        // Skipping a server replaces the carried message with the not-found hint,
                        // which is shown if the list runs out.
                        loopList(list, index + 1, getTString(R.string.cloud_not_found_hint));
                    } else {
                        // The accepted server is stored together with the phone number and cloud
                        // id, so sendSms and later taps use it without asking the cloud again.
                        ServerInfo serverInfo = checkResult.getServerInfo();
                        serverInfo.setPhoneNumber(etPhoneNumber.getText().toString());
                        serverInfo.setCloudId(info.cropid);
                        ServerInfoManager.setServerInfo(serverInfo);
                        sendSms();
                    }
                }

                @Override
                public void onError(int errorCode, String message) {
                    // Errors -1009 and -1001 move on to the next server and carry their message
                    // along; any other error ends the search and is shown at once.
                    if (errorCode == -1009 || errorCode == -1001) {
                        loopList(list, index + 1, message);
                    } else {
                        onSendError(message);
                    }
                }
            };
            ServerSiteCheckUtil.verifyServer(params);
        } else {
            onSendError(message);
        }
    }

    private void sendSms() {
        // The URL is built from the stored server plus the spaceless account, so "138 1234 5678"
        // ends in ".../sms2/tel/13812345678". This requires a stored server, which both callers
        // ensure.
        String url = ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/authentication/sms2/tel/" + getAccount();
        OkHttpRequestUtil.postAsync(url, "", new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    // A reply counts as a success only when its JSON code is "0"; anything else
                    // goes to onError. Unparsable JSON shows the parser message.
                    if (!root.optString("code").equals("0")) {
                        onError(root);
                        return;
                    }
                } catch (JSONException e) {
                    onSendError(e.getMessage());
                    return;
                }

                // isCountDown is set before isSending is cleared, so the label never looks idle in
                // between.
                isCountDown = true;
                isSending = false;
                AndroidUtil.toastShort(getString(R.string.verify_code_send_sussess));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Ticks every 1000 ms. For count 5 the label shows the countdown text with 115. At
                // 120 the label is restored, isCountDown is cleared and true is returned to
                // finish.
                AndroidUtil.intervalUntilSuccessOnMain(1000L, true, PhoneVerifyFragment.this, new AndroidUtil.CountDisposableJudgeCallback() {
                    @Override
                    public boolean onJudge(int count) {
                        if (count < 120) {
                            tvVerify.setText(getTString(R.string.login_verify_get_less) + " " + (120 - count));
                            return false;
                        } else {
                            tvVerify.setText(getTString(R.string.login_verify_get));
                            isCountDown = false;
                            return true;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
            }

            @Override
            public void onError(JSONObject root) {
                // Shows the server's message, or the whole JSON reply when the message is empty.
                onSendError(StringUtils.isEmpty(root.optString("message"))
                        ? root.toString() : root.optString("message"));
            }
        });
    }
    @Override
    public void dealguangbiao() {
        // Focus goes to the phone field when it is empty. Otherwise it goes to the code field, but
        // only if that field is visible and empty.
        if (etPhoneNumber != null && etPhoneNumber.getText().toString().isEmpty()) {
            etPhoneNumber.requestFocus();
        } else if (etVerify != null) {
            if (etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
                etVerify.requestFocus();
            }
        }
    }

    @Override
    public boolean isInputRight() {
        // Only checks that both inputs are non-empty; the number's format is not checked.
        return getAccount().length() > 0
                && getVerify().length() > 0;
    }

    @Override
    public void setAccountPassword(String account, String password) {
        // A null account changes nothing, but focus is still updated below.
        if (account == null) {
            /*nothing to do*/
        } else if (getActivity() != null &&  etPhoneNumber != null) {
            // With the view created, the text goes straight into the field and the watcher formats
            // it; otherwise it waits in phoneNumber for onCreateView.
            etPhoneNumber.setText(account);
        } else {
            this.phoneNumber = account;
        }
        dealguangbiao();
    }

    @Override
    public String getAccount() {
        // Spaces added by the formatter are stripped, so callers get plain digits.
        String text = etPhoneNumber == null ? "" : etPhoneNumber.getText().toString().trim().replace(" ","");
        if(text.equals("") && phoneNumber != null){
            text = phoneNumber;
        }
        return text;
    }

    @Override
    public void setTextStyle(int textColor) {

        this.textColor = textColor;
        // The send label's color is set only here, not in onCreateView.
        if(etPhoneNumber != null && etVerify != null){

            etPhoneNumber.setTextColor(this.textColor);
            etVerify.setTextColor(this.textColor);
            tvVerify.setTextColor(this.textColor);
        }
    }

    @Override
    public String getPassword() {
        // This tab has no password, so it returns an empty string.
        return "";
    }

    @Override
    public ImageView getVerifyView() {
        return null;
    }

    @Override
    public String getVerify() {
        return etVerify == null ? "" : etVerify.getText().toString().trim();
    }

    @Override
    public void setVerifyVisible(boolean visible) {
    }

    @Override
    public boolean getVerifyVisible() {
        return false;
    }

    @Override
    public void setEnabled(boolean enabled,  boolean remain) {
        // tvVerify is null until onCreateView runs, so calls made before the view exists are
        // ignored.
        if (tvVerify == null) {
            //　防止未加载此View时设置状态抛空指针
            return;
        }
        // Enabled gives full opacity. Disabled with remain set gives half opacity. Disabled
        // without remain stays fully opaque.
        root.setAlpha(enabled || !remain ? 1.0F : 0.5F);
        etPhoneNumber.setEnabled(enabled);
        etVerify.setEnabled(enabled);
        tvVerify.setEnabled(enabled);
    }

    @Override
    public void refreshLanguage() {
        // Before the views exist there is nothing to update; onCreateView calls this itself after
        // inflating.
        if (etPhoneNumber == null) {
            return;
        }
        etPhoneNumber.setHint(getTString(R.string.login_hint_phone_num));
        etVerify.setHint(getTString(R.string.login_hint_verify_short_message));
    }

    @Override
    public void setOnInputRightListener(LoginTabFragment.InputRightListener inputRightListener) {
        this.inputRightListener = inputRightListener;
    }

    @Override
    public void notifyTabChanged() {
        // Reports the current readiness again when this tab is shown, and then sets the focus.
        if(inputRightListener != null){
            inputRightListener.isInputRight(isInputRight());
        }
        if (getVerifyVisible()) {
            getVerifyView().performClick();
        }
        dealguangbiao();
    }

}
