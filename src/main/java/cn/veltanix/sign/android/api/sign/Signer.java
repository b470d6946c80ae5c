/*
 * Identity of an individual signer, serialized through its exposed name, credential number and
 * credential type code. The constructor requires a non-empty name under 512 characters and a
 * non-empty number. The type's toString() replaces the default "1".
 */
package cn.veltanix.sign.android.api.sign;

import cn.veltanix.sign.android.api.domain.SignCardType;
import cn.veltanix.sign.android.gson.annotations.Expose;

/**
 * 
 * <b>说明:</b><br>
 * 个人签名实体
 */
public class Signer {
	
	@Expose
	protected String UName;

	@Expose
	protected String CredNumber;

	@Expose
	protected String CredType = "1";

	/**
	 * 
	 * <b>说明:</b><br>
	 * 构造函数
	 * 
	 * @param uname 证件用户名
	 * @param credNumber 证件号码
	 * @param credType 证件类型
	 */
	public Signer(String uname, String credNumber, SignCardType credType) {
		if(uname == null || uname.length() == 0 || uname.length() >= 512 ||
				credNumber == null || credNumber.length() == 0) {
			throw new IllegalArgumentException("Signer constructor parameter invalid");	
		}
		this.UName = uname;
		this.CredNumber = credNumber;
		this.CredType = credType.toString();
	}
}
