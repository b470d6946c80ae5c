/*
 * Builds the older login panel: a single cached instance, inflated from a layout, shows three tab
 * fragments (ip account, phone number, mokey) under a ScrollTabLayout and swaps the chosen one
 * into the tab container. Each fragment reports input changes to a listener that enables and
 * colors the login button, but only while that fragment is the current tab and the privacy
 * callback agrees. backFill prefills accounts and decrypted passwords from the user store and the
 * "loginType" preferences; saveLoginType writes those preferences back after a login. The panel is
 * obtained through getInstance, which runs initViews and ties the cached instance to the owning
 * activity's lifetime.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.DeviceUtils;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.db.manager.userinfo.CMPUserInfoManager;
import com.rentedex.cmp.m3_base.db.manager.userinfo.entity.UserInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.manager.bg.CMPBackgroundRequestsManager;
import com.rentedex.cmp.manager.bg.LoginStyle;
import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.PrivacyProtectionActivity;
import com.rentedex.cmp.ui.fragment.IpFragment;
import com.rentedex.cmp.ui.fragment.LoginTabFragment;
import com.rentedex.cmp.ui.fragment.MokeyFragment;
import com.rentedex.cmp.ui.fragment.PhoneNumFragment;
import com.rentedex.cmp.view.ClearAbleEditText;
import com.rentedex.cmp.view.ScrollTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OldLoginImpl extends LoginInterface {

    private ScrollTabLayout typeTabs;
    /**
     * Process-wide cached panel; getInstance replaces it on recreate or when another activity asks
     * for it, and the destroy hook registered there clears it.
     */
    private static LoginInterface impl;
    /**
     * Optional extra gate for enabling login; only the most recently registered callback is kept.
     */
    private IsPrivacyRightCallBack isPrivacyRightCallBack;

    public  OldLoginImpl(Context context) {
        super(context);
    }


    public OldLoginImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldLoginImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OldLoginImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs,defStyleAttr,defStyleRes);
    }

    /**
     * Returns the cached panel, rebuilding it when fromRecreate is true or when a different
     * activity asks for it. Example: activity A holds impl and activity B calls in; the panel is
     * detached from A's layout, A is finished if not yet destroyed, and a fresh panel is inflated
     * and bound to B.
     */
    public static LoginInterface getInstance(LoadActivity loadActivity, boolean fromRecreate){
        if(null != impl && (fromRecreate || impl.ownerActivity != loadActivity)){
            AndroidKt.safetyRemoveFromParent(impl);
            // When fromRecreate is true and the activity is the same one, only the view is
            // detached and the activity is kept.
            if(impl.ownerActivity != loadActivity && !impl.ownerActivity.isDestroyed()){
                impl.ownerActivity.finish();
            }
            impl = null;
        }
        if(impl == null){
            // The cast needs the root of login_content_old to be a LoginInterface; initViews must
            // follow because inflation alone leaves every field below unset.
            impl = (LoginInterface) LayoutInflater.from(loadActivity).inflate(R.layout.login_content_old,null,false);
            impl.initViews(loadActivity);
            // When the activity is destroyed, the panel is detached only if that activity still
            // owns it, and the cached reference is dropped so the next call inflates anew.
            AndroidKt.doOnDestroyed(loadActivity, (it)-> {
                if(impl!=null && impl.ownerActivity == loadActivity){
                    AndroidKt.safetyRemoveFromParent(impl);
                }
                impl = null;
                return null;
            });
        }
        return impl;
    }

    private Button btLogin;
    private LoginTabFragment ipTab;
    private LoginTabFragment phoneNumTab;
    private LoginTabFragment mokeyFragment;
    /**
     * The fragment currently chosen; the input listeners act only for it, and getCurTab,
     * isPhoneLogin, saveLoginType and the saved state all read it.
     */
    private LoginTabFragment curTab;
    /**
     * While either color is null the input listeners change only the button's enabled state, not
     * its background.
     */
    private Integer btnNormalColor = null;
    private Integer btnSelectColor = null;

    private CheckBox cbPrivacy;

    @Override
    public void initViews(LoadActivity loadActivity) {
        this.ownerActivity = loadActivity;
        AndroidUtil.throttleFirstClick(findViewById(R.id.btn_login),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.img_login_server_set),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_forget_password),ownerActivity);
        AndroidUtil.throttleFirstClick(findViewById(R.id.tv_login_mokey_scan),ownerActivity);
        btLogin = findViewById(R.id.btn_login);
        typeTabs = findViewById(R.id.login_type_tabs);
        ipTab = new IpFragment();
        // The ip tab stays current until a tab selection or backFill changes it.
        curTab = ipTab;
        // Enable requires both account and password and, when a privacy callback is registered,
        // its approval. Example: complete input with the callback returning false gives enable
        // false. The result is applied only if this fragment is the current tab, so a hidden tab
        // cannot flip the button.
        ipTab.setOnInputRightListener(hasAccountAndPassword -> {
            boolean enable = true;
            if (hasAccountAndPassword) {
                if (isPrivacyRightCallBack != null) {
                    enable = isPrivacyRightCallBack.isPrivacyRight();
                }
            } else {
                enable = false;
            }
            if (curTab != ipTab) {
                return;
            }
            btLogin.setEnabled(enable);
            if (btnNormalColor != null && btnSelectColor != null) {
                btLogin.setBackgroundColor(enable ? btnNormalColor : btnSelectColor);
            }
        });
        phoneNumTab = new PhoneNumFragment();
        // Same rule as the ip listener, applied only while the phone tab is current.
        phoneNumTab.setOnInputRightListener(hasAccountAndPassword -> {
            boolean enable = true;
            if (hasAccountAndPassword) {
                if (isPrivacyRightCallBack != null) {
                    enable = isPrivacyRightCallBack.isPrivacyRight();
                }
            } else {
                enable = false;
            }
            if (curTab != phoneNumTab) {
                return;
            }
            btLogin.setEnabled(enable);
            if (btnNormalColor != null && btnSelectColor != null) {
                btLogin.setBackgroundColor(enable ? btnNormalColor : btnSelectColor);

            }
        });
        mokeyFragment = new MokeyFragment();
        // Same rule again, applied only while the mokey tab is current.
        mokeyFragment.setOnInputRightListener(hasAccountAndPassword -> {
            boolean enable = true;
            if (hasAccountAndPassword) {
                if (isPrivacyRightCallBack != null) {
                    enable = isPrivacyRightCallBack.isPrivacyRight();
                }
            } else {
                enable = false;
            }
            if (curTab != mokeyFragment) {
                return;
            }
            btLogin.setEnabled(enable);
            if (btnNormalColor != null && btnSelectColor != null) {
                btLogin.setBackgroundColor(enable ? btnNormalColor : btnSelectColor);

            }
        });
        // Tab labels in index order, 0 ip, 1 phone number, 2 mokey; the index checks in the
        // selection listener, getSaveInstanceStateBundle and dealLoginTabs all depend on this
        // order.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.string.login_anime_ip_login);
        list.add(R.string.login_anime_phonenum_login);
        list.add(R.string.login_anime_mokey);
        typeTabs.setTabs(list);
        // Hides unsupported tabs before the selection listener is attached.
        dealLoginTabs();
        typeTabs.setOnTabSelectedListener(index -> {
            // Refuses the selection (returns false) when the activity is destroyed, when isFront
            // is false, or when this panel is not shown.
            if(ownerActivity.isDestroyed() || !ownerActivity.isFront || !isShown()){
                return false;
            }
            // Index 0 shows server settings and forgot-password; index 1 hides all three links;
            // any other index shows server settings and the scan link.
            if (index == 0) {
                findViewById(R.id.img_login_server_set).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_login_forget_password).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_login_mokey_scan).setVisibility(View.GONE);

                curTab = ipTab;

            } else if (index == 1) {
                findViewById(R.id.img_login_server_set).setVisibility(View.GONE);
                findViewById(R.id.tv_login_forget_password).setVisibility(View.GONE);
                findViewById(R.id.tv_login_mokey_scan).setVisibility(View.GONE);

                curTab = phoneNumTab;
            } else {
                findViewById(R.id.img_login_server_set).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_login_forget_password).setVisibility(View.GONE);
                findViewById(R.id.tv_login_mokey_scan).setVisibility(View.VISIBLE);

                curTab = mokeyFragment;
            }
            // The fragment is committed into tab_container only while this panel is the activity's
            // contentLayout; otherwise curTab still changes but nothing is swapped in.
            if (ownerActivity.contentLayout == OldLoginImpl.this) {
                ownerActivity.getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .replace(R.id.tab_container, curTab).commit();

            }
            curTab.notifyTabChanged();
            // commit() runs asynchronously, so the fragment's view may not exist yet; the redraw
            // is skipped in that case.
            if (curTab.getView() != null) {
                curTab.getView().postInvalidate();
            }
            return true;
        });
        // Applies theme tints and, through restoreFragment, resets to tab 0.
        refreshUi(true);

        hideVerify();
        initPrivacyView();

    }
    public void addIsPrivacyRightListener(IsPrivacyRightCallBack callBack){
        this.isPrivacyRightCallBack = callBack;
    }

    /**
     * Reapplies localized text through the owner activity's getTString. It also sizes the tab
     * strip: 320dp when mokey login is supported, otherwise 230dp for a Chinese default locale and
     * 260dp for any other.
     */
    public void refreshLanguage(){
        if(typeTabs!=null){
            typeTabs.refreshLanguage(ownerActivity.getLanguageContext());
        }
        if(ipTab!=null){
            ipTab.refreshLanguage();
        }
        if(phoneNumTab!=null){
            phoneNumTab.refreshLanguage();
        }
        if(mokeyFragment!=null){
            mokeyFragment.refreshLanguage();
        }
        Locale locale = Locale.getDefault();
        // The cast assumes the tab strip's parent is a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) typeTabs.getLayoutParams();
        if (FeatureSupportControl.isSupportMokeyLogin()) {
            layoutParams.width = DisplayUtil.dip2px(320);
        } else if (locale.getLanguage().equals("zh")) {
            layoutParams.width = DisplayUtil.dip2px(230);
        } else {
            layoutParams.width = DisplayUtil.dip2px(260);
        }
        typeTabs.setLayoutParams(layoutParams);
        if (btLogin != null) {
            btLogin.setText(ownerActivity.getTString(R.string.login_btn_login));
        }
        ((TextView)findViewById(R.id.img_login_server_set)).setText(ownerActivity.getTString(R.string.login_set_server));
        ((TextView)findViewById(R.id.tv_login_forget_password)).setText(ownerActivity.getTString(
                R.string.login_forget_password));
        ((TextView)findViewById(R.id.tv_login_mokey_scan)).setText(ownerActivity.getTString(
                R.string.login_mokey_scan));
        postInvalidate();
    }

    /**
     * Tints the three links and the login button with theme_bgc, and on tablets sets the content
     * width to half the shorter screen side. Example: a 1600x2560 screen gives 800px. With
     * fromRecreate true it also reselects tab 0.
     */
    public void refreshUi(boolean fromRecreate){
        ((TextView)findViewById(R.id.img_login_server_set)).setTextColor(getResources().getColor(R.color.theme_bgc));
        ((TextView)findViewById(R.id.tv_login_forget_password)).setTextColor(getResources().getColor(R.color.theme_bgc));
        ((TextView)findViewById(R.id.tv_login_mokey_scan)).setTextColor(getResources().getColor(R.color.theme_bgc));

        Drawable background = getResources().getDrawable(R.drawable.btn_login);
        background.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        btLogin.setBackground(background);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Taking the shorter side keeps the width the same in both orientations.
        int width = Math.min(dm.widthPixels,dm.heightPixels);
        if(DeviceUtils.isPad(getContext())){
            ((RelativeLayout.LayoutParams)findViewById(R.id.content).getLayoutParams()).width = width/2;
        }
        if(fromRecreate) {
            restoreFragment();
        }
        postInvalidate();
    }

    /**
     * Stores the tab index (0 ip, 1 phone, 2 for anything else) and each tab's typed account and
     * password, but only the account for the mokey tab. The keys must match those read by
     * restoreInstanceState.
     */
    public Bundle getSaveInstanceStateBundle(Bundle outStateBundle) {
        outStateBundle.putInt("curIndex", curTab == ipTab ? 0 : curTab == phoneNumTab ? 1 : 2);
        if (phoneNumTab!= null) {
            outStateBundle.putString("phoneAcc", phoneNumTab.getAccount());
            outStateBundle.putString("phonePwd", phoneNumTab.getPassword());
        }
        if(ipTab != null){
            outStateBundle.putString("ipAcc",ipTab.getAccount());
            outStateBundle.putString("ipPwd",ipTab.getPassword());
        }
        if(mokeyFragment!=null){
            outStateBundle.putString("mokeyAcc", mokeyFragment.getAccount());
        }
        return outStateBundle;
    }

    /**
     * Acts only when curIndex is present: it selects the saved tab and refills each fragment,
     * giving mokey an empty password. The fragments are used without null checks, so initViews
     * must have run.
     */
    public void restoreInstanceState(Bundle inStateBundle) {
        if (inStateBundle.containsKey("curIndex")) {
            typeTabs.select(inStateBundle.getInt("curIndex",0));
            phoneNumTab.setAccountPassword(
                    inStateBundle.getString("phoneAcc"),inStateBundle.getString("phonePwd"));
            ipTab.setAccountPassword(
                    inStateBundle.getString("ipAcc"),inStateBundle.getString("ipPwd"));
            mokeyFragment.setAccountPassword(inStateBundle.getString("mokeyAcc"), "");
        }
    }

    public LoginTabFragment getCurTab(){
        return curTab;
    }

    /**
     * Clears all three tabs, then picks the starting tab from the stored lastLoginType, which
     * defaults to "ip". It then refills the ip tab from the current user's decoded credentials,
     * the phone tab from the saved phone number, and the mokey tab from the account saved for the
     * current server.
     */
    public void backFill(boolean fromLogout) {
        phoneNumTab.setAccountPassword("", "");
        mokeyFragment.setAccountPassword("", "");
        ipTab.setAccountPassword("", "");
        SharedPreferences sp = getContext().getSharedPreferences("loginType", Context.MODE_PRIVATE);
        String lastLoginType = AndroidKt.getDecodedString(sp,"lastLoginType","ip");
        // Example: lastLoginType "phone", fromLogout false and phone login supported give curTab
        // phoneNumTab and select tab 1; the same values with fromLogout true fall through to the
        // ip tab.
        if(!fromLogout && lastLoginType.equals("phone" ) && FeatureSupportControl.isSupportPhoneLogin()){

            //非退出登录时如果上次是手机登录，并且手机功能开放，则显示手机页面
            curTab = phoneNumTab;
            typeTabs.select(1);
        } else if (!fromLogout && lastLoginType.equals("mokey")&& FeatureSupportControl.isSupportMokeyLogin()) {
            //非退出登录时如果上次是第三方应用登录，并且第三方应用功能开放，则显示第三方应用页面
                curTab = mokeyFragment;
                typeTabs.select(2);
        } else {
            curTab = ipTab;
        }

        if(ServerInfoManager.getServerInfo()==null){
            ipTab.setAccountPassword("","");
        }
        UserInfo userInfo = CMPUserInfoManager.getUserInfo(false);
        if (userInfo != null) {
            String encodeAccount = userInfo.getLoginName();
            if (!TextUtils.isEmpty(encodeAccount)) {
                String account = null;
                try {
                    // If decoding fails, account stays null and is still passed to
                    // setAccountPassword below.
                    account = AndroidDesUtil.decode(encodeAccount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String encodePwd = userInfo.getUserPassword();

                // An empty stored password becomes "", and a failed decode becomes null, which is
                // passed on as "".
                if (!TextUtils.isEmpty(encodePwd)) {
                    try {
                        encodePwd = AndroidDesUtil.decode(encodePwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                        encodePwd = null;
                    }
                } else {
                    encodePwd = "";
                }
                ipTab.setAccountPassword(account, encodePwd == null ? "" : encodePwd);
            } else {
                // With no stored login name, the ip tab is emptied again only when this is not
                // after a logout.
                if(!fromLogout){
                    ipTab.setAccountPassword("","");

                }
            }
        }

        // Phone tab refill first tries the password of the user saved under userId. If that leaves
        // pwd empty, it scans every server's users for one whose decoded phone number matches and
        // takes that user's password.
        String phoneNumber =AndroidKt.getDecodedString(sp,"phoneNumber");
        if(!StringUtils.isEmpty(phoneNumber)){
            String userId = AndroidKt.getDecodedString(sp,"userId");
            String pwd = "";
            try {
                // Any failure here, including no user for userId, is caught and leaves pwd empty,
                // which starts the scan below.
                UserInfo info = CMPUserInfoManager.getUserInfoByID(userId);
                String encodePwd = info.getUserPassword();
                pwd = AndroidDesUtil.decode(encodePwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isEmpty(pwd) && ServerInfoManager.getServerInfoList() != null) {
                for (ServerInfo sinfo : ServerInfoManager.getServerInfoList()) {
                    List<UserInfo> tlist = CMPUserInfoManager.getUserInfoListByServerID(sinfo.getServerID());
                    for (UserInfo tuser : tlist) {
                        try {
                            String dp = AndroidDesUtil.decode(tuser.getPhoneNumber());
                            if(phoneNumber.equals(dp)){
                                if(!StringUtils.isEmpty(tuser.getUserPassword())) {
                                    pwd = AndroidDesUtil.decode(tuser.getUserPassword());
                                }
                                // break leaves only the inner loop; the outer loop goes on to
                                // later servers, so a match there overwrites pwd.
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            phoneNumTab.setAccountPassword(phoneNumber,pwd);
        }

        if(ServerInfoManager.getServerInfo()!=null) {
            // The mokey account is stored per server under "mokeyFragment" plus the server ID, the
            // same key saveLoginType writes.
            String mokeyAccount = AndroidKt.getDecodedString(sp,"mokeyFragment" + ServerInfoManager.getServerInfo().getServerID());
            if (!StringUtils.isEmpty(mokeyAccount)) {
                mokeyFragment.setAccountPassword(mokeyAccount, "");
            }
        }
        // Runs on whichever tab was chosen above.
        curTab.setVerifyVisible(false);
        curTab.dealguangbiao();


    }

    /**
     * Reads the login style colors. A missing or unparsable input color falls back to
     * ClearAbleEditText's default, or the method returns if there is no context. If either tab
     * color fails, both tab colors become the input color. Example: a valid select color with an
     * invalid normal color leaves both equal to inputColor.
     */
    public void refreshColors() {
        LoginStyle loginStyle = CMPBackgroundRequestsManager.getLoginStyle();
        int inputColor;
        try {
            inputColor = Color.parseColor(loginStyle.getInputTextColor());
        } catch (Exception e) {
            if(getContext() == null){
                return;
            }
            inputColor = getResources().getColor(ClearAbleEditText.getDefaultTextColorId());
        }
        int tabNormalColor;
        int tabSelectColor;
        try {
            tabSelectColor = Color.parseColor(loginStyle.getTabSelectColor());
            tabNormalColor = Color.parseColor(loginStyle.getTabNormalColor());
        } catch (Exception e) {
            tabNormalColor = inputColor;
            tabSelectColor = tabNormalColor;
        }

        ipTab.setTextStyle(inputColor);
        phoneNumTab.setTextStyle(inputColor);
        mokeyFragment.setTextStyle(inputColor);
        typeTabs.setTextStyle(tabNormalColor, tabSelectColor, 14);
        dealLoginTabs();
        postInvalidate();
    }

    /**
     * Shows tab 2 only with mokey login support and tab 1 only with phone login support; tab 0 is
     * never changed here.
     */
    public void dealLoginTabs(){
        if(FeatureSupportControl.isSupportMokeyLogin()){
            typeTabs.setIndexVisibility(2,true);
        } else {
            typeTabs.setIndexVisibility(2,false);
        }
        if(FeatureSupportControl.isSupportPhoneLogin()){
            typeTabs.setIndexVisibility(1,true);
        } else {
            typeTabs.setIndexVisibility(1,false);
        }
    }

    /**
     * Hides verification on all three tabs and reapplies tab visibility.
     */
    public void hideVerify(){
        phoneNumTab.setVerifyVisible(false);
        ipTab.setVerifyVisible(false);
        mokeyFragment.setVerifyVisible(false);
        dealLoginTabs();
    }

    public boolean isPhoneLogin(){
        return curTab == phoneNumTab;
    }
    /**
     * Rewrites the "loginType" preferences for the current tab, setting lastLoginType to "mokey",
     * "phone" or "ip", and records the matching login type on the current user. The mokey tab
     * takes precedence over isPhoneNum. Mokey saves its account under the per-server key; phone
     * saves the number and the user ID that backFill uses to look up the password.
     */
    public void saveLoginType(boolean isPhoneNum){
        UserInfo userInfo = CMPUserInfoManager.getUserInfo();
        SharedPreferences sp = getContext().getSharedPreferences("loginType",Context.MODE_PRIVATE);
        // clear() drops every key first, including mokey accounts saved for other servers and any
        // saved phone number.
        SharedPreferences.Editor editor = sp.edit().clear();
        if (curTab == mokeyFragment) {
            userInfo.setLoginType(UserInfo.LoginType.TYPE_MOKEY);
            AndroidKt.putEncodedString(editor, "lastLoginType", "mokey");
            // Requires a current server, since getServerInfo() is dereferenced for the key.
            AndroidKt.putEncodedString(editor, "mokeyFragment" + ServerInfoManager.getServerInfo().getServerID(), curTab.getAccount()).apply();
        } else if(isPhoneNum){
            userInfo.setLoginType(UserInfo.LoginType.TYPE_PHONE);
            AndroidKt.putEncodedString(editor,"lastLoginType","phone").putString("phoneNumber",curTab.getAccount());
            AndroidKt.putEncodedString(editor, "userId", CMPUserInfoManager.getUserInfo().getUserID()).apply();
        } else {
            userInfo.setLoginType(UserInfo.LoginType.TYPE_IP);
            AndroidKt.putEncodedString(editor, "lastLoginType", "ip").apply();
        }
        CMPUserInfoManager.setUserInfo(userInfo);
    }

    @Override
    public void restoreFragment() {
        typeTabs.select(0);
    }

    @Override
    public void performLogin() {
        // Runs whatever click listener is set on btn_login, as if the user had tapped it.
        btLogin.performClick();
    }

    @Override
    public boolean isAgreePrivacy() {
        // Without the checkbox, privacy is treated as agreed.
        if (cbPrivacy != null) {
            return cbPrivacy.isChecked();
        } else {
            return true;
        }
    }

    @Override
    public void setEnable(boolean b, boolean isOld) {

    }

    /**
     * Tints the checkbox and privacy link with theme_bgc and checks the box by default. Check
     * changes go to setEnable, and tapping the link opens PrivacyProtectionActivity.
     */
    protected void initPrivacyView() {
        cbPrivacy = findViewById(R.id.cb_privacy_protection_old);
        //新的登录流程使用圆形checkbox背景
        Drawable background = FeatureSupportControl.isLoginNew() ? getResources().getDrawable(R.drawable.round_checkbox_bg) : getResources().getDrawable(R.drawable.checkbox_bg);
        background.setColorFilter(getResources().getColor(R.color.theme_bgc), PorterDuff.Mode.SRC_ATOP);
        cbPrivacy.setBackground(background);

        TextView tv_privacy = findViewById(R.id.btn_privacy_protection_old);
        tv_privacy.setTextColor(getResources().getColor(R.color.theme_bgc));

        // The box is checked before the listener is attached, so setEnable is not called for this
        // initial state, and isAgreePrivacy returns true until the user unchecks it.
        cbPrivacy.setChecked(true);
        cbPrivacy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setEnable(isChecked,true);
        });
        AndroidUtil.throttleFirstClick(findViewById(R.id.btn_privacy_protection_old), v -> {
            Intent intent = new Intent(getContext(), PrivacyProtectionActivity.class);
            getContext().startActivity(intent);
        });

    }

}
