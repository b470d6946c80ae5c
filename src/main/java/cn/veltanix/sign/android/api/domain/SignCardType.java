/*
 * Maps identity document kinds to codes 1 to 5, and toString returns the bare code, so
 * TYPE_PASSPORT_CARD prints as "3" and not its name.
 */
package cn.veltanix.sign.android.api.domain;

public enum SignCardType {

	TYPE_IDENTITY_CARD(1),	//身份证
	
	TYPE_OFFICER_CARD(2),	//军官证
	
	TYPE_PASSPORT_CARD(3),	//护照

	TYPE_RESIDENT_CARD(4),	//户口簿


	TYPE_OTHER(5);	//其它或者戶口本

	private int nCode;
	
	private SignCardType(int nCode) {
		this.nCode = nCode;
	}
	
	@Override
	public String toString() {
		return String.valueOf(nCode);
	}
}
