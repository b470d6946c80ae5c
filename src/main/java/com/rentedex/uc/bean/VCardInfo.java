/*
 * Holds a contact card's name, phone numbers and email addresses as flat strings, and converts
 * between that form and SparseArrays keyed by the Android ContactsContract phone and email type
 * constants. fillInfo reads type-keyed arrays into the fields and folds many less common types
 * into the comma-joined otherPhone and otherEmail strings. convertPhoneArray and convertEmailArray
 * go the other way, putting each non-empty field back under a single type key. The round trip
 * loses detail, because folded types come back only under TYPE_OTHER. convertSinglePhoneNumber
 * picks one number by a fixed order of preference.
 */
package com.rentedex.uc.bean;

import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class VCardInfo {

	/**名片姓名*/
	private String cardName;
	
	/**手机号*/
	private String mobilePhone;

	/**
	 * fillInfo always sets this to an empty string, so it holds a value only after setIphone is
	 * called; convertPhoneArray emits it under TYPE_OTHER.
	 */
	private String iphone;

	/**住宅电话*/
	private String homePhone;

	/**工作电话*/
	private String workPhone;

	/**主要电话*/
	private String hostPhone;

	/**家庭传真*/
	private String homeFax;

	/**工作传真*/
	private String workFax;

	/**其他传真*/
	private String otherFax;

	/**寻呼机*/
	private String pager;

	/**其他联系电话*/
	private String otherPhone;

	/**住宅邮箱*/
	private String homeEmail;

	/**工作邮箱*/
	private String workEmail;

	/**其他邮箱*/
	private String otherEmail;

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getIphone() {
		return iphone;
	}

	public void setIphone(String iphone) {
		this.iphone = iphone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getHostPhone() {
		return hostPhone;
	}

	public void setHostPhone(String hostPhone) {
		this.hostPhone = hostPhone;
	}

	public String getHomeFax() {
		return homeFax;
	}

	public void setHomeFax(String homeFax) {
		this.homeFax = homeFax;
	}

	public String getWorkFax() {
		return workFax;
	}

	public void setWorkFax(String workFax) {
		this.workFax = workFax;
	}

	public String getOtherFax() {
		return otherFax;
	}

	public void setOtherFax(String otherFax) {
		this.otherFax = otherFax;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public String getHomeEmail() {
		return homeEmail;
	}

	public void setHomeEmail(String homeEmail) {
		this.homeEmail = homeEmail;
	}

	public String getWorkEmail() {
		return workEmail;
	}

	public void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}

	public String getOtherEmail() {
		return otherEmail;
	}

	public void setOtherEmail(String otherEmail) {
		this.otherEmail = otherEmail;
	}

	/**
	 * Overwrites every field. A type missing from an array yields an empty string rather than
	 * null, and a null or empty name becomes an empty string. Both arrays must be non-null or the
	 * first get throws NullPointerException. Because a SparseArray keeps one value per key, only
	 * one number per type can reach the card.
	 */
	public void fillInfo(String name, SparseArray<String> mPhoneNumberList, SparseArray<String> mEmailList) {
		setCardName(TextUtils.isEmpty(name)?"":name);

		setHomePhone(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_HOME,""));

		setMobilePhone(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_MOBILE,""));
		setIphone("");

		setWorkPhone(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_WORK,""));

		setHostPhone(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_MAIN,""));

		setWorkFax(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_FAX_WORK,""));

		setHomeFax(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_FAX_HOME,""));

		setPager(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_PAGER,""));

		setOtherFax(mPhoneNumberList.get(CommonDataKinds.Phone.TYPE_OTHER_FAX,""));

		// Collects the catch-all phone types into one comma-separated string. For example,
		// TYPE_OTHER holding 111 and TYPE_CAR holding 222 give 111,222.
		setOtherPhone(convertOtherPhone(mPhoneNumberList).toString());

		//邮箱
		setHomeEmail(mEmailList.get(CommonDataKinds.Email.TYPE_HOME,""));

		setWorkEmail(mEmailList.get(CommonDataKinds.Email.TYPE_WORK,""));

		setOtherEmail(convertOtherEmail(mEmailList).toString());
	}

	/**
	 * 转化其他联系电话
	 */
	private StringBuilder convertOtherPhone(SparseArray<String> phoneList) {
		// The order of this list fixes the join order of the result, and types not listed here or
		// read directly in fillInfo are dropped.
		List<Integer> otherPhoneList = new ArrayList<>();
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_CUSTOM);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_OTHER);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_CALLBACK);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_CAR);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_COMPANY_MAIN);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_ISDN);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_RADIO);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_TELEX);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_TTY_TDD);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_WORK_MOBILE);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_WORK_PAGER);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_ASSISTANT);
		otherPhoneList.add(CommonDataKinds.Phone.TYPE_MMS);
		
		StringBuilder otherPhoneStr = new StringBuilder();
		for(Integer type:otherPhoneList) {
			String singlePhone = phoneList.get(type, "");
			if(!TextUtils.isEmpty(singlePhone)) {
				otherPhoneStr.append(singlePhone);
				otherPhoneStr.append(",");
			}
		}

		// Trims the trailing comma left by the loop, and only when something was appended; with no
		// matches the builder stays empty and fillInfo stores an empty string.
		if (!TextUtils.isEmpty(otherPhoneStr.toString())) {
			otherPhoneStr.deleteCharAt(otherPhoneStr.length() - 1);
		}

		return otherPhoneStr;
	}

	/**
	 * 转化其他邮箱
	 */
	private StringBuilder convertOtherEmail(SparseArray<String> emailList) {
		// Joined in the order OTHER, CUSTOM, MOBILE; other email types are not read anywhere in
		// fillInfo.
		List<Integer> otherEmailList = new ArrayList<>();
		otherEmailList.add(CommonDataKinds.Email.TYPE_OTHER);
		otherEmailList.add(CommonDataKinds.Email.TYPE_CUSTOM);
		otherEmailList.add(CommonDataKinds.Email.TYPE_MOBILE);

		StringBuilder otherEmailStr = new StringBuilder();
		for(Integer type:otherEmailList) {
			String singlePhone = emailList.get(type, "");
			if(!TextUtils.isEmpty(singlePhone)) {
				otherEmailStr.append(singlePhone);
				otherEmailStr.append(",");
			}
		}

		//删除末尾多余的','
		if (!TextUtils.isEmpty(otherEmailStr.toString())) {
			otherEmailStr.deleteCharAt(otherEmailStr.length() - 1);
		}

		return otherEmailStr;
	}

	/**
	 * Builds a new array holding only the non-empty fields, each under its own type constant, so
	 * null and empty fields produce no entry.
	 */
	public SparseArray<String> convertPhoneArray() {
		SparseArray<String> phoneList = new SparseArray<>();
		if (!TextUtils.isEmpty(mobilePhone)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_MOBILE,mobilePhone);
		}
		if (!TextUtils.isEmpty(homePhone)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_HOME,homePhone);
		}
		if (!TextUtils.isEmpty(workPhone)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_WORK,workPhone);
		}
		if (!TextUtils.isEmpty(hostPhone)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_MAIN,hostPhone);
		}
		if (!TextUtils.isEmpty(workFax)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_FAX_WORK,workFax);
		}
		if (!TextUtils.isEmpty(homeFax)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_FAX_HOME,homeFax);
		}
		if (!TextUtils.isEmpty(pager)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_PAGER,pager);
		}
		if (!TextUtils.isEmpty(otherFax)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_OTHER_FAX,otherFax);
		}
		// TYPE_OTHER can receive two sources, so iphone is placed first and otherPhone is appended
		// to it. For example, iphone 1 and otherPhone 2,3 give TYPE_OTHER the value 1,2,3; if
		// iphone is empty, otherPhone is stored alone.
		if (!TextUtils.isEmpty(iphone)) {
			phoneList.put(CommonDataKinds.Phone.TYPE_OTHER, iphone);
		}
		if (!TextUtils.isEmpty(otherPhone)) {
			String preMore = phoneList.get(CommonDataKinds.Phone.TYPE_OTHER, "");
			if (TextUtils.isEmpty(preMore)) {
				phoneList.put(CommonDataKinds.Phone.TYPE_OTHER, otherPhone);
			} else {
				phoneList.put(CommonDataKinds.Phone.TYPE_OTHER, preMore + "," + otherPhone);
			}
		}


		return phoneList;
	}

	/**
	 * otherEmail goes back under TYPE_OTHER as one comma-joined value and is not split into its
	 * original types.
	 */
	public SparseArray<String> convertEmailArray() {
		SparseArray<String> emailList = new SparseArray<>();
		if (!TextUtils.isEmpty(homeEmail)) {
			emailList.put(CommonDataKinds.Email.TYPE_HOME,homeEmail);
		}
		if (!TextUtils.isEmpty(workEmail)) {
			emailList.put(CommonDataKinds.Email.TYPE_WORK,workEmail);
		}
		if (!TextUtils.isEmpty(otherEmail)) {
			emailList.put(CommonDataKinds.Email.TYPE_OTHER,otherEmail);
		}
		return emailList;
	}
	
	/**
	 * Returns the first non-empty number in this order: mobile, iphone, home, work, host, home
	 * fax, work fax, other fax, pager, then other. If all of them are empty, the value of
	 * otherPhone is returned as it is, which is null when it was never set.
	 */
	public String convertSinglePhoneNumber() {
		String singlePhone = "";

		if (!TextUtils.isEmpty(getMobilePhone())) {
			singlePhone = getMobilePhone();
		} 
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getIphone();
		}
		if (TextUtils.isEmpty(singlePhone)) {
			singlePhone = getHomePhone();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getWorkPhone();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getHostPhone();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getHomeFax();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getWorkFax();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getOtherFax();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getPager();
		}
		if(TextUtils.isEmpty(singlePhone)) {
			singlePhone = getOtherPhone();
		}
		// A comma-joined value, which can come from otherPhone, is cut down to the part before its
		// first comma, so 111,222 becomes 111.
		if(!TextUtils.isEmpty(singlePhone) && singlePhone.contains(",") && singlePhone.contains(",")) {
			singlePhone = singlePhone.split(",")[0];
		}
		return singlePhone;
	}
	
}
