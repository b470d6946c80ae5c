/*
 * Builds and manages a reusable login view with four login tabs: IP or phone number with password,
 * SMS verification, an option labelled "mokey", and org code. getInstance keeps one inflated view
 * per owner activity and rebuilds it when asked or when the activity changes. initViews wires the
 * controls and selects the first tab. selectOption later swaps the visible tab and its header
 * controls once the activity is in front. backFill refills every tab from the "loginType"
 * preferences and the stored user records, and saveLoginType writes them back after a login.
 * btnDisposable is shared so that only the most recent tab switch is pending.
 */
package com.rentedex.cmp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DensityUtil;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.common.view.WrapLinearLayout;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.view.OptionDialog;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.manager.bg.LoginStyle;
import com.rentedex.cmp.manager.user.OrgInfoUtil;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.PrivacyProtectionActivity;
import com.rentedex.cmp.ui.fragment.IpPhoneNumFragment;
import com.rentedex.cmp.ui.fragment.LoginTabFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragmentNew;
import com.rentedex.cmp.ui.fragment.OrgCodeFragment;
import com.rentedex.cmp.ui.fragment.PhoneVerifyFragment;
import com.rentedex.cmp.view.ClearAbleEditText;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A LoginInterface that swaps LoginTabFragment instances into R.id.tab_container. curTab is
 * compared by reference against the four tab fields to tell which login mode is active.
 */
public class NewLoginImpl extends LoginInterface {
    /**
     * The one shared login view. The activity's destroy callback clears it, and getInstance
     * replaces it.
     */
    private static LoginInterface impl;
    /**
     * Points at exactly one of the four tab fields below. It starts as ipPhoneNumTab in initViews.
     */
    private LoginTabFragment curTab;
    private IpPhoneNumFragment ipPhoneNumTab;
    private LoginTabFragment phoneVerifyTab;
    private LoginTabFragment mokeyFragmentNew;
    private LoginTabFragment orgCodeTab;
    private Button btLogin;

    /**
     * Option ids carried by OptionDialog options and passed to selectOption to pick the matching
     * tab.
     */
    private static int TYPE_IP_PHONE = 1;
    private static int TYPE_SNS = 2;
    private static int TYPE_MOKEY = 3;
    private static int TYPE_ORG = 4;
    /**
     * Stays null until initPrivacyView runs, so isAgreePrivacy treats a missing checkbox as
     * consent.
     */
    private CheckBox cbPrivacy;

    public NewLoginImpl(Context context) {
        super(context);
    }

    public NewLoginImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewLoginImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NewLoginImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the shared view for ownerActivity. It is reused only when cover is false and the
     * same activity asks again. For example, a call from a new activity B while the view belongs
     * to A detaches the view from its parent, finishes A if A is not already destroyed, then
     * inflates a fresh layout bound to B.
     */
    public static LoginInterface getInstance(LoadActivity ownerActivity, boolean cover) {
        if (null != impl && (cover || impl.ownerActivity != ownerActivity)) {
            AndroidKt.safetyRemoveFromParent(impl);
            // The activity is finished only when it differs from the caller, so a plain cover
            // rebuild keeps the current activity open.
            if (impl.ownerActivity!=ownerActivity && !impl.ownerActivity.isDestroyed()) {
                impl.ownerActivity.finish();
            }
            impl = null;
        }
        if (null == impl) {
            LayoutInflater inflater = LayoutInflater.from(ownerActivity);
            // The inflated root of login_content_new must itself be a LoginInterface, or this cast
            // fails.
            LoginInterface layout = (LoginInterface) inflater.inflate(R.layout.login_content_new, null, false);
            impl = layout;
            impl.initViews(ownerActivity);
            // When the owner activity is destroyed, the view is detached only if it still belongs
            // to that activity. The static reference is cleared in either case.
            AndroidKt.doOnDestroyed(ownerActivity, context -> {
                if (null != impl && impl.ownerActivity==ownerActivity ) {
                    AndroidKt.safetyRemoveFromParent(impl);
                }
                impl = null;
                return null;
            });
        }
        return impl;
    }

    /**
     * Binds the view to its activity, builds the four tab fragments and wires every click. It then
     * runs refreshUi(true) and hideVerify. Both end in selectOption(TYPE_IP_PHONE), and the second
     * call disposes the first pending switch, so only one switch is applied.
     */
    @Override
    public void initViews(LoadActivity ownerActivity) {
        this.ownerActivity = ownerActivity;
        // These clicks are throttled and handed to the owner activity. The scan icon instead opens
        // the server settings through toSetServerSite(true).
        AndroidUtil.throttleFirstClick(findViewById(R.id.btn_login),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.img_login_server_set),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.scan_img), v -> ownerActivity.toSetServerSite(true));
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_forget_password),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_mokey_scan),ownerActivity);
        btLogin = (Button) findViewById(R.id.btn_login);
        ipPhoneNumTab = new IpPhoneNumFragment();
        phoneVerifyTab = new PhoneVerifyFragment();
        mokeyFragmentNew = new MokeyFragmentNew();
        orgCodeTab = new OrgCodeFragment();
        // The IP or phone tab is the default. Later calls may replace it through selectOption or
        // backFill.
        curTab = ipPhoneNumTab;
        btLogin.setEnabled(true);
        ((WrapLinearLayout)findViewById(R.id.wrap_linear_layout)).setDividerViewCreator(() -> {
            // Each divider between wrapped items is a 1dp by 10dp line, vertically centred, with
            // 10dp margins on both sides.
            WrapLinearLayout.WrapDivider wrapDivider = new WrapLinearLayout.WrapDivider(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(1.0F), DisplayUtil.dip2px(10.0F));
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = DisplayUtil.dip2px(10.0F);
            layoutParams.rightMargin = DisplayUtil.dip2px(10.0F);
            wrapDivider.setLayoutParams(layoutParams);
            wrapDivider.setBackgroundColor(getResources().getColor(R.color.cmp_line));
            return wrapDivider;
        });
        // The "other login" dialog offers only the options getOptions builds at click time. The
        // current tab is never among them.
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_other),(v) -> new OptionDialog(ownerActivity, getOptions().toArray(new OptionDialog.Option[0]), new NewLoginImplSelectLoginTypeListener(this)).show());
        // 环境切换入口
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_org_switch),(v -> {
            // The switch list holds every org except the current one. An org with an empty url
            // gets a suffix but still appears.
            ArrayList<String> switcher = new ArrayList<>();
            for (OrgInfoUtil.OrgInfo info : OrgInfoUtil.getList()) {
                if (info != OrgInfoUtil.cur) {
                    switcher.add(info.name+(StringUtils.isEmpty(info.url)?"(暂不可用)":""));
                }
            }
            new OptionDialog(ownerActivity, switcher.toArray(new String[0]), new OptionDialog.OnOptionSelectedListener() {
                @Override
                public void onSelected(String selected) {
                    // A leading "√ " marker is removed before matching, so a marked label still
                    // matches its org name.
                    if (selected.startsWith("√ ")) {
                        selected = selected.substring(2);
                    }
                    for (OrgInfoUtil.OrgInfo info : OrgInfoUtil.getList()) {
                        // Matching is by name prefix, and the first org in list order wins. With
                        // names "A" and "AB" where "A" comes first, picking "AB" selects "A". An
                        // org with an empty url is never set, so picking it leaves the current org
                        // and only refreshes the label.
                        if (selected.startsWith(info.name) && !StringUtils.isEmpty(info.url)) {
                            OrgInfoUtil.setCur(info);
                            break;
                        }
                    }
                    ((TextView)findViewById(R.id.tv_login_org_switch)).setText("环境切换("+OrgInfoUtil.cur.name+")");
                }
            }).show();
        }));
        ((TextView)findViewById(R.id.tv_login_org_switch)).setText("环境切换("+OrgInfoUtil.cur.name+")");
        // When no alternative login type is available, the "other" link is hidden from the start.
        if (getOptions().size()==0) {
            findViewById(R.id.tv_login_other).setVisibility(GONE);
        }
        // With backFill true, this runs restoreFragment and so schedules the IP or phone tab.
        refreshUi(true);
        hideVerify();
        initPrivacyView();
    }
    /**
     * The handle for the pending tab switch from selectOption, which is cancelled on detach or on
     * the next switch.
     */
    Disposable btnDisposable;
    /**
     * Cancels a pending tab switch so it cannot touch views or commit a fragment transaction after
     * the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != btnDisposable
                && !btnDisposable.isDisposed()) {
            btnDisposable.dispose();
        }
    }

    /**
     * Switches to the tab for option id i and sets the title, the server-settings row, the
     * forgot-password link, the scan link and the hint for that mode. Any earlier pending switch
     * is disposed first, so the last request wins. An id outside 1 to 4 keeps curTab but still
     * refreshes the hint and reattaches the current tab.
     */
    final void selectOption(int i) {
        if (null != btnDisposable
                && !btnDisposable.isDisposed()) {
            btnDisposable.dispose();
        }
        // onJudge reports success only when the owner activity is alive and marked as front.
        // Otherwise it returns false and changes nothing.
        AndroidUtil.intervalUntilSuccessOnMain(300L, true, ownerActivity, new AndroidUtil.CountDisposableJudgeCallback() {
            @Override
            public boolean onJudge(int times) {
                if (!ownerActivity.isDestroyed()&&ownerActivity.isFront) {
                    if (i == TYPE_IP_PHONE) {
                        curTab = ipPhoneNumTab;
                        ((TextView) findViewById(R.id.login_type)).setText(ownerActivity.getTString(R.string.login_pleaseLogin));
                        findViewById(R.id.ll_login_server_set).setVisibility(VISIBLE);
                        findViewById(R.id.tv_login_forget_password).setVisibility(VISIBLE);
                        findViewById(R.id.tv_login_mokey_scan).setVisibility(GONE);
                        findViewById(R.id.tv_login_org_switch).setVisibility(GONE);
                        findViewById(R.id.title_hint).setVisibility(INVISIBLE);
                    } else if (i == TYPE_SNS) {
                        curTab = phoneVerifyTab;
                        findViewById(R.id.ll_login_server_set).setVisibility(VISIBLE);
                        ((TextView) findViewById(R.id.login_type)).setText(ownerActivity.getTString(R.string.login_phone_virify_Login));
                        findViewById(R.id.tv_login_forget_password).setVisibility(GONE);
                        findViewById(R.id.tv_login_mokey_scan).setVisibility(GONE);
                        findViewById(R.id.tv_login_org_switch).setVisibility(GONE);
                        findViewById(R.id.title_hint).setVisibility(INVISIBLE);
                    } else if (i == TYPE_ORG) {
                        curTab = orgCodeTab;
                        findViewById(R.id.ll_login_server_set).setVisibility(GONE);
                        ((TextView) findViewById(R.id.login_type)).setText(ownerActivity.getTString(R.string.login_org_code));
                        findViewById(R.id.tv_login_forget_password).setVisibility(GONE);
                        findViewById(R.id.tv_login_mokey_scan).setVisibility(GONE);
                        findViewById(R.id.tv_login_org_switch).setVisibility(GONE);
                        findViewById(R.id.title_hint).setVisibility(VISIBLE);
                        ((TextView) findViewById(R.id.title_hint)).setText(ownerActivity.getTString(R.string.login_title_hint));
                    } else if (i == TYPE_MOKEY) {
                        curTab = mokeyFragmentNew;
                        findViewById(R.id.ll_login_server_set).setVisibility(VISIBLE);
                        ((TextView) findViewById(R.id.login_type)).setText(ownerActivity.getTString(R.string.login_anime_mokey));
                        findViewById(R.id.tv_login_forget_password).setVisibility(GONE);
                        findViewById(R.id.tv_login_mokey_scan).setVisibility(VISIBLE);
                        findViewById(R.id.tv_login_org_switch).setVisibility(GONE);
                        findViewById(R.id.title_hint).setVisibility(INVISIBLE);
                    }
                    // The "set server" hint shows only when there is no preset address, no saved
                    // server and the server-settings row is visible. So the org tab, which hides
                    // that row, never shows it.
                    findViewById(R.id.login_set_server_hint).setVisibility(LoadActivity.PRESET_SERVER_ADDR.isEmpty() && ServerInfoManager.getServerInfoList().size() == 0 && findViewById(R.id.ll_login_server_set).getVisibility()==VISIBLE ? VISIBLE : GONE);
                    // The fragment is committed only while this view is the activity's content
                    // layout. Otherwise curTab and the labels change without any transaction.
                    if (ownerActivity.contentLayout==NewLoginImpl.this) {
                        ownerActivity.getSupportFragmentManager().beginTransaction().setTransition(4099).replace(R.id.tab_container, curTab).commit();
                    }
                    if (null != curTab.getView()) {
                        curTab.getView().postInvalidate();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so that the next selectOption or onDetachedFromWindow can cancel this
                // pending switch.
                btnDisposable = disposable;
            }
        });
    }

    /**
     * Lists the login types other than the current tab. IP or phone is always offered when not
     * active. SMS, org and the mokey option each also require their feature flag. For example, on
     * the SMS tab with only SMS support enabled, the list holds just TYPE_IP_PHONE.
     */
    private List<OptionDialog.Option<Integer>> getOptions() {
        List<OptionDialog.Option<Integer>> options = new ArrayList<>();
        if (curTab != ipPhoneNumTab) options.add(new OptionDialog.Option<>(TYPE_IP_PHONE, ownerActivity.getTString(getIpPhoneLoginStringId())));
        if (curTab != phoneVerifyTab && FeatureSupportControl.isSupportSmsLogin()) options.add(new OptionDialog.Option<>(TYPE_SNS, ownerActivity.getTString(R.string.login_phone_virify_Login)));
        if (curTab != orgCodeTab && FeatureSupportControl.isSupportOrgLogin()) options.add(new OptionDialog.Option<>(TYPE_ORG, ownerActivity.getTString(R.string.login_org_code)));
        if (curTab != mokeyFragmentNew && FeatureSupportControl.isSupportMokeyLogin()) options.add(new OptionDialog.Option<>(TYPE_MOKEY, ownerActivity.getTString(R.string.login_anime_mokey)));
        return options;
    }

    /**
     * The IP tab's label mentions phone numbers only when phone login is supported.
     */
    private int getIpPhoneLoginStringId() {
        if (FeatureSupportControl.isSupportPhoneLogin()) {
            return R.string.login_anime_ip_phone_login;
        } else {
            return R.string.login_anime_ip_login;
        }
    }

    /**
     * Re-reads every visible string through the activity's getTString. The null checks cover a
     * call before initViews has built the tabs.
     */
    @Override
    public void refreshLanguage() {
        if (null != ipPhoneNumTab) ipPhoneNumTab.refreshLanguage();
        if (null != phoneVerifyTab) phoneVerifyTab.refreshLanguage();
        if (null != mokeyFragmentNew) mokeyFragmentNew.refreshLanguage();
        if (null != orgCodeTab) orgCodeTab.refreshLanguage();
        if (null != btLogin) btLogin.setText(ownerActivity.getTString(R.string.login_btn_login));
        ((TextView) findViewById(R.id.login_set_server_hint)).setText(ownerActivity.getTString(R.string.login_set_server_hint));
        ((TextView) findViewById(R.id.img_login_server_set)).setText(ownerActivity.getTString(R.string.login_set_server));
        ((TextView) findViewById(R.id.tv_login_forget_password)).setText(ownerActivity.getTString(R.string.login_forget_password));
        ((TextView) findViewById(R.id.tv_login_mokey_scan)).setText(ownerActivity.getTString(R.string.login_mokey_scan));
        ((TextView) findViewById(R.id.tv_login_other)).setText(ownerActivity.getTString(R.string.login_type_other));
        ((TextView) findViewById(R.id.title_hint)).setText(ownerActivity.getTString(R.string.login_title_hint));

        postInvalidate();
    }

    /**
     * Tints the login button and server link with the theme colour and adjusts the layout for
     * tablets. With backFill true, it reselects the IP or phone tab.
     */
    @Override
    public void refreshUi(boolean backFill) {
        ((TextView) findViewById(R.id.img_login_server_set)).setTextColor(getResources().getColor(R.color.theme_bgc));
        Drawable drawable = getResources().getDrawable(R.drawable.btn_login);
        // 修改颜色
        drawable.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        btLogin.setBackground(drawable);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // On a tablet the content column is half of the shorter screen side. For a 1600 by 2560
        // pixel screen, that gives 800 pixels, with a top margin of 120dp, centred horizontally.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        if (DeviceUtils.isPad(getContext())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.content).getLayoutParams();
            layoutParams.width = screenWidth / 2;
            layoutParams.topMargin = DensityUtil.dip2px(120.0F);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        findViewById(R.id.login_set_server_hint).setVisibility(LoadActivity.PRESET_SERVER_ADDR.isEmpty() && ServerInfoManager.getServerInfoList().size() == 0 && findViewById(R.id.ll_login_server_set).getVisibility()==VISIBLE ? VISIBLE : GONE);
        if (backFill) restoreFragment();
        postInvalidate();
    }

    /**
     * Saves the tab index and typed accounts. Index 0 is the IP or phone tab, 1 is SMS, and both
     * the org and mokey tabs map to 2. Only the IP or phone tab also saves its password.
     */
    @Override
    public Bundle getSaveInstanceStateBundle(Bundle outState) {
        outState.putInt("curIndex", (curTab == ipPhoneNumTab ? 0 : (curTab == phoneVerifyTab ? 1 : 2)));
        if (null != ipPhoneNumTab) {
            outState.putString("ipPhoneAcc", ipPhoneNumTab.getAccount());
            outState.putString("ipPhonePwd", ipPhoneNumTab.getPassword());
        }
        if (null != phoneVerifyTab) outState.putString("verifyAcc", phoneVerifyTab.getAccount());
        if (null != mokeyFragmentNew) outState.putString("mokeyAcc", mokeyFragmentNew.getAccount());
        return outState;
    }

    /**
     * The "curIndex" key only serves as a marker that the bundle came from
     * getSaveInstanceStateBundle. The tab itself is not reselected here, and the org tab is not
     * refilled.
     */
    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("curIndex")) {
            ipPhoneNumTab.setAccountPassword(savedInstanceState.getString("ipPhoneAcc"), savedInstanceState.getString("ipPhonePwd"));
            phoneVerifyTab.setAccountPassword(savedInstanceState.getString("verifyAcc"), "");
            mokeyFragmentNew.setAccountPassword(savedInstanceState.getString("mokeyAcc"), "");
        }
    }

    @Override
    public LoginTabFragment getCurTab() {
        return curTab;
    }

    /**
     * Picks the tab from the saved last login type, then fills accounts and passwords from stored
     * user data. The steps run in order, so later sources overwrite earlier ones: first the stored
     * login name, then the remembered phone number, the SMS number, the per-server mokey account
     * and the org login. With verify true, the IP or phone tab is always chosen.
     */
    @Override
    public void backFill(boolean verify) {
        phoneVerifyTab.setAccountPassword("", "");
        mokeyFragmentNew.setAccountPassword("", "");
        ipPhoneNumTab.setAccountPassword("", "");

        SharedPreferences lastLoginType = getContext().getSharedPreferences("loginType", Context.MODE_PRIVATE);
        // A missing value counts as "ip". The value "phone", which saveLoginType writes for phone
        // logins, matches no branch below and also lands on the IP or phone tab.
        String lastLoginTypeString = lastLoginType.getString("lastLoginType", "ip");
        // The SMS tab is restored only when both phone and SMS login are supported. A preference
        // whose feature is now off falls back to the IP or phone tab.
        if (!verify && lastLoginTypeString.equals("phoneVerify") && FeatureSupportControl.isSupportPhoneLogin() && FeatureSupportControl.isSupportSmsLogin()) {
            curTab = phoneVerifyTab;
            selectOption(TYPE_SNS);
        } else if (!verify && lastLoginTypeString.equals("mokey") && FeatureSupportControl.isSupportMokeyLogin()) {
            curTab = mokeyFragmentNew;
            selectOption(TYPE_MOKEY);
        } else if (!verify && lastLoginTypeString.equals("org") && FeatureSupportControl.isSupportOrgLogin()) {
            curTab = orgCodeTab;
            selectOption(TYPE_ORG);
        } else {
            curTab = ipPhoneNumTab;
            selectOption(TYPE_IP_PHONE);
        }

        // Without a current server, the IP or phone tab stays empty unless later steps fill it.
        if(ServerInfoManager.getServerInfo() == null){
            ipPhoneNumTab.setAccountPassword("", "");
        }
        // Stored login names and passwords go through AndroidDesUtil.decode. If decoding fails,
        // the account stays null and the password becomes an empty string.
        UserInfo userInfo = CMPUserInfoManager.getUserInfo(false);

        //以前保存过密码，或者手机号登录成功过，优先找登录密码
        if (userInfo != null) {
            String loginAccountEnc = userInfo.getLoginName();
            if(!TextUtils.isEmpty(loginAccountEnc)){
                String loginAccount = null;
                String loginPassword = null;
                try {
                    loginAccount = AndroidDesUtil.decode(loginAccountEnc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String userPassword = userInfo.getUserPassword();
                if (!TextUtils.isEmpty(userPassword)) {
                    try {
                        loginPassword = AndroidDesUtil.decode(userPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loginPassword = userPassword;//没有密码也需要继续登录
                }
                // An empty stored password passes through as is. Only a failed decode leaves null
                // here, which is turned into an empty string.
                if (loginPassword == null) {
                    loginPassword = "";
                }

                ipPhoneNumTab.setAccountPassword(loginAccount, loginPassword);
            } else if (!verify) {
                ipPhoneNumTab.setAccountPassword("","");
            }
        }
    	//再找手机号，做个备份，以防某些账号没有loginName
        SharedPreferences lastPhoneNumber = getContext().getSharedPreferences("loginType", Context.MODE_PRIVATE);
        // This phone number is used only when its saved user id matches the current user. For that
        // user, the password is taken from their own record first.
        String loginPhoneNumberEnc = AndroidKt.getDecodedString(lastPhoneNumber, "phoneNumber");
        if(!StringUtils.isEmpty(loginPhoneNumberEnc)){
            String loginPhoneNumberUserID = AndroidKt.getDecodedString(lastPhoneNumber, "userId");
            if (userInfo != null && loginPhoneNumberUserID.equals(userInfo.getUserID())) {
                String currentPassword = "";
                try {
                    currentPassword = AndroidDesUtil.decode(CMPUserInfoManager.getUserInfoByID(loginPhoneNumberUserID).getUserPassword());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If no password came from that record, every saved server's users are searched
                // for the same decoded phone number. break leaves only the inner loop, so a match
                // on a later server overwrites an earlier one.
                if(StringUtils.isEmpty(currentPassword)) {
                    List<ServerInfo> serverInfoList = ServerInfoManager.getServerInfoList();
                    if (serverInfoList != null) {
                        for (ServerInfo serverInfo : serverInfoList) {
                            List<UserInfo> serverUserInfos = CMPUserInfoManager.getUserInfoListByServerID(serverInfo.getServerID());
                            for (UserInfo tempUserInfo : serverUserInfos) {
                                try {
                                    if (loginPhoneNumberEnc.equals(AndroidDesUtil.decode(tempUserInfo.getPhoneNumber()))) {
                                        if (!StringUtils.isEmpty(tempUserInfo.getUserPassword())) {
                                            currentPassword = AndroidDesUtil.decode(tempUserInfo.getUserPassword());
                                        }
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                ipPhoneNumTab.setAccountPassword(loginPhoneNumberEnc, currentPassword);//没有密码也需要继续登录
            }
        }
        //短信登录同理
        String loginPhoneNumberEnc2 = AndroidKt.getDecodedString(lastPhoneNumber,"phoneNumberSMS");
        // The SMS tab gets the number and any password found for a user with that phone number.
        // The tab is filled only when the server list is not null.
        if(!StringUtils.isEmpty(loginPhoneNumberEnc2)){
            String currentPassword = "";
            List<ServerInfo> serverInfoList = ServerInfoManager.getServerInfoList();
            if (serverInfoList != null) {
                for (ServerInfo serverInfo : serverInfoList) {
                    List<UserInfo> serverUserInfos = CMPUserInfoManager.getUserInfoListByServerID(serverInfo.getServerID());
                    for (UserInfo tempUserInfo : serverUserInfos) {
                        try {
                            if (loginPhoneNumberEnc2.equals(AndroidDesUtil.decode(tempUserInfo.getPhoneNumber()))) {
                                if (!StringUtils.isEmpty(tempUserInfo.getUserPassword())) {
                                    currentPassword = AndroidDesUtil.decode(tempUserInfo.getUserPassword());
                                }
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                phoneVerifyTab.setAccountPassword(loginPhoneNumberEnc2,currentPassword);
            }
        }

        // 填充扫码
        if (ServerInfoManager.getServerInfo() != null) {
            // The mokey account is stored per server under "mokeyFragment" plus the server id. It
            // is decoded again if possible, and otherwise used as read.
            String fillMokeyAccount = AndroidKt.getDecodedString(lastLoginType, "mokeyFragment"+ServerInfoManager.getServerInfo().getServerID());
            if (!StringUtils.isEmpty(fillMokeyAccount)) {
                try {
                    fillMokeyAccount = AndroidDesUtil.decode(fillMokeyAccount);
                } catch (Exception e) {
                }
                mokeyFragmentNew.setAccountPassword(fillMokeyAccount, "");
            }
        }
        //org登录保存上次填写的
        String lastOrgCode = AndroidKt.getDecodedString(lastLoginType, "orgCode");
        // The org code, server id and user id are written together by saveLoginType. A user found
        // for that pair also fills the org tab's login name and password.
        if (!StringUtils.isEmpty(lastOrgCode)) {
            ((OrgCodeFragment)orgCodeTab).setOrgCode(lastOrgCode);
            String loginServerId = AndroidKt.getDecodedString(lastLoginType, "serverID");
            String loginUserId = AndroidKt.getDecodedString(lastLoginType, "userID");
            UserInfo user = CMPUserInfoManager.getUserInfoByServerIDAndUserId(loginServerId, loginUserId);
            if (user != null) {
                String password = user.getUserPassword();
                String loginName = user.getLoginName();
                try {
                    password = AndroidDesUtil.decode(password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    loginName = AndroidDesUtil.decode(loginName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                orgCodeTab.setAccountPassword(loginName, password);
            }
        }

        // Whichever tab was finally chosen starts with its verification field hidden.
        curTab.setVerifyVisible(false);
        curTab.dealguangbiao();
    }

    /**
     * Applies colours from the background login style and falls back to defaults when a colour is
     * missing or cannot be parsed. A failed input colour with no context returns before any view
     * is changed.
     */
    @Override
    public void refreshColors() {
        LoginStyle loginStyle = CMPBackgroundRequestsManager.getLoginStyle();
        int textColor;
        try {
            textColor = Color.parseColor(loginStyle.getInputTextColor());
        } catch (Exception e) {
            if (getContext()==null) {
                return;
            }
            textColor = getResources().getColor(ClearAbleEditText.getDefaultTextColorId());
        }
        ipPhoneNumTab.setTextStyle(textColor);
        phoneVerifyTab.setTextStyle(textColor);
        mokeyFragmentNew.setTextStyle(textColor);
        try {
            ((TextView) findViewById(R.id.img_login_server_set)).setTextColor(Color.parseColor(loginStyle.getToServerSiteColor()));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.img_login_server_set)).setTextColor(getResources().getColor(R.color.theme_bgc));
        }

        try {
            ((TextView)findViewById(R.id.login_type)).setTextColor(Color.parseColor(loginStyle.getTitleColor()));
        } catch (Exception e) {
            // 改回原样
            ((TextView)findViewById(R.id.login_type)).setTextColor(getResources().getColor(R.color.main_fc));
        }

        try {
            ((ImageView)findViewById(R.id.scan_img)).setColorFilter(Color.parseColor(loginStyle.getScanColor()));
        } catch (Exception e) {
            ((ImageView)findViewById(R.id.scan_img)).clearColorFilter();
        }

        postInvalidate();
    }

    /**
     * Sets the account hint for the IP tab and shows the "other" link only when getOptions has
     * entries. It switches back to the IP or phone tab when the mokey or SMS tab is no longer
     * supported, and also when that tab is already current, which refreshes its header.
     */
    @Override
    public void dealLoginTabs() {
        if (FeatureSupportControl.isSupportPhoneLogin()) {
            ipPhoneNumTab.setAccountHint(ownerActivity.getTString(R.string.login_hint_account_phone));
        } else {
            ipPhoneNumTab.setAccountHint(ownerActivity.getTString(R.string.login_hint_account));
        }
        findViewById(R.id.tv_login_other).setVisibility(getOptions().size()==0?GONE:VISIBLE);
        if ((curTab == mokeyFragmentNew && !FeatureSupportControl.isSupportMokeyLogin())
                || (curTab == phoneVerifyTab && (!FeatureSupportControl.isSupportSmsLogin()|| !FeatureSupportControl.isSupportPhoneLogin()))
                || curTab == ipPhoneNumTab) {
            selectOption(TYPE_IP_PHONE);
        }
        postInvalidate();
    }

    /**
     * Hides the verification field on three tabs, then re-evaluates the available tabs through
     * dealLoginTabs.
     */
    @Override
    public void hideVerify() {
        ipPhoneNumTab.setVerifyVisible(false);
        phoneVerifyTab.setVerifyVisible(false);
        mokeyFragmentNew.setVerifyVisible(false);
        dealLoginTabs();
    }

    /**
     * True only on the IP or org tab, with phone login supported, and with an account that looks
     * like a phone number.
     */
    @Override
    public boolean isPhoneLogin() {
        return (curTab == ipPhoneNumTab || curTab == orgCodeTab) && FeatureSupportControl.isSupportPhoneLogin() && isPhoneNumber(curTab.getAccount());
    }

    /**
     * Accepts a string that parses as a positive long and has at least seven characters. "1234567"
     * passes. "0012345" parses to 12345 and has seven characters, so it passes. "-1234567",
     * "123456" and "abc" fail, and a parse exception also yields false.
     */
    private boolean isPhoneNumber(String account) {
        boolean isPhoneNumber = false;
        try {
            if (Long.valueOf(account) > 0) {
                //手机号至少是7位数
                if (account.length() >= 7) {
                    isPhoneNumber = true;
                }
            }
        } catch (Exception e) {
        }
        return isPhoneNumber;
    }

    /**
     * Records the login type on the current user and saves it through CMPUserInfoManager. It also
     * rewrites the "loginType" preferences for the next backFill. The user info must not be null,
     * and the mokey and org tabs also need a current server.
     */
    @Override
    public void saveLoginType(boolean phoneLogin) {
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        SharedPreferences lastLoginType = getContext().getSharedPreferences("loginType", Context.MODE_PRIVATE);
        // clear() wipes every key in the file, so after apply only the keys written by the
        // matching branch remain. For example, an SMS login removes a remembered orgCode.
        SharedPreferences.Editor loginTypeEdit = lastLoginType.edit().clear();
        if (curTab == mokeyFragmentNew) {
            userInfo.setLoginType(UserInfo.LoginType.TYPE_MOKEY);
            AndroidKt.putEncodedString(loginTypeEdit, "lastLoginType", "mokey");
            AndroidKt.putEncodedString(loginTypeEdit, "mokeyFragment"+ServerInfoManager.getServerInfo().getServerID(), curTab.getAccount()).apply();
        } else if (curTab == phoneVerifyTab) {
            userInfo.setLoginType(UserInfo.LoginType.TYPE_PHONEVERIFY);
            AndroidKt.putEncodedString(loginTypeEdit, "lastLoginType", "phoneVerify");
            AndroidKt.putEncodedString(loginTypeEdit, "phoneNumberSMS", phoneLogin?curTab.getAccount():"").apply();
        } else if (curTab == ipPhoneNumTab) {
            userInfo.setLoginType(phoneLogin ? UserInfo.LoginType.TYPE_PHONE : UserInfo.LoginType.TYPE_IP);
            // A phone number and user id are remembered only for phone logins. An IP login stores
            // empty strings, so backFill skips the phone fallback.
            AndroidKt.putEncodedString(loginTypeEdit, "lastLoginType", phoneLogin?"phone":"ip");
            AndroidKt.putEncodedString(loginTypeEdit, "phoneNumber", phoneLogin?curTab.getAccount():"");
            AndroidKt.putEncodedString(loginTypeEdit, "userId", phoneLogin?CMPUserInfoManager.getUserInfo().getUserID():"").apply();
        } else if (curTab == orgCodeTab) {
            userInfo.setLoginType(UserInfo.LoginType.TYPE_ORG);
            UserInfo userInfo2 = CMPUserInfoManager.getUserInfo();
            AndroidKt.putEncodedString(loginTypeEdit, "lastLoginType", "org");
            AndroidKt.putEncodedString(loginTypeEdit, "orgCode",((OrgCodeFragment) orgCodeTab).getOrgCode());
            AndroidKt.putEncodedString(loginTypeEdit, "serverID",ServerInfoManager.getServerInfo().getServerID());
            AndroidKt.putEncodedString(loginTypeEdit, "userID",userInfo2.getUserID()).apply();
        }
        CMPUserInfoManager.setUserInfo(userInfo);
    }

    /**
     * Always returns to the IP or phone tab through a scheduled selectOption.
     */
    @Override
    public void restoreFragment() {
        selectOption(TYPE_IP_PHONE);
    }

    @Override
    public boolean isAgreePrivacy() {
        return null == cbPrivacy || cbPrivacy.isChecked();
    }

    @Override
    public void addIsPrivacyRightListener(IsPrivacyRightCallBack callBack) {

    }

    /**
     * Triggers the same handler a tap on the login button would run.
     */
    @Override
    public void performLogin() {
        btLogin.performClick();
    }

    @Override
    public void setEnable(boolean enable, boolean reverse) {

    }

    /**
     * Tints the privacy checkbox to the theme colour, using the round style when the new login
     * layout is enabled. The box starts checked, so isAgreePrivacy is true until the user unticks
     * it. The privacy link opens PrivacyProtectionActivity from this view's context.
     */
    protected void initPrivacyView() {
        cbPrivacy = findViewById(R.id.cb_privacy_protection_new);
        Drawable drawable = FeatureSupportControl.isLoginNew()?getResources().getDrawable(R.drawable.round_checkbox_bg):getResources().getDrawable(R.drawable.checkbox_bg);
        // 修改颜色
        drawable.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        cbPrivacy.setBackground(drawable);
        ((TextView) findViewById(R.id.btn_privacy_protection_new)).setTextColor(getResources().getColor(R.color.theme_bgc));
        cbPrivacy.setChecked(true);
        // Each tick change is forwarded to setEnable with reverse set to true.
        cbPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> setEnable(isChecked,true));
        AndroidUtil.throttleFirstClick(findViewById(R.id.btn_privacy_protection_new),(v) -> {
            Intent intent = new Intent(getContext(), PrivacyProtectionActivity.class);
            getContext().startActivity(intent);
        });
    }
}
