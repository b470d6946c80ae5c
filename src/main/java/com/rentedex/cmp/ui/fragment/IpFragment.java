/*
 * Provides a login tab with user name, password and an optional image verification code, and tells
 * an InputRightListener whether the entered values are enough to log in. Values and verify
 * visibility set before the views exist are held in fields, applied in onCreateView, and then
 * reset to empty strings. Editing the user name hides the verify row. Showing the row reloads the
 * code image from the URL stored under "verify_code_url", and several entry points move focus to
 * the first empty field through dealguangbiao.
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

public class IpFragment extends LoginTabFragment {


    private ClearAbleEditText etUserName,etPassWord,etVerify;
    private View layoutVerify;
    private ImageView ivVerify;
    /**
     * Pending verify visibility, used while layoutVerify is null and applied when the view is
     * built.
     */
    private boolean verifyVisiable;
    /**
     * Held account and password from setAccountPassword before the views exist; getAccount and
     * getPassword fall back to them when the fields are empty.
     */
    private String userName,password;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root kept from an earlier call is detached from its parent before a new layout
        // replaces it.
        if (root != null){
            AndroidKt.safetyRemoveFromParent(root);
        }
        root = inflater.inflate(R.layout.fragment_login_tab_ip,null,false);
        etUserName = root.findViewById(R.id.et_login_username);
        etPassWord = root.findViewById(R.id.et_login_password);
        etVerify = root.findViewById(R.id.et_login_verify);
        layoutVerify = root.findViewById(R.id.layout_verify);
        ivVerify = root.findViewById(R.id.iv_login_verify);
        ivVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String verifyUrl = LocalDataUtile.getDataForKey("verify_code_url");
                // Reloads only when a URL is stored. M3UrlUtile turns the stored value into a
                // request path, and GlideUtils loads it with the session, so each click fetches a
                // new image.
                if(!StringUtils.isEmpty(verifyUrl))
                    GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(verifyUrl), null, ivVerify,false,false,null);
            }
        });
        //监听输入，判断是否可以登录
        etUserName.addTextChangedListener(new TextWatcher() {
            // Holds the text from before the change. It is compared trimmed, so only a real change
            // of the trimmed user name hides the verify row; adding trailing spaces does not.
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
                if(inputRightListener != null)
                    inputRightListener.isInputRight(isInputRight());
                if(!s.toString().trim().equals(this.before.trim())){
                    setVerifyVisible(false);
                }
            }
        });
        //监听输入，判断是否可以登录
        etPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(inputRightListener != null)
                    inputRightListener.isInputRight(isInputRight());

            }
        });
        //监听输入，判断是否可以登录
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(inputRightListener != null)
                    inputRightListener.isInputRight(isInputRight());
            }
        });


        //设置验证码是否显示
        layoutVerify.setVisibility(verifyVisiable?View.VISIBLE:View.GONE);
        // When the row starts visible, the click loads the code image right away.
        if (verifyVisiable)
            ivVerify.performClick();
        //是否有恢复的账号密码需要处理
        if (userName != null) {
            // Setting the text fires the user-name watcher, which hides the verify row, so the
            // held visibility is applied again right after.
            etUserName.setText(userName);
            setVerifyVisible(verifyVisiable);
        }
        if (password != null)
            etPassWord.setText(password);
        // The held values are reset after use, so the later fallbacks in getAccount and
        // getPassword return empty strings.
        userName = "";
        password = "";

        // Integer.MIN_VALUE is treated as meaning no color was set through setTextStyle.
        if (textColor != Integer.MIN_VALUE){
            etUserName.setTextColor(textColor);
            etPassWord.setTextColor(textColor);
            etVerify.setTextColor(textColor);
        }

        dealguangbiao();
        refreshLanguage();
        return root;
    }
    /**
     * 光标处理
     */
    public void dealguangbiao(){
        // Focus goes to the first empty field in this order: user name, password, then the verify
        // field when it is visible; if all are filled, focus is left alone.
        if (etUserName != null && etUserName.getText().toString().isEmpty()){
            etUserName.requestFocus();
        }else {
            if (etPassWord != null && etPassWord.getText().toString().isEmpty()){
                etPassWord.requestFocus();
            }else {
                if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()){
                    etVerify.requestFocus();
                }
            }
        }
    }


    public boolean isInputRight(){
        // && binds tighter than ||, so this needs a non-empty password and account, and either an
        // inflated, hidden verify row or a typed code. Example: account "a", password "b", verify
        // row visible and empty gives false.
        return getPassword().length()>0&&getAccount().length()>0&&(layoutVerify!=null&&layoutVerify.getVisibility() != View.VISIBLE||getVerify().length()>0);
    }

    public void setAccountPassword(String account,String password){
        if (account != null){
            // Without an activity or an inflated field the value is held for onCreateView;
            // otherwise it goes straight into the field, firing its watcher.
            if (getActivity() == null||etUserName == null){
                userName = account;
            }else {
                etUserName.setText(account);
            }
        }
        if (password != null){
            if (getActivity() == null||etPassWord == null){
                this.password = password;
            }else {
                etPassWord.setText(password);
            }
        }
        dealguangbiao();
    }

    public String getAccount(){
        // Trimmed field text; when that is empty the held userName is returned, or an empty string
        // when none is held.
        String result = etUserName==null?"":etUserName.getText().toString().trim();
        if (result.equals(""))
            result = userName==null?"":userName;
        return result;
    }
    public String getPassword(){
        String result = etPassWord==null?"":etPassWord.getText().toString().trim();
        if (result.equals(""))
            result = password==null?"":password;
        return result;
    }
    public void setTextStyle(int textColor){
        // The color is stored first, so onCreateView applies it if the fields are not yet
        // inflated.
        this.textColor = textColor;
        if (etUserName != null && etPassWord != null && etVerify != null){
            etUserName.setTextColor(this.textColor);
            etPassWord.setTextColor(this.textColor);
            etVerify.setTextColor(this.textColor);
        }
    }
    public String getVerify(){
        return etVerify==null?"":etVerify.getText().toString().trim();
    }
    public ImageView getVerifyView(){
        return ivVerify;
    }
    public void setEnabled(boolean enabled,boolean needAlpha){
        // A null ivVerify means the views are not inflated yet, so nothing changes.
        if(ivVerify == null) return;
        // Alpha drops to 0.5 only when disabling with needAlpha true; otherwise it is 1.0.
        root.setAlpha(enabled||!needAlpha?1.0f:0.5f);
        etUserName.setEnabled(enabled);
        etPassWord.setEnabled(enabled);
        etVerify.setEnabled(enabled);
        ivVerify.setEnabled(enabled);
    }
    public void refreshLanguage(){
        if(etUserName == null)return;
        etUserName.setHint(getTString(R.string.login_hint_username));
        etPassWord.setHint(getTString(R.string.login_hint_password));
        etVerify.setHint(getTString(R.string.login_hint_verify));
    }


    /**
     * 设置验证码是否显示
     * @param visiable 是否显示
     */
    public void setVerifyVisible(boolean visiable){
        int verifyVisible = visiable?View.VISIBLE:View.GONE;//验证码显示与否
        // Before inflation only the flag is stored, and onCreateView applies it.
        if (layoutVerify == null) {
            verifyVisiable = visiable;
            return;
        }
        // Acts only when the row is in the opposite state: it switches visibility, clears any
        // typed code, reports readiness for the new state and, when hiding, returns focus to the
        // user name.
        if (layoutVerify.getVisibility() == (visiable?View.GONE:View.VISIBLE)){
            layoutVerify.setVisibility(verifyVisible);
            etVerify.setText("");
            if(inputRightListener != null)
                inputRightListener.isInputRight(getPassword().length()>0&&getAccount().length()>0&&!(visiable&&getVerify().length()==0));
            if(!visiable)
                etUserName.requestFocus();
        }
        // Showing always reloads the code image, even when the row was already visible.
        if(visiable){
            getVerifyView().performClick();
        }
    }
    public boolean getVerifyVisible(){
        return layoutVerify != null && layoutVerify.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置账号密码输入框是否输入OK
     */
    public void setOnInputRightListener(InputRightListener listener){
        inputRightListener = listener;
    }

    public void notifyTabChanged(){
        // Reports readiness again, reloads the code image if the row is visible and moves focus to
        // the first empty field.
        if(inputRightListener != null)
            inputRightListener.isInputRight(isInputRight());
        if(getVerifyVisible())
            getVerifyView().performClick();
        dealguangbiao();
    }

}
