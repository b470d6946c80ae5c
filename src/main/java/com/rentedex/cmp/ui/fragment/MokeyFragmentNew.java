/*
 * Builds a login tab with a phone-number field and an optional captcha row, made of a code field
 * and a tappable image, and reports through the inherited inputRightListener whether enough has
 * been entered. The phone number and the captcha visibility can be set before the view exists;
 * they are held in fields and applied by onCreateView. Editing the phone number hides the captcha
 * row, and showing the row clears the code and reloads the image by clicking it. After creation,
 * account setting and tab changes, focus moves to the first empty field.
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

public class MokeyFragmentNew extends LoginTabFragment {
	private ClearAbleEditText etPhoneNumber;
	private ClearAbleEditText etVerify;
	private View layoutVerify;
	private ImageView ivVerify;
	/**
	 * Captcha visibility requested while layoutVerify was still null; onCreateView applies it to
	 * the new view.
	 */
	private boolean verifyVisiable;
	private View root;
	/**
	 * Phone number held by setAccountPassword until the view exists. Null means none is held, and
	 * onCreateView sets it to "" once it has been applied.
	 */
	private String phoneNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A root from an earlier call is detached from its parent before a new one is inflated and
		// every field is rebound to it.
		if (root != null) {
			AndroidKt.safetyRemoveFromParent(root);
		}
		root = inflater.inflate(R.layout.fragment_login_tab_mokey_new, null, false);
		etPhoneNumber = root.findViewById(R.id.et_login_phone_num);
		etVerify = root.findViewById(R.id.et_login_verify);
		layoutVerify = root.findViewById(R.id.layout_verify);
		ivVerify = root.findViewById(R.id.iv_login_verify);
		ivVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captcha URL comes from local data; when it is empty nothing is loaded and
				// the old image stays.
				String data = LocalDataUtile.getDataForKey("verify_code_url");
				if (!StringUtils.isEmpty(data)) {
					GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(data), null, ivVerify, false, false, null);
				}
			}
		});
		etPhoneNumber.addTextChangedListener(new TextWatcher() {
			String before = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Snapshot of the old text so afterTextChanged can compare trimmed values. An edit
				// that only adds or removes outer spaces, such as "138 " to "138", keeps the
				// captcha row.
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
		});
		layoutVerify.setVisibility(verifyVisiable ? View.VISIBLE : View.GONE);
		if (verifyVisiable) {
			ivVerify.performClick();
		}
		if (phoneNumber != null) {
			// setText fires the watcher, and its change from "" hides the captcha row. The next
			// line re-applies the held visibility, so a held true ends with the row shown and the
			// image reloaded.
			etPhoneNumber.setText(phoneNumber);
			setVerifyVisible(verifyVisiable);
		}
		phoneNumber = "";
		if (textColor != Integer.MIN_VALUE) {
			etPhoneNumber.setTextColor(textColor);
			etVerify.setTextColor(textColor);
		}
		dealguangbiao();
		refreshLanguage();
		return root;
	}

	@Override
	public void dealguangbiao() {
		//处理光标问题,选中为空的
		if (etPhoneNumber != null && etPhoneNumber.getText().toString().isEmpty()) {
			etPhoneNumber.requestFocus();
		} else if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
			etVerify.requestFocus();
		}
	}

	@Override
	public boolean isInputRight() {
		// True when the account is non-empty and either the captcha row is hidden or a code is
		// entered. With no view the code is "", so the result is false. Example: account "138",
		// row visible and an empty code give false.
		return getAccount().length() > 0 && ((layoutVerify != null && layoutVerify.getVisibility() != View.VISIBLE) || getVerify().length() > 0);
	}

	@Override
	public void setAccountPassword(String account, String password) {
		if (account != null) {
			if (getActivity() != null && etPhoneNumber != null) {
				etPhoneNumber.setText(account);
			} else {
				this.phoneNumber = account;
			}
		}
		dealguangbiao();
	}

	@Override
	public String getAccount() {
		// All spaces are removed, so "138 0013 8000" becomes "13800138000".
		String phone = etPhoneNumber == null ? "" : etPhoneNumber.getText().toString().trim().replace(" ", "");
		if ("".equals(phone) && phoneNumber != null) {
			phone = phoneNumber;
		}
		return phone;
	}

	@Override
	public String getPassword() {
		return "";
	}

	@Override
	public void setTextStyle(int color) {
		textColor = color;
		if (etPhoneNumber != null && etVerify != null) {
			etPhoneNumber.setTextColor(textColor);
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
	public void setVerifyVisible(boolean isVisible) {
		if (layoutVerify == null) {
			verifyVisiable = isVisible;
			return;
		}
		// Only a real flip acts, meaning showing from GONE or hiding from VISIBLE; a repeated call
		// leaves the typed code in place.
		if (layoutVerify.getVisibility() == (isVisible ? View.GONE : View.VISIBLE)) {
			layoutVerify.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			etVerify.setText("");
			if (inputRightListener != null) {
				// this tab has no password, only the phone number and the verify code count
				inputRightListener.isInputRight(getAccount().length() > 0 && (!isVisible || getVerify().length() > 0));
			}
			if (!isVisible) {
				etPhoneNumber.requestFocus();//重置输入框
			}
		}
		if (isVisible) {
			getVerifyView().performClick();
		}
	}

	@Override
	public boolean getVerifyVisible() {
		return layoutVerify != null && layoutVerify.getVisibility() == View.VISIBLE;
	}

	@Override
	public void setEnabled(boolean enable, boolean needToGray) {
		// A null ivVerify means onCreateView has not run, so there are no fields to enable.
		if (ivVerify == null) {
			return;
		}
		root.setAlpha((!enable && needToGray) ? 0.5f : 1f);
		etPhoneNumber.setEnabled(enable);
		etVerify.setEnabled(enable);
		ivVerify.setEnabled(enable);
	}

	@Override
	public void refreshLanguage() {
		if (etPhoneNumber == null) {
			return;
		}
		etPhoneNumber.setHint(getTString(R.string.login_hint_account));
	}


	@Override
	public void setOnInputRightListener(InputRightListener inputRightListener) {
		this.inputRightListener = inputRightListener;
	}

	@Override
	public void notifyTabChanged() {
		if (inputRightListener != null) {
			inputRightListener.isInputRight(isInputRight());
		}
		if (getVerifyVisible()) {
			// Reloads the captcha image when the tab becomes current again with the row shown.
			getVerifyView().performClick();
		}
		dealguangbiao();
	}
}
