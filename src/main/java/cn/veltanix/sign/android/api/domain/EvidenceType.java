/*
 * Maps each kind of evidence to the integer code that getEvidenceType returns, with 100 for
 * unknown kinds.
 */
package cn.veltanix.sign.android.api.domain;

public enum EvidenceType {


	TYPE_PHOTO(1),	//照片

	TYPE_AUDIO(2),	//音频

	TYPE_VIDEO(3),	//视频

	TYPE_HANDWRITE(4),//手写

	TYPE_MESSAGE(5),	//短信

	TYPE_OTHER(100);//未知类型

	private int nCode;

	EvidenceType(int nCode) {
		this.nCode = nCode;
	}

	public int getEvidenceType() {
		return nCode;
	}

}
