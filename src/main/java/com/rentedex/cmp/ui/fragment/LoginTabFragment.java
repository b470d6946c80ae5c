/*
 * Abstract base for the login tabs. It declares what a host uses to fill, read, style, enable and
 * validate a tab, and holds state the subclasses share: the completeness listener, the per-account
 * verify-visibility map and the pending text color.
 */
package com.rentedex.cmp.ui.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.rentedex.cmp.ui.LoadActivity;

import java.util.HashMap;

public abstract class LoginTabFragment extends Fragment {
    protected InputRightListener inputRightListener;
    /**
     * Subclasses build the keys; each value says whether the verify row was visible.
     */
    protected HashMap<String, Boolean> verifyStatus = new HashMap<>();
    /**
     * Integer.MIN_VALUE means no text color has been set.
     */
    protected int textColor = Integer.MIN_VALUE;

    public interface InputRightListener {
        public void isInputRight(boolean isInputRight);
    }

    public abstract boolean isInputRight();

    public abstract void setAccountPassword(String account, String pass);

    public abstract ImageView getVerifyView();

    public abstract String getAccount();

    public abstract String getPassword();

    public abstract void setTextStyle(int textColor);

    /**
     * Returns null by default; both tabs shown here override it to return trimmed text.
     */
    public String getVerify() {
        return null;
    }

    public abstract void setVerifyVisible(boolean visible);

    public abstract boolean getVerifyVisible();

    public abstract void dealguangbiao();

    public abstract void setEnabled(boolean canUsed, boolean needAlpha);

    public abstract void refreshLanguage();

    public abstract void setOnInputRightListener(InputRightListener inputRightListener);

    public abstract void notifyTabChanged();

    /**
     * Returns empty text while detached, and uses LoadActivity's own string lookup when hosted
     * there.
     */
    protected String getTString(int strId) {
        if (getActivity() == null) {
            return "";
        }
        if (getActivity() instanceof LoadActivity) {
            return ((LoadActivity) getActivity()).getTString(strId);
        }
        return getActivity().getString(strId);
    }
}
