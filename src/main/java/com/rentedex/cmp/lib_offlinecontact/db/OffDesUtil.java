/*
 * Encrypts and decrypts the personal contact fields of offline member objects in place. Each
 * string becomes a hex string and back through EncryptUtils, using the key from
 * EncryptUtils.getUrlkey(). The object methods apply encryptStr or decryptStr to ten string fields
 * and return the same instance they received. Null or empty strings pass through untouched. A
 * conversion that throws leaves the input string unchanged.
 */
package com.rentedex.cmp.lib_offlinecontact.db;

import android.text.TextUtils;

import com.rentedex.cmp.common.utils.EncryptUtils;
import com.rentedex.cmp.lib_offlinecontact.db.entity.OfflineOrgMember;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;

public class OffDesUtil {

	/**
	 * A null argument gives null. The fields match turnDataDecrypt's list, so encrypting then
	 * decrypting restores each of the ten values.
	 */
	public static OfflineOrgMember turnDataEncrypt(OfflineOrgMember data) {
		if (data == null) {
			return null;
		}
		data.setAdds(encryptStr(data.getAdds()));
		data.setOff(encryptStr(data.getOff()));
		data.setEm(encryptStr(data.getEm()));
		data.setN(encryptStr(data.getN()));
		data.setTe(encryptStr(data.getTe()));
		data.setHomeadds(encryptStr(data.getHomeadds()));
		data.setWb(encryptStr(data.getWb()));
		data.setWx(encryptStr(data.getWx()));
		data.setWorkadds(encryptStr(data.getWorkadds()));
		data.setPort(encryptStr(data.getPort()));
		return data;
	}

	public static OfflineOrgMember turnDataDecrypt(OfflineOrgMember data) {
		if (data == null) {
			return null;
		}
		data.setAdds(decryptStr(data.getAdds()));
		data.setOff(decryptStr(data.getOff()));
		data.setEm(decryptStr(data.getEm()));
		data.setN(decryptStr(data.getN()));
		data.setTe(decryptStr(data.getTe()));
		data.setHomeadds(decryptStr(data.getHomeadds()));
		data.setWb(decryptStr(data.getWb()));
		data.setWx(decryptStr(data.getWx()));
		data.setWorkadds(decryptStr(data.getWorkadds()));
		data.setPort(decryptStr(data.getPort()));
		return data;
	}

	/**
	 * The argument must be non-null, since its getters are called at once. The same object comes
	 * back with ten fields encrypted.
	 */
	public static CMPOfflineContactMember turnDataEncrypt_(CMPOfflineContactMember data) {
		data.setAdds(encryptStr(data.getAdds()));
		data.setMobilePhone(encryptStr(data.getMobilePhone()));
		data.setMail(encryptStr(data.getMail()));
		data.setName(encryptStr(data.getName()));
		data.setTel(encryptStr(data.getTel()));
		data.setHomeadds(encryptStr(data.getHomeadds()));
		data.setWb(encryptStr(data.getWb()));
		data.setWx(encryptStr(data.getWx()));
		data.setWorkadds(encryptStr(data.getWorkadds()));
		data.setPort(encryptStr(data.getPort()));
		return data;
	}

	/**
	 * The ten fields are the same as turnDataEncrypt_ handles, in a different order. Order does
	 * not matter, because each field is converted on its own.
	 */
	public static CMPOfflineContactMember turnDataDecrypt(CMPOfflineContactMember data) {
		if (data == null) {
			return null;
		}
		data.setAdds(decryptStr(data.getAdds()));
		data.setTel(decryptStr(data.getTel()));
		data.setMail(decryptStr(data.getMail()));
		data.setName(decryptStr(data.getName()));
		data.setMobilePhone(decryptStr(data.getMobilePhone()));
		data.setHomeadds(decryptStr(data.getHomeadds()));
		data.setWb(decryptStr(data.getWb()));
		data.setWx(decryptStr(data.getWx()));
		data.setWorkadds(decryptStr(data.getWorkadds()));
		data.setPort(decryptStr(data.getPort()));
		return data;
	}

	public static void test(String str) {
		String value = encryptStr(str);
		decryptStr(value);
	}

	/**
	 * If encryption throws, the plain input is returned, so the result alone does not show whether
	 * it was encrypted.
	 */
	public static String encryptStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		try {
			return EncryptUtils.encryptStr2HexStr(str, EncryptUtils.getUrlkey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	/**
	 * If decryption throws, for example on text that was never encrypted, the input is returned as
	 * it is.
	 */
	public static String decryptStr(String str) {
		if (TextUtils.isEmpty(str)) {
			return str;
		}
		try {
			return EncryptUtils.decryptHexStr2Str(str, EncryptUtils.getUrlkey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
}
