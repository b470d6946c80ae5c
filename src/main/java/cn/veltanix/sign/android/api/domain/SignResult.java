/*
 * Mutable holder for the values of a signing result: result code, signature index and type, point
 * stack text, and two image byte arrays. The getters return the stored arrays themselves, so a
 * caller's changes show in this object. Fields left unset stay 0 or null.
 */
package cn.veltanix.sign.android.api.domain;

public class SignResult {
	private byte[] eviPic;
	private String pointStack;
	private int resultCode;
	private int signIndex;
	private byte[] signPic;
	private SignatureType signType;

	public byte[] getEviPic() {
		return eviPic;
	}

	public String getPointStack() {
		return pointStack;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getSignIndex() {
		return signIndex;
	}

	public byte[] getSignPic() {
		return signPic;
	}

	public SignatureType getSignType() {
		return signType;
	}

	public void setEviPic(byte[] eviPic) {
		this.eviPic = eviPic;
	}

	public void setPointStack(String pointStack) {
		this.pointStack = pointStack;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setSignIndex(int signIndex) {
		this.signIndex = signIndex;
	}

	public void setSignPic(byte[] signPic) {
		this.signPic = signPic;
	}

	public void setSignType(SignatureType signType) {
		this.signType = signType;
	}
}
