/*
 * Public entry point that forwards each ITrustSignAPI call unchanged to a TrustCore created in the
 * constructor, and defines the int codes those calls return. SUCCESS is 0 and each failure
 * constant has its own distinct nonzero value, so callers compare results against these constants.
 * setTServerCert maps to TrustCore.setServerCert; every other method has the same name in the
 * core.
 */
package cn.veltanix.sign.android.api.sign;

import android.content.Context;

import cn.veltanix.sign.android.api.Interface.ITrustSignAPI;
import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.domain.EvidenceType;

public class TrustSignAPI implements ITrustSignAPI
{
	public static final int SUCCESS = 0;

	public static final int ERROR_ADD_EVIDENCE_NULL_CONTENT = 120502;
	public static final int ERROR_ADD_EVIDENCE_WRONG_TYPE = 120503;
	public static final int ERROR_ADD_IDENTIFICATION_NULL_CONTENT = 120407;
	public static final int ERROR_ADDPHOTO_WRONG_INDEX = 120801;
	public static final int ERROR_API_NOT_INITED = 120101;
	public static final int ERROR_CAMERA_PERMISSIONDENIED = 120408;
	public static final int ERROR_DIALOG_IS_REPEAT_CALL = 120403;
	public static final int ERROR_GENREQUEST_NULL_SIGN = 120602;
	public static final int ERROR_ILLEGAL_BUSINESS = 120201;
	public static final int ERROR_ILLEGAL_CACHET = 120701;
	public static final int ERROR_NULL_BUSINESS = 120202;
	public static final int ERROR_NULL_ORIGINAL_CONTENT = 120301;
	public static final int ERROR_NULL_SERVERCERT = 120901;
	public static final int ERROR_ORIGINAL_ALREADY_SET = 120302;
	/**
	 * Returned by showTSignBoard for any failure while opening the board, not only for memory
	 * exhaustion.
	 */
	public static final int ERROR_OUT_OF_MEMORY = 120404;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNER = 120401;
	public static final int ERROR_SIGNATURE_CONFIG_NULL_SIGNRULE = 120402;
	public static final int ERROR_SIGNATURE_CONFIG_WRONG_INDEX = 120405;
	public static final int ERROR_SIGNATURE_HAVE_CONTENT = 120501;
	public static final int ERROR_WRONG_SERVERCERT = 120902;
	public static final int ERROR_WRONG_SIGNIMG_BOARD = 120903;
	public static final int ERROR_WRONG_SIGNINDEX = 120406;

	/**
	 * Created in the constructor; holds all session state, so every call here goes through it.
	 */
	TrustCore core;

	/**
	 * 获取 TrustSignAPI
	 * <p>
	 * 如果有多个线程访问此类的实例，必须在外部做同步处理
	 * 
	 * @param context
	 *            Context实例
	 */
	public TrustSignAPI(Context context)
	{
		core = new TrustCore(context);
	}

	@Override
	public int addTEvidence(int signIndex, byte[] content, EvidenceType type)
	{
		return core.addTEvidence(signIndex, content, type);
	}

	@Override
	public int addTIdentificationMethod(int signIndex, int methodID, byte[] content)
	{
		return core.addTIdentificationMethod(signIndex, methodID, content);
	}

	@Override
	public int addTUnitSign(UnitSignConfig cachetConfig)
	{
		return core.addTUnitSign(cachetConfig);
	}

	@Override
	public int addTUserSign(UserSignConfig userSignConfig)
	{
		return core.addTUserSign(userSignConfig);
	}

	@Override
	public void finalizeTAPI()
	{
		// After this, every call that checks initialization returns ERROR_API_NOT_INITED, and no
		// method here initializes the core again.
		core.finalizeTAPI();
	}

	@Override
	public Object genTEncData()
	{
		// Returns null whenever isReadyToGen would not return SUCCESS.
		return core.genTEncData();
	}

	@Override
	public String getVersion()
	{
		return core.getVersion();
	}

	@Override
	public int isReadyToGen()
	{
		return core.isReadyToGen();
	}

	@Override
	public void resetTAPI()
	{
		// Clears the session but stays initialized, so business and server certificate must be set
		// again before generating.
		core.resetTAPI();
	}

	@Override
	public void setContext(Context context)
	{
		core.setContext(context);
	}

	@Override
	public void setOnTrustSignResultListener(OnTrustSignResultListener resultListener)
	{
		core.setOnTrustSignResultListener(resultListener);
	}

	@Override
	public int setTBusiness(String business)
	{
		return core.setTBusiness(business);
	}

	@Override
	public int setTOriginal(OriginalConfig originalConfig)
	{
		return core.setTOriginal(originalConfig);
	}

	@Override
	public int setTServerCert(String serverCert)
	{
		return core.setServerCert(serverCert);
	}

	@Override
	public int showTSignBoard(final int signIndex)
	{
		// SUCCESS only means the board dialog opened; the signing outcome comes later through the
		// listener set by setOnTrustSignResultListener.
		return core.showTSignBoard(signIndex);
	}

}
