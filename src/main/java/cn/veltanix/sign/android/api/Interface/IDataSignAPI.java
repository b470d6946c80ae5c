package cn.veltanix.sign.android.api.Interface;

import android.content.Context;

import cn.veltanix.sign.android.api.domain.EvidenceType;
import cn.veltanix.sign.android.api.sign.UnitSignConfig;
import cn.veltanix.sign.android.api.sign.UserSignConfig;

/**
 * SDK接口
 *
 */
public interface IDataSignAPI {

	
	/**
	 * 获取预留参数
	 * @return
	 */
	public Object genTEncData();
	
	/**
	 * 显示签名选择界面
	 * @param requestCode
	 * @return SUCCESS: 表示参数符合要求，并将启动SDK Activity。
	 */
	public int showTSignBoard(int requestCode);
	
	/**
	 * 添加原文
	 * @param originalData
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int setTOriginal(byte[] originalData);
	
	/**
	 * 添加签名者信息
	 * TUnitSign,TUserSign至少有一个不为空
	 * @param unitSignConfig
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTUnitSign(UnitSignConfig unitSignConfig);
	
	/**
	 * 添加个人签名信息
	 * TUnitSign,TUserSign至少有一个不为空
	 * @param userSignConfig
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTUserSign(UserSignConfig userSignConfig);
	
	/**
	 * 签名附加信息
	 * @param evidenceType
	 * @param evidenceValue
	 * @param signatureType
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTEvidence(int evidenceType, byte[] evidenceValue, EvidenceType signatureType);
	
	/**
	 * 设置预留参数
	 * @param custom
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int setTBusiness(String custom);
	
	/**
	 * 设置服务器端证书
	 * @param serverCert
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int setTServerCert(String serverCert);
	
	/**
	 * 添加附加要素
	 * @param evidenceType
	 * @param data
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTIdentificationMethod(int evidenceType, int cnt,byte[] data);
	
	/**
	 * 通过返回的状态码判断是否准备好做签名。
	 * @return SUCCESS: 表示参数符合要求。
	 * 0 ：表达可以进行签名
	 * ERROR_UNITORUSER : 签名者信息不能同时为空
	 * ERROR_LISTUNITORUSER : 文档签名者和个人签名者数目之和应该小于100
	 * ERROR_EVIDENCETYPE : 附加要素类型出错
	 * ERROR_ETSI_ASSSIGANTURE : 要进行联合签名的数据错误
	 * ERROR_ETSI_NOTIFY :要签名的数据没有添加原文。
	 */
	public int isReadyToGen();

	/**
	 * 重置TAPI参数
	 */
	void resetTAPI();

	/**
	 * 释放TAPI资源
	 */
	void finalizeTAPI();

	/**
	 * 获取当前SDK版本
	 * @return SDK version string
	 */
	String getVersion();

	/**
	 * 设置OnTrustSignResultListener
	 * @param onTrustSignResultListener
	 */
	void setOnTrustSignResultListener(OnTrustSignResultListener onTrustSignResultListener);

	/**
	 * 使用户可以规范第3方APP
	 * @param context
	 */
	void setContext(Context context);
}
