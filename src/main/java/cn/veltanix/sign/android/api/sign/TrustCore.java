/*
 * Holds the state of one signing session and checks each API call against it. The constructor
 * prepares a ConfigManager and marks the core initialized. The setters store the business string,
 * server certificate, original config, user signatures and unit signs in a TrustMemcache, and
 * genTEncData builds the upload data only once isReadyToGen passes. showTSignBoard opens a signing
 * dialog for one user signature; its OnConfirmListener writes the captured image and its digest
 * back into that signature, then reports to the result listener. resetTAPI empties the session but
 * keeps the core usable, while finalizeTAPI also clears the initialized flag.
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

public class TrustCore
{
	private final String API_VERSION = "TrustSign_Android_API_1.1.02329";
	private Context mContext;
	private TrustMemcache mCache;
	private ISignInputApi mTrustSignAPI;
	private ConfigManager mConfigManager;
	private OnTrustSignResultListener mTSignResultListener;
	/**
	 * Set true only after a board dialog is shown without error, and cleared on cancel, dismiss or
	 * a completed confirm; while it is true, showTSignBoard refuses with
	 * ERROR_DIALOG_IS_REPEAT_CALL.
	 */
	private boolean mIsShowing = false;
	/**
	 * isInitialized is set by the constructor and cleared only by finalizeTAPI; isSetBusiness and
	 * isSetServerCert record successful setter calls and are what isReadyToGen checks.
	 */
	private boolean isInitialized = false;
	private boolean isSetBusiness = false;
	private boolean isSetServerCert = false;
	/**
	 * setTBusiness requires the business string to have exactly this many characters.
	 */
	private final int BUSINESS_LENGTH = 16;
	/**
	 * Created fresh for each shown board and shared with the confirm callbacks, so an evidence
	 * picture stored by onCameraConfirm travels with the result sent on confirm.
	 */
	private SignResult signResult = null;
	
	protected TrustCore(Context context)
	{
		this.mContext = context;
		this.mCache = new TrustMemcache();
		mConfigManager = ConfigManager.newInstance(mContext);
		mConfigManager.clearBuffer();

		// Any permissions that ConfigManager reports as unsupported are written as a box of lines
		// padded to 55 characters and saved to the log, and initialization still goes on.
		ArrayList<String> unsupportedPermission = mConfigManager.getUnsupportedPermissions();
		if (unsupportedPermission != null && unsupportedPermission.size() != 0)
		{
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			TLogUtils.w("TrustSign", String.format("%-55s|\n", "| TrustSignAPI requires permissions:"));
			TLogUtils.w("TrustSign", String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			String unsupportInfo = "";
			for (String unsupportString : unsupportedPermission)
			{
				unsupportInfo += String.format("%-55s|\n", "| " + unsupportString);
			}
			TLogUtils.w("TrustSign", unsupportInfo);
			TLogUtils.w("TrustSign", "--------------------------------------------------------");
			TLogUtils.saveLog(unsupportInfo, true);
		}
		isInitialized = true;
	}

	/**
	 * Finds the first signature with the given index, whatever its type, and adds only the SHA-1
	 * hex digest of content as evidence, not the bytes themselves; the code from
	 * addInnerOrOuterEvidence is returned as-is. An unknown index is reported before empty
	 * content.
	 */
	protected int addTEvidence(int signIndex, byte[] content, EvidenceType type)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;

		UserSign mUserSignConfig = null;
		ArrayList<UserSign> signatures = mCache.getSignatures();
		for (UserSign userSign : signatures)
		{
			if (userSign.getSignIndex() == signIndex)
			{
				mUserSignConfig = userSign;
				break;
			}
		}

		if (mUserSignConfig == null)
			return TrustSignAPI.ERROR_WRONG_SIGNINDEX;
		if (content == null || content.length <= 0)
			return TrustSignAPI.ERROR_ADD_EVIDENCE_NULL_CONTENT;
		
		String digestAlgHex = TrustdoSecUtil.getInstance().sha1DigestHexStr(content);
		int result = mUserSignConfig.addInnerOrOuterEvidence(0, digestAlgHex, type);
		return result;
	}

	/**
	 * Uses the same index lookup as addTEvidence; content is stored under methodId as a
	 * single-line Base64 string (NO_WRAP), and the code from addIdentification is returned.
	 */
	protected int addTIdentificationMethod(int signIndex, int methodId, byte[] content)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;

		UserSign mUserSignConfig = null;
		ArrayList<UserSign> signatures = mCache.getSignatures();
		for (UserSign loSignatureConfig : signatures)
		{
			if (loSignatureConfig.getSignIndex() == signIndex)
			{
				mUserSignConfig = loSignatureConfig;
				break;
			}
		}

		if (mUserSignConfig == null)
			return TrustSignAPI.ERROR_WRONG_SIGNINDEX;
		if (content == null || content.length <= 0)
			return TrustSignAPI.ERROR_ADD_IDENTIFICATION_NULL_CONTENT;

		String contentString = Base64.encodeToString(content, Base64.NO_WRAP);
		return mUserSignConfig.addIdentification(methodId, contentString);
	}

	/**
	 * Appends without a duplicate check, so adding the same config twice stores it twice.
	 */
	protected int addTUnitSign(UnitSignConfig config)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		if (config == null)
			return TrustSignAPI.ERROR_ILLEGAL_CACHET;

		mCache.getCachets().add(config);
		return TrustSignAPI.SUCCESS;
	}

	/**
	 * Each of the four board and area sizes must be at least 10; for example, a board height of 9
	 * gives ERROR_WRONG_SIGNIMG_BOARD. An entry with the same index and type is replaced in place,
	 * otherwise the config is appended, so one index can hold one entry per type.
	 */
	protected int addTUserSign(UserSignConfig userSignConfig)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		if (userSignConfig.getSigner() == null)
			return TrustSignAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNER;
		if (userSignConfig.getSignRule() == null)
			return TrustSignAPI.ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE;
		if ((userSignConfig.getSignBoardHeight() < 10) || (userSignConfig.getSignBoardWidth() < 10) || (userSignConfig.getSignAreaWidth() < 10) || (userSignConfig.getSignAreaHeight() < 10))
			return TrustSignAPI.ERROR_WRONG_SIGNIMG_BOARD;

		ArrayList<UserSign> signatures = mCache.getSignatures();
		int leSignatureConfigNum = signatures.size();
		for (int i = 0; i < leSignatureConfigNum; i++)
		{
			if (signatures.get(i).getSignIndex() == userSignConfig.getSignIndex() && signatures.get(i).getSignType() == userSignConfig.getSignType())
			{
				signatures.set(i, userSignConfig);
				return TrustSignAPI.SUCCESS;
			}
		}

		signatures.add(userSignConfig);
		return TrustSignAPI.SUCCESS;
	}

	/**
	 * Unlike resetTAPI, this clears isInitialized and drops the context, so every guarded call
	 * afterwards returns ERROR_API_NOT_INITED; only the constructor sets the flag.
	 */
	protected void finalizeTAPI()
	{
		isInitialized = false;
		isSetBusiness = false;
		isSetServerCert = false;
		mCache.clearAll();
		mConfigManager.recycle();
		userSignObj = null;
		mTSignResultListener = null;
		mContext = null;

		if (mConfigManager != null)
			mConfigManager.recycle();
	}

	/**
	 * Returns null instead of an error code when isReadyToGen fails, so a caller that needs the
	 * reason must call isReadyToGen itself.
	 */
	protected Object genTEncData()
	{
		if (isReadyToGen() != TrustSignAPI.SUCCESS)
			return null;
		return GenUtil.getUploadDataGram(mContext, mConfigManager, mCache);
	}

	protected String getVersion()
	{
		return API_VERSION;
	}

	/**
	 * The checks run in a fixed order and the first failure wins: not initialized, then no
	 * business, then no server certificate, then no signature image. For example, with business
	 * set but no certificate, the result is ERROR_WRONG_SERVERCERT even when no signature has an
	 * image.
	 */
	protected int isReadyToGen()
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		else if (!isSetBusiness)
			return TrustSignAPI.ERROR_NULL_BUSINESS;
		else if (!isSetServerCert)
			return TrustSignAPI.ERROR_WRONG_SERVERCERT;
		else
		{
			ArrayList<UserSign> signatures = mCache.getSignatures();
			boolean noSignImg = true;
			// Passes if at least one UserSignConfig entry has a non-null, non-empty image; entries
			// of other UserSign types are ignored.
			for (int i = 0; i < signatures.size(); i++)
			{
				UserSign signatureConfig = signatures.get(i);
				if (signatureConfig instanceof UserSignConfig)
				{
					UserSignConfig tao = (UserSignConfig) signatureConfig;
					if (tao.getImage() != null && !"".equals(tao.getImage()))
						noSignImg = false;
				}
			}
			if (noSignImg == true)
				return TrustSignAPI.ERROR_GENREQUEST_NULL_SIGN;
		}
		return TrustSignAPI.SUCCESS;
	}

	/**
	 * Keeps isInitialized and the context, so the same core can start a new session, but business
	 * and server certificate must be set again before isReadyToGen can succeed.
	 */
	protected void resetTAPI()
	{
		isSetBusiness = false;
		isSetServerCert = false;
		mCache.clearAll();
		mConfigManager.clearBuffer();
		userSignObj = null;
		mTSignResultListener = null;
	}

	/**
	 * A null context is ignored and the previous one stays; otherwise ConfigManager is refreshed
	 * with the new context too.
	 */
	protected void setContext(Context context)
	{
		if (context != null)
		{
			mContext = context;
			mConfigManager.refreshContext(context);
		}
	}

	protected void setOnTrustSignResultListener(OnTrustSignResultListener resultListener)
	{
		mTSignResultListener = resultListener;
	}

	/**
	 * Decodes the Base64 certificate twice, once for its public key and once for its serial
	 * number; an exception in either step returns ERROR_WRONG_SERVERCERT before the cache or
	 * isSetServerCert is touched.
	 */
	protected int setServerCert(String serverCert)
	{
		TrustdoSecUtil pFunc = TrustdoSecUtil.getInstance();
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		else if (serverCert == null || "".equals(serverCert))
			return TrustSignAPI.ERROR_NULL_SERVERCERT;
		try
		{
			PublicKey servcertKey;
			String servcertNum;
			servcertKey = pFunc.getSerKey(Base64Utils.decode(serverCert.getBytes()));
			servcertNum = pFunc.getSerNum(Base64Utils.decode(serverCert));
			mCache.setServerCertkey(servcertKey);
			mCache.setServerCertnum(servcertNum);
			isSetServerCert = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return TrustSignAPI.ERROR_WRONG_SERVERCERT;
		}
		return TrustSignAPI.SUCCESS;
	}

	/**
	 * For example, null or empty gives ERROR_NULL_BUSINESS, a 3-character string gives
	 * ERROR_ILLEGAL_BUSINESS, and any 16-character string is stored.
	 */
	protected int setTBusiness(String business)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		else if (business == null || business.equals(""))
			return TrustSignAPI.ERROR_NULL_BUSINESS;
		else if (business.length() != BUSINESS_LENGTH)
			return TrustSignAPI.ERROR_ILLEGAL_BUSINESS;
		mCache.setBusiness(business);
		isSetBusiness = true;
		return TrustSignAPI.SUCCESS;
	}

	/**
	 * Replaces any original config set earlier; null gives ERROR_NULL_ORIGINAL_CONTENT.
	 */
	protected int setTOriginal(OriginalConfig loOriginalConfig)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		else if (loOriginalConfig != null)
		{
			mCache.setOriginalConfig(loOriginalConfig);
			return TrustSignAPI.SUCCESS;
		}
		else
			return TrustSignAPI.ERROR_NULL_ORIGINAL_CONTENT;
	}

	/**
	 * The signature whose board is open; onConfirm reads it through TrustCore.this, and resetTAPI
	 * and finalizeTAPI clear it.
	 */
	private UserSignConfig userSignObj = null;

	/**
	 * Returns SUCCESS as soon as the dialog is shown; the signed outcome arrives later through the
	 * result listener.
	 */
	protected int showTSignBoard(final int signIndex)
	{
		if (!isInitialized)
			return TrustSignAPI.ERROR_API_NOT_INITED;
		if (mIsShowing)
			return TrustSignAPI.ERROR_DIALOG_IS_REPEAT_CALL;

		this.userSignObj = null;
		ArrayList<UserSign> signatures = mCache.getSignatures();
		for (UserSign userSign : signatures)
		{
			// Only entries of sign type 1 are eligible, and the chosen entry is cast to
			// UserSignConfig.
			if (userSign.getSignIndex() == signIndex && userSign.getSignType() == 1)
			{
				userSignObj = (UserSignConfig) userSign;
				break;
			}
		}
		if (userSignObj == null)
			return TrustSignAPI.ERROR_WRONG_SIGNINDEX;

		// A custom sign view set on the config takes the place of the default SignInputApi.
		if (userSignObj.getCustomSignView() == null)
		{
			this.mTrustSignAPI = new SignInputApi(mContext, userSignObj, mConfigManager);
		}
		else
		{
			this.mTrustSignAPI = userSignObj.getCustomSignView();
		}
		final ISignInputApi traceAPI = this.mTrustSignAPI;
		signResult = new SignResult();

		// A failure to show the dialog is caught here; the board is then not marked as showing,
		// and the failure is returned as ERROR_OUT_OF_MEMORY.
		try
		{
			traceAPI.showSignBoardDialog();
		}
		catch (Throwable e1)
		{
			String errorMsg = e1.getMessage();
			if (errorMsg != null)
				TLogUtils.e("TrustSign", errorMsg);
			if (e1 instanceof NoClassDefFoundError)
			{// no jar
				// Shows a short, centered message when a class the board needs cannot be loaded.
				Toast toast = Toast.makeText(mContext, "\u6ca1\u6709\u68c0\u6d4b\u5230\u62cd\u7167\u7b7e\u540d\u6240\u7528\u7684\u63d2\u4ef6\u5305", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Only an OutOfMemoryError is also reported to the result listener; other failures
			// reach the caller alone.
			if (e1 instanceof OutOfMemoryError && mTSignResultListener != null)
			{
				signResult.setSignIndex(signIndex);
				signResult.setSignType(SignatureType.SIGN_TYPE_SIGN);
				signResult.setResultCode(TrustSignAPI.ERROR_OUT_OF_MEMORY);
				mTSignResultListener.onSignResult(signResult);
			}
			mTrustSignAPI = null;
			return TrustSignAPI.ERROR_OUT_OF_MEMORY;
		}

		// The listener is attached only after the dialog has shown without error.
		traceAPI.setOnConfirmListener(new OnConfirmListener() {

			@Override
			public void onCameraConfirm(int requestCode, byte[] eviPic)
			{
				signResult.setEviPic(eviPic);
			}

			@Override
			public void onCancel()
			{
				mTrustSignAPI = null;
				mIsShowing = false;
				if (mTSignResultListener != null)
					mTSignResultListener.onCancel(signIndex, SignatureType.SIGN_TYPE_SIGN);
			}

			@Override
			public void onConfirm()
			{
				// A null here means cancel or dismiss has already run, so a late confirm does
				// nothing.
				ISignInputApi theTrustSignAPI = mTrustSignAPI;
				if (theTrustSignAPI == null)
					return;
				UserSignConfig userSignObj = TrustCore.this.userSignObj;
				ConfigManager pm = mConfigManager;
				byte[] b64SignImg = null;
				try
				{
					// The captured bitmap is scaled by the config's ratio and stored on the config
					// as bytes. Its SHA-1 digest is then added as handwriting evidence with -2 as
					// the first argument, where addTEvidence passes 0.
					float ratio = userSignObj.getSignImgRadio();
					Bitmap bmpSignature = theTrustSignAPI.getScaleSignature(ratio);
					b64SignImg = BitmapUtil.getByteBmp(bmpSignature);
					userSignObj.setB64SignByBitmap(b64SignImg);

					userSignObj.addInnerOrOuterEvidence(-2, TrustdoSecUtil.getInstance().sha1DigestHexStr(b64SignImg), EvidenceType.TYPE_HANDWRITE);
					userSignObj.getSignRule().setKWImageIfExists(pm, (int) userSignObj.getSignAreaWidth(), (int) userSignObj.getSignAreaHeight());
					if (mTSignResultListener != null)
					{
						signResult.setSignIndex(signIndex);
						signResult.setSignType(SignatureType.SIGN_TYPE_SIGN);
						signResult.setResultCode(TrustSignAPI.SUCCESS);
						signResult.setSignPic(b64SignImg);
						// Track points are attached only when recording is enabled; the config's
						// track data is cleared afterwards either way.
						if (userSignObj.isTrackRecording())
							signResult.setPointStack(userSignObj.getTrackData());
						mTSignResultListener.onSignResult(signResult);
					}
					userSignObj.setTrackData(null);
					bmpSignature.recycle();
					mTrustSignAPI = null;
					mIsShowing = false;
				}
				catch (Throwable e)
				{
					String errorMsg = e.getMessage();
					if (errorMsg != null)
						TLogUtils.e("TrustSign", errorMsg);
					// Only an OutOfMemoryError raised during confirm is reported to the listener.
					if (e instanceof OutOfMemoryError && mTSignResultListener != null)
					{
						signResult.setSignIndex(signIndex);
						signResult.setSignType(SignatureType.SIGN_TYPE_SIGN);
						signResult.setResultCode(TrustSignAPI.ERROR_OUT_OF_MEMORY);
						mTSignResultListener.onSignResult(signResult);
					}
				}
			}

			@Override
			public void onDismiss()
			{
				mTrustSignAPI = null;
				mIsShowing = false;
			}
		});
		// Set last, so a failed show leaves the board free to be opened again.
		mIsShowing = true;
		return TrustSignAPI.SUCCESS;
	}
}
