/*
 * Login tab that takes a phone number and an optional image verify code, with no password.
 * onCreateView inflates the layout and makes a tap on the verify image reload it. It also watches
 * the phone field to report completeness and to hide the verify row when the number really
 * changes. Values given before the view exists (phoneNumber, verifyVisiable, textColor) are stored
 * and applied in onCreateView. isInputRight, setVerifyVisible and getVerifyVisible all depend on
 * layoutVerify, so a code is required only while that row is shown.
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
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.view.ClearAbleEditText;
import com.rentedex.uc.common.StringUtils;

public class MokeyFragment extends LoginTabFragment {
    private ClearAbleEditText etPhoneNumber, etVerify;
    private View layoutVerify, root;
    private ImageView ivVerify;
    /**
     * Number given to setAccountPassword before the view exists. onCreateView applies it and
     * resets it to empty, and getAccount falls back to it when the field is empty.
     */
    private String phoneNumber;
    private boolean verifyVisiable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            AndroidKt.safetyRemoveFromParent(root);
        }
        root = inflater.inflate(R.layout.fragment_login_tab_mokey, null, false);
        etPhoneNumber = root.findViewById(R.id.et_login_phone_num);
        etVerify = root.findViewById(R.id.et_login_verify);
        layoutVerify = root.findViewById(R.id.layout_verify);
        ivVerify = root.findViewById(R.id.iv_login_verify);
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verify_code_url = LocalDataUtile.getDataForKey("verify_code_url");
                if (!StringUtils.isEmpty(verify_code_url)) {
                    GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(verify_code_url), null, ivVerify,false,false,null);
                }
            }
        });

        // Keeps no per-account memory: any edit that differs after trimming hides the verify row.
        TextWatcher textWatcher = new TextWatcher() {
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (inputRightListener != null) {
                    inputRightListener.isInputRight(isInputRight());
                }
                if (!s.toString().trim().equals(before.trim())) {
                    setVerifyVisible(false);
                }
            }
        };
        etPhoneNumber.addTextChangedListener(textWatcher);

        // Restores the visibility requested before the view existed and loads the image if the row
        // starts visible.
        layoutVerify.setVisibility(verifyVisiable ? View.VISIBLE : View.GONE);
        if (verifyVisiable) {
            ivVerify.performClick();
        }
        // setText runs the watcher, which hides the row when the text changes, so the saved
        // visibility is applied again afterwards.
        if (phoneNumber != null) {
            etPhoneNumber.setText(phoneNumber);
            setVerifyVisible(verifyVisiable);
        }
        phoneNumber = "";
        // Integer.MIN_VALUE means setTextStyle was never called, so the layout's own colors are
        // kept.
        if (textColor != Integer.MIN_VALUE) {
            etPhoneNumber.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }
        dealguangbiao();
        refreshLanguage();
        return root;
    }

    /**
     * Focuses the phone field if it is empty, otherwise the verify field when it reports VISIBLE
     * and is empty.
     */
    @Override
    public void dealguangbiao() {
        if (etPhoneNumber != null && etPhoneNumber.getText().toString().isEmpty()) {
            etPhoneNumber.requestFocus();
        } else if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
            etVerify.requestFocus();
        }

    }

    @Override
    public boolean isInputRight() {
        // Only the phone number is required, plus a code while the row is visible; getPassword
        // returns empty here.
        return getAccount().length() > 0 && ((layoutVerify != null && layoutVerify.getVisibility() != View.VISIBLE) || getVerify().length() > 0);
    }

    /**
     * The password argument is ignored. When attached with a view the number goes straight into
     * the field, which runs the watcher; otherwise it is stored for onCreateView.
     */
    @Override
    public void setAccountPassword(String account, String password) {
        if (account != null) {
            if (getActivity() == null) {
                phoneNumber = account;
            } else {
                if (etPhoneNumber != null) {
                    etPhoneNumber.setText(account);
                } else {
                    phoneNumber = account;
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
        // Spaces are removed everywhere, so 123 456 789 becomes 123456789. The stored number is
        // used when the field is empty.
        String account = (etPhoneNumber == null ? "" : etPhoneNumber.getText().toString().trim().replace(" ",""));
        if (account.equals("")&&phoneNumber!=null){
            account = phoneNumber;
        }
        return account;
    }

    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public void setTextStyle(int textColor) {
        this.textColor = textColor;
        if (etPhoneNumber != null && etVerify != null) {
            etPhoneNumber.setTextColor(this.textColor);
            etVerify.setTextColor(this.textColor);
        }
    }

    @Override
    public String getVerify() {
        return etVerify == null ? "" : etVerify.getText().toString().trim();
    }

    /**
     * Stores the request until the view exists. After that the row changes only from the opposite
     * state; a change clears the code, reports completeness for the new state and refocuses the
     * phone field when hiding. Each visible request reloads the image.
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
                inputRightListener.isInputRight(getAccount().length() > 0 && (!visible || getVerify().length() > 0));
            }
            if (!visible) {
                etPhoneNumber.requestFocus();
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

    @Override
    public void setEnabled(boolean canUsed, boolean needAlpha) {

        // No effect before the view exists. The root is dimmed to half opacity only when disabling
        // with needAlpha true.
        if (ivVerify == null) {
            return;
        }
        root.setAlpha(canUsed || !needAlpha ? 1 : 0.5f);
        etPhoneNumber.setEnabled(canUsed);
        etVerify.setEnabled(canUsed);
        ivVerify.setEnabled(canUsed);
    }

    @Override
    public void refreshLanguage() {
        if (etPhoneNumber == null) {
            return;
        }
        // Only the phone field gets a hint; getTString returns empty text while the fragment is
        // detached.
        etPhoneNumber.setHint(getTString(R.string.login_hint_account));
    }

    @Override
    public void setOnInputRightListener(InputRightListener inputRightListener) {
        this.inputRightListener = inputRightListener;
    }

    /**
     * Runs when this tab is selected: it reports completeness again, refreshes a shown verify
     * image and moves focus.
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
}
