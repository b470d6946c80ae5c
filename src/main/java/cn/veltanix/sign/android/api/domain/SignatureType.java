package cn.veltanix.sign.android.api.domain;

/**
 * Unlike the other enums here, these constants carry no numeric code.
 */
public enum SignatureType {

	SIGN_TYPE_SIGN, 
	//仅仅签名

	SIGN_TYPE_SIGN_COMMENT, 
	//签名 + 批注 点击图片后出现的弹窗中签名、批注都有
	SIGN_TYPE_COMMENT,//仅仅批注 长按后，弹窗只有批注，没有签名

	SIGN_TYPE_DATASIGN//数据签名
}
