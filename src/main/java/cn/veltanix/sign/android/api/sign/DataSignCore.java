/*
 * Acts as a facade for a data-signing flow. The constructor loads configuration and logs any
 * missing permissions. Callers then register handwritten signatures and seals, set a business id,
 * a server certificate and original data, attach evidence or identification to a signature by
 * index, show a signing board, and finally build an upload datagram. All steps share one in-memory
 * cache and a set of flags, and most return an int code where DataSignAPI.SUCCESS means success
 * and other values name the failed check. The board flow keeps mIsShowing and mTrustSignAPI as
 * shared state, which the confirm, cancel and dismiss callbacks reset.
 */
package cn.veltanix.sign.android.api.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.config.ConfigManager;
import cn.veltanix.sign.android.api.domain.EvidenceType;
import cn.veltanix.sign.android.api.domain.SignResult;
import cn.veltanix.sign.android.api.domain.SignatureType;
import cn.veltanix.sign.android.api.exceptions.TLogUtils;
import cn.veltanix.sign.android.api.sign.UI.Interface.ISignInputApi;
import cn.veltanix.sign.android.api.sign.UI.Interface.OnConfirmListener;
import cn.veltanix.sign.android.api.sign.utils.BitmapUtil;
import cn.veltanix.sign.android.api.sign.utils.secx.Base64Utils;
import cn.veltanix.sign.android.api.sign.utils.secx.TrustdoSecUtil;

import java.security.PublicKey;
import java.util.ArrayList;

/**
 * <strong>功能描述</strong>
 *
 * <ul>
 * <li>数据签名版可信签名API实现 （外观模式）
 * </ul>
 **/
public class DataSignCore {

	private final String API_VERSION = "Android_Trust_DataSign_API_1.0.02329";

	private Context mContext; // 上下文
	/**
	 * Set only after the dialog is shown and its listener attached, and cleared by a successful
	 * confirm, a cancel or a dismiss; while true, showTSignBoard returns 140403.
	 */
	private boolean mIsShowing = false; // 是否正在显示对话框
	
	private DataTrustMemcache mCache; // 缓存

	private ConfigManager mConfigManager; // 配置读取器

	private OnTrustSignResultListener mTSignResultListener; // 签名回调接口
	private ISignInputApi mTrustSignAPI; // 签名面板UI接口

	/**
	 * Set at the end of the constructor and cleared only by finalizeTAPI, after which every gated
	 * method returns 140101; resetTAPI leaves it set.
	 */
	private boolean isInitialized = false; // 是否完成初始化
	/**
	 * This flag and the next are both required by isReadyToGen and are cleared by resetTAPI and
	 * finalizeTAPI.
	 */
	private boolean isSetBusiness = false; // 是否设置业务名称
	private boolean isSetServerCert = false; // 是否设置服务器证书
	
	/**
	 * setTBusiness accepts ids of exactly this many characters, so a 15-character id yields
	 * 140201.
	 */
	private final int BUSINESS_LENGTH = 16;

	/**
	 * The signature whose board is open; the confirm callback reads it to store the drawn image
	 * and evidence.
	 */
	private UserSignConfig userSignObj = null; // 操作的手写签名
	/**
	 * Created anew for each board, filled by the callbacks and handed to the listener.
	 */
	private SignResult signResult = null; // 返回结果

	protected DataSignCore(Context context) {
		this.mContext = context;
		this.mCache = new DataTrustMemcache();

		this.mConfigManager = ConfigManager.newInstance(mContext); // 读取配置
		mConfigManager.clearBuffer();

		ArrayList<String> unSupportedPermissions = mConfigManager.getUnsupportedPermissions();
		// 在日志中打印出缺少的权限
		if (unSupportedPermissions != null && unSupportedPermissions.size() != 0) {
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			TLogUtils.w("TrustSign", String.format("%-55s|\n", "| DataSignAPI requires permissions:"));
			TLogUtils.w("TrustSign", String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			// Each permission becomes one line padded to 55 characters and closed by a bar, so the
			// block lines up with the header lines above.
			String permissions = "";
			for (String permission : unSupportedPermissions) {
				permissions = permissions + String.format("%-55s|\n", "| " + permission);
			}
			TLogUtils.w("TrustSign", permissions);
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			TLogUtils.saveLog(permissions, true);
		}
		
		isInitialized = true; // 初始化完成
	}

	/**
	 * Checks run in order: initialization, then index, then content, so an unknown index with
	 * empty content returns 140406. The first cached signature with that index is used whatever
	 * its type. Only the SHA-1 hex digest of the content is stored, and the code from
	 * addInnerOrOuterEvidence is returned.
	 */
	protected int addTEvidence(int signIndex, byte[] content, EvidenceType evidenceType) {
		// 是否进行初始化
		if (!isInitialized) {
			return 140101; // 初始化没有完成
		}

		// 查找这个标识的签名
		ArrayList<UserSign> signs = mCache.getSignatures();
		UserSign temp = null;
		for (UserSign item : signs) {
			if (item.getSignIndex() == signIndex) {
				temp = item;
				break;
			}
		}
		if (temp == null) {
			return 140406; // 错误序号
		}
		// 有这个标识的签名
		if (content == null || content.length <= 0) {
			return 140502; // 证据内容为空
		}
		// 0 is passed here, while the board's confirm path passes -2 for the handwriting digest.
		return temp.addInnerOrOuterEvidence(0, TrustdoSecUtil.getInstance().sha1DigestHexStr(content), evidenceType);
	}

	/**
	 * Uses the same lookup as addTEvidence, but the content is kept whole, Base64-encoded without
	 * line breaks, and addIdentification's code is returned.
	 */
	protected int addTIdentificationMethod(int signIndex, int identificationType, byte[] content) {
		// 是否进行初始化
		if (!isInitialized) {
			return 140101; // 初始化没有完成
		}

		// 查找这个标识的签名
		ArrayList<UserSign> signs = mCache.getSignatures();
		UserSign temp = null;
		for (UserSign item : signs) {
			if (item.getSignIndex() == signIndex) {
				temp = item;
				break;
			}
		}
		if (temp == null) {
			return 140406; // 错误序号
		}

		// 有这个标识的签名
		if (content == null || content.length <= 0) {
			return 140407; // 身份验证内容为空
		}
		return temp.addIdentification(
				identificationType,
				Base64.encodeToString(content, Base64.NO_WRAP));
	}

	/**
	 * Seals are appended with no duplicate check, so adding one seal twice keeps two entries.
	 */
	protected int addTUnitSign(UnitSignConfig signCachet) {
		// 是否进行初始化
		if (!isInitialized) {
			return 140101; // 初始化没有完成
		}
		if (signCachet == null) {
			return 140701; // 印章为空
		}
		this.mCache.getCachets().add(signCachet); // 缓存印章
		return DataSignAPI.SUCCESS;
	}

	/**
	 * A signature is keyed by the pair of sign index and sign type. A match is replaced in place
	 * and keeps its list position; otherwise the new signature is appended. All four board and
	 * area sizes must be at least 10, so a board width of 9 returns 140903.
	 */
	protected int addTUserSign(UserSignConfig userSign) {
		// 是否进行初始化
		if (!isInitialized) {
			return 140101; // 初始化没有完成
		}
		// 是否有人
		if (userSign.getSigner() == null) {
			return 140401; // 签名人为空
		}
		
		// 签名参数是否规范
		if(userSign.getSignBoardHeight() < 10
				|| userSign.getSignBoardWidth() < 10
				|| userSign.getSignAreaWidth() < 10
				|| userSign.getSignAreaHeight() < 10){
			return 140903; // 签名面板或签名区域尺寸过小
		}
		
		// 是否已存在
		ArrayList<UserSign> signs = mCache.getSignatures();
		int delIndex = -1;
		int aSize = signs.size();
		for (int i = 0; i < aSize; i++) {
			if (signs.get(i).getSignIndex() == userSign
					.getSignIndex()
					&& signs.get(i).getSignType() == userSign.getSignType()) {
				delIndex = i;
				break;
			}
		}
		if (delIndex >= 0) {
			signs.set(delIndex, userSign);
		} else {
			signs.add(userSign);
		}

		return DataSignAPI.SUCCESS;
	}

	/**
	 * Unlike resetTAPI, this also clears isInitialized and drops the context and listener, so
	 * gated methods afterwards return 140101.
	 */
	protected void finalizeTAPI() {
		this.isInitialized = false;
		isSetBusiness = false;
		isSetServerCert = false;
		this.mCache.clearAll();
		this.mConfigManager.recycle();
		this.userSignObj = null;
		this.mTSignResultListener = null;
		this.mContext = null;
		if (mConfigManager != null) {
			mConfigManager.recycle();
		}
	}

	/**
	 * Returns null whenever isReadyToGen gives any code other than 0; calling isReadyToGen
	 * directly reveals which check failed.
	 */
	protected Object genTEncData() {
		Object data = null;
		if(isReadyToGen() == 0){
			data = DataGenUtil.getUploadDataGram(mContext, mConfigManager, mCache);
		}
		return data;
	}

	protected String getVersion() {
		return API_VERSION;
	}

	/**
	 * The first failing check decides the code, so with neither business nor certificate set the
	 * result is 140202. A missing certificate gives 140902, the same code setServerCert returns
	 * when parsing fails.
	 */
	protected int isReadyToGen() {
		// 未进行初始化
		if(!isInitialized){
			return 140101;
		}
		// 未进行业务设置
		if(!isSetBusiness){
			return 140202;
		}
		// 未进行服务器证书设置
		if(!isSetServerCert){
			return 140902;
		}
		
		// Only UserSignConfig entries count, and one with a non-null, non-empty image is enough.
		ArrayList<UserSign> signs = this.mCache.getSignatures();
		Boolean hasSign = false;
		for (int i = 0; i < signs.size(); i++) {
			UserSign single = signs.get(i);
			if(single instanceof UserSignConfig){
				UserSignConfig one = (UserSignConfig) single;
				if(one.getImage() != null && !"".equals(one.getImage()))
					hasSign = true;
			}
		}
		if(!hasSign)
			return 140602; // 没有签名
		
		return DataSignAPI.SUCCESS;
	}

	/**
	 * Keeps initialization and the context, so the same instance can start a new round with fresh
	 * business, certificate and signatures.
	 */
	protected void resetTAPI() {
		this.isSetBusiness = false;
		this.isSetServerCert = false;
		this.mCache.clearAll();
		this.mConfigManager.clearBuffer();
		this.userSignObj = null;
		this.mTSignResultListener = null;
	}

	/**
	 * A null context is ignored and the previous one kept; the config manager is switched together
	 * with this field.
	 */
	protected void setContext(Context context) {
		if (context == null)
			return;
		this.mContext = context; // 置换上下文
		this.mConfigManager.refreshContext(context); // 更新配置管理器的上下文
	}

	protected void setOnTrustSignResultListener(OnTrustSignResultListener listener) {
		this.mTSignResultListener = listener;
	}

	protected int setServerCert(String serverCert) {
		TrustdoSecUtil secX = TrustdoSecUtil.getInstance();
		
		// 初始化没有完成
		if (!isInitialized) {
			return 140101; 
		}
		// 合法性检测
		if (serverCert == null || "".equals(serverCert)) {
			return 140901;
		}
		// 调用TrustdoSecUtil函数获取证书公钥和序列号
		try {
			PublicKey publickey = secX.getSerKey(Base64Utils.decode(serverCert.getBytes()));
			String serial = secX.getSerNum(Base64Utils.decode(serverCert));
			// 缓存
			mCache.setServerCertkey(publickey);
			mCache.setServerCertnum(serial);
			// 设立标志位
			this.isSetServerCert = true;
		} catch (Exception e) {
			e.printStackTrace();
			return 140902; // 证书解析失败
		}
		return DataSignAPI.SUCCESS;
	}

	protected int setTBusiness(String businessId) {
		// 初始化没有完成
		if (!isInitialized) {
			return 140101; 
		}
		// 合法性检测
		if (businessId == null || "".equals(businessId)) {
			return 140202;
		}
		if(businessId.length() != this.BUSINESS_LENGTH){
			return 140201;
		}
		// 缓存
		mCache.setBusiness(businessId);
		// 设立标志位
		this.isSetBusiness = true;
		
		return DataSignAPI.SUCCESS;
	}

	protected int setTOriginal(byte[] oriConfByte) {
		// 初始化没有完成
		if (!isInitialized) {
			return 140101;
		}
		// 合法性检测
		if (oriConfByte == null) {
			return 140301;
		}
		// 缓存
		this.mCache.setOriginalConfig(oriConfByte);
		return DataSignAPI.SUCCESS;
	}

	/**
	 * Only a signature with the given index and sign type 3 can be shown. Its custom view is used
	 * if set, otherwise a default SignInputApi is built. The dialog is shown before the listener
	 * is attached.
	 */
	protected int showTSignBoard(final int signIndex) {
		// 是否进行初始化
		if (!isInitialized) {
			return 140101; // 初始化没有完成
		}
		// 是否已在显示
		if (mIsShowing) {
			return 140403;
		}
		// 获取签名面板配置参数
		userSignObj = null;
		ArrayList<UserSign> signs = this.mCache
				.getSignatures();
		for (UserSign item : signs) {
			if (item.getSignIndex() == signIndex
					&& item.getSignType() == 3) {
				userSignObj = (UserSignConfig) item;
				break;
			}
		}
		if (userSignObj == null) {
			return 140406; // 错误序号
		}
		
		// 获取对象
		this.mTrustSignAPI = (userSignObj
				.getCustomSignView() != null) ? userSignObj
				.getCustomSignView() : new SignInputApi(
				mContext, userSignObj, mConfigManager);
		ISignInputApi rAPI = this.mTrustSignAPI;

		// 创建操作结果
		signResult = new SignResult();
		// 显示
		try {
			rAPI.showSignBoardDialog();
		} catch (Throwable e) {
			String errorInfo = e.getMessage();
			if (errorInfo != null) {
				TLogUtils.e("TrustSign", errorInfo);
			}
			// 缺少依赖库时提示
			if (e instanceof NoClassDefFoundError) {
				Toast toast = Toast.makeText(
						mContext,
						"没有检测到拍照签名所用的插件包",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if ((e instanceof OutOfMemoryError) && mTSignResultListener != null) {
				signResult.setSignIndex(signIndex);
				signResult.setSignType(SignatureType.SIGN_TYPE_DATASIGN);
				signResult
						.setResultCode(140404);
				mTSignResultListener.onSignResult(signResult);
			}
			mTrustSignAPI = null;
			return 140404;
		}

		// 设置签名面板回调监听
		rAPI.setOnConfirmListener(new OnConfirmListener() {

			// 点击确认按钮时提交签名
			@Override
			public void onConfirm() {

				// After cancel or dismiss this is null, so a late confirm is ignored.
				if (mTrustSignAPI == null) {
					return;
				}

				UserSignConfig pUserSign = userSignObj;
				ConfigManager configManager = mConfigManager;

				try {
					// 获取图片数据
					Bitmap signatureBitmap = mTrustSignAPI
							.getScaleSignature(pUserSign
									.getSignImgRadio());
					byte[] sign = BitmapUtil
							.getByteBmp(signatureBitmap);
					pUserSign.setB64SignByBitmap(sign); // 编码后的图片
					pUserSign.addInnerOrOuterEvidence(
							-2,
							TrustdoSecUtil.getInstance()
									.sha1DigestHexStr(sign),
							EvidenceType.TYPE_HANDWRITE);

					// 接口回调并关闭面板
					if (mTSignResultListener != null) {
						signResult.setSignIndex(signIndex);
						signResult.setSignType(SignatureType.SIGN_TYPE_DATASIGN);
						signResult.setResultCode(0);
						signResult.setSignPic(sign);
						// Track points are included only when recording is enabled, and they are
						// removed from the signature after the callback.
						if (pUserSign.isTrackRecording()) {
							signResult.setPointStack(pUserSign.getTrackData());
						}
						mTSignResultListener.onSignResult(signResult);
					}

					pUserSign.setTrackData(null); // 删除数据

					// The bitmap is recycled after the listener runs; the listener receives the
					// encoded bytes, not the bitmap.
					signatureBitmap.recycle(); // 清理各种东西

					mTrustSignAPI = null;
					mIsShowing = false;
				} catch (Throwable e) {
					String errorInfo = e.getMessage();
					if (errorInfo != null) {
						TLogUtils.e("TrustSign", errorInfo);
					}
					if ((e instanceof OutOfMemoryError) && mTSignResultListener != null) {
						signResult.setSignIndex(signIndex);
						signResult.setSignType(SignatureType.SIGN_TYPE_DATASIGN);
						signResult
								.setResultCode(140404);
						mTSignResultListener.onSignResult(signResult);
					}
				}
			}

			// 点击取消按钮时取消签名
			@Override
			public void onCancel() {
				// State is cleared before the listener is notified, so the listener may open a new
				// board at once.
				mTrustSignAPI = null;
				mIsShowing = false;
				if (mTSignResultListener != null) {
					mTSignResultListener.onCancel(signIndex, SignatureType.SIGN_TYPE_DATASIGN);
				}
			}

			// 面板关闭时重置状态
			@Override
			public void onDismiss() {
				mTrustSignAPI = null;
				mIsShowing = false;
			}

			// 签名面板拍照时保存证据图片
			@Override
			public void onCameraConfirm(
					int uniqueCode, byte[] image) {
				// The picture stays on the current result and reaches the listener with the later
				// confirm result.
				signResult.setEviPic(image);
			}
		});

		mIsShowing = true;
		
		return DataSignAPI.SUCCESS;
	}
}
