/*
 * Builds a login tab where the user enters a phone number, a password and, when required, an image
 * verification code. onCreateView inflates the form and attaches a watcher to each field; after
 * every edit, each watcher reports whether the form is complete to inputRightListener through
 * isInputRight. Values and verification visibility set before the views exist are kept in fields
 * and applied at the end of onCreateView. While no views exist, the getters fall back to those
 * kept values. The phone watcher regroups the digits as 3-4-4 and hides the verification row when
 * the number changes.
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

public class PhoneNumFragment extends LoginTabFragment {

    private View root;

    private ClearAbleEditText etPhoneNumber;
    private ClearAbleEditText etPassWord;
    private ClearAbleEditText etVerify;

    private ImageView ivVerify;
    private View layoutVerify;
    /**
     * Holds the requested verification visibility while layoutVerify is still null; onCreateView
     * applies it.
     */
    private boolean verifyVisiable;

    /**
     * Account and password kept by setAccountPassword when no view exists; onCreateView blanks
     * them once they are applied.
     */
    private String phoneNumber;
    private String password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Detaches the previous root from its parent before a fresh layout is inflated into the
        // same field.
        if (root != null) {
            AndroidKt.safetyRemoveFromParent(root);
        }
        root = inflater.inflate(R.layout.fragment_login_tab_phone_num, null, false);
        etPhoneNumber = root.findViewById(R.id.et_login_phone_num);
        // Forces left-to-right text so the digits and group spaces keep their order under
        // right-to-left locales.
        etPhoneNumber.getEdit().setTextDirection(View.TEXT_DIRECTION_LTR);
        etPassWord = root.findViewById(R.id.et_login_password);
        etVerify = root.findViewById(R.id.et_login_verify);
        layoutVerify = root.findViewById(R.id.layout_verify);
        ivVerify = root.findViewById(R.id.iv_login_verify);
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is reloaded only when a URL is stored under this key; otherwise the
                // current picture stays.
                String verifyCodeUrl = LocalDataUtile.getDataForKey("verify_code_url");
                if (!StringUtils.isEmpty(verifyCodeUrl)) {
                    GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(verifyCodeUrl), null, ivVerify, false, false, null);
                }
            }
        });

        TextWatcher phoneWatcher = new TextWatcher() {
            // Text from before the edit, so afterTextChanged can tell an insertion (text grew)
            // from a deletion.
            String before = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //用于记录变化之前的文本
                before = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //用于记录格式化之前光标位置
                int selectStart = etPhoneNumber.getSelectionStart();

                //按 3-4-4 分组插入空格
                String phoneNumber = s.toString().trim().replace(" ", "");
                // Each inserted space moves the next boundary by 4 + 1, so for example
                // "13812345678" gets a space at 3, giving "138 12345678", then at 8, giving "138
                // 1234 5678"; at i = 13 the loop stops.
                for (int i = 3; i < phoneNumber.length(); i += 5) {
                    phoneNumber = phoneNumber.substring(0, i) + " " + phoneNumber.substring(i);
                }

                //撤销监听，设置phoneNumber，然后添加监听
                etPhoneNumber.removeTextChangedListener(this);
                etPhoneNumber.setText(phoneNumber);

                //处理光标位置
                if ((before.length() < s.length() && selectStart == s.length()) || selectStart > phoneNumber.length()) {
                    selectStart = phoneNumber.length();
                }

                // Positions 4 and 9 sit just after a group space, so the caret is pushed past it
                // on insertion and back before it on deletion.
                if (selectStart % 5 == 4) {
                    if (before.length() < s.length()) {
                        selectStart = selectStart + 1;
                    } else {
                        selectStart = selectStart - 1;
                    }
                }

                //然后恢复光标位置
                etPhoneNumber.setSelection(selectStart);

                //处理输入监听
                if (inputRightListener != null) {
                    inputRightListener.isInputRight(isInputRight());
                }

                // Any real change to the formatted number hides the verification row and clears
                // its code; setVerifyVisible does nothing if the row is already hidden.
                if (!phoneNumber.equals(before.trim())) {
                    setVerifyVisible(false);
                }

                etPhoneNumber.addTextChangedListener(this);
            }
        };
        etPhoneNumber.addTextChangedListener(phoneWatcher);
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

        layoutVerify.setVisibility(verifyVisiable ? View.VISIBLE : View.GONE);
        // Showing the row also triggers a load of the verification image.
        if (verifyVisiable) {
            ivVerify.performClick();
        }

        // Calling setText runs the phone watcher, which may hide the verification row. The
        // visibility kept in verifyVisiable is therefore applied again afterwards.
        if (phoneNumber != null) {
            etPhoneNumber.setText(phoneNumber);
            setVerifyVisible(verifyVisiable);
        }
        if (password != null) {
            etPassWord.setText(password);
        }

        // Blanked so the fallbacks in getAccount and getPassword no longer return values already
        // shown in the fields.
        phoneNumber = "";
        password = "";

        // Integer.MIN_VALUE means no color has been chosen through setTextStyle.
        if (textColor != Integer.MIN_VALUE) {
            etPhoneNumber.setTextColor(textColor);
            etPassWord.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }

        dealguangbiao();
        //语言
        refreshLanguage();
        return root;
    }


    @Override
    public void dealguangbiao() {
        // Focuses the first empty field in the order phone, password, code; the code field counts
        // only while it is visible.
        if (etPhoneNumber != null && etPhoneNumber.getText().toString().isEmpty()) {
            etPhoneNumber.requestFocus();
        } else if (etPassWord != null && etPassWord.getText().toString().isEmpty()) {
            etPassWord.requestFocus();
        } else if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
            etVerify.requestFocus();
        }
    }

    @Override
    public boolean isInputRight() {
        // Since && binds tighter than ||, a code is needed unless layoutVerify exists and is
        // hidden; with no layout, getVerify returns "" and the result is false.
        return getPassword().length() > 0 && getAccount().length() > 0 && (layoutVerify != null && layoutVerify.getVisibility() != View.VISIBLE || getVerify().length() > 0);
    }

    @Override
    public void setAccountPassword(String account, String password) {
        if (account != null) {
            // Without an attached activity or views, the values are kept and applied later in
            // onCreateView.
            if (this.getActivity() != null && etPhoneNumber != null) {
                etPhoneNumber.setText(account);
            } else {
                phoneNumber = account;
            }
        }
        if (password != null) {
            if (this.getActivity() != null && etPassWord != null) {
                etPassWord.setText(password);
            } else {
                this.password = password;
            }
        }
        //光标
        dealguangbiao();
    }

    @Override
    public String getAccount() {
        // Spaces are removed, so "138 1234 5678" is returned as "13812345678".
        String account = (etPhoneNumber == null ? "" : etPhoneNumber.getText().toString().trim().replace(" ", ""));
        if (account.equals("")) {
            if (phoneNumber != null) {
                account = phoneNumber;
            }
        }
        return account;
    }

    @Override
    public String getPassword() {
        // Only the password is trimmed; any spaces inside it are kept.
        String pw = (etPassWord == null ? "" : etPassWord.getText().toString().trim());
        if (pw.equals("")) {
            if (password != null) {
                pw = password;
            }
        }
        return pw;
    }

    @Override
    public void setTextStyle(int color) {
        textColor = color;
        // The color is always stored; onCreateView applies it if the views are not built yet.
        if (etPhoneNumber != null && etPassWord != null && etVerify != null) {
            etPhoneNumber.setTextColor(textColor);
            etPassWord.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }
    }

    @Override
    public String getVerify() {
        return etVerify == null ? "" : etVerify.getText().toString().trim();
    }

    @Override
    public ImageView getVerifyView() {
        return ivVerify;
    }

    @Override
    public void setVerifyVisible(boolean visiable) {
        // Before the views exist, only the wanted state is recorded.
        if (layoutVerify == null) {
            verifyVisiable = visiable;
            return;
        } else if (layoutVerify.getVisibility() == (visiable ? View.GONE : View.VISIBLE)) {
            layoutVerify.setVisibility(visiable ? View.VISIBLE : View.GONE);
            etVerify.setText("");
            if (inputRightListener != null) {
                inputRightListener.isInputRight(getPassword().length() > 0 && getAccount().length() > 0 && (!visiable || getVerify().length() > 0));
            }
            if (!visiable) {
                etPhoneNumber.requestFocus();
            }
        }
        // A request to show the row always reloads the image, even when the row is already
        // visible.
        if (visiable) {
            getVerifyView().performClick();
        }
    }

    @Override
    public boolean getVerifyVisible() {
        return layoutVerify != null && layoutVerify.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setEnabled(boolean enabled, boolean resetAlpha) {
        // A null ivVerify means onCreateView has not run, so no other view fields are set either.
        if (ivVerify == null) {
            return;
        }
        // Alpha drops to 0.5 only when the form is disabled and resetAlpha is true.
        root.setAlpha(enabled || !resetAlpha ? 1f : 0.5f);
        etPhoneNumber.setEnabled(enabled);
        etPassWord.setEnabled(enabled);
        etVerify.setEnabled(enabled);
        ivVerify.setEnabled(enabled);
    }

    @Override
    public void refreshLanguage() {
        if (etPhoneNumber == null) {
            return;
        }
        etPhoneNumber.setHint(getTString(R.string.login_hint_phone_num));
        etPassWord.setHint(getTString(R.string.login_hint_password));
        etVerify.setHint(getTString(R.string.login_hint_verify));
    }

    @Override
    public void setOnInputRightListener(InputRightListener listener) {
        this.inputRightListener = listener;
    }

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
