/*
 * Runs the main screen after login. It builds a bottom TabLayout from a TabSetting that
 * NavBarUtile loads, and TabHelper keeps one fragment stack per tab, with tabHelper.curList as the
 * page on show. onCreate registers broadcast receivers and loads the nav bar. On the fast-login
 * path it first draws a cached snapshot, then reloads and compares the two through isNavChange. It
 * also installs a listener that logs in again in the background whenever HandlerCommonErrorUtile
 * asks for a reload. doAfterLogin runs the post-login checks and dialogs once the bar is settled.
 * The reLoading guard, loginOk, deftSelect, lastSelect and messageId are shared by these paths,
 * and while CMPCheckUpdate.isUpdating() holds, tab switching and push handling are held back.
 */
package com.rentedex.cmp.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import channel.other.tool.ChannelUtil;

import com.zenberix.AndPermission;
import com.zenberix.PermissionListener;
import com.rentedex.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.cmpex.CMPErrorCode;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.extentions.RxJavaKt;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.network.entity.CMPNetinfo;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.common.view.TabLayout;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogShowUtil;
import com.rentedex.cmp.common.view.ordereddialog.OrderedDialogWrapper;
import com.rentedex.cmp.common.view.ordereddialog.OrderedMaterialDialog;
import com.rentedex.cmp.downloadManagement.AlmetixOpenFileUtils;
import com.rentedex.cmp.lib_http.glide.CMPAppGlideModule;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_http.utile.HandlerCommonErrorUtile;
import com.rentedex.cmp.lib_http.utile.OkHttpRequestUtil;
import com.rentedex.cmp.lib_print.CMPPrintManager;
import com.rentedex.cmp.lib_screendisplay.ScreenDisplayUtil;
import com.rentedex.cmp.m3_base.activity.CMPBaseWebActivity;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.AssociatedAccountManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.entity.BarInfo;
import com.rentedex.cmp.m3_base.entity.CMPDialogEntity;
import com.rentedex.cmp.m3_base.entity.CMPResultCallback;
import com.rentedex.cmp.m3_base.entity.TabSetting;
import com.rentedex.cmp.m3_base.manager.CMPWebviewListenerManager;
import com.rentedex.cmp.m3_base.manager.MAppManager;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusObserver;
import com.rentedex.cmp.m3_base.receiver.M3AppOnlineStatusReceiver;
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;
import com.rentedex.cmp.m3_base.utils.CMPSharedPreferenceUtil;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.FilePathUtils;
import com.rentedex.cmp.m3_base.utils.LanguageUtil;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.m3_base.utils.M3OrientationControl;
import com.rentedex.cmp.m3_base.utils.OrientationControl;
import com.rentedex.cmp.m3_base.view.RotateProgressBar;
import com.rentedex.cmp.manager.AppConfingManager;
import com.rentedex.cmp.manager.activity.SendAppStateUtile;
import com.rentedex.cmp.manager.app.ServerAppInfoManager;
import com.rentedex.cmp.manager.updateapp.CMPCheckUpdate;
import com.rentedex.cmp.manager.user.LoginUtile;
import com.rentedex.cmp.manager.webview.cache.CMPCacheManager;
import com.rentedex.cmp.plugins.apps.utiles.SchduleManager;
import com.rentedex.cmp.plugins.uc.CMPChatPlugin;
import com.rentedex.cmp.speech.data.manager.SmartMessageManager;
import com.rentedex.cmp.speech.data.manager.SpeechAuthManager;
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.adapter.TabHelper;
import com.rentedex.cmp.ui.broadcast.ShowNavBroadReciever;
import com.rentedex.cmp.ui.main.conversation.FragmentMsg;
import com.rentedex.cmp.ui.main.conversation.dao.ConversationInfoDao;
import com.rentedex.cmp.ui.main.conversation.manager.ConversationInfoManager;
import com.rentedex.cmp.ui.main.conversation.manager.MsgDataAutoRefreshManager;
import com.rentedex.cmp.ui.main.conversation.utile.ConversationRealmUtile;
import com.rentedex.cmp.ui.main.ftagment.FragmentTabBar;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;
import com.rentedex.cmp.ui.main.ftagment.FullScreenLoadingView;
import com.rentedex.cmp.ui.main.ftagment.PopKJDialog;
import com.rentedex.cmp.ui.main.utile.GuideUtil;
import com.rentedex.cmp.ui.main.utile.MainActivityUtile;
import com.rentedex.cmp.ui.main.utile.NavBarUtile;
import com.rentedex.cmp.ui.main.utile.UpdateLocationUtil;
import com.rentedex.cmp.ui.main.utile.WifiSignInUtil;
import com.rentedex.cmp.ui.offlinecontacts.activity.ContactFragment;
import com.rentedex.cmp.ui.serversite.AccountMsgManager;
import com.rentedex.cmp.ui.serversite.PartJobManager;
import com.rentedex.cmp.utiles.CopyOffDB;
import com.rentedex.cmp.utiles.LanguagesRefreshUtil;
import com.rentedex.cmp.utiles.PushCheckUtil;
import com.rentedex.cmp.utiles.dialog.CMPDialogUtile;
import com.rentedex.cmp.utiles.toast.ToastUtils;
import com.rentedex.cmp.utiles.intent.CMPIntentUtil;
import com.rentedex.rongyun.RongyunManager;
import com.rentedex.uc.AppContext;

import io.realm.Realm;
import io.rong.push.notification.M3HWPush;
import io.rong.push.notification.PushNotificationMessage;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.WebViewReady;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate passes this activity to ShowNavBroadReciever as its listener, so the overridden bar
 * methods here (setBadge, setDefaultIndex, addMask, removeMask and the empty ones) are the ones
 * that receiver can reach.
 */
public class MainActivity extends CMPBaseWebActivity implements ShowNavBroadReciever.NavBarLinserer {

    /**
     * 导航栏队列管理类
     */
    protected TabHelper tabHelper = new TabHelper(this, getSupportFragmentManager());

    /**
     * 底部导航
     */
    protected TabLayout mTabLayout;

    /**
     * 全屏Loading
     */
    protected FullScreenLoadingView mFullScreenLoadingLL;


    /**
     * Both receivers are kept in fields only so that onDestroy can unregister them. Each is
     * null-checked there.
     */
    private ShowNavBroadReciever showNavBroadReciever = null;
    private M3AppOnlineStatusReceiver netStatusReceiver = null;
    private TextView tvMainNavMark = null;
    /**
     * Set only when an update was already running during onCreate. onDestroy removes it from
     * CMPCheckUpdate when it is non-null.
     */
    private CMPCheckUpdate.UpdateListener updateListener;

    /**
     * Created inside the one-second delayed block in onCreate, so it is still null if the activity
     * is destroyed before that block runs; onDestroy checks for this.
     */
    private MsgDataAutoRefreshManager msgDataManager = null;

    /**
     * 消息Id，用来处理更新时锁定不能切换
     */
    private int messageId = -1;
    /**
     * 当上一个页面跳转到其他页面，回退时候，不刷新，直接显示历史结果
     */
    public ArrayList<FragmentTabBar> shouldNotReloadList = new ArrayList<>();


    /**
     * Only doAfterLogin sets this to true. The update-finished handler reads it before replaying a
     * push intent, and the assistant button's show judge reads it too, so neither acts before the
     * post-login steps have started.
     */
    private AtomicBoolean loginOk = new AtomicBoolean(false);
    /**
     * Time in milliseconds of the last back press that showed the "tap again" toast. A second
     * press within 2000 ms of it finishes the activity.
     */
    protected long firstTime = 0;


    /**
     * onCreate sets this to a SoftReference of the newest MainActivity. hasMain is set true in
     * onCreate and disIntent and false in onDestroy.
     */
    public static SoftReference<MainActivity> instance = null;
    public static boolean hasMain = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilePathUtils.refreshSdFileStorage(this);
        OrderedDialogShowUtil.clear(this);

        // Printing support comes from the stored "config_key" JSON, at data.printIsOpen. A missing
        // key, unparsable text or a missing "data" object throws inside the try, so the flag stays
        // false.
        boolean isPrintOpen = false;
        try {
            JSONObject jsonObject = new JSONObject(LocalDataUtile.getDataForKey("config_key", true, true));
            JSONObject data = jsonObject.optJSONObject("data");
            isPrintOpen = data.optBoolean("printIsOpen", false);
        } catch (Exception e) {
        }

        CMPPrintManager.setSupportTag(isPrintOpen);

        setFullScreen(true);
        LogUtils.i("MainActivity", () -> "=================MainActivity  onCreate~~~~~~~~" + System.currentTimeMillis());
        hasMain = true;
        // Static fields are set before the layout is inflated, so code elsewhere can already find
        // this activity while onCreate is still running.
        instance = new SoftReference<>(this);

        //启动前清空一次缓存
        CMPCacheManager.clear();

        // Stores the flag "isInit" as the string "false" in local data before any page is loaded.
        LocalDataUtile.saveDataForKey("isInit", "false", true, false);

        setContentView(getContentViewId());
        // the floating assistant button opens the assistant, as the page's openXiaoz does
        findViewById(R.id.img_Robort).setOnClickListener(v -> startActivity(XiaoZhiUtil.getIntentToSpeech(this)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)));

        //注册导航栏广播
        IntentFilter intentFilter = new IntentFilter("CMP.ShowNavBroadReciever");
        // The nav-bar receiver listens for the app's own action string "CMP.ShowNavBroadReciever"
        // and sends its callbacks to this activity.
        showNavBroadReciever = new ShowNavBroadReciever();
        showNavBroadReciever.setNavBarLinserer(this);
        registerReceiver(showNavBroadReciever, intentFilter);

        IntentFilter netIntentFilter = new IntentFilter();
        netIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // M3AppOnlineStatusReceiver hears the platform connectivity-change broadcast. The observer
        // registered further down passes the resulting status on to web pages.
        netStatusReceiver = new M3AppOnlineStatusReceiver();
        registerReceiver(netStatusReceiver, netIntentFilter);

        mFullScreenLoadingLL = findViewById(R.id.ll_full_screen_loading);
        mTabLayout = findViewById(R.id.tabLayout);
        tvMainNavMark = findViewById(R.id.tv_main_nav_mark);
        Intent intent = getIntent();
        // A fast login shows the nav bar from the cached snapshot at once. When the background login
        // is done, the nav bar is reloaded with isReLoad true, which compares it against that
        // snapshot and then runs doAfterLogin. If it fails, the login is not finished.
        if (intent.getBooleanExtra("fastLogin", false) && LoadActivity.loginUtile != null) {
            loadNavBar(false, true);
            // Only the success callback continues the flow: it reloads the bar with isReLoad true,
            // and that path calls doAfterLogin. onError only logs the message, so loginOk stays
            // false.
            WebViewReady.listenOnUiThread(this,()->LoadActivity.loginUtile.setLoginListener(new LoginUtile.LoginListener() {
                @Override
                public void onSuccess() {
                    loadNavBar(true, false);
                }

                @Override
                public void onError(CMPErrorCode errorCode) {
                    String msg = errorCode.getMessage();
                    LogUtils.i("MainActivity", "======fastLogin error======" + msg);
                }

                public void already() {

                }

                public void sessionStateExpired() {

                }
            }));
        } else {
            // With isReLoad false, loadNavBar only draws the bar and returns without calling
            // doAfterLogin, so on a normal start doAfterLogin is called here instead.
            loadNavBar(false, false);
            doAfterLogin();
        }
        SchduleManager.checkScheduleSync(this);

        ConversationInfoManager.resetInstance();

        //清空静态App，防止缓存
        MAppManager.resetStaticApps();

        // While an update is in progress, the post-login refresh waits for onFinish. That handler
        // resets the conversation Realm configuration, reloads app info, replays a pending push,
        // refreshes the current tab, re-runs queued dialogs and then fetches the message ticket.
        // Without an update, the ticket is fetched at once.
        if (CMPCheckUpdate.isUpdating()) {
            CMPCheckUpdate.addCMPUpdateListener(updateListener = new CMPCheckUpdate.UpdateListener() {
                @Override
                public void onChange(int as1, int as2, String text) {

                }

                @Override
                public void onError(String text) {

                }

                @Override
                public void onFinish() {
                    runOnUiThread(() -> {
                        ConversationRealmUtile.clearConversationRealmConfiguration();

                        ServerAppInfoManager.initAppInfo();


                        // disIntent drops push intents while an update runs, so the launch
                        // intent's push is replayed here. It is replayed only once doAfterLogin
                        // has set loginOk.
                        if (loginOk.get() && getIntent().getBooleanExtra("isPush", false)) {
                            handlePush(getIntent());
                        }
                        //防止刷新页面的时候单独刷新明细数据
                        shouldNotReloadList.clear();

                        // The current tab page is refreshed directly and then added to
                        // shouldNotReloadList, so the next onTabSelected for it does not refresh
                        // it a second time.
                        if (tabHelper.curList instanceof FragmentTabBar) {
                            ((FragmentTabBar) tabHelper.curList).refresh();
                            shouldNotReloadList.add((FragmentTabBar) tabHelper.curList);
                        }
                        OrderedDialogShowUtil.refresh(MainActivity.this);
                        SpeechAuthManager.getMessageTicket();
                    });
                }
            }, false);
        } else {
            SpeechAuthManager.getMessageTicket();
        }

        // This background setup runs 1000 ms after onCreate on the main thread's Handler: message
        // auto-refresh, background requests, part-time job and associated-account queries,
        // associated-message polling, the wake-up request and the location update.
        new Handler().postDelayed(() -> {
            msgDataManager = MsgDataAutoRefreshManager.getInstance(MainActivity.this);
            msgDataManager.init();


            LoginUtile.initBgRequest(getApplication());
            PartJobManager.getPartJob(null);

            AssociatedAccountManager.queryAssociatedAccountOfCur();

            AccountMsgManager.startPollAssociatedMsg();

            SendAppStateUtile.sendWekeUpRequest(MainActivity.this);


            updateLocation();

            // Unused conversation rows are deleted and both Realm files are compacted on a
            // separate single thread. Any exception is swallowed, so a failure here never reaches
            // the UI.
            Executors.newSingleThreadExecutor().execute(() -> {
                try {
                    ConversationInfoDao.getInstance().deleteUnuseMsg();
                    Realm.compactRealm(Realm.getDefaultConfiguration());
                    Realm.compactRealm(ConversationRealmUtile.getConversationRealmConfiguration());
                } catch (Exception ignored) {

                }
            });

        }, 1000);



        // Each online-status change is sent on to web listeners as the event
        // "CMPNetworkStatusChange", with networkType and serverStatus in a JSON object. A failure
        // is logged, and no event goes out for that change.
        M3AppOnlineStatusObserver.addOnM3AppOnlineStatusChangeListener(new M3AppOnlineStatusObserver.OnM3AppOnlineStatusChangeListener() {
            @Override
            public void OnM3AppOnlineStatusChange(CMPNetinfo info) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("networkType", info.getNetworkType());
                    jsonObject.put("serverStatus", info.getServerStatus());
                    CMPWebviewListenerManager.run("CMPNetworkStatusChange", jsonObject, null);
                } catch (Exception e) {
                    LogUtils.e("通知网页中监听在线状态失败");
                    e.printStackTrace();
                }
            }
        });


        // For the TYPE_MOKEY login type the reload listener is cleared, so no automatic background
        // login happens. All other login types get the listener below.
        if (CMPUserInfoManager.getUserInfo().getLoginType() == UserInfo.LoginType.TYPE_MOKEY) {
            //mokey登录不走这逻辑
                HandlerCommonErrorUtile.setReloadListener(null);
        } else {
        //reload监听，自动重新登录
        HandlerCommonErrorUtile.setReloadListener(new HandlerCommonErrorUtile.ReloadListener() {
            @Override
            public void onNeedReload() {
                if (isDestroyed()) {
                    return;
                }

                LogUtils.d("reload", "pre" + (reLoading.get() ? "11" : "00"));
                // compareAndSet lets only one reload run at a time. Every exit below, including
                // the dialog-cancel and login callbacks, sets reLoading back to false so a later
                // reload can start.
                if (!reLoading.compareAndSet(false, true)) {

                    return;
                }

                LogUtils.d("reload", "try");

                // Walks the activity stack from the top down. frontActivity becomes the topmost
                // entry. The walk stops at the first MainActivity, and if a LoadActivity lies
                // above it the reload is dropped. Example: stack [MainActivity, web page,
                // LoadActivity] gives front = LoadActivity, which returns at once. Stack
                // [MainActivity, web page] gives front = web page, then stops at MainActivity.
                Activity frontActivity = null;//获取当前最前台的Activity
                List<Activity> activities = BaseApplication.getInstance().getActivityStack();
                for (int i = activities.size() - 1; i >= 0; i--) {
                    Activity act = activities.get(i);
                    if (frontActivity == null) {
                        frontActivity = act;
                    }

                    if (act instanceof MainActivity) {
                        break;
                    }

                    if (act instanceof LoadActivity) {
                        reLoading.set(false);
                        return;
                    }
                }

                //重连
                if (frontActivity != null && !(frontActivity instanceof LoadActivity)) {
                    //正在请求网络的时候需要全部结束请求,stop，防止重新登录异常
                    OkHttpRequestUtil.cancelRequest();

                    Activity finalFrontActivity = frontActivity;

                    WebViewReady.listenOnUiThread(MainActivity.this,() -> {
                        LogUtils.d("reload", "try1");
                        // The activity's own web view loads the bundled asset page with auto=false
                        // before the progress dialog appears over the front activity.
                        loadUrl("file:///android_asset/m3datauprage.html?auto=false");
                        // The dialog is put on the front activity, not on this one. Cancelling it
                        // stops requests, runs the logout steps and opens the login screen, and
                        // ends the reload.
                        Dialog proDialog = CMPDialogUtil.showProgressDialog(finalFrontActivity, getResources().getString(R.string.rc_voip_call_connecting), RotateProgressBar.TYPE.LITE);
                        proDialog.setCanceledOnTouchOutside(false);
                        proDialog.setOnCancelListener(dialog -> {
                            OkHttpRequestUtil.cancelRequest();
                            CMPChatPlugin.doLogoutThings(MainActivity.this, true);
                            CMPIntentUtil.toLoginActivity(finalFrontActivity);
                            reLoading.set(false);
                        });

                        String account = CMPUserInfoManager.getUserInfo().getLoginName();
                        String pwd = CMPUserInfoManager.getUserInfo().getUserPassword();
                        // The stored login name and password are decoded separately. If decoding
                        // either one throws, the stored value is used as it is.
                        try {
                            account = AndroidDesUtil.decode(account);
                        } catch (Exception e) {

                        }
                        try {
                            pwd = AndroidDesUtil.decode(pwd);
                        } catch (Exception e) {

                        }
                        OkHttpRequestUtil.cancelRequest();
                        LoginUtile.LoginListener loginListener = new LoginUtile.LoginListener() {
                            @Override
                            public void onSuccess() {
                                CMPCacheManager.clear();
                                AndroidKt.safetyDismiss(proDialog);
                                reLoading.set(false);
                            }

                            @Override
                            public void onError(CMPErrorCode errorCode) {
                                String errorMsg = errorCode.getMessage();
                                handleLoginFailed(errorMsg, proDialog, false);
                                reLoading.set(false);
                            }

                            public void already() {
                                AndroidKt.safetyDismiss(proDialog);
                                reLoading.set(false);
                            }

                            public void sessionStateExpired() {
                                handleLoginFailed(getString(R.string.relogin_after), proDialog, true);
                                reLoading.set(false);
                            }
                        };
                        // The listener carries the credentials and the mokey flag to
                        // LoginUtile.login. onSuccess and already() only close the dialog, while
                        // onError and sessionStateExpired pass through handleLoginFailed.
                        loginListener.account = account;
                        loginListener.passWord = pwd;
                        loginListener.isMokey = CMPUserInfoManager.getUserInfo().getLoginType() == UserInfo.LoginType.TYPE_MOKEY;

                        // The login starts after a 1000 ms delay through the second block, which
                        // cancels pending requests once more before calling LoginUtile.login. The
                        // first block only resets reLoading.
                        RxJavaKt.delayThenRunOnUiThread(1000, MainActivity.this, () -> {
                            reLoading.set(false);
                            return null;
                        }, () -> {
                            OkHttpRequestUtil.cancelRequest();
                            new LoginUtile(MainActivity.this)
                                    .login(loginListener);
                            return null;
                        });
                    });

                } else {

                    reLoading.set(false);
                }


            }
        });
        }

        // Session-invalid alerts stay blocked until here, so none can appear while onCreate is
        // still wiring things up.
        showInvalidDialog = true;

        reGetHuweiToken();

        tabHelper.initWebFragment(this);
    }

    /**
     * The automatic login again failed: the progress dialog closes, the reason is shown, and the
     * user is logged out to the login screen (as when the dialog is cancelled).
     */
    private void handleLoginFailed(String msg, Dialog proDialog, boolean sessionExpired) {
        AndroidKt.safetyDismiss(proDialog);
        ToastUtils.showTopToast(this, msg);
        // The second argument is true on the login-error path and false when the session has
        // expired. The rest of the handling is the same for both.
        CMPChatPlugin.doLogoutThings(this, !sessionExpired);
        CMPIntentUtil.toLoginActivity(this);
    }

    /**
     * 初始化定位
     */
    private void updateLocation() {
        // Asks for coarse and fine location with request code 100. The location update runs only
        // when that code is granted. A denial shows the library's settings dialog with the
        // location permission text.
        AndPermission.with(this)
                .requestCode(100)
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        if (requestCode == 100) {

                            UpdateLocationUtil.update(MainActivity.this);
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        AndPermission.defaultSettingDialog(MainActivity.this).setContent(getString(R.string.location_permission) + " " + getString(R.string.permission_message_permission_failed_location)).show();
                    }
                })
                .start();
    }

    /**
     * 切换到某个fragment，reload当前fragment
     */
    protected void doReloadRefresh() {
        //清空过滤链表
        shouldNotReloadList.clear();

        //清除所有的fragment
        tabHelper.clearAllStack();

        // Every fragment stack is cleared first. The current tab is then reselected so its root
        // page is created again. That page is added to shouldNotReloadList so the next select does
        // not reload it once more, and any open PopKJDialog is closed.
        tabHelper.onTabReselected(getCurTab());

        LifecycleFragment item = tabHelper.getTopItem(lastSelect);
        if (item instanceof FragmentTabBar) {
            shouldNotReloadList.add((FragmentTabBar) item);
        }

        AndroidKt.safetyDismiss(kjDialog);
    }

    /**
     * 获取当前tab
     */
    private TabLayout.Tab getCurTab() {
        // lastSelect holds the index that onTabSelected last stored, so this returns the tab shown
        // before the reload.
        return mTabLayout.getTabAt(lastSelect);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events are consumed on every action but ACTION_UP, so only the release acts.
        // When the server is within the V_7_1 to V_7_1_SP1 range, or the current page does not
        // handle back, a FragmentWeb that is not on its root page returns false. Other pages are
        // asked handlePhysicalBack once more. Otherwise the two-press exit applies: firstTime 0
        // and a press at 10000 shows the toast, and a press at 11500 (1500 ms later) finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && tabHelper.curList != null) {
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }

            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1) && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1)
                    || !tabHelper.curList.handlePhysicalBack()) {
                if (tabHelper.curList instanceof FragmentWeb) {
                    if (!((FragmentWeb) tabHelper.curList).isCurRootPage()) {
                        return false;
                    }
                } else if (tabHelper.curList.handlePhysicalBack()) {
                    return true;
                }

                long secondTime = System.currentTimeMillis();
                if (secondTime - this.firstTime > 2000L) {
                    AndroidUtil.toastShort(this.getString(R.string.tap_second));
                    this.firstTime = secondTime;
                    return true;
                } else {
                    AlmetixOpenFileUtils.deleteFile(null);
                    finish();
                }
            }
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void setOrientationByScreen() {
        OrientationControl.setOrientationByScreen(this, true);
    }


    public void loadStackPage(LifecycleFragment fragment, AndroidUtil.EventCallback callback) {
        if (tabHelper == null){
            return;
        }
        tabHelper.loadStackPage(fragment, callback);
    }


    protected int getContentViewId() {
        return R.layout.activity_main_webview;
    }

    @Override
    protected boolean isFontSetEnable() {
        return true;
    }

    /**
     * After the web view is ready, this shows a single-button dialog that cannot be cancelled,
     * with ordered id 20004. Confirming calls doAfterLogin again, which re-runs the whole
     * post-login sequence including the language check.
     */
    private void showLanguageChange() {
        WebViewReady.listenOnUiThread(this,()-> {
            init();
            CMPDialogEntity entity = new CMPDialogEntity();
            entity.setMessage(getString(R.string.first_language_not_support_dialog));
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.common_confirm));
            entity.setButtonTitles(titles);

            OrderedMaterialDialog dialog = CMPDialogUtile.getOrderedAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int position) {
                    doAfterLogin();
                }

                @Override
                public void dismiss() {

                }
            });

            dialog.setCancelable(false);
            dialog.show(20004, true);
        });
    }


    @Override
    protected void createViews() {
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        ((LinearLayout) findViewById(R.id.ll_hide_web)).addView(appView.getView());
    }

    /**
     * 登录后行为
     */
    final void doAfterLogin() {
        // Nothing runs while a background login is in progress. The reload flow handles its own
        // result, so loginOk is not set here during that time.
        if (reLoading.get()){
            return;
        }

        if (ServerAppInfoManager.hasPermissionsByAppKey("screenDisplay")) {
            ScreenDisplayUtil.init(getApplicationContext());
        }

        loginOk.set(true);

        // Clears the fast-login helper. loadNavBar's reload path reads loginUtile.resetedSession
        // before it calls doAfterLogin, so that read still sees the helper.
        if (LoadActivity.loginUtile != null) {
            LoadActivity.loginUtile = null;
        }

        //刷新国际化
        LanguagesRefreshUtil.refreshServerLanguages(new CMPResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                //服务端语言列表不包含本地设置的语言
                if (!LanguageUtil.isLocalSaveLanguageInSupportList(MainActivity.this)) {
                    if (!LanguageUtil.getCurLanguageTag().isEmpty()) {
                        showLanguageChange();
                        return;
                    }
                    String lan = Locale.getDefault().getLanguage();
                    if (lan.equals("zh")) {
                        lan = lan + "_" + Locale.getDefault().getCountry();
                    }
                    if (!LanguageUtil.isLanguageTagInSupportList(lan)) {
                        showLanguageChange();
                        return;
                    }
                }
                destroyAppView();
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                destroyAppView();
            }

            // Destroys the hidden web view, removes it from its parent and clears appView, so a
            // second call does nothing.
            private void destroyAppView() {
                if (appView != null) {
                    appView.handleDestroy();
                    if (appView.getView() != null && appView.getView().getParent() != null) {
                        ((ViewGroup) appView.getView().getParent()).removeView(appView.getView());
                    }
                    appView = null;
                }
            }
        });

        // The forced-binding flag is cleared and saved before the dialog opens, so the prompt
        // appears at most once per flag. Button 0 posts brand, model, device UUID and client type
        // to the device bind endpoint with a 10 s timeout. A success toasts the server message,
        // and an error toasts it and opens login. The other button opens login directly.
        if (CMPUserInfoManager.getUserInfo() != null && CMPUserInfoManager.getUserInfo().isDevBindingForce()) {
            UserInfo userInfo = CMPUserInfoManager.getUserInfo();
            userInfo.setDevBindingForce(false);
            CMPUserInfoManager.setUserInfo(userInfo);
            CMPDialogEntity entity = new CMPDialogEntity();
            entity.setTitle(getString(R.string.common_tip));
            entity.setMessage(getString(R.string.login_bindtip));
            List<String> titles = new ArrayList<>();
            titles.add(getString(R.string.common_sure));
            titles.add(getString(R.string.common_cancel));
            entity.setButtonTitles(titles);
            OrderedMaterialDialog dialog = CMPDialogUtile.getOrderedAlertView(this, entity, new CMPDialogUtil.DilagOnClickButton() {
                @Override
                public void buttonOnClick(Dialog dialog, int position) {
                    if (position == 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("clientName", Build.BRAND);
                            jsonObject.put("longClientName", Build.BRAND + " " + Build.MODEL);
                            jsonObject.put("clientNum", DeviceUtils.getUuid(AppContext.getInstance()));
                            jsonObject.put("clientType", DeviceUtils.isPad(MainActivity.this.getBaseContext()) ? "androidpad" : "android");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OkHttpRequestUtil.postAsync(ServerInfoManager.getServerInfo().getServerurlForRentedex() + "/rest/m3/security/device/bind",
                                jsonObject.toString(), 10 * 1000, new CMPStringHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(String responseseString) {
                                        try {
                                            JSONObject json = new JSONObject(responseseString);
                                            AndroidUtil.toastShort(json.optString("message"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onError(JSONObject json) {
                                        AndroidUtil.toastShort(json.optString("message"));
                                        CMPIntentUtil.toLoginActivity(MainActivity.this);
                                    }
                                }
                        );
                    } else {
                        CMPIntentUtil.toLoginActivity(MainActivity.this);
                    }
                }

                @Override
                public void dismiss() {

                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(20002, true);
        }

        // The launch intent is routed only after login work has begun, so tab selection and push
        // handling see the bar that was just built.
        disIntent(getIntent());

        //检查手势密码
        if (!getIntent().getBooleanExtra("fromPartJobSwitch", false)) {
            MainActivityUtile.checkGesturePassword(this);
        }

        //检查密码强度
        if (!(FeatureSupportControl.isSupportMokeyLogin() &&
                getSharedPreferences("loginType", MODE_PRIVATE).getString("lastLoginType", "ip").equals("mokey"))) {
            MainActivityUtile.checkPwdStrength(this);
        }
        // The shell update starts only when the local flag is exactly the string "true".
        if ("true".equals(LocalDataUtile.getDataForKey("app_should_request_update_shell", false))) {
            runOnUiThread(() -> {
                CMPCheckUpdate.shellUpdate(null);
            });
        }


        WifiSignInUtil.checkNotify(this, 0);

        //检查推送配置
        PushCheckUtil.INSTANCE.check(this);


        OrderedDialogShowUtil.refresh(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setSwipeAble(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the running activity goes through the same routing as the launch intent.
        super.onNewIntent(intent);
        LogUtils.i("PushInfo", "mnew");
        disIntent(intent);
    }

    /**
     * 某些业务需要在loadMIndex后执行。
     */
    protected void afterShowNav() {
    }

    /**
     * Only one case is handled, in this order: loadMain, then isPush, then select_index. loadMain
     * selects the tab whose BarInfo appId matches, possibly redirected by getDefByDownload, and
     * does nothing when no tab matches. A push is skipped during an update. An index of 0 or more
     * selects that tab.
     */
    private void disIntent(Intent intent) {
        hasMain = true;
        boolean isLoadMian = intent.getBooleanExtra("loadMain", false);
        boolean isPush = intent.getBooleanExtra("isPush", false);
        if (isPush) {
            // The extras dump is built inside the log lambda, so the keys are walked only when
            // LogUtils evaluates the supplier.
            LogUtils.i("PushInfo", () -> {
                StringBuilder builder = new StringBuilder("push intent");
                if (intent.getExtras() != null) {
                    for (String key : intent.getExtras().keySet()) {
                        builder.append("\n").append(key).append("-----").append(intent.getExtras().get(key));
                    }
                }
                return builder.toString();
            });
        }
        int pageIndex = intent.getIntExtra("select_index", -1);

        if (isLoadMian) {
            String appId = intent.getStringExtra("appId");
            if (mTabLayout != null) {
                int pos = -1;
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    Object tag = mTabLayout.getTabAt(i).getTag();
                    if (tag instanceof BarInfo
                            && appId.equals(((BarInfo) tag).getAppId())) {
                        pos = i;
                        break;
                    }
                }

                //没有找到对应的app直接结束
                if (pos == -1) {
                    return;
                }
                //根据更新状态处理是否切换
                pos = getDefByDownload(pos);
                mTabLayout.getTabAt(pos).select();
            }
        } else if (isPush) {
            //更新时拦截推送
            if (!CMPCheckUpdate.isUpdating()) {
                handlePush(intent);
            }
        } else if (pageIndex >= 0) {
            deftSelect = getDefByDownload(deftSelect);
            if (mTabLayout != null) {
                mTabLayout.getTabAt(pageIndex).select();
            }
        }
    }


    /**
     * Intents with a PushNotificationMessage parcel under "data", a missing readOnly extra or
     * readOnly equal to "readonly" stop here. Otherwise an ordered entry with id 9994 opens the
     * web view activity with only the isPush flag. It reports itself dismissed 500 ms later so
     * queued dialogs can go on, and it is judged not showable while an update runs.
     */
    private void handlePush(Intent intent) {
        if (intent.getParcelableExtra("data") instanceof PushNotificationMessage) {
            //融云推送消息不在这里处理
            return;
        }
        String readOnly = intent.getStringExtra("readOnly");
        if (readOnly != null) {
            if ("readonly".equals(readOnly)) {
                return;
            }
        } else {
            return;
        }

        LogUtils.i("PushInfo", "going to through");
        Intent webIntent = new Intent();
        webIntent.putExtra("isPush", true);
        OrderedDialogWrapper orderedDialogUtil = new OrderedDialogWrapper(9994, true, false);
        orderedDialogUtil.setActivity(this);
        orderedDialogUtil.setOnShowCommandListener(listener -> {
            CMPIntentUtil.startWebViewActivity(this, webIntent);
            RxJavaKt.delayThenRunOnUiThread(500, MainActivity.this, () -> {
                listener.notifyDismiss();
                return null;
            });
        });
        orderedDialogUtil.setShowJudge(() -> !CMPCheckUpdate.isUpdating());
        orderedDialogUtil.show();
    }

    //重新加载底部导航必备参数
    boolean isLoadingNav = false;//导航加载锁
    /**
     * These results are ordered: ALL_CHANGE 2 is above STYLE_CHANGE 1, which is above NO_CHANGE 0.
     * isAppEqual and isNavChange return the first difference they find.
     */
    private int ALL_CHANGE = 2;//底部导航整体有更改
    private int STYLE_CHANGE = 1;//底部导航样式有更改
    private int NO_CHANGE = 0;//底部导航没有更改
    /**
     * Snapshots taken only on the fast-login path, before the real bar arrives. The reload branch
     * compares the freshly stored bar and server default against them.
     */
    private String lastNavBar;//上次的navBar
    private String lastDefSelect;//上次默认选中Tab

    /**
     * 加载tab，fastLogin表示在自动登录流程进行使用
     */
    public void loadNavBar(boolean isReLoad, boolean fastLogin) {
        isLoadingNav = true;
        String hideIds = getIntent().getStringExtra("hideIds");
        // The snapshot is the first portal in "lastPortalList", with its navBar passed through
        // AppConfingManager.getReturnData and turned into a string. If that is empty or fails, the
        // locally stored bar is used instead. The locally saved default index is captured as well.
        if (!isReLoad && fastLogin) {
            //如果是快速登录，那么取出上次portal展示的导航来对比
            try {
                String lastPortal = CMPSharedPreferenceUtil.getStringValue("lastPortalList");
                if (!StringUtils.isEmpty(lastPortal)) {
                    JSONArray portalArray = new JSONArray(lastPortal);
                    if (portalArray.length() > 0) {
                        String portal = portalArray.get(0).toString();
                        JSONObject portalObject = new JSONObject(portal);
                        JSONObject navBarObject = portalObject.optJSONObject("navBar");
                        JSONObject ret = AppConfingManager.getReturnData(navBarObject);
                        lastNavBar = ret.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(lastNavBar)) {
                lastNavBar = NavBarUtile.getLocalNavBar();
            }
            lastDefSelect = NavBarUtile.getLocalDefaultIndex();
        }

        NavBarUtile.getTabBarSetting(hideIds, isReLoad, fastLogin, new CMPResultCallback<TabSetting>() {
            @Override
            public void onSuccess(TabSetting tabSetting) {
                if (isDestroyed()) {
                    isLoadingNav = false;
                    return;
                }

                // On a first load the bar is drawn only when a setting arrived. A null setting
                // here neither logs out nor calls doAfterLogin.
                if (!isReLoad) {
                    if (tabSetting != null) {
                        viewNavBar(tabSetting, true);
                    }
                    isLoadingNav = false;
                    return;
                }

                // The argument order is new first (the freshly stored local bar), then the
                // fast-login snapshot.
                int navChange = isNavChange(NavBarUtile.getLocalNavBar(), lastNavBar);

                //当底部导航被修改时发生处理
                if (!StringUtils.isEmpty(lastNavBar) && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1) &&
                        (lastDefSelect != null && (tabSetting == null || !AndroidUtil.isStringEqual(lastDefSelect, tabSetting.getServerDef()))
                                || navChange == ALL_CHANGE)) {
                    LogUtils.d(TAG, () -> "navChange:\n" + lastNavBar + "\n" + NavBarUtile.getLocalNavBar());
                    /*数据有变化，弹提示框，通知更新*/
                    CMPDialogEntity entity = new CMPDialogEntity();
                    entity.setTitle(getResources().getString(R.string.common_tip));
                    entity.setMessage(getResources().getString(R.string.nav_change_hint));
                    List<String> buttonTiles = new ArrayList<>();
                    buttonTiles.add(getResources().getString(R.string.dialog_positive));
                    entity.setButtonTitles(buttonTiles);

                    OrderedMaterialDialog materialDialog = CMPDialogUtil.getOrderedAlertView(MainActivity.this, entity, new CMPDialogUtil.DilagOnClickButton() {
                        @Override
                        public void buttonOnClick(Dialog dialog, int position) {
                            viewNavBar(tabSetting, true);
                            doAfterLogin();
                            ConversationInfoManager.setConversationBadge();
                        }
                    });
                    materialDialog.setCancelable(false);
                    materialDialog.setCanceledOnTouchOutside(false);
                    materialDialog.setShowJudge(() -> !CMPCheckUpdate.isUpdating());
                    materialDialog.show(20001);


                } else {
                    // With no dialog, an empty snapshot or a style-only change redraws silently.
                    // It jumps to the default tab only when there was no snapshot. NO_CHANGE keeps
                    // the bar already on screen.
                    if (StringUtils.isEmpty(lastNavBar) || navChange == STYLE_CHANGE) {
                        LogUtils.d(TAG, () -> "styleChange:\n" + lastNavBar + "\n" + NavBarUtile.getLocalNavBar());
                        /**样式有变化，静默更换样式*/
                        viewNavBar(tabSetting, StringUtils.isEmpty(lastNavBar));//刚登陆，无选中，这里需要重新选中一下
                        ConversationInfoManager.setConversationBadge();
                    }
                    // When the background login reset the session, the current tab page is
                    // refreshed once and marked so that selecting it again does not reload it.
                    if (LoadActivity.loginUtile != null && LoadActivity.loginUtile.resetedSession) {
                        //防止刷新页面的时候单独刷新明细数据
                        shouldNotReloadList.clear();
                        if (tabHelper.curList instanceof FragmentTabBar) {
                            ((FragmentTabBar) tabHelper.curList).refresh();
                            shouldNotReloadList.add((FragmentTabBar) tabHelper.curList);
                        }
                    }
                    doAfterLogin();
                }
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                // A failed load is handled as a load that found no tab setting.
                onSuccess(null);
            }
        });
    }

    /**
     * 导航数据对比
     *
     * @return 2底部导航整体有更改 1底部导航样式有更改 0底部导航没有更改
     */
    private int isNavChange(String nav1, String nav2) {
        try {
            JSONObject data1 = new JSONObject(nav2);
            JSONObject data2 = new JSONObject(nav1);
            JSONObject dataJson1 = data1.optJSONObject("data");
            JSONObject dataJson2 = data2.optJSONObject("data");

            /*先对比tab数据*/
            int appResult = isAppEqual(dataJson1.optJSONArray("navBarList"), dataJson2.optJSONArray("navBarList"));
            if (appResult != NO_CHANGE) {
                return appResult;
            }

            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
                JSONArray attribute1 = dataJson1.optJSONArray("navBarAttribute");
                JSONArray attribute2 = dataJson2.optJSONArray("navBarAttribute");
                for (int i = 0; i < attribute1.length(); i++) {
                    JSONObject json1 = (JSONObject) attribute1.get(i);
                    for (int j = 0; j < attribute2.length(); j++) {
                        JSONObject json2 = (JSONObject) attribute2.get(j);
                        if (json1.optString("theme").equals(json2.optString("theme"))) {
                            if (!AndroidUtil.isStringEqual(json1.optString("titleColor"), json2.optString("titleColor"), false) ||
                                    !AndroidUtil.isStringEqual(json1.optString("titleFontSize"), json2.optString("titleFontSize"), false) ||
                                    !AndroidUtil.isStringEqual(json1.optString("titleSelectedColor"), json2.optString("titleSelectedColor"), false)) {
                                return STYLE_CHANGE;
                            }
                        }
                    }
                }

            } else {
                JSONObject json1 = dataJson1.optJSONObject("navBarAttribute");
                JSONObject json2 = dataJson2.optJSONObject("navBarAttribute");
                if (!AndroidUtil.isStringEqual(json1.optString("titleColor"), json2.optString("titleColor"), false) ||
                        !AndroidUtil.isStringEqual(json1.optString("titleFontSize"), json2.optString("titleFontSize"), false) ||
                        !AndroidUtil.isStringEqual(json1.optString("titleSelectedColor"), json2.optString("titleSelectedColor"), false)) {
                    return STYLE_CHANGE;
                }
            }
            return NO_CHANGE;
        } catch (Exception e) {
            return AndroidUtil.isStringEqual(nav1, nav2, false) ? NO_CHANGE : ALL_CHANGE;
        }


    }

    /**
     * 底部导航tab应用对比
     *
     * @return 2底部导航整体有更改 1底部导航样式有更改 0底部导航没有更改
     */
    private int isAppEqual(JSONArray json1, JSONArray json2) {
        try {
            // Entries are compared by position. An entry hidden ("isShow" "0") on both sides is
            // skipped, whatever else differs. If either list is shorter, get(i) throws and the
            // result is ALL_CHANGE, so an added or removed entry counts as a change.
            for (int i = 0; i < Math.max(json1.length(), json2.length()); i++) {
                JSONObject jsonObject1 = (JSONObject) json1.get(i);
                JSONObject jsonObject2 = (JSONObject) json2.get(i);
                if ("0".equals(jsonObject1.optString("isShow")) && "0".equals(jsonObject2.optString("isShow"))) {

                } else {
                    // Identity fields (appUniqueId, appID, sortNum, isShow) give ALL_CHANGE, and
                    // display fields give STYLE_CHANGE. The first differing entry decides. If
                    // entry 1 has only a new chTitle and entry 2 a new sortNum, the result is
                    // STYLE_CHANGE, because entry 1 returns first.
                    if (!AndroidUtil.isStringEqual(jsonObject1.optString("appUniqueId"), jsonObject2.optString("appUniqueId")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("appID"), jsonObject2.optString("appID")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("sortNum"), jsonObject2.optString("sortNum")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("isShow"), jsonObject2.optString("isShow"))) {
                        return ALL_CHANGE;
                    } else if (!AndroidUtil.isStringEqual(jsonObject1.optString("chTitle"), jsonObject2.optString("chTitle")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("enTitle"), jsonObject2.optString("enTitle")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("normalImage"), jsonObject2.optString("normalImage")) ||
                            !AndroidUtil.isStringEqual(jsonObject1.optString("selectedImage"), jsonObject2.optString("selectedImage"))) {
                        return STYLE_CHANGE;
                    }
                }

            }
            return NO_CHANGE;
        } catch (Exception e) {
            return ALL_CHANGE;
        }

    }


    /**
     * 显示底部导航，导航为空时退出登录
     *
     * @param isToDefApp 是否执行跳转默认default app的操作
     */
    private void viewNavBar(TabSetting tabSetting, boolean isToDefApp) {
        if (tabSetting == null) {
            AndroidKt.toast(SpeechApp.getInstance().getString(R.string.reset_server_tip));
            CMPChatPlugin.doLogoutThings(this, true);
            CMPIntentUtil.toLoginActivity(this);
            finish();
            return;
        }
        if (isDestroyed()) {
            return;
        }
        /*加载底部导航*/
        if (tabSetting.getServerDef() != null) {
            showNav(tabSetting.getServerDef(), tabSetting, isToDefApp);
            //保存默认的app至sp
            NavBarUtile.setLocalDefaultIndex(tabSetting.getServerDef());
        } else {
            showNav(NavBarUtile.getLocalDefaultIndex(), tabSetting, isToDefApp);

        }
        //显示公共应用引导
        GuideUtil.showCommonAppGuide(this);
        //重新设置公共应用缓存
        tabHelper.reFreshCommonApp();
    }

    /**
     * With more than one bar button, the loading view and the fragment container get bottom
     * padding equal to the nav-bar height and the bar is shown. With one or none, the padding is 0
     * and the bar is gone, so a single tab fills the screen.
     */
    protected void dealByTabSetting(TabSetting tabSetting) {
        FrameLayout listFragment = findViewById(R.id.list_fragment);
        if (tabSetting.getBarButtons().size() > 1) {
            mFullScreenLoadingLL.setPadding(mFullScreenLoadingLL.getPaddingLeft(), mFullScreenLoadingLL.getPaddingTop(), mFullScreenLoadingLL.getPaddingRight(), (int) getResources().getDimension(R.dimen.bottom_nav_bar_hight));
            listFragment.setPadding(listFragment.getPaddingLeft(), listFragment.getPaddingTop(), listFragment.getPaddingRight(), (int) getResources().getDimension(R.dimen.bottom_nav_bar_hight));
            findViewById(R.id.rl_main_nav).setVisibility(View.VISIBLE);
        } else {
            mFullScreenLoadingLL.setPadding(mFullScreenLoadingLL.getPaddingLeft(), mFullScreenLoadingLL.getPaddingTop(), mFullScreenLoadingLL.getPaddingRight(), 0);
            listFragment.setPadding(listFragment.getPaddingLeft(), listFragment.getPaddingTop(), listFragment.getPaddingRight(), 0);
            findViewById(R.id.rl_main_nav).setVisibility(View.GONE);
        }
    }

    /**
     * Index of the tab chosen as default. It is -1 while unresolved, and getDefByDownload may move
     * it while an update runs.
     */
    private int deftSelect;

    /**
     * 默认选中区分6.1主干和7.1主干
     *
     * @param isToDefApp 是否执行跳转默认default app的操作
     */
    private void showNav(String defaultAppid, TabSetting tabSetting, boolean isToDefApp) {
        dealByTabSetting(tabSetting);

        final List<BarInfo> barInfos = tabSetting.getBarButtons();

        //更新时锁定消息选项卡不点击
        for (int i = 0; i < barInfos.size(); i++) {
            if (barInfos.get(i).getAppId().equals("55")) {
                messageId = i;
                break;
            }
        }

        tabHelper.clearAllData(isToDefApp);

        tabHelper.setTypeface(tabSetting.getTtfPath());

        tabHelper.setTabSetting(tabSetting);

        // A null or empty default id is replaced by "55" when versionCompare(V_6_1_SP2) holds, and
        // by "58" otherwise.
        if (defaultAppid == null || defaultAppid.equals("")) {
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
                defaultAppid = "55";
            } else {
                defaultAppid = "58";
            }
        }

        //重置默认选中为-1
        deftSelect = -1;
        // Every bar is registered with tabHelper. A bar matches the default by appId or appKey,
        // and because the loop does not break, the last match wins.
        for (int i = 0; i < barInfos.size(); i++) {
            final BarInfo barInfo = barInfos.get(i);

            tabHelper.addFragmentInfo(barInfo);

            if (defaultAppid.equals(barInfo.getAppId()) || defaultAppid.equals(barInfo.getAppKey())) {
                deftSelect = i;
            }
        }

        //服务端返回空或者没有默认选中
        if (deftSelect == -1) {
            if (barInfos.size() == 0) {
                return;
            } else if (barInfos.size() == 1) {
                deftSelect = 0;
            } else {
                //没有正确的defaultAppId，有默认值
                for (int i = 0; i < barInfos.size(); i++) {
                    if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_6_1_SP2)) {
                        if (barInfos.get(i).getAppId().equals("55")) {
                            deftSelect = i;
                        }
                    } else {
                        if (barInfos.get(i).getAppId().equals("58")) {
                            deftSelect = i;
                        }
                    }

                }
            }
            // A "-20000" entry cannot be the default, so the search walks forward with wrap-around
            // from deftSelect, or from 0 when it is -1. Example: four bars with deftSelect 2 being
            // "-20000" checks index 3 and picks it. With bars ["-20000", A] and deftSelect -1,
            // index 0 is skipped and 1 is picked.
            if (deftSelect == -1 || "-20000".equals(tabSetting.getBarButtons().get(deftSelect).getAppId())) {
                int lastSelect = deftSelect;
                if (lastSelect == -1) {
                    lastSelect = 0;
                }

                //将"-20000"位置的tab排除，全部后移
                for (int i = 0; i < tabSetting.getBarButtons().size(); i++) {
                    int index = (i + lastSelect) % tabSetting.getBarButtons().size();
                    if ("-20000".equals(tabSetting.getBarButtons().get(index).getAppId())) {
                        continue;
                    }

                    deftSelect = index;
                    break;
                }

                //全部都是"-20000"位置的tab时选中第一个
                if (deftSelect == -1) {
                    deftSelect = 0;
                }
            }
            deftSelect = getDefByDownload(deftSelect);
        }


        // All tabs are rebuilt from barInfos. Each tab carries its BarInfo as tag and its index as
        // position, which the listener, setBadge and disIntent read back.
        mTabLayout.removeAllTabs();
        for (int i = 0; i < barInfos.size(); i++) {
            final BarInfo barInfo = barInfos.get(i);

            TabLayout.Tab tab = new TabLayout.Tab(mTabLayout);
            tab.setTag(barInfo);
            tab.setPosition(i);
            // In pad layout, bars with appId "56", "commonapp" or "59" get setSelectAnyWay(true).
            if (FeatureSupportControl.isPadLayout(this)) {
                // pad门户页
                if (barInfo.getAppId().equals("56")
                        || barInfo.getAppId().equals("commonapp")
                        || barInfo.getAppId().equals("59")) {
                    tab.setSelectAnyWay(true);//可以随意点击
                }
            }

            tab.setCustomView(tabHelper.getTabView(i));

            mTabLayout.addTab(tab);
        }

        // Selection snaps back to deftSelect with a toast while an update runs. Otherwise
        // interceptTabSwitch decides. A "-20000" tab restores lastSelect and opens PopKJDialog.
        // Other tabs are selected, and if noAuthorityTip stops the switch, lastSelect is not
        // updated.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                //更新时锁定不能切换
                if (CMPCheckUpdate.isUpdating() && tab.getPosition() != deftSelect) {
                    mTabLayout.setSelectedTabPosition(deftSelect);
                    tabHelper.setItemIcon(deftSelect, true);
                    AndroidKt.toast(R.string.app_string_updating_hint);
                    return;
                }

                interceptTabSwitch(new InterceptCallBack() {
                    @Override
                    public void onIntercepted() {
                        mTabLayout.setSelectedTabPosition(lastSelect);
                        tabHelper.setItemIcon(lastSelect, true);
                    }

                    @Override
                    public void onUnIntercepted() {
                        if ("-20000".equals(((BarInfo) tab.getTag()).getAppId())) {
                            mTabLayout.setSelectedTabPosition(lastSelect);
                            tabHelper.setItemIcon(lastSelect, true);
                            //生成制单菜单弹窗
                            kjDialog = new PopKJDialog(MainActivity.this);
                            kjDialog.show();
                        } else {
                            tabHelper.setTabSelected(tab); //设置tab选中相关的事件处理
                            if (ChannelUtil.getBaseInterface().noAuthorityTip(MainActivity.this, tab)) {
                                return;
                            }

                            LifecycleFragment item = tabHelper.getTopItem(tab.getPosition());

                            //页面恢复，要处理状态栏
                            if (item instanceof FragmentWeb) {
                                ((FragmentWeb) item).handleStatusBar();
                                if (item instanceof FragmentTabBar &&
                                        !shouldNotReloadList.contains(item)) {
                                    ((FragmentTabBar) item).refresh();
                                    shouldNotReloadList.add((FragmentTabBar) item);
                                }
                            } else if (item instanceof ContactFragment) {
                                View v = item.getView();
                                if (v != null) {
                                    v.requestLayout();
                                    ((ContactFragment) item).refresh();
                                }
                            } else if (item instanceof FragmentMsg) {
                                ((FragmentMsg) item).refresh();
                            }

                            M3OrientationControl.handlerTabBar(tabHelper.getItemBarInfo(tab.getPosition()), MainActivity.this);
                            lastSelect = tab.getPosition();
                            notifyTabSelectChange(tab.getPosition());
                        }
                    }
                });

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                //对于拓展的事件可以这样处理
                if ("-20000".equals(((BarInfo) tab.getTag()).getAppId())) {
                    return;
                }
                tabHelper.setTabUnSelected(tab.getPosition());//设置tab未选中相关的事件处理
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // Reselection is acted on only in pad layout while the configuration reports
                // portrait. It then reselects in tabHelper and calls dealConfigChange with
                // isReselect true.
                if (FeatureSupportControl.isPadLayout(getBaseContext()) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
                    interceptTabSwitch(new InterceptCallBack() {
                        @Override
                        public void onIntercepted() {

                        }

                        @Override
                        public void onUnIntercepted() {
                            tabHelper.onTabReselected(tab);
                            dealConfigChange(getResources().getConfiguration(), true);
                        }
                    });
                }

            }
        };
        // Old listeners are cleared before the new one is added, so redrawing the bar never leaves
        // two listeners reacting to one tap.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        deftSelect = getDefByDownload(deftSelect);
        //选中默认tab
        if (isToDefApp) {
            mTabLayout.getTabAt(deftSelect).select();
        } else {
            tabHelper.setItemIcon(lastSelect, true);
        }

        //清空过滤链表
        shouldNotReloadList.clear();

        if (tabHelper.curList instanceof FragmentTabBar) {
            shouldNotReloadList.add((FragmentTabBar) tabHelper.curList);
        }

        // afterShowNav is empty here. It is protected so a subclass can run work after each bar
        // redraw.
        afterShowNav();
    }


    /**
     * 根据更新状态处理是否定位到消息
     *
     * @param def 原来的默认选中
     * @return 实际要选中的index
     */
    private int getDefByDownload(int def) {
        if (CMPCheckUpdate.isUpdating()) {
            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1)) {
                if (def != messageId) {
                    mFullScreenLoadingLL.show(messageId == -1);
                    return def;
                }
            }

            if (messageId != -1) {
                def = messageId;
            }
        }
        return def;
    }


    /**
     * Here every switch goes through, because onUnIntercepted runs at once. A subclass can
     * override this to call onIntercepted, which restores the tab at lastSelect.
     */
    protected void interceptTabSwitch(InterceptCallBack back) {
        back.onUnIntercepted();
    }

    /**
     * 拦截器回调，方便交由上面判定是否拦截
     */
    public interface InterceptCallBack {
        void onIntercepted();

        void onUnIntercepted();
    }

    /**
     * 设置小红点
     *
     * @param appID 应用id
     * @param show  是否显示
     */
    @Override
    public void setBadge(String appID, boolean show) {

        // Every tab whose BarInfo appId equals appID has the main_tab_tv_dot view in its custom
        // view shown or hidden. Tabs with other ids are left as they are.
        for (int position = 0; position < mTabLayout.getTabCount(); position++) {

            tabHelper.getItemBarInfo(position);

            TabLayout.Tab tabAt = mTabLayout.getTabAt(position);

            Object o = tabAt.getTag();


            if (o instanceof BarInfo) {
                if (appID.equals(((BarInfo) o).getAppId())) {
                    if (show) {
                        tabAt.getCustomView().findViewById(R.id.main_tab_tv_dot).setVisibility(View.VISIBLE);
                    } else {
                        tabAt.getCustomView().findViewById(R.id.main_tab_tv_dot).setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * 设置默认APP
     *
     * @param appID 应用id
     */
    @Override
    public void setDefaultIndex(String appID) {
        // The default app is saved locally only after the server accepts the update. A failure
        // only toasts the error message, and the local default stays as it was.
        NavBarUtile.updateDefApp(appID, new CMPResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                NavBarUtile.setLocalDefaultIndex(appID);
            }

            @Override
            public void onError(CMPErrorCode errorCode) {
                AndroidUtil.toastShort(errorCode.getMessage());
            }
        });
    }

    @Override
    public void closeButtonNavBar() {

    }

    @Override
    public void closeStart() {

    }

    /**
     * 增加遮罩层
     *
     * @param mask 设置遮罩层背景颜色（必传）
     */
    @Override
    public void addMask(String mask) {
        // The mask colour is "#" plus the given string, so "80000000" becomes ARGB "#80000000".
        // Color.parseColor throws on text it cannot parse. The empty click listener swallows taps
        // on the bar, and a long press calls CopyOffDB.copyDB.
        if (tvMainNavMark != null) {
            tvMainNavMark.setBackgroundColor(Color.parseColor("#" + mask));
            tvMainNavMark.setVisibility(View.VISIBLE);
            tvMainNavMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //拦截点击
                }
            });
            tvMainNavMark.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CopyOffDB.copyDB(MainActivity.this);
                    return false;
                }
            });
        }
    }

    /**
     * 移除遮罩层
     */
    @Override
    public void removeMask() {
        // Only hides the mask view. Its click listeners stay set until addMask replaces them.
        if (tvMainNavMark != null) {
            tvMainNavMark.setVisibility(View.GONE);
        }
    }

    /**
     * 通知监听tab切换
     */
    protected void notifyTabSelectChange(int index) {

    }

    protected void dealConfigChange(Configuration configuration, boolean isReselect) {
    }

    /**
     * 显示小致按钮
     */
    @Override
    public void showRobortButton() {
        // The assistant button goes through the ordered dialog queue with id 0. It becomes visible
        // only when no update runs and loginOk is set. Its dismiss listener is kept so that
        // hideRobortButton can free the queue.
        super.showRobortButton();

        OrderedDialogWrapper orderedDialogUtil = new OrderedDialogWrapper(0, false, true);
        orderedDialogUtil.setActivity(this);
        orderedDialogUtil.setOnShowCommandListener(dismissListener -> runOnUiThread(() -> {
            findViewById(R.id.img_Robort).setVisibility(View.VISIBLE);
            xiaoziDismissListener = dismissListener;
        }));
        orderedDialogUtil.setShowJudge(() -> !CMPCheckUpdate.isUpdating() && loginOk.get());
        orderedDialogUtil.show();
    }

    @Override
    public void showButtonNavBar(String sourceId) {
    }

    @Override
    public void loadStartPic() {

    }

    @Override
    public void hideRobortButton() {
        // Hiding the button reports the queued entry as dismissed, so entries waiting behind it in
        // the ordered dialog queue can show.
        super.hideRobortButton();
        findViewById(R.id.img_Robort).setVisibility(View.GONE);
        if (xiaoziDismissListener != null) {
            xiaoziDismissListener.notifyDismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //通讯录
        if (tabHelper.curList == null) {
            return;
        }

        if (tabHelper.curList instanceof ContactFragment) {
            ContactFragment contactFragment = (ContactFragment) tabHelper.curList;
            contactFragment.refresh();
        }
    }

    OrderedDialogWrapper.OnDismissListener xiaoziDismissListener = null;


    private PopKJDialog kjDialog;

    protected int lastSelect;//上次选中的tab


    @Override
    protected void onResume() {
        super.onResume();

        // Each return to the screen clears all notifications through RongyunManager, forces the
        // soft keyboard hidden and refreshes smart messages.
        RongyunManager.getInstance().clearAllNotifications(this);

        hideKeyboard();

        XiaoZhiUtil.autoRefreshSmartMsg();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SmartMessageManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate set up: the message manager, the smart-message manager, both
        // receivers, hasMain and the update listener. It then persists the Glide module's state.
        super.onDestroy();
        if (msgDataManager != null) {
            msgDataManager.onDestroy();
        }

        SmartMessageManager.getInstance().onDestory();


        if (showNavBroadReciever != null) {
            unregisterReceiver(showNavBroadReciever);
        }

        if (netStatusReceiver != null) {
            unregisterReceiver(netStatusReceiver);
        }

        hasMain = false;


        if (updateListener != null) {
            CMPCheckUpdate.removeCMPUpdateListener(updateListener);
        }

        CMPAppGlideModule.persistence();


    }


    @Override
    public void finish() {
        // Finishing the main screen also finishes every other activity in the application stack
        // and cancels the update check, so it closes the whole visible app.
        super.finish();
        for (Activity activity : BaseApplication.getInstance().getActivityStack()) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
        CMPCheckUpdate.cancel();
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Keeps the soft keyboard hidden on entry and resizes the window when the keyboard does
        // appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void showSessionInvalidAlert(CMPDialogEntity entity) {
        if (showInvalidDialog && !reLoading.get()) {//防止刷新异常，多次弹窗
            super.showSessionInvalidAlert(entity);
        }
    }

    public void setShowInvalidDialog(boolean showInvalidDialog) {
        this.showInvalidDialog = showInvalidDialog;
    }

    /**
     * Starts false and is set true at the end of onCreate. setShowInvalidDialog lets other code
     * switch it later.
     */
    private boolean showInvalidDialog = false;

    @Override
    public String getScreenShotPageTitle() {
        // The screenshot title always comes from the current tab page, so a page must be on show
        // before this is called.
        return tabHelper.curList.getScreenShotPageTitle();
    }


    /**
     * Guard for the automatic background login. doAfterLogin and showSessionInvalidAlert both
     * check it to stay quiet while a reload runs.
     */
    AtomicBoolean reLoading = new AtomicBoolean(false);

    /**
     * 华为设备延迟重新获取推送token
     */
    private void reGetHuweiToken() {
        // When the DeviceUtils vendor check passes, a plain background thread sleeps 9000 ms and
        // then calls M3HWPush.actionV5 with this activity. If the sleep is interrupted, the call
        // still happens.
        if (DeviceUtils.isHUAWEI()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(9000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new M3HWPush().actionV5(MainActivity.this);
                }
            }).start();

        }
    }
}
