/*
 * Login tab with an account field, a password field and an optional image verify-code field, built
 * on LoginTabFragment. onCreateView inflates the layout and makes a tap on the verify image reload
 * it. It adds text watchers that report completeness through inputRightListener, then applies
 * state stored while no view existed: userName, password, verifyVisiable and textColor. The
 * account watcher uses the shared verifyStatus map to record, per server ID plus account text,
 * whether the verify row was shown, and restores that when the account changes. setVerifyVisible,
 * getVerifyVisible and isInputRight all read or toggle layoutVerify, so a verify code counts only
 * while that row is visible.
 */
package com.rentedex.cmp.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidKt;
import com.rentedex.cmp.lib_http.utile.GlideUtils;
import com.rentedex.cmp.lib_http.utile.M3UrlUtile;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.view.ClearAbleEditText;
import com.rentedex.uc.common.StringUtils;

import java.util.Iterator;
import java.util.Map;

public class IpPhoneNumFragment extends LoginTabFragment {
    private ClearAbleEditText etUserName, etPassWord, etVerify;
    private View layoutVerify, root;
    private ImageView ivVerify;
    /**
     * Values given to setAccountPassword before the views exist; onCreateView writes them into the
     * fields and then resets them to empty strings, and getAccount and getPassword fall back to
     * them when a field is empty.
     */
    private String userName, password;
    /**
     * Verify-row visibility requested through setVerifyVisible while layoutVerify was null,
     * applied once the view is built.
     */
    private boolean verifyVisiable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A previous root may still be attached to an earlier container, so it is detached before
        // a fresh layout replaces it.
        if (root != null) {
            AndroidKt.safetyRemoveFromParent(root);
        }
        root = inflater.inflate(R.layout.fragment_login_tab_ip_phone, null, false);
        etUserName = root.findViewById(R.id.et_login_username);
        etPassWord = root.findViewById(R.id.et_login_password);
        etVerify = root.findViewById(R.id.et_login_verify);
        layoutVerify = root.findViewById(R.id.layout_verify);
        ivVerify = root.findViewById(R.id.iv_login_verify);
        // Tapping the image reloads the verify picture from the stored verify_code_url, resolved
        // by M3UrlUtile; nothing loads when no URL is stored. Other methods call performClick on
        // this view to refresh the image.
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify_code_url = LocalDataUtile.getDataForKey("verify_code_url");
                if (!StringUtils.isEmpty(verify_code_url)) {
                    GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(verify_code_url), null, ivVerify,false,false,null);
                }
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            // Account text before the latest edit, so afterTextChanged can tell a real change from
            // one that only alters surrounding spaces.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();

                // Remember per server and account whether the verify code was shown
                if (ServerInfoManager.getServerInfo() != null) {
                    // Only the first entry is checked: if its key does not start with the current
                    // server ID, the whole map is emptied, so entries recorded under another
                    // server do not carry over.
                    Iterator it = verifyStatus.entrySet().iterator();
                    if (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = entry.getKey().toString();
                        if (!key.startsWith(ServerInfoManager.getServerInfo().getServerID())) {
                            verifyStatus.clear();
                        }
                    }

                    // The key is the server ID followed by the old account text. With server ID S1
                    // and account alice the key is S1alice, mapped to whether the verify row is
                    // visible right now.
                    verifyStatus.put(ServerInfoManager.getServerInfo().getServerID() + before, getVerifyVisible());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Completeness is reported on every edit, including the setText calls made by
                // onCreateView and setAccountPassword.
                if (inputRightListener != null) {
                    inputRightListener.isInputRight(isInputRight());
                }
                // An edit that changes only leading or trailing spaces leaves the row alone.
                // Otherwise the row is shown only if the new text maps to true for this server.
                // Typing alice again after switching away reopens the row if it was open before.
                if (!s.toString().trim().equals(before.trim())) {
                    if (ServerInfoManager.getServerInfo() != null) {
                        Boolean verifyV = verifyStatus.get(ServerInfoManager.getServerInfo().getServerID() + s.toString());
                        if (verifyV != null && verifyV) {
                            setVerifyVisible(true);
                        } else {
                            setVerifyVisible(false);
                        }
                    }

                }
            }
        });
        // The password and verify watchers only refresh the completeness report.
        etPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputRightListener != null) {
                    inputRightListener.isInputRight(isInputRight());
                }
            }
        });
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputRightListener != null) {
                    inputRightListener.isInputRight(isInputRight());
                }
            }
        });

        // Applies the visibility saved before the view existed, and loads a verify image if the
        // row starts visible.
        layoutVerify.setVisibility(verifyVisiable ? View.VISIBLE : View.GONE);
        if (verifyVisiable) {
            ivVerify.performClick();
        }
        // setText runs the account watcher, which may hide the row because the new key has no
        // entry yet, so the saved visibility is applied again afterwards.
        if (userName != null) {
            etUserName.setText(userName);
            setVerifyVisible(verifyVisiable);
        }
        if (password != null) etPassWord.setText(password);
        // Pending values are reset to empty strings once applied, so the fallback in getAccount
        // and getPassword no longer supplies old text.
        userName = "";
        password = "";
        // Integer.MIN_VALUE means setTextStyle was never called, so the layout's own colors are
        // kept.
        if (textColor != Integer.MIN_VALUE) {
            etUserName.setTextColor(textColor);
            etPassWord.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }

        // Focus moves to the first empty field, and the hints are set in the current language.
        dealguangbiao();
        refreshLanguage();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // verifyStatus survives view re-creation but is emptied when the fragment itself is
        // destroyed.
        verifyStatus.clear();
    }

    /**
     * Focuses the first empty input in the order account, password, verify code. The verify field
     * is considered only when its own visibility is VISIBLE. Nothing changes when all of them are
     * filled.
     */
    @Override
    public void dealguangbiao() {
        if (etUserName != null && etUserName.getText().toString().isEmpty()) {
            etUserName.requestFocus();
        } else if (etPassWord != null && etPassWord.getText().toString().isEmpty()) {
            etPassWord.requestFocus();
        } else if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
            etVerify.requestFocus();
        }

    }

    /**
     * True when the trimmed account and password are non-empty and either the verify row exists
     * and is hidden, or a code is typed. With account and password filled, the row visible and the
     * code empty, the result is false. Before the view exists layoutVerify is null and getVerify
     * returns empty, so the result is false.
     */
    @Override
    public boolean isInputRight() {
        return getPassword().length() > 0 && getAccount().length() > 0 && ((layoutVerify != null && layoutVerify.getVisibility() != View.VISIBLE) || getVerify().length() > 0);
    }

    /**
     * Writes directly into the fields when the fragment is attached and its view exists, and
     * otherwise stores the values for onCreateView. A null argument leaves that field untouched.
     * Setting the account text runs the account watcher, which may show or hide the verify row.
     */
    @Override
    public void setAccountPassword(String account, String password) {
        if (account != null) {
            if (getActivity() == null) {
                this.userName = account;
            } else {
                if (etUserName != null) {
                    etUserName.setText(account);
                } else {
                    this.userName = account;
                }
            }
        }
        if (password != null) {
            if (getActivity() == null) {
                this.password = password;
            } else {
                if (etPassWord != null) {
                    etPassWord.setText(password);
                } else {
                    this.password = password;
                }
            }
        }
        dealguangbiao();
    }

    @Override
    public ImageView getVerifyView() {
        return ivVerify;
    }

    @Override
    public String getAccount() {
        // Trimmed field text, falling back to the pending userName when the field is empty or
        // missing.
        String account = (etUserName == null ? "" : etUserName.getText().toString().trim());
        if (account.equals("")&&userName!=null){
            account = userName;
        }
        return account;
    }

    @Override
    public String getPassword() {
        String pass = etPassWord == null ? "" : etPassWord.getText().toString().trim();
        if (pass.equals("")&&password!=null){
            pass = password;
        }
        return pass;
    }

    @Override
    public void setTextStyle(int textColor) {
        // Stored so that onCreateView can apply the color if the views do not exist yet.
        this.textColor = textColor;
        if (etUserName != null && etPassWord != null && etVerify != null) {
            etUserName.setTextColor(this.textColor);
            etPassWord.setTextColor(this.textColor);
            etVerify.setTextColor(this.textColor);
        }
    }

    @Override
    public String getVerify() {
        return etVerify == null ? "" : etVerify.getText().toString().trim();
    }

    /**
     * Before the view exists only the requested state is stored. After that the row changes only
     * when it is in the opposite state. A change clears any typed code and reports completeness
     * from the new visibility, and hiding moves focus to the account field. A visible request
     * reloads the verify image even if the row was already shown.
     */
    @Override
    public void setVerifyVisible(boolean visible) {

        if (layoutVerify == null) {
            verifyVisiable = visible;
            return;
        }
        if (layoutVerify.getVisibility() == (visible ? View.GONE : View.VISIBLE)) {
            layoutVerify.setVisibility(visible ? View.VISIBLE : View.GONE);
            etVerify.setText("");
            if (inputRightListener != null) {
                inputRightListener.isInputRight(getPassword().length() > 0 && getAccount().length() > 0 && (!visible || getVerify().length() > 0));
            }
            if (!visible) {
                etUserName.requestFocus();
            }
        }
        if (visible) {
            getVerifyView().performClick();
        }

    }

    @Override
    public boolean getVerifyVisible() {
        if (layoutVerify != null) {
            return layoutVerify.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    /**
     * ivVerify serves as the check that the view exists. The root is dimmed to half opacity only
     * when disabling with needAlpha true, and is fully opaque otherwise.
     */
    @Override
    public void setEnabled(boolean canUsed, boolean needAlpha) {

        if (ivVerify == null) {
            return;
        }
        root.setAlpha(canUsed || !needAlpha ? 1 : 0.5f);
        etUserName.setEnabled(canUsed);
        etPassWord.setEnabled(canUsed);
        etVerify.setEnabled(canUsed);
        ivVerify.setEnabled(canUsed);
    }

    /**
     * The account hint mentions phone login when FeatureSupportControl reports support for it.
     * getTString returns empty text while the fragment is detached.
     */
    @Override
    public void refreshLanguage() {
        if (etUserName == null) {
            return;
        }
        if (FeatureSupportControl.isSupportPhoneLogin()) {
            etUserName.setHint(getTString(R.string.login_hint_account_phone));
        } else {
            etUserName.setHint(getTString(R.string.login_hint_account));
        }
        etPassWord.setHint(getTString(R.string.login_hint_password));
        etVerify.setHint(getTString(R.string.login_hint_verify));
    }

    @Override
    public void setOnInputRightListener(InputRightListener inputRightListener) {
        this.inputRightListener = inputRightListener;
    }

    /**
     * Runs when this tab is shown: it reports completeness again, reloads a visible verify image
     * and moves focus.
     */
    @Override
    public void notifyTabChanged() {
        if (inputRightListener != null) {
            inputRightListener.isInputRight(isInputRight());
        }
        if (getVerifyVisible()) {
            getVerifyView().performClick();
        }
        dealguangbiao();
    }

    /**
     * Does nothing before the view exists, and a later refreshLanguage call replaces this hint.
     */
    public void setAccountHint(String hint) {
        if(null==etUserName)return;
        etUserName.setHint(hint);
    }
}
