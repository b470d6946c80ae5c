/*
 * Defines the abstract login panel that a LoadActivity hosts. It is a RelativeLayout whose
 * subclasses build their views in initViews and track the current LoginTabFragment. Subclasses
 * also save and restore tab input across recreation and report whether the privacy terms are
 * accepted. ownerActivity is the state shared between this base and its subclasses, bound when
 * initViews runs.
 */
package com.rentedex.cmp.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rentedex.cmp.ui.LoadActivity;
import com.rentedex.cmp.ui.fragment.LoginTabFragment;

public abstract class LoginInterface extends RelativeLayout {

    /**
     * Supplies an extra condition that login input must meet beyond having an account and
     * password; OldLoginImpl consults it before enabling the login button.
     */
    public interface IsPrivacyRightCallBack {
        boolean isPrivacyRight();
    }
    public abstract void dealLoginTabs();

    public abstract LoginTabFragment getCurTab();

    public abstract void refreshLanguage();

    public abstract void refreshUi(boolean fromRecreate);

    public abstract Bundle getSaveInstanceStateBundle(Bundle outStateBundle);

    public abstract void restoreInstanceState(Bundle inStateBundle);

    public abstract void refreshColors();

    public abstract void backFill(boolean fromLogout);

    public abstract void hideVerify();

    public abstract boolean isPhoneLogin();

    public abstract void restoreFragment();

    public abstract void performLogin();


    public abstract boolean isAgreePrivacy();

    public abstract void setEnable(boolean b,boolean isOld);

    public abstract void addIsPrivacyRightListener(IsPrivacyRightCallBack callBack);
    //保存用户登录的类型
    public abstract void saveLoginType(boolean isPhoneLogin);


    public LoginInterface(Context context) {
        super(context);
    }

    public LoginInterface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginInterface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginInterface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    protected abstract void initViews(LoadActivity loadActivity);
    /**
     * Activity this panel is bound to; OldLoginImpl.getInstance compares it with the requesting
     * activity to decide whether the cached panel can be reused.
     */
    protected LoadActivity ownerActivity;


}
