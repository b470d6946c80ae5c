/*
 * Public entry point for trusted signing. One DataSignCore, built from the Context in the
 * constructor, receives every call unchanged, and each result is returned as the core gives it.
 * The constants give the meaning of the int results: 0 is success, and each error code is the
 * prefix 140, then a two-digit group for the operation, then a two-digit item. For example, 140302
 * reads as 140, group 03 (setting the original), item 02. setContext lets the caller swap the
 * Context later without rebuilding the core.
 */
package cn.veltanix.sign.android.api.sign;

import android.content.Context;

import cn.veltanix.sign.android.api.Interface.IDataSignAPI;
import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.domain.EvidenceType;

/**
 * <strong>功能描述</strong>
 *
 * <ul>
 * <li>可信签名API
 * </ul>
 **/
public class DataSignAPI implements IDataSignAPI {

	/**
	 * Package-visible and set only in the constructor; every method below forwards to it.
	 */
	DataSignCore core;
	
	/**
	 * Value 0 in the code table below, meaning the operation succeeded.
	 */
	public static final int SUCCESS = 0;
	
	/**
	 * *********************************************************************错误码含义说明*********************************************************************
	 * ------------------------------------------------------------（succeeded）--------------------------------------------------------------
	 * 取值：       0 		含义：操作成功！<br>
	 * -----------------------------------------------------------（system error）--------------------------------------------------------------
	 * 错误码前三位：140
	 */
	//程序错误
	public static final int ERROR_API_NOT_INITED = 140101;
	
	//设置业务名称
	public static final int ERROR_ILLEGAL_BUSINESS = 140201;
	public static final int ERROR_NULL_BUSINESS = 140202;
	
	//设置原文
	public static final int ERROR_NULL_ORIGINAL_CONTENT = 140301;
	public static final int ERROR_ORIGINAL_ALREADY_SET = 140302;
	
	//显示签名面板
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 140401;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE = 140402;
	public static final int ERROR_DIALOG_IS_REPEAT_CALL = 140403;
	public static final int ERROR_OUT_OF_MEMORY = 140404;
	public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 140405;
	public static final int ERROR_WRONG_SIGNINDEX = 140406;
	
	//添加签名举证信息
	public static final int ERROR_SIGNATURE_HAVE_CONTENT = 140501;
	public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT = 140502;
	public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE = 140503;
	
	//添加身份验证信息
	public static final int ERROR_ADD_IDENTIFICATION_NULL_CONTENT = 140407;
	/**
	 * The identification codes 140407 and 140408 use group 04, the same as the sign board codes,
	 * rather than a group of their own.
	 */
	public static final int ERROR_CAMERA_PERMISSIONDENIED = 140408;
	
	//生成签名数据
	public static final int ERROR_GENREQUEST_NULL_SIGN = 140602;
	
	//添加单位印章
	public static final int ERROR_ILLEGAL_CACHET = 140701;
	
	//添加照片信息
	public static final int ERROR_ADDPHOTO_WRONG_INDEX = 140801;
	
	//设置服务器证书
	public static final int ERROR_NULL_SERVERCERT = 140901;
	public static final int ERROR_WRONG_SERVERCERT = 140902;
	
	/**
	 * 初始化
	 * @param context
	 */
	public DataSignAPI(Context context) {
		// Constructed here, so core is non-null for every later call.
		core = new DataSignCore(context);
	}

	@Override
	public void setContext(Context context) {
		// Passes the new Context to the existing core instead of creating a new one.
		core.setContext(context);
	}
	
	/**
	 * 
	 * @description
	 *    添加印章
	 */
	@Override
	public int addTUnitSign(UnitSignConfig signCachet){
		return core.addTUnitSign(signCachet);
	}
	
	/**
	 * 
	 * @description
	 *    添加用户签名
	 */
	@Override
	public int addTUserSign(UserSignConfig userSign){
		return core.addTUserSign(userSign);
	}
	
	/**
	 * 
	 * @description
	 *         签名面板接口
	 */
	@Override
	public int showTSignBoard(int signIndex){
		// No check on signIndex is made here; it goes to the core as given.
		return core.showTSignBoard(signIndex);
	}
	
	/**
	 * 
	 * @description
	 *    生成可信签名数据包
	 * @return 
	 * 格式为json字符串
	 */
	@Override
	public Object genTEncData(){
		return core.genTEncData();
	}
	
	/**
	 * 
	 * @description
	 *    重置
	 */
	@Override
	public void resetTAPI(){
		core.resetTAPI();
	}
	

	/**
	 * 
	 * @description
	 *    关闭操作
	 */
	@Override
	public void finalizeTAPI(){
		core.finalizeTAPI();
	}
	
	/**
	 * 
	 * @description
	 *    检查是否就绪
	 * @return 
	 * 出错时返回错误码
	 * 正确时返回0
	 */
	@Override
	public int isReadyToGen(){
		// 0 means ready; otherwise the result is an error code, as the doc comment above states.
		return core.isReadyToGen();
	}
	
	/**
	 * 
	 * @description
	 *    添加身份验证信息
	 * @return 
	 * 出错时返回错误码
	 * 正确时返回0
	 */
	@Override
	public int addTIdentificationMethod(int signIndex, int evidenceType, byte[] content){
		return core.addTIdentificationMethod(signIndex, evidenceType, content);
	}
	
	/**
	 * 
	 * @description
	 *    添加证据信息
	 * @return 
	 * 0 success
	 * 其他 failed
	 */
	@Override
	public int addTEvidence(int signIndex, byte[] content, EvidenceType evidenceType){
		// The argument order differs from addTIdentificationMethod: content comes before the type.
		return core.addTEvidence(signIndex, content, evidenceType);
	}
	
	/**
	 * 
	 * @description
	 *    获取版本号
	 */
	@Override
	public String getVersion(){
		return core.getVersion();
	}
	
	/**
	 * 
	 * @description
	 *    设置回调事件
	 */
	@Override
	public void setOnTrustSignResultListener(OnTrustSignResultListener resultListener){
		core.setOnTrustSignResultListener(resultListener);
	}
	
	/**
	 * 
	 * @description
	 *    设置服务器证书
	 */
	@Override
	public int setTServerCert(String serverCert) {
		// Forwards to the core's setServerCert, whose name differs from the interface method.
		return core.setServerCert(serverCert);
	}

	/**
	 * 
	 * @description
	 *        设置业务编号
	 */
	@Override
	public int setTBusiness(String businessId) {
		return core.setTBusiness(businessId);
	}

	/**
	 * 
	 * @description
	 *    设置原文
	 */
	@Override
	public int setTOriginal(byte[] oriConfByte) {
		// The byte array reference is handed to the core as is.
		return core.setTOriginal(oriConfByte);
	}
}
