/*
 * Builds a login tab with organization code, user name, password and an optional captcha row, and
 * reports through the inherited inputRightListener whether the required fields are filled. Values
 * set before the view exists are held in fields and applied by onCreateView. The user-name watcher
 * records in the inherited verifyStatus map, keyed by server ID plus user name, whether the
 * captcha row was shown. When the name changes it restores that state, so a name that needed a
 * captcha shows the row again. The map is emptied in onDestroy.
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
import com.rentedex.cmp.m3_base.utils.LocalDataUtile;
import com.rentedex.cmp.view.ClearAbleEditText;
import com.rentedex.uc.common.StringUtils;

import java.util.Iterator;
import java.util.Map;

public class OrgCodeFragment extends LoginTabFragment {
	private ClearAbleEditText etOrgCode, etUserName, etPassWord, etVerify;
	private View layoutVerify;
	private ImageView ivVerify;
	/**
	 * Captcha visibility requested while layoutVerify was still null; applied in onCreateView.
	 */
	private boolean verifyVisiable;
	private View root;
	/**
	 * Values held by setOrgCode and setAccountPassword until the view exists. Null means none is
	 * held, and onCreateView sets each to "" after applying it.
	 */
	private String orgCode;
	private String userName;
	private String password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (root != null) {
			AndroidKt.safetyRemoveFromParent(root);
		}
		root = inflater.inflate(R.layout.fragment_login_tab_org, null, false);
		etOrgCode = root.findViewById(R.id.et_login_org);
		etUserName = root.findViewById(R.id.et_login_username);
		etPassWord = root.findViewById(R.id.et_login_password);
		etVerify = root.findViewById(R.id.et_login_verify);
		layoutVerify = root.findViewById(R.id.layout_verify);
		ivVerify = root.findViewById(R.id.iv_login_verify);
		ivVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String data = LocalDataUtile.getDataForKey("verify_code_url");
				if (!StringUtils.isEmpty(data)) {
					GlideUtils.loadWithSession(root.getContext(), M3UrlUtile.getRequestM3Path(data), null, ivVerify, false, false, null);
				}
			}
		});
		etUserName.addTextChangedListener(new TextWatcher() {
			String before = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				before = s.toString();
				// Without server info the map is left untouched.
				if (ServerInfoManager.getServerInfo() != null) {
					Iterator<Map.Entry<String, Boolean>> iterator = verifyStatus.entrySet().iterator();
					// Only the first entry from the iterator is checked. If its key does not start
					// with the current server ID, the map is cleared, which drops entries stored
					// under another server.
					if (iterator.hasNext() && !iterator.next().getKey().startsWith(ServerInfoManager.getServerInfo().getServerID())) {
						verifyStatus.clear();
					}
					// Stores the row's visibility under the old name before the text changes.
					verifyStatus.put(ServerInfoManager.getServerInfo().getServerID() + before, getVerifyVisible());
				}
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
					if (ServerInfoManager.getServerInfo() != null) {
						// The lookup uses the new untrimmed text. Example on server "S1": with the
						// row shown for "alice", typing "x" stores "S1alice" as true and finds
						// nothing for "S1alicex", so the row hides. Deleting the "x" then stores
						// "S1alicex" as false and finds true for "S1alice", so the row shows
						// again.
						Boolean statusBoolean = verifyStatus.get(ServerInfoManager.getServerInfo().getServerID() + s.toString());
						if (statusBoolean != null && statusBoolean) {
							setVerifyVisible(true);
						} else {
							setVerifyVisible(false);
						}
					}
				}
			}
		});
		// Password and code edits only re-evaluate completeness; they never change the captcha
		// row.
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
		if (verifyVisiable) {
			ivVerify.performClick();
		}
		if (orgCode != null) {
			etOrgCode.setText(orgCode);
		}
		if (userName != null) {
			// setText fires the user-name watcher, which can change the row from the map; the next
			// line re-applies the held visibility.
			etUserName.setText(userName);
			setVerifyVisible(verifyVisiable);
		}
		if (password != null) {
			etPassWord.setText(password);
		}
		// Setting these to "" makes the getters' fallback return "" instead of values that have
		// already been applied.
		orgCode = "";
		userName = "";
		password = "";
		if (textColor != Integer.MIN_VALUE) {
			etOrgCode.setTextColor(textColor);
			etUserName.setTextColor(textColor);
			etPassWord.setTextColor(textColor);
			etVerify.setTextColor(textColor);
		}
		dealguangbiao();
		refreshLanguage();
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		verifyStatus.clear();
	}

	@Override
	public void dealguangbiao() {
		//处理光标问题,选中为空的
		if (etOrgCode != null && etOrgCode.getText().toString().isEmpty()) {
			etOrgCode.requestFocus();
		} else if (etUserName != null && etUserName.getText().toString().isEmpty()) {
			etUserName.requestFocus();
		} else if (etPassWord != null && etPassWord.getText().toString().isEmpty()) {
			etPassWord.requestFocus();
		} else if (etVerify != null && etVerify.getVisibility() == View.VISIBLE && etVerify.getText().toString().isEmpty()) {
			etVerify.requestFocus();
		}
	}

	@Override
	public boolean isInputRight() {
		// Requires a password, a user name, and either a hidden captcha row or an entered code;
		// the organization code is not checked here.
		return getPassword().length() > 0 && getAccount().length() > 0 && ((layoutVerify != null && layoutVerify.getVisibility() != View.VISIBLE) || getVerify().length() > 0);
	}

	@Override
	public void setAccountPassword(String account, String password) {
		if (account != null) {
			// Each value goes to its field when both the activity and the field exist; otherwise
			// it is held for onCreateView.
			if (getActivity() != null && etUserName != null) {
				etUserName.setText(account);
			} else {
				this.userName = account;
			}
		}
		if (password != null) {
			if (getActivity() != null && etPassWord != null) {
				etPassWord.setText(password);
			} else {
				this.password = password;
			}
		}
		dealguangbiao();
	}

	@Override
	public String getAccount() {
		String name = etUserName == null ? "" : etUserName.getText().toString().trim();
		if ("".equals(name) && userName != null) {
			name = userName;
		}
		return name;
	}

	/**
	 * Returns the trimmed field text, or the held value when the field is empty or absent.
	 */
	public String getOrgCode() {
		String code = etOrgCode == null ? "" : etOrgCode.getText().toString().trim();
		if ("".equals(code) && orgCode != null) {
			code = orgCode;
		}
		return code;
	}

	@Override
	public String getPassword() {
		String pwd = etPassWord == null ? "" : etPassWord.getText().toString().trim();
		if ("".equals(pwd) && password != null) {
			pwd = password;
		}
		return pwd;
	}

	@Override
	public void setTextStyle(int color) {
		textColor = color;
		// When the fields are absent the color stays in textColor, and onCreateView applies it.
		if (etUserName != null && etPassWord != null && etVerify != null) {
			etOrgCode.setTextColor(textColor);
			etUserName.setTextColor(textColor);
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
	public void setEnabled(boolean enable, boolean needToGray) {
		if (ivVerify == null) {
			return;
		}
		root.setAlpha((!enable && needToGray) ? 0.5f : 1f);
		etOrgCode.setEnabled(enable);
		etUserName.setEnabled(enable);
		etPassWord.setEnabled(enable);
		etVerify.setEnabled(enable);
		ivVerify.setEnabled(enable);
	}

	@Override
	public void refreshLanguage() {
		if (etUserName == null) {
			return;
		}
		etOrgCode.setHint(getTString(R.string.login_hint_org_code));
		etUserName.setHint(getTString(R.string.login_hint_account));
		etPassWord.setHint(getTString(R.string.login_hint_password));
		etVerify.setHint(getTString(R.string.login_hint_verify));
	}

	@Override
	public void setVerifyVisible(boolean isVisible) {
		if (layoutVerify == null) {
			verifyVisiable = isVisible;
			return;
		}
		// Only a real flip acts, meaning showing from GONE or hiding from VISIBLE; either flip
		// clears the code.
		if (layoutVerify.getVisibility() == (isVisible ? View.GONE : View.VISIBLE)) {
			layoutVerify.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			etVerify.setText("");
			if (inputRightListener != null) {
				inputRightListener.isInputRight(getPassword().length() > 0 && getAccount().length() > 0 && (!isVisible || getVerify().length() > 0));
			}
			if (!isVisible) {
				etUserName.requestFocus();//重置输入框
			}
		}
		// The image reloads on every call with true, even when the row was already shown.
		if (isVisible) {
			getVerifyView().performClick();
		}
	}

	@Override
	public boolean getVerifyVisible() {
		return layoutVerify != null && layoutVerify.getVisibility() == View.VISIBLE;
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

	public void setOrgCode(String orgCode) {
		if (orgCode != null) {
			// Unlike setAccountPassword, only the field is checked here, not the activity.
			if (etOrgCode != null) {
				etOrgCode.setText(orgCode);
			} else {
				this.orgCode = orgCode;
			}
		}
		dealguangbiao();
	}
}
