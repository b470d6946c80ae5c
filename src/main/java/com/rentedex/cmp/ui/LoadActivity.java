package com.rentedex.cmp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rentedex.cmp.R;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.ui.fragment.LoginTabFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragmentNew;
import com.rentedex.cmp.ui.login.LoginInterface;
import com.rentedex.cmp.ui.login.NewLoginImpl;
import com.rentedex.cmp.ui.login.OldLoginImpl;
import com.rentedex.cmp.ui.main.MainActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;
import com.rentedex.cmp.ui.serversite.ServerSiteActivity;
import com.rentedex.cmp.utiles.CheckAuthUtil;
import com.rentedex.push.utiles.NotifierIntentUtils;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.WebViewReady;
import org.json.JSONObject;

/**
 * The launcher and login screen. With no server stored it opens the server setting first; with a
 * user who may log in again it unlocks (fingerprint or gesture) and logs in by itself; else it
 * shows the login view (new or old kind, as the server supports). After the login and the version
 * check both succeed it opens the main screen, the pad one on a pad layout.
 */
public class LoadActivity extends CMPBaseWebActivity implements View.OnClickListener {

    /**
     * Server address the build presets; empty here, so the user sets one.
     */
    public static final String PRESET_SERVER_ADDR = "";

    /**
     * Extra: the screen was opened over the app and back may leave it.
     */
    public static final String EXTRA_CAN_BACK = "canBack";

    /**
     * Matched in onActivityResult to know the server setting page has closed.
     */
    private static final int REQUEST_SERVER_SITE = 1001;

    /**
     * The message codes LoadHandler acts on; any other code is ignored.
     */
    static final int MSG_AUTH_OK = 1003;
    static final int MSG_TO_MAIN = 6;
    static final int MSG_SHOW_LOGIN = 7;

    /**
     * The login in progress; MainActivity takes it over after a fast login and clears it.
     */
    public static LoginUtile loginUtile;

    /**
     * "checkUpdate", "login" and "toMain": which of the steps before the main screen are done
     * (true) or failed (false).
     */
    final ConcurrentHashMap<String, Boolean> requestOk = new ConcurrentHashMap<>();
    final AtomicBoolean isAuthRight = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so its messages run on the UI thread whichever thread sends them.
     */
    final Handler mHandler = new LoadHandler(this);

    public LoginInterface contentLayout;
    CordovaWebView appViewCopy;
    Disposable disposable;
    String loginParmeter;
    Boolean lastRtl;
    boolean isOnNewIntent;
    boolean fastLogin;
    boolean loginFailedLast;
    boolean assChangeFailed;
    boolean presetFromThird;
    boolean loginEnable = true;
    public boolean isFront;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // A new login each time the screen is created; it replaces any login held from before.
        loginUtile = new LoginUtile(this);
        // Must come before start(), which uses contentLayout through initViewData and showLogin.
        reFreshContentLayout(false);
        // The hidden web view (for the login's cookies and local data) is made once it can be.
        WebViewReady.listenOnUiThread(this, () -> { });
        start();
    }

    /**
     * Server first, then the saved user's unlock and login, else the login view.
     */
    private void start() {
        // With no server, no version check or auto login starts; the server setting page opens
        // over the login view.
        if (ServerInfoManager.getServerInfo() == null) {
            initViewData(false);
            showLogin();
            if (PRESET_SERVER_ADDR.isEmpty()) {
                toSetServerSite(false);
            }
            return;
        }
        // The version check runs alongside the unlock and login below.
        CMPCheckUpdate.check(new UpdateDownloadListener(this));
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        // Auto login needs the saved flag and a stored password; otherwise the user types them in.
        if (userInfo != null && userInfo.isNextAutoLogin() && !TextUtils.isEmpty(userInfo.getUserPassword())) {
            OrderedDialogWrapper wrapper = new OrderedDialogWrapper(0, false, true);
            wrapper.setActivity(this);
            // The unlock runs as a step of the dialog queue; AuthCallback is given the dismiss
            // listener to release that queue.
            wrapper.setOnShowCommandListener(dismissListener -> CheckAuthUtil.check(this, new AuthCallback(this, dismissListener)));
            wrapper.show();
        } else {
            initViewData(false);
            showLogin();
        }
    }

    @Override
    protected void createViews() {
        // The web view stays out of sight behind the login view.
        LinearLayout holder = findViewById(R.id.ll_login_hide_web);
        holder.removeAllViews();
        // 1 by 1 pixel, so the web view is laid out and works but cannot be seen.
        holder.addView(appView.getView(), new LinearLayout.LayoutParams(1, 1));
    }

    @Override
    protected String getScreenShotPageTitle() {
        return "";
    }

    public Context getLanguageContext() {
        return getBaseContext();
    }

    /**
     * Puts the login view of the kind the server supports into the screen.
     */
    void reFreshContentLayout(boolean fromRecreate) {
        LoginInterface layout = FeatureSupportControl.isLoginNew()
                ? NewLoginImpl.getInstance(this, fromRecreate)
                : OldLoginImpl.getInstance(this, fromRecreate);
        ViewGroup container = findViewById(R.id.ll_common_content);
        // getInstance may return the view already in use; it is moved only when it sits elsewhere,
        // and it leaves its old parent first because a view can have just one parent.
        if (layout.getParent() != container) {
            AndroidKt.safetyRemoveFromParent(layout);
            container.removeAllViews();
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        contentLayout = layout;
        // Run on every refresh, since the new server may bring other languages.
        contentLayout.refreshLanguage();
    }

    /**
     * Fills the login view from the saved user.
     */
    void initViewData(boolean fromLogout) {
        contentLayout.backFill(fromLogout);
    }

    void showLogin() {
        hideLoading();
        findViewById(R.id.ll_common_content).setVisibility(View.VISIBLE);
        contentLayout.dealLoginTabs();
    }

    void showLoading() {
        // Stops onClick from starting a second login while this one runs.
        loginEnable = false;
        contentLayout.setEnable(false, false);
        AndroidUtil.intervalUntilSuccessOnMain(500L, true, this, new LoadingTextCallback(this));
    }

    void hideLoading() {
        loginEnable = true;
        // Stops the running loading task before the button text is reset.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        contentLayout.setEnable(true, false);
        // Not every login view has this button, so it may be null.
        TextView button = contentLayout.findViewById(R.id.btn_login);
        if (button != null) {
            button.setText(getTString(R.string.login_btn_login));
        }
    }

    /**
     * Logs in with what the login view holds.
     *
     * @param phoneLoginFailedLast the phone login failed before, so the next try is by name
     */
    void login(boolean phoneLoginFailedLast) {
        if (ServerInfoManager.getServerInfo() == null) {
            toSetServerSite(false);
            return;
        }
        LoginTabFragment tab = contentLayout.getCurTab();
        String account = tab.getAccount();
        // Wrong input shows a hint and no loading, so the button stays usable.
        if (!tab.isInputRight()) {
            Toast.makeText(this, getTString(R.string.login_hint_account), Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        // The login checks the version itself before it reports success.
        requestOk.remove("login");
        requestOk.put("checkUpdate", true);
        LoadLoginListener listener = new LoadLoginListener(this, account);
        listener.account = account;
        listener.passWord = tab.getPassword();
        listener.isPhoneLogin = contentLayout.isPhoneLogin();
        // Either kind of Mokey tab counts as a Mokey login.
        listener.isMokey = tab instanceof MokeyFragment || tab instanceof MokeyFragmentNew;
        listener.isPhoneLoginFaildLast = phoneLoginFailedLast;
        listener.verify = tab.getVerify();
        loginUtile.login(listener);
    }

    /**
     * Logs the saved user in again, without the login view's round trip through the version check.
     */
    private void autoLogin() {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        // The saved user may be gone by the time the unlock finishes; the login view is shown
        // instead.
        if (userInfo == null) {
            showLogin();
            return;
        }
        showLoading();
        LoadLoginListener listener = new LoadLoginListener(this, userInfo.getLoginName());
        listener.account = userInfo.getLoginName();
        listener.passWord = userInfo.getUserPassword();
        listener.isMokey = userInfo.getLoginType() == UserInfo.LoginType.TYPE_MOKEY;
        listener.isAuto = true;
        // Unlike a typed login, checkUpdate is not marked done here, since start() has already
        // begun the version check.
        listener.onlyLogin = true;
        loginUtile.login(listener);
    }

    /**
     * Without a network the saved user goes on to the main screen with what is stored.
     */
    void offlineLogin(CMPErrorCode errorCode) {
        hideLoading();
        // With nothing stored there is nothing to open offline; a tip is shown only when a code is
        // given.
        if (CMPUserInfoManager.getUserInfo() == null) {
            if (errorCode != null) showTipErrorMessage(errorCode);
            showLogin();
            return;
        }
        toMainActivity("", false, false);
    }

    void showTipErrorMessage(CMPErrorCode errorCode) {
        String message = errorCode.getMessage();
        try {
            // The server may send JSON carrying a "message" field; for example {"message":"x"}
            // shows "x", and plain text is shown as it is.
            JSONObject json = new JSONObject(message);
            message = json.optString("message", message);
        } catch (Exception e) {
            // the message is plain text
        }
        // An empty text, including an empty "message" field, falls back to the general login
        // failure text.
        if (TextUtils.isEmpty(message)) {
            message = getTString(R.string.login_fail);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * After a third party's login the note of the preset login is shown or hidden.
     */
    void loadNote(boolean show) {
        presetFromThird = show;
        // The login view is hidden while the note is shown.
        findViewById(R.id.ll_common_content).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void toSetServerSite(boolean toScan) {
        Intent intent = new Intent(this, ServerSiteActivity.class);
        if (toScan) {
            intent.putExtra("toScan", "1");
        }
        startActivityForResult(intent, REQUEST_SERVER_SITE);
    }

    /**
     * Opens the main screen (the pad one on a pad layout) and closes this one.
     *
     * @param url       page the main screen opens first, or empty
     * @param fastLogin the login goes on in the background (MainActivity listens to loginUtile)
     */
    void toMainActivity(String url, boolean fastLogin, boolean fromNewIntent) {
        // Runs once: a second call, say from both a handler message and a login result, returns
        // here.
        if (Boolean.TRUE.equals(requestOk.get("toMain")) || isDestroyed()) {
            return;
        }
        // Set before startActivity, so a call arriving during the start already returns.
        requestOk.put("toMain", true);
        Intent intent = new Intent(this, FeatureSupportControl.isPadLayout(this) ? PadMainActivity.class : MainActivity.class);
        intent.putExtra("fastLogin", fastLogin);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        // a tapped notification: the main screen opens the message's page, which reads its options
        if (getIntent().getBooleanExtra("isPush", false)) {
            String options = getIntent().getStringExtra("options");
            NotifierIntentUtils.mapOptions = GsonUtil.fromJson(options, Map.class);
            // the message's own readonly field (Msg.readonly)
            Object readOnly = NotifierIntentUtils.mapOptions == null ? null : NotifierIntentUtils.mapOptions.get("readonly");
            // readOnly is passed as text, or null when the options have no "readonly".
            intent.putExtra("isPush", true).putExtra("options", options).putExtra("readOnly", Objects.toString(readOnly, null));
        }
        if (fromNewIntent) {
            // From a new intent the old task is cleared, so the main screen starts a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        // Closed after the start, so back from the main screen does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            // Ignored while a login runs; see showLoading.
            if (!loginEnable) return;
            if (!contentLayout.isAgreePrivacy()) {
                Toast.makeText(this, getTString(R.string.privacy_protection_agreement), Toast.LENGTH_SHORT).show();
                return;
            }
            // A fresh click forgets the earlier failure and tries the usual way first.
            loginFailedLast = false;
            login(false);
        } else if (id == R.id.img_login_server_set) {
            toSetServerSite(false);
        } else if (id == R.id.tv_login_forget_password) {
            if (ServerInfoManager.getServerInfo() == null) {
                toSetServerSite(false);
                return;
            }
            // The server's password page (FragmentWeb knows it as udate-psw.html).
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("url", ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/udate-psw.html");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a confirmed server rebuilds the view; a cancelled page leaves it as it was.
        if (requestCode == REQUEST_SERVER_SITE && resultCode == ServerSiteActivity.C_sServerSiteActivity_OK) {
            // A new server: its login kind and languages may differ.
            reFreshContentLayout(true);
            initViewData(false);
            showLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls read the newest extras, such as "isPush" and
        // EXTRA_CAN_BACK.
        isOnNewIntent = true;
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(EXTRA_CAN_BACK, false)) {
            super.onBackPressed();
        } else {
            // Without the extra, back hides the app instead of closing the launcher screen.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued messages so none run against a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    private static class LoadHandler extends Handler {
        private final LoadActivity activity;

        LoadHandler(LoadActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Checked again here for messages already taken from the queue.
            if (activity.isDestroyed()) return;
            switch (msg.what) {
                case MSG_AUTH_OK:
                    activity.autoLogin();
                    break;
                case MSG_TO_MAIN:
                    activity.toMainActivity("", false, false);
                    break;
                case MSG_SHOW_LOGIN:
                    activity.showLogin();
                    break;
                default:
                    break;
            }
        }
    }
}
