package cn.veltanix.sign.android.api.Interface;

import android.content.Context;

import cn.veltanix.sign.android.api.domain.EvidenceType;
import cn.veltanix.sign.android.api.sign.OriginalConfig;
import cn.veltanix.sign.android.api.sign.UnitSignConfig;
import cn.veltanix.sign.android.api.sign.UserSignConfig;

/**
 * SDK 接口
 *
 */
public interface ITrustSignAPI {

	/**
	 * 获取预留参数
	 * @return
	 */
	public Object genTEncData();
	
	/**
	 * 显示签名界面
	 * @param requestCode
	 * @return SUCCESS: 表示参数符合要求，并将启动SDK Activity。
	 */
	public int showTSignBoard(int requestCode);
	
	/**
	 * 添加原文
	 * @param originalConfig 原文对象
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int setTOriginal(OriginalConfig originalConfig);
	
	/**
	 * 添加单位用户信息
	 * TUnitSign,TUserSign至少有一个不为空
	 * @param unitSignConfig 单位用户信息
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTUnitSign(UnitSignConfig unitSignConfig);
	
	/**
	 * 添加个人用户信息
	 * TUnitSign,TUserSign至少有一个不为空
	 * @param userSignConfig 个人用户信息
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTUserSign(UserSignConfig userSignConfig);
	
	/**
	 * 为签名附加信息
	 * @param evidenceType 1:UserId，需要签名者的身份Id<br>
	 *                     2:MobilePhone，需要设置用户手机号<br>
	 *                     3:Certificate，需要设置用户DER公钥证书<br>
	 *                     4:Address,需要设置用户当前的地理位置<br>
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
	 * 添加身份系统的身份验证类别
	 * @param authType ：<br>
     *        CznicAuth_SMS,//短信：<br>
     *        CznicAuth_T_Email,//邮箱：<br>
     *        CznicAuth_Choice,//必选其一：<br>
     *        CznicAuth_VZM_PKI,//验证码 PKI：<br>
     *        CznicAuth_SMSOCA,//身份系统认证：<br>
     *        CznicAuth_KaBIO_PKCS1,//活体检测：<br>
     *        CznicAuth_STMBADS,//stmbads 短信图片认证：<br>
     *        CznicAuth_none,//默认型：<br>
     *        CznicAuth_Quallity_elec_PKCS7,//配合印控认证：<br>
	 * @param count 需要该认证方式的次数，大于0
	 * @param data 需要验证的参数集合
	 * @return SUCCESS: 表示参数符合要求。
	 */
	public int addTIdentificationMethod(int authType, int count,byte[] data);
	
	/**
	 * 通过该方法的返回值,验证设置的信息是否合法
	 * @return SUCCESS: 表示参数符合要求。<br>
	 * 0 ：表达可以进行签名<br>
	 * ERROR_UNITORUSER : 签名者信息不能同时为空<br>
	 * ERROR_LISTUNITORUSER : 文档签名者和个人签名者数目之和应该小于100<br>
	 * ERROR_EVIDENCETYPE : 附加要素类型出错<br>
	 * ERROR_ETSI_ASSSIGANTURE : 要进行联合签名的数据错误<br>
	 * ERROR_ETSI_NOTIFY :要签名的数据没有添加原文<br>
	 */
	public int isReadyToGen();

	/**
	 * 重置所有设置参数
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
	 * 设置OnTrustSignResultListener回调
	 * @param onTrustSignResultListener 回调监听
	 */
	void setOnTrustSignResultListener(OnTrustSignResultListener onTrustSignResultListener);

	/**
	 * 使用户可以规范第3方APP
	 * @param context 上下文
	 */
	void setContext(Context context);
}
