/*
 * Drives the user-facing side of key operations (generate, sign, decrypt, modify password,
 * delete). A start method records the operation, alias and data, then shows a bottom fingerprint
 * popup, a system biometric prompt or a password keyboard popup. Password entries are reduced to a
 * six-character keyword and handed to KeyManager, whose results return through the VerifyListener
 * methods and go on to the KeyResultCallback. Fingerprint results arrive through
 * FingerprintHelper's callbacks or fingerCallback, which sign or decrypt with the authenticated
 * crypto object. All flows share mutable fields, so only one operation runs at a time, and
 * setCallback must come first because most paths call the callback without a null check.
 */
package cn.veltanix.mobile.key.api.verify;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.veltanix.mobile.key.api.callback.KeyResultCallback;
import cn.veltanix.mobile.key.api.callback.VerifyListener;
import cn.veltanix.mobile.key.api.view.PwdKeyboardView;
import cn.veltanix.mobile.key.api.view.TextShaker;
import cn.veltanix.mobile.key.config.KeyConfig;
import cn.veltanix.mobile.key.fingerprint.FingerprintEventListener;
import cn.veltanix.mobile.key.fingerprint.FingerprintVerifyManager;
import cn.veltanix.mobile.key.sdk.R;
import cn.veltanix.mobile.key.sdk.util.JsonUtil;
import cn.veltanix.mobile.key.sdk.util.SdkSettings;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateReq;
import cn.veltanix.mobile.key.sdk.httpEntity.LockStateRes;
import cn.veltanix.mobile.key.sdk.httpUtils.ResponseDialogCallback;
import cn.veltanix.mobile.key.sdk.httpUtils.ResponseInfo;
import cn.veltanix.mobile.key.utils.CryptoUtil;
import cn.veltanix.mobile.key.utils.SecureStore;
import cn.veltanix.okgo.OkGo;
import cn.veltanix.okgo.model.HttpParams;
import cn.veltanix.okgo.request.PostRequest;
import cn.veltanix.okhttp3.Call;
import cn.veltanix.okhttp3.RequestBody;
import cn.veltanix.okhttp3.Response;

import java.security.Signature;
import java.security.SignatureException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
 * 验证控制器，负责处理指纹验证和密码验证框相关业务，和KeyManager数据传输
 *
 */
public class VerifyController implements VerifyListener,
        FingerprintHelper.FingerprintAuthCallback {
    /**
     * UI回调
     */
    private KeyResultCallback callback;
    private KeyManager keyManager;   //Key管理器
    private KeyConfig config;       //Key配置
    private ServerConfig serverConfig;  //服务端配置
    /**
     * Fingerprint availability from KeyConfig, read once at construction; only the value 0 creates
     * fingerprintHelper and lets startSign/startDecrypt try fingerprint before falling back to the
     * keyboard.
     */
    private int fingerState;
    private Activity activity;
    /**
     * Stays null unless fingerState was 0 at construction; cancelFingerprintPopup dereferences it,
     * so fingerprint paths must only be reached when it exists.
     */
    private FingerprintHelper fingerprintHelper;
    /**
     * The one popup slot shared by the fingerprint and password views; each show method dismisses
     * whatever is showing before replacing it, so at most one popup is visible.
     */
    private PopupWindow popupWindow;
    private String keyAlias;             //该Key流程涉及的alias
    private byte[] cryptoData;           //待加签、解密的数据
    /**
     * Decoded with the platform charset and shown above the fingerprint or password view; delete
     * and modify set it to null so nothing is shown for them.
     */
    private byte[] payload = new byte[0];  //扩展数据
    private String pendingPwdHash = null;   //待二次确认的密码hash
    private boolean oldPwdVerified = false;     //修改时，旧密码是否校验成功
    private int retryCount = 0;
    private long timeoutMillis = 2 * 60 * 60 * 1000;
    /**
     * Holds per-alias values: the fingerprint mode string under useFingerPrefKey + alias and the
     * encrypted old keyword under oldPwdPrefKey + alias during a modify.
     */
    private SecureStore prefs;
    private final String oldPwdPrefKey = "SEC_UI_OLDPWD";   //修改时，旧密码的密文在sp中的key，尾部接alias
    private final String useFingerPrefKey = "SEC_UI_USEFINGER"; //是否使用指纹验证，尾部接alias

    /**
     * Rebound each time showPasswordKeyboard builds a new view, so showTipMessage writes into the
     * most recently built keyboard.
     */
    private TextView pwdTipText;
    /**
     * Rebound by showFingerprintPopup; stays null until the legacy fingerprint popup is first
     * shown, which is why the fingerprint callbacks test it before use.
     */
    private TextView fingerTipText;
    private Operation operation = Operation.SIGNATURE;  //记录当前的操作
    /**
     * Read by the state-5 branch of onFingerprintHelp to suppress the fallback keyboard after the
     * user closed the fingerprint popup, then reset there to false.
     */
    private boolean userCancelled = false;  //标识用户是否点击了取消（包括指纹弹出框和密码框）
    private boolean fingerForced = false;   //是否强制使用指纹（不允许输入密码）
    // 用 popupKind 来表示当前信息弹出框的种类（可能是指纹框或者密码框），以用于userCancelled标识和handleBack回调的改变
    private int popupKind = 0;  //	弹出框的种类（1:密码框 0:指纹框）

    private boolean verified = false; //验证相关方法的结果

    /**
     * 构造控制器
     *
     * @param context      上下文
     * @param serverConfig 服务端地址加载对象
     */
    protected VerifyController(Context context, ServerConfig serverConfig) {
        keyManager = new KeyManager(context);
        keyManager.setListener(this);
        this.serverConfig = serverConfig;
        config = KeyConfig.getInstance(context);
        fingerState = config.getFingerprintState();

        // Only when fingerprint state is 0 is a helper created; with any other value every
        // fingerprint branch is skipped by the fingerState == 0 checks.
        if (fingerState == 0) {
            fingerprintHelper = new FingerprintHelper(context);
            fingerprintHelper.setCallback(this);
        }
        prefs = SecureStore.getInstance(context);
        // The context must be an Activity, or this cast throws ClassCastException; the activity is
        // needed to inflate popups and anchor them to its decor view.
        activity = (Activity) context;

        verified = false;

    }

    /**
     * 获取窗口可见区域的top
     *
     * @param activity
     * @return
     */
    private int getWindowTop(Activity activity) {
        // Fills frame with the visible part of the window and returns its top edge, which is the
        // height taken by the status bar when one is shown.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 显示提示并刷新提示类型
     *
     * @param tipMsg
     * @param isWarning 是否是警告类型信息，若为false,内容为一般通知提醒
     */
    private void showTipMessage(String tipMsg, boolean isWarning) {
        // When a popup is showing, only the tip text and its colour change, keeping whatever the
        // user sees; otherwise a fresh password keyboard is opened carrying the message.
        if (popupWindow != null && popupWindow.isShowing()) {
            pwdTipText.setText(tipMsg);
            if (isWarning) {
                pwdTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_tipMsg));
            } else {
                pwdTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_showMsg));
            }
        } else {
            // 重新弹出框
            showPasswordKeyboard(tipMsg);
        }
    }

    /**
     * 返回屏幕可用高度 （全屏显示时候，getDisplayHeight=getScreenHeightPixels，非全屏显示时候，getDisplayHeight=getScreenHeightPixels-statusBarHeight）
     *
     * @param context
     * @return
     */
    private int getDisplayHeight(Activity context) {
        // Uses the default display of the activity's WindowManager; the payload views are capped
        // at one third of this height.
        WindowManager ww = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display d = ww.getDefaultDisplay();
        return d.getHeight();
    }

    /**
     * 返回屏幕像素高
     *
     * @param context
     * @return
     */
    private int getScreenHeightPixels(Activity context) {
        // Pixel height from the resource display metrics, independent of the window's decor.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    // ====================================================回调方法========================================================= //

    /**
     * 验证框收起时，通知前端——不同方法走不同回调
     */
    private void notifyUserCancel() {

        // Every cancel reports the code 135701 through the callback that matches the running
        // operation, so the caller always receives exactly one result for its request.
        if (operation == Operation.GENERATE) {
            callback.onGenerated(135701);
        } else if (operation == Operation.SIGNATURE) {
            callback.onSigned(135701, null);
        } else if (operation == Operation.MODIFY) {
            callback.onModified(135701);
        } else if (operation == Operation.DECRYPT) {
            callback.onDecrypted(135701, null);
        } else if (operation == Operation.DELETE) {
            callback.onDeleted(135701);
        }
    }

    /**
     * 当前操作类型的枚举
     */
    private enum Operation {
        /**
         * Set by each start method and read by the keyboard listener, the fingerprint callbacks
         * and the lock-response handlers to pick the callback that receives the result.
         */
        GENERATE,
        SIGNATURE,
        MODIFY,
        DELETE,
        DECRYPT
    }


    // ==================================================指纹密码弹出框方法==================================================== //

    /**
     * 显示指纹弹出框
     */
    private void showFingerprintPopup(String tipMsg) {
        // Any earlier popup is closed first so the new one replaces it instead of stacking on top.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (activity != null) {
            // Marks the fingerprint popup so handleBack flags a user cancel and stops fingerprint
            // listening.
            popupKind = 0;

            // 指纹输入框布局
            LayoutInflater inflaterFingerPrint = LayoutInflater.from(activity);
            View viewFingerPrint = inflaterFingerPrint.inflate(R.layout.custom_key_print, null);
            // Constructed focusable, then made non-focusable below, so taps reach the popup's
            // buttons while outside touches do not close it.
            popupWindow = new PopupWindow(viewFingerPrint, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setAnimationStyle(R.style.trust_keyboard_anim);  //动画效果

            // 设置按键监听
            Button fingerBtnCancel = (Button) viewFingerPrint.findViewById(R.id.key_print_btn_cancel);
            ImageView fingerClose = (ImageView) viewFingerPrint.findViewById(R.id.key_print_imageView_close);
            Button fingerBtnEnterPwd = (Button) viewFingerPrint.findViewById(R.id.key_print_btn_enterPwd);
            fingerTipText = (TextView) viewFingerPrint.findViewById(R.id.key_print_txtView_tipMsg);
            TextView fingerShowInfo = (TextView) viewFingerPrint.findViewById(R.id.key_print_txtView_showInfo);
            ScrollView scrollView = (ScrollView) viewFingerPrint.findViewById(R.id.fin_sll_view);

            WebView fingerWeb = (WebView) viewFingerPrint.findViewById(R.id.key_print_webView_showInfo);

            // 文本显示
            fingerTipText.setText(tipMsg);
            fingerTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_showMsg));
            // 根据payload内容判断显示webview或textview
            if (payload != null && (payload.length != 0) && SdkSettings.getInstance().isShowContent(activity)) {
                // The payload bytes are decoded with the platform default charset; a payload of
                // length 0, a null payload or disabled content display hides all three content
                // views.
                String payloadString = new String(payload);
                // A payload containing the substring html> is rendered as HTML in the WebView;
                // anything else goes into the scrollable TextView.
                if (payloadString.contains("html>")) {
                    //含html标识符时按html显示，否则按文本显示
                    int screenHeight = getDisplayHeight(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            fingerWeb.getLayoutParams());
                    // Example: with a display height of 1920 px the WebView is fixed at 640 px and
                    // placed above the title layout.
                    layoutParams.height = screenHeight / 3;
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.key_print_layout_title);
                    fingerWeb.setLayoutParams(layoutParams);
                    // A null base URL and utf-8 encoding; the string is loaded as data, not
                    // fetched from the network.
                    fingerWeb.loadDataWithBaseURL(null, payloadString, "text/html", "utf-8", null);
                    fingerWeb.setVisibility(View.VISIBLE);

                    fingerShowInfo.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    //显示文本
                    int screenHeight = getDisplayHeight(activity);
                    // Same one-third cap as the HTML case, but as a maximum height with a
                    // scrolling movement method so longer text scrolls inside the TextView.
                    int maxHeight = screenHeight / 3;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            scrollView.getLayoutParams());
                    // The layoutParams built just above are not applied; only the max height
                    // limits the text.
                    fingerShowInfo.setMaxHeight(maxHeight);
                    fingerShowInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
                    fingerShowInfo.setText(payloadString);
                    fingerWeb.setVisibility(View.GONE);
                    fingerShowInfo.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);

                } // end else
            } else {
                // Without displayable content all three views are hidden so the popup shows only
                // the tip and the buttons.
                fingerWeb.setVisibility(View.GONE);
                fingerShowInfo.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }

            // 取消按钮点击监听
            fingerBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the fingerprint listener and closes the popup, reports the cancel code
                    // for the current operation, and marks the cancel so a later state-5 help
                    // event does not open the keyboard.
                    cancelFingerprintPopup();
                    notifyUserCancel();
                    userCancelled = true;
                }
            });

            // 输入密码按钮点击监听
            fingerBtnEnterPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In forced mode the button only shows a warning and the fingerprint popup
                    // stays open.
                    if (!fingerForced) {
                        cancelFingerprintPopup();
                        // userCancelled stays false so that, when onFingerprintHelp later reports
                        // state 5, the password keyboard opens instead of being suppressed.
                        userCancelled = false;
                    } else {
                        // 强制指纹时不支持密码输入
                        fingerTipText.setText(activity.getString(R.string.trust_tip_verify_finger_pwd_cannot_be_used));
                        fingerTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_tipMsg));
                    }

                }
            });

            // popup关闭按钮事件处理
            fingerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same effect as the cancel button: listener stopped, popup closed, cancel
                    // flagged and reported.
                    cancelFingerprintPopup();
                    userCancelled = true;
                    notifyUserCancel();
                }
            });


            // 设置外面点击不可关闭
            popupWindow.setOutsideTouchable(false);
            // Not focusable and not closable by outside touches, so the popup only closes through
            // its buttons, handleBack or the flow's own calls.
            popupWindow.setFocusable(false);
            View rootView = activity.getWindow().getDecorView();
            // Anchored at the bottom of the activity's decor view with no offset.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 生成密码输入框
     *
     * @param tipMsg 展示提示信息
     */
    private void showPasswordKeyboard(String tipMsg) {
        // As in showFingerprintPopup, the existing popup is dismissed first; this also ends a
        // fingerprint popup's display without stopping its listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (activity != null) {
            // 创建密码输入框
            popupKind = 1;
            // PwdKeyboardView delivers the whole entered password to the OnCompleteResultListener
            // below; popupKind is 1 so handleBack only dismisses.
            PwdKeyboardView keyboardView = new PwdKeyboardView(activity);
            popupWindow = new PopupWindow(keyboardView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            popupWindow.setAnimationStyle(R.style.trust_keyboard_anim);  //设置动画
            // 设置数字按键的点击监听
            Button btnNum = (Button) keyboardView.findViewById(R.id.key_enter_btn_num11);
            ImageView imgViewClose = (ImageView) keyboardView.findViewById(R.id.key_enter_imageView_close);
            pwdTipText = (TextView) keyboardView.findViewById(R.id.key_enter_textView_tipMsg);
            TextView keyTextView = (TextView) keyboardView.findViewById(R.id.key_enter_textView_showInfo);
            ScrollView textScrollView = (ScrollView) keyboardView.findViewById(R.id.sll_view);
            WebView keyEnterWebView = (WebView) keyboardView.findViewById(R.id.key_enter_webView_showInfo);

            // 设置文本
            pwdTipText.setText(tipMsg);
            pwdTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_showMsg));

            // 根据payload内容判断显示webview或textview
            if (payload != null && (payload.length != 0) && SdkSettings.getInstance().isShowContent(activity)) {
                String payloadString = new String(payload);
                if (payloadString.contains("html>")) {
                    //含html标识符时按html显示，否则按文本显示
                    int screenHeight = getDisplayHeight(activity);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            keyEnterWebView.getLayoutParams());
                    layoutParams.height = screenHeight / 3;
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.key_enter_layout_title);
                    keyEnterWebView.setLayoutParams(layoutParams);
                    keyEnterWebView.loadDataWithBaseURL(null, payloadString, "text/html", "utf-8", null);
                    keyEnterWebView.setVisibility(View.VISIBLE);

                    keyTextView.setVisibility(View.GONE);
                    textScrollView.setVisibility(View.GONE);
                } else {
                    //显示文本
                    int maxHeight = getDisplayHeight(activity) / 3;
                    keyTextView.setMaxHeight(maxHeight);
                    keyTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
                    keyTextView.setText(payloadString);
                    keyEnterWebView.setVisibility(View.GONE);
                    keyTextView.setVisibility(View.VISIBLE);
                    textScrollView.setVisibility(View.VISIBLE);

                } // end else
            } else {
                keyEnterWebView.setVisibility(View.GONE);
                keyTextView.setVisibility(View.GONE);
                textScrollView.setVisibility(View.GONE);
            }

            // 按钮监听
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The num11 button has no action; the close icon dismisses and reports the
                    // cancel code without touching userCancelled.
                    int i = view.getId();
                    if (i == R.id.key_enter_btn_num11) {

                    } else if (i == R.id.key_enter_imageView_close) {
                        // Closes only the popup; the operation's state fields keep their values
                        // until the next start method resets them.
                        dismissPopup();
                        notifyUserCancel();
                    }
                }
            };

            btnNum.setOnClickListener(onClickListener);
            imgViewClose.setOnClickListener(onClickListener);

            // 密码框回调
            keyboardView.setOnCompleteResultListener(new PwdKeyboardView.OnCompleteResultListener() {
                @Override
                public void onComplete(String passWord) {
                    // Without a callback no result could be delivered, so the entry is ignored.
                    if (callback == null) return;
                    // Every branch first reduces the password to the same six-character keyword;
                    // only that keyword reaches KeyManager and the MD5 comparisons.
                    if (operation == Operation.GENERATE) {
                        // 截取关键字段
                        String keyword = new String();
                        // Picks six characters: index 0, index 6, index 9, index length/2+2, index
                        // (length+9)/2 and the last index. Example for length 12, abcdefghijkl:
                        // indices 0,6,9,8,10,11 give agjikl; for length 10, indices 0,6,9,7,9,9. A
                        // password shorter than 10 characters makes charAt throw
                        // StringIndexOutOfBoundsException.
                        keyword = keyword + String.valueOf(passWord.charAt(0));
                        keyword = keyword + String.valueOf(passWord.charAt(keyword.length() + 5));
                        keyword = keyword + String.valueOf(passWord.charAt((keyword.length() + 1) * 3));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() / 2 + 2));
                        keyword = keyword + String.valueOf(passWord.charAt((passWord.length() + 9) / 2));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() - 1));
                        // 密码两次输入之后交给manager去处理
                        if ((pendingPwdHash == null) || "".equals(pendingPwdHash)) {
                            // First entry: only its MD5 is kept and the user is asked to enter the
                            // password again.
                            pendingPwdHash = CryptoUtil.md5(keyword);
                            showTipMessage(activity.getString(R.string.trust_tip_setting_ensure_pwd), false);
                        } else {
                            // Second entry: its MD5 is compared with the first; the raw first
                            // keyword was never stored.
                            String secondHash = CryptoUtil.md5(keyword);
                            // On a match KeyManager generates the key with the keyword and the
                            // current fingerForced flag; its result returns through onVerifyError.
                            if (secondHash.equals(pendingPwdHash)) {
                                // 重新输入密码的md5和第一密码的md5相同，直接交给keyManager处理
                                if (fingerForced) {
                                    keyManager.generateKey(keyAlias, keyword, true);
                                } else {
                                    keyManager.generateKey(keyAlias, keyword, false);
                                }
                            } else {
                                // 两次输入密码的md5不同，提示错误，回到首次输入密码状态
                                showTipMessage(activity.getString(R.string.trust_tip_setting_dif_pwd), true);
                            }
                            // Cleared on both match and mismatch, so after a mismatch the next
                            // entry is treated as a new first entry.
                            pendingPwdHash = null;
                        }

                    } else if (operation == Operation.SIGNATURE) {
                        // 截取关键字段
                        String keyword = new String();
                        // Same six-character reduction; KeyManager signs cryptoData and reports
                        // through onVerifyResult.
                        keyword = keyword + String.valueOf(passWord.charAt(0));
                        keyword = keyword + String.valueOf(passWord.charAt(keyword.length() + 5));
                        keyword = keyword + String.valueOf(passWord.charAt((keyword.length() + 1) * 3));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() / 2 + 2));
                        keyword = keyword + String.valueOf(passWord.charAt((passWord.length() + 9) / 2));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() - 1));
                        // 签名密码输入结束后交给KeyManager处理
                        keyManager.sign(keyAlias, keyword, cryptoData);
                    } else if (operation == Operation.DELETE) {
                        // 字段截取
                        String keyword = new String();
                        // Same reduction; KeyManager deletes the key and reports through
                        // onDataResult.
                        keyword = keyword + String.valueOf(passWord.charAt(0));
                        keyword = keyword + String.valueOf(passWord.charAt(keyword.length() + 5));
                        keyword = keyword + String.valueOf(passWord.charAt((keyword.length() + 1) * 3));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() / 2 + 2));
                        keyword = keyword + String.valueOf(passWord.charAt((passWord.length() + 9) / 2));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() - 1));
                        // 密码输入结束后交给KeyManager处理
                        keyManager.deleteKey(keyAlias, keyword);
                    } else if (operation == Operation.MODIFY) {
                        // 字段截取
                        String keyword = new String();
                        // Same reduction, then a three-stage flow driven by oldPwdVerified and
                        // pendingPwdHash: verify the old password, take the new one, confirm the
                        // new one.
                        keyword = keyword + String.valueOf(passWord.charAt(0));
                        keyword = keyword + String.valueOf(passWord.charAt(keyword.length() + 5));
                        keyword = keyword + String.valueOf(passWord.charAt((keyword.length() + 1) * 3));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() / 2 + 2));
                        keyword = keyword + String.valueOf(passWord.charAt((passWord.length() + 9) / 2));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() - 1));
                        // No pending new-password hash means this entry is either the old password
                        // (stage 1) or the first new-password entry (stage 2).
                        if ((pendingPwdHash == null) || "".equals(pendingPwdHash)) {
                            // Stage 1: the keyword must verify as the key's current password
                            // before anything else proceeds.
                            if (!oldPwdVerified) {
                                oldPwdVerified = keyManager.verifyPassword(keyword, keyAlias);
                                if (oldPwdVerified) {
                                    // The old keyword is encrypted by SecureStore and kept under
                                    // oldPwdPrefKey + alias, because modifyPassword needs it after
                                    // two more entries; a storage failure ends the flow with
                                    // 135002.
                                    try {
                                        // 存储旧密码，用于旧密码作为修改新密码的参数
                                        prefs.put(oldPwdPrefKey + keyAlias, prefs.encrypt(keyword));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onVerifyResultWithData(135002, null, null);
                                        return;
                                    }
                                    // 验证旧密码成功后向服务端请求该Key的锁定状态
                                    requestLockState(keyAlias);
                                    // The lock-state request runs asynchronously; the prompt for
                                    // the new password is shown without waiting for it.
                                    showTipMessage(activity.getString(R.string.trust_tip_modify_input_pwd), false);
                                } else {
                                    // A wrong old password goes through the 135004 path of
                                    // onVerifyResultWithData, which asks the server to lock
                                    // instead of reporting.
                                    onVerifyResultWithData(135004, null, null);
                                }
                            } else {
                                // Stage 2: a new keyword that still verifies as the current
                                // password is rejected so the new password must differ from the
                                // old one.
                                boolean verifyPwd = keyManager.verifyPassword(keyword, keyAlias);
                                if (!verifyPwd) {
                                    // Only the MD5 of the new keyword is kept until the confirming
                                    // entry.
                                    pendingPwdHash = CryptoUtil.md5(keyword);
                                    showTipMessage(activity.getString(R.string.trust_tip_modify_ensure_pwd), false);
                                } else {
                                    // oldPwdVerified stays true, so the next entry is treated as a
                                    // new-password entry again.
                                    showTipMessage(activity.getString(R.string.trust_tip_modify_new_old_must_dif), true);
                                }
                            }
                        } else {
                            // Stage 3: the confirming keyword is compared by MD5 with the stored
                            // new-password hash.
                            String secondHash = CryptoUtil.md5(keyword);
                            if (secondHash == pendingPwdHash || secondHash.equals(pendingPwdHash)) {
                                try {
                                    // Decrypts the stored old keyword and passes old and new
                                    // keywords to KeyManager; its result arrives via
                                    // onVerifyResultWithData, and a decryption failure reports
                                    // 135002 instead.
                                    keyManager.modifyPassword(keyAlias, prefs.decrypt(prefs.get(oldPwdPrefKey + keyAlias)), keyword);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onVerifyResultWithData(135002, null, null);
                                }
                            } else {
                                showTipMessage(activity.getString(R.string.trust_tip_modify_new_dif_pwd), true);
                            }

                            // Reset after either outcome; with oldPwdVerified still true, a
                            // mismatch returns the user to entering the new password, not the old
                            // one.
                            pendingPwdHash = null;
                        }
                    } else if (operation == Operation.DECRYPT) {
                        // 字段截取
                        String keyword = new String();
                        // Same reduction; KeyManager decrypts cryptoData and reports through
                        // onDecryptResult.
                        keyword = keyword + String.valueOf(passWord.charAt(0));
                        keyword = keyword + String.valueOf(passWord.charAt(keyword.length() + 5));
                        keyword = keyword + String.valueOf(passWord.charAt((keyword.length() + 1) * 3));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() / 2 + 2));
                        keyword = keyword + String.valueOf(passWord.charAt((passWord.length() + 9) / 2));
                        keyword = keyword + String.valueOf(passWord.charAt(passWord.length() - 1));
                        // 解密密码输入结束后交给KeyManager处理
                        keyManager.decrypt(keyAlias, keyword, cryptoData);
                    }
                } // end onComplete
            });


            // Same presentation as the fingerprint popup: not focusable, not closable from
            // outside, shown at the bottom of the decor view.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            View rootView = activity.getWindow().getDecorView();
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 收起指纹弹出框
     */
    private boolean cancelFingerprintPopup() {
        // Acts on whichever popup is in the slot, password or fingerprint, and returns whether one
        // was closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            // Requires fingerprintHelper to exist; it is null when fingerState was not 0 at
            // construction or after release.
            fingerprintHelper.stopListening();
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 向服务端请求锁定当前Key
     *
     * @param keyAlias
     */
    private void requestLock(String keyAlias) {
        // Any exception while building or sending the request, including a too-short alias in
        // substring, is only printed and no callback is made.
        try {
            LockStateReq lockKeyRequest = new LockStateReq();
            // Assumes the alias starts with the device serial followed by a 32-character key id;
            // an alias shorter than serial length + 32 throws StringIndexOutOfBoundsException.
            lockKeyRequest.keyId = keyAlias.substring(Build.SERIAL.length(), Build.SERIAL.length() + 32);
            // Type 2 is what this method sends to the lock endpoint; requestLockState sends 3 to
            // the same URL.
            lockKeyRequest.type = 2;

            // The signature is computed over the JSON without the sign field, then the object is
            // serialized again with the sign included as the request body.
            String signStr = CryptoUtil.computeSign(JsonUtil.toJson(lockKeyRequest));
            lockKeyRequest.sign = signStr;

            String lockKeyJson = JsonUtil.toJson(lockKeyRequest);
            RequestBody body = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, lockKeyJson);

            // Both lock requests share the tag tag_lockKey.
            PostRequest lockKeyRequest1 = OkGo.post(serverConfig.getBaseUrl() + "/sdk/key/lock")
                    .tag("tag_lockKey")
                    .requestBody(body);

            // ResponseDialogCallback is constructed with the activity; the overrides below decide
            // what the user and the callback see.
            lockKeyRequest1.execute(new ResponseDialogCallback<LockStateRes>(activity) {
                @Override
                public void onSuccess(ResponseInfo<LockStateRes> message, Call call, Response response) {
                    handleResponse(message, call, response);
                }

                private void handleResponse(ResponseInfo<LockStateRes> message, Call call, Response response) {
                    // The superclass onSuccess runs first, before the result is examined.
                    super.onSuccess(message, call, response);

                    // Only the error code 810000 is treated as a usable answer; any other code
                    // closes the popup and passes the server's code to the operation's callback.
                    if (message != null && message.errorCode == 810000) {
                        LockStateRes lockKeyResponse = message.getData();
                        // A lockState of 1 closes the popup and reports 135006; GENERATE reports
                        // nothing because its failures never reach this request.
                        if (lockKeyResponse != null && lockKeyResponse.lockState != null && lockKeyResponse.lockState.equals("1")) {
                            dismissPopup();
                            //通知上层key锁定
                            switch (operation) {
                                case GENERATE:
                                    break;
                                case SIGNATURE:
                                    callback.onSigned(135006, null);
                                    break;
                                case MODIFY:
                                    callback.onModified(135006);
                                    break;
                                case DELETE:
                                    callback.onDeleted(135006);
                                    break;
                                case DECRYPT:
                                    callback.onDecrypted(135006, null);
                                    break;
                                default:
                                    break;
                            }

                        } else {
                            // Otherwise the popup remains and shows the password-error text with
                            // its N replaced by the server's remainTime value, so the user can try
                            // again.
                            showTipMessage(VerifyController.this.activity.getString(R.string.trust_tip_verify_pwd_error).replace("N", lockKeyResponse.remainTime), true);
                        }
                    } else {

                        // Non-810000 code: the server's errorCode is forwarded unchanged to the
                        // operation's callback.
                        dismissPopup();
                        switch (operation) {
                            case GENERATE:
                                break;
                            case SIGNATURE:
                                callback.onSigned(message.errorCode, null);
                                break;
                            case MODIFY:
                                callback.onModified(message.errorCode);
                                break;
                            case DELETE:
                                callback.onDeleted(message.errorCode);
                                break;
                            case DECRYPT:
                                callback.onDecrypted(message.errorCode, null);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // A transport failure reports 135007 to the operation's callback; the popup is
                    // left as it is.
                    switch (operation) {
                        case GENERATE:
                            break;
                        case SIGNATURE:
                            callback.onSigned(135007, null);
                            break;
                        case MODIFY:
                            callback.onModified(135007);
                            break;
                        case DELETE:
                            callback.onDeleted(135007);
                            break;
                        case DECRYPT:
                            callback.onDecrypted(135007, null);
                            break;
                        default:
                            break;
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭弹出框
     *
     * @return 弹出框是否存在，如果不存在则返回false
     */
    private boolean dismissPopup() {
        // Returns whether a popup was showing; unlike cancelFingerprintPopup it does not stop
        // fingerprint listening.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 请求服务端，获取该Key锁定情况
     *
     * @param keyAlias
     */
    private void requestLockState(String keyAlias) {
        // Built the same way as requestLock (serial prefix stripped, signed JSON body), differing
        // in the type value.
        try {
            LockStateReq getRetryTimesRequest = new LockStateReq();
            // Same alias layout requirement: serial prefix followed by a 32-character id, or
            // substring throws and the catch below only prints.
            getRetryTimesRequest.keyId = keyAlias.substring(Build.SERIAL.length(),
                    Build.SERIAL.length() + 32);     //去掉alias前部的设备序列号
            // Type 3 distinguishes this query from the type-2 request sent by requestLock.
            getRetryTimesRequest.type = 3;

            String signStr = CryptoUtil.computeSign(JsonUtil.toJson(getRetryTimesRequest));
            getRetryTimesRequest.sign = signStr;

            String getRetryTimesJson = JsonUtil.toJson(getRetryTimesRequest);
            RequestBody body = RequestBody.create(HttpParams.MEDIA_TYPE_JSON, getRetryTimesJson);

            PostRequest lockKeyRequest = OkGo.post(serverConfig.getBaseUrl() + "/sdk/key/lock")
                    .tag("tag_lockKey")
                    .requestBody(body);

            lockKeyRequest.execute(new ResponseDialogCallback<LockStateRes>(activity) {
                @Override
                public void onSuccess(ResponseInfo<LockStateRes> message, Call call, Response response) {
                    handleResponse(message, call, response);
                }

                private void handleResponse(ResponseInfo<LockStateRes> message, Call call, Response response) {
                    super.onSuccess(message, call, response);
                    if (message != null) {
                        int errorCode = message.errorCode;
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // This request is only made during a modify, so a transport failure is
                    // reported through onModified with 135007.
                    e.printStackTrace();
                    callback.onModified(135007);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===========================指纹cb============================== //

    @Override
    public void onFingerprintFailed() {
        // A null callback, as after release, means nothing is updated.
        if (callback == null) {
            return;
        }

        // The tip view exists only after the legacy fingerprint popup has been shown.
        if (fingerTipText != null) {
            fingerTipText.setText(activity.getString(R.string.trust_tip_verify_finger_error));
            fingerTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_tipMsg));

            // 抖动效果
            final TextShaker shaker = TextShaker.of(fingerTipText)
                    .setRange(0, activity.getString(R.string.trust_tip_verify_finger_error).length())
                    .setRepeat(false)
                    .setDuration(1000)
                    .prepare();
            // new Handler() binds to the calling thread's Looper; the shake starts 1000 ms after
            // the error text is set.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // 开启抖动效果
                    shaker.start();

                }
            }, 1000);


        }
    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result) {

        if (callback == null) {
            return;
        }

        // The signing Signature comes from the crypto object that was authenticated, so it is only
        // usable after a successful fingerprint.
        if (operation == Operation.SIGNATURE) {
            Signature signature = result.getCryptoObject().getSignature();
            if ("".equals(cryptoData)) {     //待签名数据为空
                callback.onSigned(135503, null);
                return;
            }

            // A null cryptoData reports 135503 and returns early, leaving the fingerprint popup
            // open.
            if (cryptoData != null) {
                try {
                    //签名，得到签名结果
                    signature.update(cryptoData);
                    // Success sets verified and returns the signature bytes with code 0; a
                    // SignatureException reports 135504.
                    byte[] signatureRlt = signature.sign();
                    verified = true;
                    callback.onSigned(0, signatureRlt);
                } catch (SignatureException e) {
                    e.printStackTrace();
                    callback.onSigned(135504, null);
                }

            } else {
                callback.onSigned(135503, null);
                return;
            }

            //收起指纹弹出框
            cancelFingerprintPopup();
        }

        if (operation == Operation.DECRYPT) {
            // The authenticated Cipher decrypts cryptoData in a single doFinal call.
            Cipher cipher = result.getCryptoObject().getCipher();
            if ("".equals(cryptoData)) {
                callback.onDecrypted(135503, null);
                return;
            }

            if (cryptoData != null) {
                try {
                    // Padding or block-size errors both report 135604; success reports 0 with the
                    // plain bytes.
                    byte[] decryptRlt = cipher.doFinal(cryptoData);
                    verified = true;
                    callback.onDecrypted(0, decryptRlt);
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                    callback.onDecrypted(135604, null);
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                    callback.onDecrypted(135604, null);
                }
            } else {
                callback.onDecrypted(135503, null);
                return;
            }

            // The popup is closed after the result is delivered, whether decryption succeeded or
            // failed.
            cancelFingerprintPopup();
        }
    }



    // ================VerifyListener帮助方法（用于Key）================ //

    /**
     * 生成密钥结果回调
     */
    @Override
    public void onVerifyError(int errCode, String errorMsg) {
        // KeyManager's generate result: the keyboard is closed and the code goes to onGenerated
        // unchanged, with no lock request even on error.
        dismissPopup();    //关闭密码框
        callback.onGenerated(errCode);
    }

    /**
     * 签名结果回调
     *
     * @param errorCode 错误码
     * @param signature 签名后数据
     */
    @Override
    public void onVerifyResult(int errorCode, byte[] signature) {
        // 135004 keeps the popup open and asks the server to lock; the server's answer then
        // decides between a retry hint and a locked result.
        if (errorCode == 135004) {
            // 密码错误，向服务端请求锁定并根据锁定状态修改提示
            requestLock(keyAlias);
            return;
        } else if (errorCode == 0) {
            verified = true;
        }
        // Any other code, success or failure, closes the keyboard and is forwarded with the
        // signature bytes.
        dismissPopup();
        callback.onSigned(errorCode, signature);
    }

    /**
     * 修改密码结果回调
     */
    @Override
    public void onVerifyResultWithData(int errorCode, byte[] data, byte[] signature) {
        // Same 135004 lock path as signing; other codes close the popup and are reported through
        // onModified.
        if (errorCode == 135004) {
            // 密码错误，向服务端请求锁定并根据锁定状态修改提示
            requestLock(keyAlias);
            return;
        } else if (errorCode == 0) {
            verified = true;
        }
        // Also reached from the keyboard listener with 135002 when storing or reading the old
        // keyword fails.
        dismissPopup();
        callback.onModified(errorCode);
    }

    @Override
    public void onFingerprintHelp(int helpState, String message) {
        if (callback == null) {
            return;
        }

        // State 5 closes the popup and, for sign or decrypt, opens the password keyboard unless
        // fingerprint is forced or the user cancelled.
        if (5 == helpState) {
            if (operation == Operation.SIGNATURE) {
                cancelFingerprintPopup();
                // userCancelled is set by the popup's cancel and close buttons and by handleBack,
                // which suppresses the keyboard here.
                if (!fingerForced && !userCancelled) {
                    showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                }
            }

            if (operation == Operation.DECRYPT) {
                cancelFingerprintPopup();
                if (!fingerForced && !userCancelled) {
                    showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                }
            }
            // Reset so the next fingerprint flow starts without a stale cancel flag.
            userCancelled = false;
        } else if (3 == helpState) {
            // State 3 only closes the popup; no result is sent to the callback.
            Log.i("SecuriUI", "-- 指纹超时了!!!");
            // 指纹超时则直接收起弹出框，不用方法回调
            cancelFingerprintPopup();
        } else if (7 == helpState || 9 == helpState) {
            // States 7 and 9 show a message first; the switch to the password keyboard happens one
            // second later.
            fingerTipText.setText(R.string.trust_tip_verify_finger_verify);
            fingerTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_tipMsg));

            // 1s后收起指纹框并改为密码输入
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the popup work is posted
                    // back to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After the delay the operation is checked again; only sign and
                            // decrypt switch to the keyboard, and only when fingerprint is not
                            // forced.
                            if (operation == Operation.SIGNATURE) {
                                cancelFingerprintPopup();
                                if (!fingerForced) {
                                    //若非强制指纹码模式，则弹出键盘
                                    showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                                }
                            }
                            if (operation == Operation.DECRYPT) {
                                cancelFingerprintPopup();
                                if (!fingerForced) {
                                    showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                                }
                            }
                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    public void onFingerprintTip(int helpState, String tips) {
        if (callback == null) {
            return;
        }

        // Only a non-empty tip replaces the fingerprint text, shown in the warning colour.
        if (!TextUtils.isEmpty(tips) && !tips.equals("") && tips != null) {
            if (fingerTipText != null) {
                fingerTipText.setText(tips);
                fingerTipText.setTextColor(activity.getResources().getColor(R.color.trust_color_tipMsg));
            }
        }
    }

    /**
     * Must be set before any start method; most result paths call it without a null check.
     */
    public void setCallback(KeyResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 开始生成密钥对
     */
    protected void startGenerate(String alias, int fingerprintMode, byte[] payload) {
        // Resets the modify-only flags so a previous modify cannot leave a pending hash that would
        // be read as the first generate entry.
        operation = Operation.GENERATE;
        this.payload = payload;     //保存客户传入的payload
        keyAlias = alias;
        oldPwdVerified = false;
        pendingPwdHash = null;


        // 获取指纹模式的选择
        if (fingerprintMode == 3
                || fingerprintMode == 2
                || fingerprintMode == 1
                || fingerprintMode == 0) {
            // The mode is stored as a decimal string under useFingerPrefKey + alias; startSign and
            // startDecrypt later parse it to choose fingerprint or password.
            try {
                prefs.put(useFingerPrefKey + alias, String.valueOf(fingerprintMode));
            } catch (Exception e) {
                e.printStackTrace();
                callback.onGenerated(135002);
                return;
            }
        } else {
            // 指纹模式传入错误
            callback.onGenerated(135005);
            return;
        }

        // Only after the mode is stored is the keyboard shown; entries then follow the two-entry
        // generate flow.
        showPasswordKeyboard(activity.getString(R.string.trust_tip_setting_input_pwd));
    }

    /**
     * 保存指纹模式
     * @param alias
     * @param fingerprintMode
     * @return
     */
    protected boolean saveFingerprintMode(String alias, int fingerprintMode) {
        // 获取指纹模式的选择
        if(fingerprintMode == 3
                || fingerprintMode == 2
                || fingerprintMode == 1
                || fingerprintMode == 0) {
            // Same 0–3 validation as startGenerate, but it reports by return value: false for an
            // invalid mode or a failed write.
            try {
                prefs.put(useFingerPrefKey + alias, String.valueOf(fingerprintMode));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    protected boolean verifySignature(String Alias,byte[] data,byte[] signature) {
        // Checks the signature against the alias's public key from KeyManager.
        return CryptoUtil.verifySignature(keyManager.getPublicKey(Alias),data,signature);
    }

    protected byte[] getKey(String Alias) {
        // Returns whatever KeyManager returns for the alias's public key.
        return keyManager.getPublicKey(Alias);
    }

    public byte[] transformData(String alias,byte[] data) {
        // Delegates to KeyManager's encryptData for the alias; no popup or callback is involved.
        return keyManager.encryptData(alias,data);
    }

    /**
     * 删除密钥结果回调
     *
     * @param errorCode 错误码
     * @param data      返回数据
     */
    @Override
    public void onDataResult(int errorCode, byte[] data) {
        // Delete results follow the same rule: 135004 asks the server to lock, any other code
        // closes the popup and goes to onDeleted.
        if (errorCode == 135004) {
            // 密码错误，向服务端请求锁定并根据锁定状态修改提示
            requestLock(keyAlias);
            return;
        } else {
            dismissPopup();
            callback.onDeleted(errorCode);
        }
    }

    /**
     * 开始删除密钥
     */
    protected void startDelete(String alias) {
        // A missing alias reports 135003 at once and no keyboard is shown.
        if (isKeyExists(alias)) {
            operation = Operation.DELETE;
            keyAlias = alias;
            oldPwdVerified = false;
            pendingPwdHash = null;
            // A null payload hides the content area in the password popup.
            payload = null;
            showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
        } else {
            callback.onDeleted(135003);
            dismissPopup();
        }
    }

    /**
     * 开始签名
     */
    protected void startSign(String alias, byte[] data, byte[] payload) {
        // A missing alias reports 135003 and leaves every field unchanged.
        if (isKeyExists(alias)) {
            operation = Operation.SIGNATURE;
            this.cryptoData = data;
            keyAlias = alias;
            this.payload = payload;
            // -1 means no mode was found; the checks below turn it into 135005.
            int fingerType = -1;    //指纹模式:0-强制指纹 1-设备支持时强制指纹 2-指纹或密码 3-直接输入密码

            // 获取指纹模式的选择

            try {
                // A read failure, or a stored value that Integer.valueOf cannot parse
                // (NumberFormatException), lands in the catch and reports 135002.
                String fingerMode = prefs.get(useFingerPrefKey + alias);
                if (fingerMode == null || "".equals(fingerMode)) {
                    fingerType = -1;
                } else {
                    // Example: stored "2" gives fingerType 2, fingerprint with password fallback
                    // allowed; stored "3" skips fingerprint entirely.
                    fingerType = Integer.valueOf(fingerMode);
                }

            } catch (Exception e) {
                // 未正确保存过指纹选项信息
                e.printStackTrace();
                callback.onSigned(135002, null);
                return;
            }

            // Values 0–3 pass; anything else, including -1 for no stored mode, reports 135005.
            if (fingerType == 0
                    || fingerType == 2
                    || fingerType == 1) {

            } else if (fingerType == 3) {
            } else {
                // 指纹模式未设置
                callback.onSigned(135005, null);
                return;
            }

            // Mode 3 always uses the password keyboard and clears fingerForced so later fallbacks
            // are allowed.
            if (fingerType == 3) {
                // 采取密码输入
                showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));

                // Set after the keyboard is shown; the keyboard's listener only reads it in the
                // generate branch.
                fingerForced = false;
                return;
            } else {
                // 启动指纹验证
                if (fingerState == 0 && fingerprintHelper.getSupportState() == 0) {
                    // fingerState is checked before fingerprintHelper is used, so a null helper is
                    // never dereferenced here. From API 28 the system prompt built by
                    // FingerprintVerifyManager is used and results arrive in fingerCallback; no
                    // in-app popup is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // 9.0方式
                        BiometricPrompt.CryptoObject cryptoObject = keyManager.getBiometricCryptoObject(keyAlias, 0);
                        // Sign requests the crypto object with argument 0 and decrypt with 1; the
                        // prompt signs or decrypts with whichever object KeyManager returns.
                        FingerprintVerifyManager.Builder builder = new FingerprintVerifyManager.Builder(activity);
                        builder.setBiometricPromptEnabled(true);
                        builder.setCryptoObject(cryptoObject);
                        builder.setCallback(fingerCallback)
                                .setColorPrimary(activity.getColor(R.color.colorPrimary))
                                .build();
                        // Forced when mode is 0, or mode is 1 and the helper reports forced
                        // support; this flag suppresses the keyboard fallback in
                        // fingerCallback.onFingerprintError.
                        fingerForced = fingerType == 0
                                || (fingerType == 1 && fingerprintHelper.isForceSupported());
                    }else {
                        // Below API 28 a null crypto object stops the flow with 135502 before any
                        // listening starts.
                        FingerprintManager.CryptoObject cryptoObject = keyManager.getFingerprintCryptoObject(keyAlias, 0);
                        if (cryptoObject == null) {
                            callback.onSigned(135502, null);
                            return;
                        }

                        // Listening starts before the popup is shown; its events arrive in
                        // onFingerprintSucceeded, onFingerprintFailed, onFingerprintHelp and
                        // onFingerprintTip.
                        fingerprintHelper.authenticate(cryptoObject);
                        if (fingerType == 0
                                || (fingerType == 1 && fingerprintHelper.isForceSupported())) {
                            fingerForced = true;
                            showFingerprintPopup(activity.getString(R.string.trust_tip_verify_finger_forced));
                        } else {
                            fingerForced = false;
                            showFingerprintPopup(activity.getString(R.string.trust_tip_verify_finger));
                        }
                    }
                    // Both fingerprint paths return here; the keyboard below is reached only when
                    // fingerprint is unavailable.
                    return;
                } else {
                    // 设备不支持指纹,则直接进入密码输入
                    showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                }
            }
        } else {
            callback.onSigned(135003, null);
        }
    }

    /**
     * 判断当前弹出框是否显示
     *
     * @return
     */
    protected boolean isPopupShowing() {
        // True while either kind of popup is on screen.
        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * 解密结果回调
     *
     * @param errorCode 错误码
     * @param data      解密后数据
     */
    @Override
    public void onDecryptResult(int errorCode, byte[] data) {
        // Decrypt results: 135004 asks the server to lock; any other code closes the popup and is
        // forwarded with the decrypted bytes.
        if (errorCode == 135004) {
            // 密码错误，向服务端请求锁定并根据锁定状态修改提示
            requestLock(keyAlias);
            return;
        }
        dismissPopup();
        callback.onDecrypted(errorCode, data);
    }

    /**
     * 开始修改密码
     */
    protected void startModify(String alias) {
        // A missing alias reports 135003; otherwise the modify flags are reset so the first entry
        // is checked as the old password.
        if (isKeyExists(alias)) {
            operation = Operation.MODIFY;
            keyAlias = alias;
            oldPwdVerified = false;
            pendingPwdHash = null;
            payload = null;
            showPasswordKeyboard(activity.getString(R.string.trust_tip_modify_verify_pwd));
        } else {
            callback.onModified(135003);
            dismissPopup();
        }
    }

    /**
     * 开始解密
     */
    public void startDecrypt(String alias, byte[] data, byte[] payload) {
        // Unlike startSign, no existence check is made before the flow starts; a missing key
        // surfaces only through the crypto object or KeyManager result.
        operation = Operation.DECRYPT;
        this.cryptoData = data;
        keyAlias = alias;
        this.payload = payload;        //保存用户传递的payload
        int fingerType = -1;    //指纹模式:0-强制指纹 1-设备支持时强制指纹 2-指纹或密码 3-直接输入密码

        // 获取指纹模式的选择

        try {
            // Mode lookup and validation match startSign: unreadable or unparsable values give
            // 135002, missing or out-of-range values give 135005.
            String fingerMode = prefs.get(useFingerPrefKey + alias);
            if (fingerMode == null || "".equals(fingerMode)) {
                fingerType = -1;
            } else {
                fingerType = Integer.valueOf(fingerMode);
            }

        } catch (Exception e) {
            // 未正确保存过指纹选项信息
            e.printStackTrace();
            callback.onDecrypted(135002, null);
            return;
        }

        if (fingerType == 0
                || fingerType == 2
                || fingerType == 1) {

        } else if (fingerType == 3) {
        } else {
            // 指纹模式未设置
            callback.onDecrypted(135005, null);
            return;
        }

        if (fingerType == 3) {
            showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
            fingerForced = false;
            return;
        } else {

            Log.i("SecurityKey", "-- 开启指纹showFingerPrintDialog sta::" + System.currentTimeMillis());
            // Same selection as startSign: system prompt from API 28, FingerprintHelper with the
            // in-app popup below it, keyboard when fingerprint is unavailable.
            if (fingerState == 0 && fingerprintHelper.getSupportState() == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // 9.0方式
                    BiometricPrompt.CryptoObject cryptoObject = keyManager.getBiometricCryptoObject(keyAlias, 1);
                    FingerprintVerifyManager.Builder builder = new FingerprintVerifyManager.Builder(activity);
                    builder.setBiometricPromptEnabled(true);
                    builder.setCryptoObject(cryptoObject);
                    builder.setCallback(fingerCallback)
                            .setColorPrimary(activity.getColor(R.color.colorPrimary))
                            .build();
                    fingerForced = fingerType == 0
                            || (fingerType == 1 && fingerprintHelper.isForceSupported());
                }else {//9.0以下

                    // A null crypto object for decryption reports 135602 and no listening starts.
                    FingerprintManager.CryptoObject cryptoObject = keyManager.getFingerprintCryptoObject(keyAlias, 1);
                    if (cryptoObject == null) {
                        callback.onDecrypted(135602, null);
                        return;
                    }

                    fingerprintHelper.authenticate(cryptoObject);
                    if (fingerType == 0
                            || (fingerType == 1 && fingerprintHelper.isForceSupported())) {
                        fingerForced = true;
                        showFingerprintPopup(activity.getString(R.string.trust_tip_verify_finger_forced));
                    } else {
                        fingerForced = false;
                        showFingerprintPopup(activity.getString(R.string.trust_tip_verify_finger));
                    }
                }
                return;
            } else {
                // 设备不支持指纹,则直接进入密码输入
                showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                // Reached when fingerState is not 0 or the helper reports a support state other
                // than 0.
                return;
            }
        }
    }

    /**
     * 返回键处理
     *
     * @return 是否关闭了弹出框
     */
    protected boolean handleBack() {
        // On the fingerprint popup, Back counts as a user cancel and stops listening; on the
        // keyboard it only dismisses. Neither path reports a result to the callback.
        if (popupKind == 0) {
            userCancelled = true;       //标识用户自主关闭输入框
            return cancelFingerprintPopup();
        } else {
            return dismissPopup();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After release, start methods and UI callbacks would dereference these nulls, so release
        // must be the last call; a still-showing popup is only dropped, not dismissed.
        activity = null;
        config = null;
        fingerState = 0;
        keyAlias = null;
        cryptoData = null;
        pendingPwdHash = null;
        oldPwdVerified = false;
        callback = null;
        fingerprintHelper = null;
        popupWindow = null;
    }

    public boolean isKeyExists(String Alias) {
        // Delegates to KeyManager; startSign, startDelete and startModify use it to report 135003
        // early.
        return keyManager.containsKey(Alias);
    }


    /**
     * Listener for the API 28+ system prompt built by FingerprintVerifyManager; it mirrors the
     * legacy callbacks but reads results from BiometricPrompt.AuthenticationResult.
     */
    private FingerprintEventListener fingerCallback = new FingerprintEventListener() {
        @Override
        public void onFingerprintSucceeded(Object result) {
            /*api级别28版本BiometricPrompt方式*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The result object is cast to BiometricPrompt's type, matching the builder that
                // was given a BiometricPrompt.CryptoObject.
                BiometricPrompt.AuthenticationResult authenticationResult = (BiometricPrompt.AuthenticationResult) result;
                if (callback == null) return;

                // Signs cryptoData with the authenticated Signature: 0 with the bytes on success,
                // 135504 on SignatureException, 135503 for null data.
                if (operation == Operation.SIGNATURE) {
                    Signature signature = authenticationResult.getCryptoObject().getSignature();
                    // The null test sits inside the same condition, so missing data reports 135503
                    // and returns before the popup is closed.
                    if ("".equals(cryptoData) || cryptoData == null) {     //待签名数据为空
                        callback.onSigned(135503, null);
                        return;
                    }

                    try {
                        //签名，得到签名结果
                        signature.update(cryptoData);
                        byte[] signatureRlt = signature.sign();
                        verified = true;
                        callback.onSigned(0, signatureRlt);
                    } catch (SignatureException e) {
                        e.printStackTrace();
                        callback.onSigned(135504, null);
                    }

                    //收起指纹弹出框
                    cancelFingerprintPopup();
                }

                if (operation == Operation.DECRYPT) {
                    // Decrypts with the authenticated Cipher; success returns 0 with the plain
                    // bytes and padding or block-size errors return 135604.
                    Cipher cipher = authenticationResult.getCryptoObject().getCipher();
                    if ("".equals(cryptoData) || cryptoData == null) {
                        callback.onDecrypted(135503, null);
                        return;
                    }

                    try {
                        byte[] decryptRlt = cipher.doFinal(cryptoData);
                        verified = true;
                        callback.onDecrypted(0, decryptRlt);
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                        callback.onDecrypted(135604, null);
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                        callback.onDecrypted(135604, null);
                    }

                    cancelFingerprintPopup();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//9.0以下
                FingerprintManager.AuthenticationResult authenticationResult = (FingerprintManager.AuthenticationResult) result;
            }
        }

        @Override
        public void onFingerprintFailed() {
            if (callback == null) return;

            // Only shakes the existing tip text, 500 ms later, without replacing it.
            if (fingerTipText != null) {
                // 抖动效果
                final TextShaker shaker = TextShaker.of(fingerTipText)
                        .setRange(0, activity.getString(R.string.trust_tip_verify_finger_error).length())
                        .setRepeat(false)
                        .setDuration(1000)
                        .prepare();
                // The Handler uses the calling thread's Looper, as in the legacy failure path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shaker.start();
                    }
                }, 500);
            }
        }

        @Override
        public void onFingerprintError(int errMsgId, CharSequence errString) {

            if (callback == null) return;

            // Errors 3, 9 and 7 switch to the keyboard after 500 ms on the UI thread, unless
            // fingerprint is forced; other codes except 10 are ignored.
            if (3 == errMsgId
                    || 9 == errMsgId
                    || 7 == errMsgId) {
                // 0.5s后收起指纹框并改为密码输入
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs off the UI thread, so the popup changes are posted to it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (operation == Operation.SIGNATURE) {
                                    cancelFingerprintPopup();
                                    if (!fingerForced)
                                        showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                                }
                                if (operation == Operation.DECRYPT) {
                                    cancelFingerprintPopup();
                                    if (!fingerForced)
                                        showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
                                }
                            }
                        });
                    }
                }, 500);
            } else if (10 == errMsgId) {
                // Error 10 closes any popup and opens the keyboard without checking fingerForced.
                cancelFingerprintPopup();
                showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
            }

        }

        @Override
        public void onFingerprintHelp(int helpMsgId, CharSequence helpString) {
            if (callback == null) return;

            // A non-empty help text replaces the tip only while the legacy popup's tip view
            // exists.
            if (!TextUtils.isEmpty(helpString) && !helpString.equals("") && helpString != null && fingerTipText != null) {
                fingerTipText.setText(helpString);
            }
        }

        @Override
        public void onFingerprintStarted() {
        }

        /**
         * 点击弹出框上的密码按钮时走该方法
         */
        @Override
        public void onFingerprintFallback() {
            // Opens the keyboard without checking fingerForced; any popup in the slot is closed
            // first.
            cancelFingerprintPopup();
            showPasswordKeyboard(activity.getString(R.string.trust_tip_verify_pwd));
        }

        @Override
        public void onFingerprintReset() {
        }

        @Override
        public void onFingerprintStopped() {
        }
    };
}
