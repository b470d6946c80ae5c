/*
 * Holds per-user policy settings: password strength, password expiry, forced password change,
 * forced device binding and an avatar-update setting. It has plain accessors and no logic.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo.entity;

public class ServerUserConfig {
    /**
     * An unset boolean here reads false. UserInfo's own passwordStrong starts as true, so an unset
     * config and a fresh UserInfo disagree on it.
     */
    private boolean passwordStrong;
    /**
     * Unlike the other settings this one is a String, so it holds whatever text it is given and
     * nothing here checks that text.
     */
    private String allowUpdateAvatar;
    private boolean passwordOvertime;
    private boolean passwordChangeForce;//密码是否强制修改 true是
    private boolean devBindingForce;//设备是否强制绑定 true是

    public void setAllowUpdateAvatar(String allowUpdateAvatar) {
        this.allowUpdateAvatar = allowUpdateAvatar;
    }

    public String getAllowUpdateAvatar() {
        return allowUpdateAvatar;
    }

    public void setPasswordOvertime(boolean passwordOvertime) {
        this.passwordOvertime = passwordOvertime;
    }

    public boolean getPasswordOvertime() {
        return passwordOvertime;
    }

    public void setPasswordStrong(boolean passwordStrong) {
        this.passwordStrong = passwordStrong;
    }

    public boolean getPasswordStrong() {
        return passwordStrong;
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
}
