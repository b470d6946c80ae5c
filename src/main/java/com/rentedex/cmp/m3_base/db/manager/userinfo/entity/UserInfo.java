/*
 * Holds a user's login and session state in one mutable object: identifiers, credentials, login
 * type, server address and security flags. Some setters keep related state in step. A non-empty
 * password or login name is also copied to its backup field, an empty password turns auto-login
 * off, and a gesture password sets userGesture. When a PartJobUserInfo is attached, the account,
 * department and short-name getters return its values unless server values are asked for.
 * getRealmForBean turns the object into a LoginResultInfo that carries the whole object as JSON.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo.entity;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.m3_base.db.object.LoginResultInfo;

import org.json.JSONObject;

/**
 * 该文档只负责保存信息，不负责任何其他
 */
public class UserInfo {

    private String userID;
    private String userName;
    private String loginName;
    private String jessionId;
    private String accountID;
    private String departmentID;
    private String levelID;
    private String postID;
    private String userPassword;
    /**
     * setLoginName and setUserPassword fill these backups with the last non-empty value. The
     * backups survive when the main field is later cleared.
     */
    private String backupLoginName;
    private String backupPassword;
    private String gesturePassword;
    private String statisticId;
    private String serverID;
    /**
     * This field starts as "" rather than null, unlike the other String fields, so
     * getAccShortName(true) returns "" before any set.
     */
    private String accShortName = "";

    private String phoneNumber;
    private boolean forceLogin;
    private String loginResult;
    private String biometricAuthenticationState;


    /**
     * A fresh object reports a strong, unexpired password until these two flags are set.
     */
    private boolean passwordStrong = true;
    private boolean passwordOvertime = false;

    /**
     * userGesture is derived in setGesturePassword. isSetGesture changes only through
     * setSetGesture, and the two flags are not linked.
     */
    private boolean userGesture = false;//用户是否有手势安全密码
    private boolean isSetGesture = false;//用户是否设置了手势安全密码

    private boolean passwordChangeForce;//密码是否强制修改 true是
    private boolean devBindingForce;//设备是否强制绑定 true是

    private boolean isShowedPrivacyProtection;//是否显示隐私协议
    /**
     * setUserPassword clears this flag when given an empty password. Otherwise only
     * setNextAutoLogin changes it.
     */
    private boolean nextAutoLogin;//下次是否自动登录

    public enum LoginType {TYPE_IP, TYPE_PHONE, TYPE_PHONEVERIFY, TYPE_MOKEY, TYPE_ORG}

    private LoginType loginType;

    private String loginUrl;//服务器地址

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * When this is non-null, getAccountID(), getDepartmentID() and getAccShortName() return its
     * values instead of this object's own.
     */
    private PartJobUserInfo partJobUserInfo;

    /**
     * The outer class reads the private accountId and accShortName fields directly, which Java
     * allows for a nested class. Only departmentID has a getter.
     */
    public static class PartJobUserInfo {
        private String accountId;
        private String departmentID;
        private String accShortName;
        private String code;
        private String accName;

        public void setAccountID(String accountId) {
            this.accountId = accountId;
        }

        public void setDepartmentID(String departmentID) {
            this.departmentID = departmentID;
        }

        public void setAccShortName(String accShortName) {
            this.accShortName = accShortName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setAccName(String accName) {
            this.accName = accName;
        }

        public String getDepartmentID() {
            return departmentID;
        }
    }


    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public boolean isPasswordStrong() {
        return passwordStrong;
    }

    public boolean isPasswordOvertime() {
        return passwordOvertime;
    }

    public void setPasswordOvertime(boolean passwordOvertime) {
        this.passwordOvertime = passwordOvertime;
    }

    public void setPasswordStrong(boolean passwordStrong) {
        this.passwordStrong = passwordStrong;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * An empty or null password forces nextAutoLogin to false, so setNextAutoLogin(true) must come
     * after this call to take effect. A non-empty password is also copied to backupPassword, while
     * an empty one keeps the old backup. For example, setting "a" and then "" leaves userPassword
     * "" and backupPassword "a".
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
        if (TextUtils.isEmpty(userPassword)) {
            nextAutoLogin = false;
        } else {
            backupPassword = userPassword;
        }
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    /**
     * Only a non-empty name replaces backupLoginName. Passing null or "" clears loginName but
     * keeps the previous backup.
     */
    public void setLoginName(String loginName) {
        this.loginName = loginName;

        if (loginName != null) {
            if (!TextUtils.isEmpty(loginName)) {
                this.backupLoginName = loginName;
            }

        }
    }

    public String getJessionId() {
        return jessionId;
    }

    public void setJessionId(String jessionId) {
        this.jessionId = jessionId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getAccountID() {
        return getAccountID(false);
    }

    /**
     * With a part-job record attached and serverInfo false, the part-job value is returned even if
     * it is null. Otherwise the account's own ID is returned. For example, with accountID "A" and
     * part-job "B", getAccountID() gives "B" and getAccountID(true) gives "A".
     */
    public String getAccountID(boolean serverInfo) {
        if (partJobUserInfo == null || serverInfo) {
            return accountID;
        } else {
            return partJobUserInfo.accountId;
        }
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getDepartmentID() {
        return getDepartmentID(false);
    }

    /**
     * Picks the department by the same rule as getAccountID(boolean).
     */
    public String getDepartmentID(boolean serverInfo) {
        if (partJobUserInfo == null || serverInfo) {
            return departmentID;
        } else {
            return partJobUserInfo.departmentID;
        }
    }

    public void setDepartmentID(String departmentID) {
        this.departmentID = departmentID;
    }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public boolean isUserGesture() {
        return userGesture;
    }

    public String getGesturePassword() {
        return gesturePassword;
    }

    public void setGesturePassword(String gesturePassword) {
        this.gesturePassword = gesturePassword;
        // userGesture is true only for a non-null, non-empty string, so passing null or "" clears
        // it.
        this.userGesture = gesturePassword != null && !gesturePassword.isEmpty(); //判断是否为空或空字符串
    }

    public boolean isSetGesture() {
        return isSetGesture;
    }

    public void setSetGesture(boolean setGesture) {
        isSetGesture = setGesture;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }

    public UserInfo() {

    }

    public String getAccShortName() {
        return getAccShortName(false);
    }

    /**
     * Uses the same rule, but the own value starts as "" while the part-job value starts null.
     */
    public String getAccShortName(boolean serverInfo) {
        if (partJobUserInfo == null || serverInfo) {
            return accShortName;
        } else {
            return partJobUserInfo.accShortName;
        }
    }

    public void setAccShortName(String accShortName) {
        this.accShortName = accShortName;
    }

    /**
     * Department comes from getDepartmentID(), so an attached part-job record takes precedence.
     * The bean's account field receives serverID. Its login-URL field receives this whole object
     * serialized by GsonUtil, so every field, including the nested PartJobUserInfo, is carried in
     * that string.
     */
    public LoginResultInfo getRealmForBean() {
        LoginResultInfo bean = new LoginResultInfo();
        bean.setUserID(getUserID());
        bean.setLoginName(getLoginName());
        bean.setJessionId(getJessionId());
        bean.setDepartmentID(getDepartmentID());
        bean.setLevelID(getLevelID());
        bean.setPostID(getPostID());
        bean.setUserName(getUserName());
        bean.setAccountID(getServerID());
        bean.setLoginUrl(GsonUtil.toJson(this));
        return bean;
    }

    public String getBackupPassword() {
        return backupPassword;
    }

    public String getBackupLoginName() {
        return backupLoginName;
    }

    /**
     * This sets the backup directly and changes neither userPassword nor nextAutoLogin.
     */
    public void setBackupPassword(String backupPassword) {
        this.backupPassword = backupPassword;
    }

    public void setPartJobUserInfo(PartJobUserInfo partJobUserInfo) {
        this.partJobUserInfo = partJobUserInfo;
    }

    public PartJobUserInfo getPartJobUserInfo() {
        return partJobUserInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isForceLogin() {
        return forceLogin;
    }

    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    /**
     * Returns true only for JSON whose touchID object has login equal to 1, as in
     * {"touchID":{"login":1}}. If touchID is missing, optJSONObject returns null and the next call
     * throws. Malformed JSON also throws, and the catch turns both cases into false. A missing or
     * non-numeric login reads as 0 and also gives false.
     */
    public boolean isUserFingerPrintToUnlock() {
        if (biometricAuthenticationState == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(biometricAuthenticationState);
            return json.optJSONObject("touchID").optInt("login") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    public String getBiometricAuthenticationState() {
        return biometricAuthenticationState;
    }

    /**
     * The raw text is stored unchecked and parsed only in isUserFingerPrintToUnlock, so bad JSON
     * is accepted here and only reads as false later.
     */
    public void setBiometricAuthenticationState(String biometricAuthenticationState) {
        this.biometricAuthenticationState = biometricAuthenticationState;
    }

    public boolean isPasswordChangeForce() {
        return passwordChangeForce;
    }

    public void setPasswordChangeForce(boolean passwordChangeForce) {
        this.passwordChangeForce = passwordChangeForce;
    }

    public boolean isDevBindingForce() {
        return devBindingForce;
    }

    public void setDevBindingForce(boolean devBindingForce) {
        this.devBindingForce = devBindingForce;
    }

    public boolean isShowedPrivacyProtection() {
        return isShowedPrivacyProtection;
    }

    public void setShowedPrivacyProtection(boolean showedPrivacyProtection) {
        isShowedPrivacyProtection = showedPrivacyProtection;
    }

    public boolean isNextAutoLogin() {
        return nextAutoLogin;
    }

    /**
     * This can turn auto-login back on after setUserPassword cleared it, and it does not check
     * that a password is present.
     */
    public void setNextAutoLogin(boolean nextAutoLogin) {
        this.nextAutoLogin = nextAutoLogin;
    }
}
