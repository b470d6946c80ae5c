/*
 * Exposes the SDK's public operations through one facade. The constructor builds a MoKeyEngineCore
 * from the Android Context and Configs, and each public method forwards its arguments and callback
 * to a matching core method. Results arrive through the callback interfaces rather than return
 * values, except for the few getters that return a string or boolean directly. Most operations
 * first pass a shared 500 ms debounce held in the startTime field, so a guarded call made too soon
 * after an accepted one is dropped without any callback. The class also defines the integer result
 * codes and the protected message strings that pair with them by name.
 */
package cn.veltanix.mobile.key.sdk.api;

import android.content.Context;
import android.util.Log;

import cn.veltanix.mobile.key.sdk.util.StringUtils;
import cn.veltanix.mobile.key.sdk.api.Interface.OnActivateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyBatchP1StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyBatchP7StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyDecryptResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyPDFStampP7Result;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyPDFStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanySignResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnCompanyStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGenChangeImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetDeviceIDResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetKeyStateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnGetStampImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnModifyResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnSetStampImgResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserAuthSilent;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserBatchP1StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserBatchP7StampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserChangeResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserCommentResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserFastResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserPDFStampP7Result;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserPDFStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserResetResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSignResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentLoginResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentSign;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentSignStartResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserSilentStop;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserStampResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserStateResult;
import cn.veltanix.mobile.key.sdk.api.Interface.OnUserUpdateResult;
import cn.veltanix.mobile.key.sdk.entity.Configs;

/**
 * MoKeyEngine SDK提供接口引擎 本类中定义了SDK提供的所有方法
 */
public class MoKeyEngine {
	/** 共通错误code:请求成功 **/
	public static final int SUCCESS = 0;
	/** 共通错误code:网络环境异常 **/
	public static final int ERROR_NETWORK_INVALID = 160101;
	/** 共通错误code:安全存储错误 **/
	public static final int ERROR_SECURITY_STORE = 160102;
	/** 共通错误code:参数keyid为空 **/
	public static final int ERROR_NULL_KEYID = 160103;
	/** 共通错误code:SDK本地密钥未激活或丢失 **/
	public static final int ERROR_NULL_LOCAL_KEY = 160105;
	/** 已经有密钥存在，请勿重复激活 **/
	public static final int ERROR_LOCAL_KEY_EXIST = 160106;
	/** 操作类型与调用的接口不匹配 **/
	public static final int ERROR_ACTION_TYPE = 160108;
	/** 关闭键盘：关闭键盘用户取消了操作 **/
	public static final int ERROR_CLOSE_KEYBOARD_CODE = 160226;
	/** 客户端签名参数为空 **/
	public static final int ERROR_NULL_PARAMETER = 160129;
	/**
	 * Result code for a missing or badly formatted HTTPS certificate; its text is
	 * ERROR_MSG_HTTPS_CERT.
	 */
	public static final int ERROR_HTTPS_CERT = 160130;

	// 激活接口 返回错误码
	/** 密钥口令错误 **/
	public static final int ERROR_PIN_INCORRECT = 160109;
	/** http激活失败 **/
	public static final int ERROR_HTTP_ACTIVATE = 160110;
	/** 解密挑战数据失败 **/
	public static final int ERROR_DECRYPT_EVENTID = 160111;

	// 获取电子签名原文接口返回错误码
	/** 获取电子签名原文，请求时间戳过期 **/
	public static final int ERROR_GET_SIGN_CONTENT_TIME_INVALID = 160112;
	/** 获取电子签名原文，数据获取为空 **/
	public static final int ERROR_GET_SIGN_CONTENT_NULL = 160113;
	/** 获取电子签名原文，验证服务端签名失败 **/
	public static final int ERROR_GET_SIGN_CONTENT_VERIFY_SIGN = 160114;
	/** 获取电子签名原文，http返回错误 **/
	public static final int ERROR_HTTP_GET_SIGN_CONTENT = 160115;
	/** 个人数字签名Api高层返回错误码 **/
	public static final int ERROR_HTTP_USER_SIGN = 160116;
	/** 重置密钥Api高层返回错误码 **/
	public static final int ERROR_HTTP_RESET_KEY = 160117;
	/** 切换设备Api高层返回错误码 **/
	public static final int ERROR_HTTP_CHANGE_KEY = 160118;
	/** 企业签名请求失败 **/
	public static final int ERROR_HTTP_COMPANY_SIGN = 160127;
	/** 采集印章图片失败Api返回错误码 **/
	public static final int ERROR_IMG_COLLECT_ERROR = 160119;
	/** 获取印章图失败，http返回错误码 **/
	public static final int ERROR_IMG_HTTP_GETSIGNIMG = 160120;
	/** 保存印章图片失败，http返回错误码 **/
	public static final int ERROR_HTTP_SAVE_SEAL_IMG = 160121;
	/** 获取印章图失败，校验印章图片出错误错 **/
	public static final int ERROR_IMG_HASH_GETSIGNIMG = 160131;
	/** 挑战数据不存在或参数为空 **/
	public static final int ERROR_NULL_DATA = 160104;
	/**
	 * Reported when the activation code is empty; it pairs with ERROR_MSG_NULL_ACTIVATE_CODE.
	 */
	public static final int ERROR_NULL_ACTIVATE_CODE = 160224;
	/**
	 * Reported when the user key is lost or absent; its text is ERROR_MSG_NULL_USER_KEY.
	 */
	public static final int ERROR_NULL_USER_KEY = 160223;
	/**
	 * Reported when no seal image has been set; its text is ERROR_MSG_SEAL_IMG_NULL.
	 */
	public static final int ERROR_SEAL_IMG_NULL = 160222;
	/**
	 * Reported when no request address is configured or it is not HTTPS; its text is
	 * ERROR_MSG_NULL_REQUEST_URL.
	 */
	public static final int ERROR_NULL_REQUEST_URL = 160225;
	/** 开启关闭静默 **/
	public static final int ERROR_COLSE_SILENT = 160132;
	/**
	 * Silent-signing codes. This one means silent signing has not been started; its text is
	 * ERROR_MSG_DOSIGN_SILENT.
	 */
	public static final int ERROR_DOSIGN_SILENT = 160133;
	/**
	 * Reported when the requested silent duration is outside the range given in
	 * ERROR_MSG_DOSIGN_SILENT_EXITTIME.
	 */
	public static final int ERROR_DOSIGN_SILENT_EXITTIME = 160134;
	/**
	 * Reported when the current time falls outside the authorised silent window, per
	 * ERROR_MSG_DOSIGN_SILENT_TIME_OUT.
	 */
	public static final int ERROR_DOSIGN_SILENT_TIME_OUT = 160135;

	/**
	 * Server-side codes. Each name carries its own numeric value and pairs with the
	 * ERROR_MSG_SERVER_ string of the same suffix. Per those texts, 8110xx covers accounts,
	 * events, keys and certificates, 8111xx covers company accounts, and 8112xx covers PDF seal
	 * placement.
	 */
	public static final int ERROR_CODE_SERVER_811011 = 811011;
	public static final int ERROR_CODE_SERVER_811012 = 811012;
	public static final int ERROR_CODE_SERVER_811014 = 811014;
	public static final int ERROR_CODE_SERVER_811015 = 811015;
	public static final int ERROR_CODE_SERVER_811016 = 811016;
	public static final int ERROR_CODE_SERVER_811017 = 811017;
	public static final int ERROR_CODE_SERVER_811018 = 811018;
	public static final int ERROR_CODE_SERVER_811019 = 811019;
	public static final int ERROR_CODE_SERVER_811020 = 811020;
	public static final int ERROR_CODE_SERVER_811021 = 811021;
	public static final int ERROR_CODE_SERVER_811022 = 811022;
	public static final int ERROR_CODE_SERVER_811023 = 811023;
	public static final int ERROR_CODE_SERVER_811024 = 811024;
	public static final int ERROR_CODE_SERVER_811025 = 811025;
	public static final int ERROR_CODE_SERVER_811026 = 811026;
	public static final int ERROR_CODE_SERVER_811027 = 811027;
	public static final int ERROR_CODE_SERVER_811028 = 811028;
	public static final int ERROR_CODE_SERVER_811029 = 811029;
	public static final int ERROR_CODE_SERVER_811030 = 811030;
	public static final int ERROR_CODE_SERVER_811031 = 811031;
	public static final int ERROR_CODE_SERVER_811032 = 811032;
	public static final int ERROR_CODE_SERVER_811033 = 811033;
	public static final int ERROR_CODE_SERVER_811034 = 811034;
	public static final int ERROR_CODE_SERVER_811035 = 811035;
	public static final int ERROR_CODE_SERVER_811036 = 811036;
	public static final int ERROR_CODE_SERVER_811037 = 811037;
	public static final int ERROR_CODE_SERVER_811038 = 811038;
	public static final int ERROR_CODE_SERVER_811039 = 811039;
	public static final int ERROR_CODE_SERVER_811040 = 811040;
	public static final int ERROR_CODE_SERVER_811041 = 811041;
	/**
	 * Start of the 8111xx group, which the paired messages describe as company-account conditions.
	 */
	public static final int ERROR_CODE_SERVER_811100 = 811100;
	public static final int ERROR_CODE_SERVER_811101 = 811101;
	public static final int ERROR_CODE_SERVER_811102 = 811102;
	public static final int ERROR_CODE_SERVER_811103 = 811103;
	public static final int ERROR_CODE_SERVER_811104 = 811104;
	public static final int ERROR_CODE_SERVER_811105 = 811105;
	/**
	 * Start of the 8112xx group, which the paired messages describe as PDF stamping and
	 * positioning failures.
	 */
	public static final int ERROR_CODE_SERVER_811200 = 811200;
	public static final int ERROR_CODE_SERVER_811201 = 811201;
	public static final int ERROR_CODE_SERVER_811202 = 811202;
	public static final int ERROR_CODE_SERVER_811203 = 811203;
	public static final int ERROR_CODE_SERVER_811204 = 811204;
	public static final int ERROR_CODE_SERVER_811205 = 811205;
	public static final int ERROR_CODE_SERVER_811206 = 811206;
	public static final int ERROR_CODE_SERVER_811207 = 811207;
	/** 密钥锁定的错误码 */
	public static final int ERROR_KEY_LOCKED = 811030;

	/** 切换账号错误 */
	public static final int ERROR_CHANGE_NOT_ALLOWED = 160128;

	/** 共通错误信息:未配置网络地址或不是HTTPS地址 **/
	protected static final String ERROR_MSG_NULL_REQUEST_URL = "手机盾未配置网络地址或者不是HTTPS地址";
	/** 共通错误信息:API调用成功 **/
	protected static final String ERROR_MSG_SUCCESS = "手机盾调用成功";
	/** 共通错误信息:用户取消了操作 **/
	protected static final String ERROR_MSG_CLOSE_KEYBOARD_CODE = "用户取消了操作";
	/** 共通错误信息:网络环境异常 **/
	protected static final String ERROR_MSG_NETWORK_INVALID = "手机盾网络连接不可用";
	/** 共通错误信息:安全存储错误 **/
	protected static final String ERROR_MSG_SECURITY_STORE = "手机盾内部安全存储错误";
	/** 共通错误信息:keyId参数为空 **/
	protected static final String ERROR_MSG_NULL_KEYID = "手机盾接口传入的keyId参数为空";
	/** 共通错误信息:SDK本地密钥未激活或丢失 **/
	protected static final String ERROR_MSG_NULL_LOCAL_KEY = "手机盾密钥丢失或未激活";
	/** 已经有密钥存在，请勿重复激活 **/
	protected static final String ERROR_MSG_LOCAL_KEY_EXIST = "手机盾密钥已经存在，请勿重复激活";
	/** 操作类型与调用的接口不匹配 **/
	protected static final String ERROR_MSG_ACTION_TYPE = "手机盾操作类型与调用的接口不匹配";
	/** 切换账号不一致 **/
	protected static final String ERROR_MSG_CHANGE_NOT_ALLOWED = "手机盾切换账号不一致";
	/** 挑战数据不存在或参数为空 **/
	protected static final String ERROR_MSG_NULL_DATA = "手机盾挑战数据不存在或者参数未空";
	/** 用户密钥丢失或不存在 **/
	protected static final String ERROR_MSG_NULL_USER_KEY = "手机盾用户密钥丢失或不存在";
	/** 未设置签章图片 **/
	protected static final String ERROR_MSG_SEAL_IMG_NULL = "手机盾未设置签章图片";
	/** 密钥口令已锁定 **/
	protected static final String ERROR_MSG_KEY_LOCKED = "手机盾密钥口令密码已锁定";

	// 激活接口
	/** 客户端签名参数为空 **/
	protected static final String ERROR_MSG_NULL_PARAMETER = "手机盾客户端签名参数为空";
	/** 激活码为空 **/
	protected static final String ERROR_MSG_NULL_ACTIVATE_CODE = "手机盾激活码为空";
	/** 未配置证书或证书格式不正确 **/
	protected static final String ERROR_MSG_HTTPS_CERT = "手机盾未配置证书或证书格式不正确";
	/**
	 * Text for ERROR_PIN_INCORRECT (160109), the activation-time wrong-PIN code.
	 */
	protected static final String ERROR_MSG_PIN_INCORRECT = "手机盾密钥口令不正确";
	/** http激活失败 **/
	protected static final String ERROR_MSG_HTTP_ACTIVATE = "手机盾激活请求失败";
	/** 解密挑战数据失败 **/
	protected static final String ERROR_MSG_DECRYPT_EVENTID = "手机盾解密挑战数据失败";

	// 获取电子签名原文接口返回错误码
	/** 获取电子签名原文，请求时间戳过期 **/
	protected static final String ERROR_MSG_GET_SIGN_CONTENT_TIME_INVALID = "手机盾挑战数据超过有效期";
	/** 获取电子签名原文，数据获取为空 **/
	protected static final String ERROR_MSG_GET_SIGN_CONTENT_NULL = "手机盾挑战数据获取为空";
	/** 获取电子签名原文，验证服务端签名失败 **/
	protected static final String ERROR_MSG_GET_SIGN_CONTENT_VERIFY_SIGN = "手机盾获取签名原文时，验证服务端签名失败";
	/** 获取电子签名原文，http返回错误 **/
	protected static final String ERROR_MSG_HTTP_GET_SIGN_CONTENT = "手机盾获取原文信息请求失败";
	/** 个人数字签名Api高层返回错误码 **/
	protected static final String ERROR_MSG_HTTP_USER_SIGN = "手机盾个人签名请求失败";
	/** 重置密钥Api高层返回错误码 **/
	protected static final String ERROR_MSG_HTTP_RESET_KEY = "手机盾重置密钥请求失败";
	/** 切换设备Api高层返回错误码 **/
	protected static final String ERROR_MSG_HTTP_CHANGE_KEY = "手机盾切换设备请求失败";
	/** 企业签名请求失败 **/
	protected static final String ERROR_MSG_HTTP_COMPANY_SIGN = "手机盾企业签名请求失败";
	/** 采集印章图片失败Api返回错误码 **/
	protected static final String ERROR_MSG_IMG_COLLECT_ERROR = "手机盾采集签章图片失败";
	/** 获取印章图失败，http返回错误码 **/
	protected static final String ERROR_MSG_IMG_HTTP_GETSIGNIMG = "手机盾获取签章图片请求失败";
	/** 保存印章图片失败，http返回错误码 **/
	protected static final String ERROR_MSG_HTTP_SAVE_SEAL_IMG = "手机盾保存签章图片请求失败";
	/** 获取印章图失败，校验印章图片出错误错 **/
	protected static final String ERROR_MSG_IMG_HASH_GETSIGNIMG = "手机盾校验签章图片完整性失败";
	/** 关闭静默方法 **/
	protected static final String ERROR_MSG_COLSE_SILENT = "手机盾关闭静默签名失败";
	/**
	 * Text for ERROR_DOSIGN_SILENT: silent signing has not been turned on.
	 */
	protected static final String ERROR_MSG_DOSIGN_SILENT = "手机盾没有开启静默签名";
	/**
	 * Text for ERROR_DOSIGN_SILENT_EXITTIME. It tells the user the silent duration must be an
	 * integer from 1 to 12 inclusive.
	 */
	protected static final String ERROR_MSG_DOSIGN_SILENT_EXITTIME = "静默时间不符合要求,应是不小于1且不大于12的整数";
	/**
	 * Text for ERROR_DOSIGN_SILENT_TIME_OUT: the current time is outside the authorised silent
	 * period.
	 */
	protected static final String ERROR_MSG_DOSIGN_SILENT_TIME_OUT = "当前时间不在授权的静默时间范围内";

	/**
	 * Ends with a label and a full-width colon, so it reads as a prefix for detail text appended
	 * after it rather than as a complete message.
	 */
	protected static final String ERROR_MSG_SERVER_UNKNOWN = "手机盾出错啦。错误信息为：";

	/**
	 * Server message strings matching ERROR_CODE_SERVER_ constants by their numeric suffix. The
	 * 811030 text is identical to ERROR_MSG_KEY_LOCKED, just as ERROR_KEY_LOCKED shares the value
	 * 811030.
	 */
	protected static final String ERROR_MSG_SERVER_811011 = "手机盾系统内部错误,请联系管理员";
	protected static final String ERROR_MSG_SERVER_811012 = "手机盾操作数据库失败,请联系管理员";
	protected static final String ERROR_MSG_SERVER_811014 = "手机盾请求参数为空";
	protected static final String ERROR_MSG_SERVER_811015 = "手机盾业务账号不存在";
	protected static final String ERROR_MSG_SERVER_811016 = "手机盾业务账号已激活";
	protected static final String ERROR_MSG_SERVER_811017 = "手机盾业务账号未激活";
	protected static final String ERROR_MSG_SERVER_811018 = "手机盾事件不存在或已失效";
	protected static final String ERROR_MSG_SERVER_811019 = "手机盾签名图片不存在";
	protected static final String ERROR_MSG_SERVER_811020 = "手机盾初始化PDFServer配置失败";
	protected static final String ERROR_MSG_SERVER_811021 = "手机盾签章口令错误";
	protected static final String ERROR_MSG_SERVER_811022 = "手机盾待签名PDF文件不存在";
	protected static final String ERROR_MSG_SERVER_811023 = "手机盾用户PDF签章失败";
	protected static final String ERROR_MSG_SERVER_811024 = "手机盾密钥协同生成失败";
	protected static final String ERROR_MSG_SERVER_811025 = "手机盾密钥协同计算失败";
	protected static final String ERROR_MSG_SERVER_811026 = "手机盾用户生成证书失败";
	protected static final String ERROR_MSG_SERVER_811027 = "手机盾用户生成证书请求超时";
	protected static final String ERROR_MSG_SERVER_811028 = "手机盾验证接口处理失败";
	protected static final String ERROR_MSG_SERVER_811029 = "手机盾验证客户端设备信息失败";
	protected static final String ERROR_MSG_SERVER_811030 = "手机盾密钥口令密码已锁定";
	protected static final String ERROR_MSG_SERVER_811031 = "手机盾业务账号已停用";
	protected static final String ERROR_MSG_SERVER_811032 = "手机盾业务账号未使用证书";
	protected static final String ERROR_MSG_SERVER_811033 = "手机盾业务事件非法操作";
	protected static final String ERROR_MSG_SERVER_811034 = "手机盾业务账号证书已吊销";
	protected static final String ERROR_MSG_SERVER_811035 = "手机盾业务账号证书已过期";
	protected static final String ERROR_MSG_SERVER_811036 = "手机盾解析用户证书失败";
	protected static final String ERROR_MSG_SERVER_811037 = "手机盾事件已失效";
	protected static final String ERROR_MSG_SERVER_811038 = "手机盾签批图片不存在";
	protected static final String ERROR_MSG_SERVER_811039 = "手机盾验证签名值失败";
	protected static final String ERROR_MSG_SERVER_811040 = "手机盾认证客户端交互数据错误";
	protected static final String ERROR_MSG_SERVER_811041 = "手机盾操作类型不存在";

	/**
	 * Company-account messages for the 8111xx codes. For example, 811102 says the operator's
	 * remaining use count is zero.
	 */
	protected static final String ERROR_MSG_SERVER_811100 = "手机盾企业账户不存在";
	protected static final String ERROR_MSG_SERVER_811101 = "手机盾企业证书已过期";
	protected static final String ERROR_MSG_SERVER_811102 = "手机盾企业操作员操作次数为0";
	protected static final String ERROR_MSG_SERVER_811103 = "手机盾企业操作员未在指定时间使用";
	protected static final String ERROR_MSG_SERVER_811104 = "手机盾企业管理员未授权账户使用";
	protected static final String ERROR_MSG_SERVER_811105 = "手机盾企业证书不存在";

	/**
	 * PDF stamping messages for the 8112xx codes. 811206 states a keyword limit of 16 Chinese
	 * characters, and 811205 says the page is not A4.
	 */
	protected static final String ERROR_MSG_SERVER_811200 = "手机盾签章PDF关键字未找到";
	protected static final String ERROR_MSG_SERVER_811201 = "手机盾签章PDF关键字未定位";
	protected static final String ERROR_MSG_SERVER_811202 = "手机盾签章PDF位置横向超出页面范围";
	protected static final String ERROR_MSG_SERVER_811203 = "手机盾签章PDF位置纵向超出页面范围";
	protected static final String ERROR_MSG_SERVER_811204 = "手机盾签章关键字序号超出范围";
	protected static final String ERROR_MSG_SERVER_811205 = "手机盾签章PDF页面不是A4页面";
	protected static final String ERROR_MSG_SERVER_811206 = "手机盾签章PDF输入关键字超出最大长度16个汉字";
	protected static final String ERROR_MSG_SERVER_811207 = "手机盾签章PDF解析签名图片错误";

	/**
	 * Single core that every public method delegates to. It is assigned only in the constructor,
	 * so each engine instance owns exactly one core for its whole life.
	 */
	private MoKeyEngineCore core;

	/**
	 * 通过Configs对象传入配置信息创建MoKeyEngine。
	 * 
	 * @param context
	 * @param myConfig
	 *            配置信息。
	 */
	public MoKeyEngine(Context context, Configs myConfig) {
		// Builds the core immediately, so every method below may assume core is non-null. Separate
		// MoKeyEngine instances get separate cores and separate debounce windows.
		core = new MoKeyEngineCore(context, myConfig);
	}

	/**
	 * Time of the last accepted guarded call, in epoch milliseconds. Starting at 0 makes the first
	 * guarded call always pass, because the current time is far more than 500 ms past it. The
	 * guarded methods all share this field, so the window spans different operations.
	 */
	long startTime = 0;

	/**
	 * 判断是否连续点击，500毫秒以内做无效处理
	 * 
	 * @return
	 */
	private boolean consecutiveMouseClick() {
		// Elapsed time since the last accepted call. Suppressed calls do not update startTime, so
		// repeated taps cannot stretch the window.
		long sta = System.currentTimeMillis() - startTime;
		// A strict comparison, so exactly 500 ms counts as a repeat. For example, after acceptance
		// at t=1000, a call at 1400 gives 400 and is dropped, 1500 gives 500 and is dropped, and
		// 1501 gives 501 and is accepted.
		if (sta > 500) { // 连点间隔500毫秒
			// Only accepted calls move the window start. Reading the clock a second time here can
			// differ by a millisecond from the reading used above.
			startTime = System.currentTimeMillis();
			return false;
		} else {
			// true means the caller must return without doing anything. The caller's callback is
			// then never invoked for that attempt.
			return true;
		}
	}

	/**
	 * Debounced entry to the core's silent authorisation. It takes the activity name and an exit
	 * time and reports through OnUserAuthSilent.
	 */
	private void doUserAuthQuick(String activityName, int exitTime, OnUserAuthSilent callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Reached only when the debounce has accepted the call and already moved startTime
		// forward.
		core.userAuthSilent(activityName, exitTime, callback);
	}

	/**
	 * Forwards a silent-sign request straight to the core with no debounce, so it neither checks
	 * nor moves startTime.
	 */
	private void doUserQuick(String bus_no, String tips, byte[] data, OnUserSilentSign callback) {
		core.userSilentSign(bus_no, tips, data, callback);
	}

	/**
	 * Stops silent signing through the core, also without the debounce.
	 */
	private void doUserQuicktStop(String tips, OnUserSilentStop callback) {
		core.userSilentStop(tips, callback);
	}

	/**
	 * 功能： 手机盾密钥激活。
	 * 
	 * @param activityName
	 * @param keyinputActionCallback
	 */
	public void activateMoKey(String activityName, OnActivateResult keyinputActionCallback) {
		// A dropped repeat here gives no callback, so the caller must not wait on
		// keyinputActionCallback after a rapid second tap.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.activateKey(activityName, keyinputActionCallback);
	}

	/**
	 * 功能：使用激活码进行手机盾密钥激活。
	 * 
	 * @param activityName
	 * @param activateCode
	 * @param keyinputActionCallback
	 */
	protected void activateMoKeyWithCode(String activityName, String activateCode, OnActivateResult keyinputActionCallback) {
		// Protected, so only subclasses and same-package code can activate with an explicit code.
		// It shares the same debounce window as the public methods.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.activateKeyWithCode(activityName, activateCode, keyinputActionCallback);
	}

	/**
	 * 功能：关闭手机盾SDK的touchable
	 */
	public void colseUITouchable() {
		core.setWindowFlagOn();
	}

	/**
	 * 功能:将签名值转换为ANS1数据
	 * 
	 * @param eventId
	 * @return 转换后的ans1数据。
	 */
	public String convertSignValueToANS1(String eventId) {
		return core.decryptText(eventId);
	}

	/**
	 * 企业批量签名P1的业务接口
	 * 
	 * @param job
	 * @param service
	 * @param keyinputActionCallback
	 */
	public void doCompanyBatchStampP1(String job, String service, OnCompanyBatchP1StampResult keyinputActionCallback) {
		// Same guard as every debounced method. A company batch request made within 500 ms of any
		// other accepted guarded call is silently ignored.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyBatchP1Stamp(job, service, keyinputActionCallback);
	}

	/**
	 * 企业批量签名P7的业务接口
	 * 
	 * @param job
	 * @param service
	 * @param keyinputActionCallback
	 */
	public void doCompanyBatchStampP7(String job, String service, OnCompanyBatchP7StampResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyBatchP7Stamp(job, service, keyinputActionCallback);
	}

	/**
	 * 解密服务的业务接口
	 * 
	 * @param job
	 * @param service
	 * @param keyinputActionCallback
	 */
	public void doCompanyDecrypt(String job, String service, OnCompanyDecryptResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyDecrypt(job, service, keyinputActionCallback);
	}

	/**
	 * 登录服务的业务接口
	 * 
	 * @param job
	 * @param scene
	 * @param callback
	 */
	public void doCompanyLogin(String job, String scene, final OnCompanyLoginResult callback) {
		// The callback parameter is final only to allow capture by inner classes. Its value is
		// passed through unchanged.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyLogin(job, scene, callback);
	}

	/**
	 * 企业PDF盖章接口
	 * 
	 * @param tips
	 * @param scene
	 * @param callback
	 */
	public void doCompanyPDFStamp(String tips, String scene, OnCompanyPDFStampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyPdfStamp(tips, scene, callback);
	}

	/**
	 * 企业PDF P7盖章接口
	 * 
	 * @param tips
	 * @param scene
	 * @param callback
	 */
	public void doCompanyPDFStampP7(String tips, String scene, OnCompanyPDFStampP7Result callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyPdfStampP7(tips, scene, callback);
	}

	/**
	 * 企业签名服务的业务接口
	 * 
	 * @param job
	 * @param scene
	 * @param callback
	 */
	public void doCompanySign(String job, String scene, OnCompanySignResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companySign(job, scene, callback);
	}

	/**
	 * 企业签章服务的业务接口
	 * 
	 * @param job
	 * @param scene
	 * @param callback
	 */
	public void doCompanyStamp(String job, String scene, OnCompanyStampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.companyStamp(job, scene, callback);
	}

	/**
	 * 功能：开启用户静默签名
	 * 
	 * @param activityName
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void doUserAuthSilent(String activityName, String tips, OnUserSilentSignStartResult keyinputActionCallback) {
		// Starts silent signing using the activity name and tips. Per ERROR_DOSIGN_SILENT, later
		// silent signing depends on this start having been made.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userSilentSignStart(activityName, tips, keyinputActionCallback);
	}

	/**
	 * 功能：开启用户静默登录
	 * 
	 * @param access_token
	 * @param appid
	 * @param userSilentLogin
	 */
	public void doUserAuthSilentLogin(String access_token, String appid, OnUserSilentLoginResult userSilentLogin) {
		// Passes the access token and app id to the core's silent login. Both are forwarded
		// unchecked here.
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userSilentLogin(access_token, appid, userSilentLogin);
	}

	/**
	 * 功能：个人批量签名，P1格式
	 * 
	 * @param job
	 * @param service
	 * @param callback
	 *            回调
	 */
	public void doUserBatchStampP1(String job, String service, OnUserBatchP1StampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userBatchP1Stamp(job, service, callback);
	}

	/**
	 * 功能：个人批量签名，P7格式
	 * 
	 * @param job
	 * @param service
	 * @param callback
	 *            回调
	 */
	public void doUserBatchStampP7(String job, String service, OnUserBatchP7StampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userBatchP7Stamp(job, service, callback);
	}

	/**
	 * 功能:更换设备
	 * 
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void doUserChange(String tips, OnUserChangeResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Passes an empty keyId to the core. The ERROR_NULL_KEYID check in the three-argument
		// overload is therefore not applied on this path.
		core.userChange("", tips, keyinputActionCallback);
	}

	/**
	 * 功能:更换设备，keyId为空时返回ERROR_NULL_KEYID
	 * 
	 * @param keyId
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void doUserChange(String keyId, String tips, OnUserChangeResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Runs after the debounce, so an empty keyId still uses up the 500 ms window even though
		// the core is never reached.
		if (StringUtils.isEmpty(keyId)) {
			// Reports the failure synchronously on the calling thread and returns before touching
			// the core.
			keyinputActionCallback.onUserChangeResult(MoKeyEngine.ERROR_NULL_KEYID);
			return;
		}
		core.userChange(keyId, tips, keyinputActionCallback);
	}

	/**
	 * 功能：个人评论信息提交
	 * 
	 * @param bus_no
	 * @param inData
	 * @param keyinputActionCallback
	 *            回调
	 */
	public void doUserComment(String bus_no, String inData, OnUserCommentResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userComment(bus_no, inData, keyinputActionCallback);
	}

	/**
	 * 功能：用户快速重置密钥
	 * 
	 * @param bus_cert
	 * @param event_id
	 * @param callback
	 */
	public void doUserFastReset(String bus_cert, String event_id, final OnUserFastResetResult callback) {
		// No debounce: a fast reset is forwarded even when other guarded calls ran moments
		// earlier, and it does not move startTime.
		core.userFastReset(bus_cert, event_id, callback);
	}

	/**
	 * 登录服务的业务接口
	 * 
	 * @param job
	 * @param scene
	 * @param callback
	 */
	public void doUserLogin(String job, String scene, final OnUserLoginResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userLogin(job, scene, callback);
	}

	/**
	 * 功能:个人PDF签名服务
	 * 
	 * @param tips
	 * @param scene
	 * @param callback
	 */
	public void doUserPDFStamp(String tips, String scene, OnUserPDFStampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userPdfStamp(tips, scene, callback);
	}

	/**
	 * 功能：个人PDF签名服务（P7）
	 * 
	 * @param tips
	 * @param scene
	 * @param callback
	 */
	public void doUserPDFStampP7(String tips, String scene, OnUserPDFStampP7Result callback) {
		// Forwarded without the debounce, unlike doUserPDFStamp, so rapid repeats each reach the
		// core.
		core.userPdfStampP7(tips, scene, callback);
	}

	/**
	 * 功能:用户重置密钥
	 * 
	 * @param tips
	 * @param activityname
	 * @param keyinputActionCallback
	 */
	public void doUserReset(String tips, String activityname, OnUserResetResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userReset(tips, activityname, keyinputActionCallback);
	}

	/**
	 * 功能：个人签名
	 * 
	 * @param bus_no
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void doUserSign(String bus_no, String tips, OnUserSignResult keyinputActionCallback) {
		// Logs before the debounce check, so even calls that are then dropped still produce this
		// log line with their timestamp.
		Log.i("MoKeyEngine", "-- 调用签名doUserLogin sta::" + System.currentTimeMillis());
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Reached only for accepted calls. bus_no and tips go to the core unchanged.
		core.userSign(bus_no, tips, keyinputActionCallback);
	}

	/**
	 * 功能：用户签批信息
	 * 
	 * @param bus_cert
	 * @param event_id
	 * @param callback
	 */
	public void doUserStamp(String bus_cert, String event_id, OnUserStampResult callback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Forwards the certificate and event id for the user's stamp operation.
		core.userStamp(bus_cert, event_id, callback);
	}

	/**
	 * 功能:密钥更新
	 * 
	 * @param tips
	 * @param activityName
	 * @param keyinputActionCallback
	 */
	public void doUserUpdate(String tips, String activityName, OnUserUpdateResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		core.userUpdate(tips, activityName, keyinputActionCallback);
	}

	/**
	 * 功能：SDK资源释放
	 */
	public void finalizeAPI() {
		// Delegates cleanup to the core. The core field stays assigned afterward, so later calls
		// on this engine still reach the same core object.
		core.releaseResources();
	}

	/**
	 * 功能:用户更换证书签章图片
	 * 
	 * @param tips
	 * @param bus_cert
	 * @param keyinputActionCallback
	 */
	public void genChangeImg(String tips, String bus_cert, OnGenChangeImgResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Debounced like the other image operations. Per ERROR_IMG_COLLECT_ERROR and
		// ERROR_HTTP_SAVE_SEAL_IMG, image collection and saving failures have their own codes.
		core.genChangeImage(tips, bus_cert, keyinputActionCallback);
	}

	/**
	 * 功能 获取设备deviceId
	 * 
	 * @param callback
	 */
	public void getDeviceID(OnGetDeviceIDResult callback) {
		// Not debounced, so a device-id lookup can run alongside or just after any guarded
		// operation.
		core.getDeviceId(callback);
	}

	/**
	 * 获取错误对应的错误信息<br>
	 * 
	 * @param code
	 * @return
	 */
	public String getErrMsg(int code) {
		// Maps any result code, local or server, to its text by asking the core. This class itself
		// does no lookup.
		return core.getErrorMessage(code);
	}

	/**
	 * 获取密钥状态
	 * 
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void getKeyState(String tips, OnGetKeyStateResult keyinputActionCallback) {
		// Key-state queries skip the debounce and never move startTime.
		core.getKeyState(tips, keyinputActionCallback);
	}

	/**
	 * 功能：获取印章图片
	 * 
	 * @param bus_cert
	 * @param keyinputActionCallback
	 */
	public void getStampImg(String bus_cert, OnGetStampImgResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Per ERROR_IMG_HASH_GETSIGNIMG, a fetched image whose integrity check fails has its own
		// result code.
		core.getStampImage(bus_cert, keyinputActionCallback);
	}

	/**
	 * 获取用户状态
	 * 
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void getUserState(String tips, OnUserStateResult keyinputActionCallback) {
		// User-state queries also skip the debounce.
		core.getUserState(tips, keyinputActionCallback);
	}

	/**
	 * 功能： 获取手机盾SDK版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		return core.getDeviceSecret();
	}

	/**
	 * 功能： 手机盾密钥口令控件/激活控件 ，用户输入取消标识
	 * 
	 * @return
	 */
	public boolean moKeyUICancel() {
		return core.isKeyUsable();
	}

	/**
	 * 功能： 手机盾密钥口令控件/激活控件 是否显示
	 * 
	 * @return
	 */
	public boolean moKeyUIIsShow() {
		return core.isKeyReady();
	}

	/**
	 * 密钥修改口令
	 * 
	 * @param tips
	 * @param keyinputActionCallback
	 */
	public void modifyPin(String tips, OnModifyResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// PIN changes share the debounce window with signing and activation.
		core.modifyPassword(tips, keyinputActionCallback);
	}

	/**
	 * 功能：开启SDK的touchable
	 */
	public void openUITouchable() {
		core.setWindowFlagOff();
	}

	/**
	 * 功能：设置一张印章图片
	 * 
	 * @param bus_cert
	 * @param keyinputActionCallback
	 */
	public void setStampImg(String bus_cert, OnSetStampImgResult keyinputActionCallback) {
		if (consecutiveMouseClick()) { // 连点500毫秒内只执行1次
			return;
		}
		// Guarded by the same window as getStampImg, so setting and then immediately fetching a
		// seal image within 500 ms drops the fetch.
		core.setStampImage(bus_cert, keyinputActionCallback);
	}

}
