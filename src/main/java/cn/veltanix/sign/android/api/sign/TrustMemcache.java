/*
 * Holds one session's business string, original config, server certificate key and serial number,
 * and the lists of user signatures and unit signs. TrustCore fills it through the setters, and the
 * list getters return the live lists, which TrustCore then changes in place.
 */
package cn.veltanix.sign.android.api.sign;

import java.security.PublicKey;
import java.util.ArrayList;

class TrustMemcache
{
	private String mBusiness;
	private OriginalConfig originalConfig;
	private PublicKey mServerCertkey;
	private String mServerCertnum;
	private ArrayList<UserSign> userSigns = new ArrayList<UserSign>();
	private ArrayList<UnitSignConfig> unitSigns = new ArrayList<UnitSignConfig>();

	/**
	 * Leaves originalConfig as it is, so it survives TrustCore.resetTAPI and finalizeTAPI.
	 */
	protected void clearAll()
	{
		userSigns.clear();
		this.unitSigns.clear();
		this.mBusiness = null;
		this.mServerCertkey = null;
		this.mServerCertnum = null;
	}

	protected String getBusiness()
	{
		return mBusiness;
	}

	protected ArrayList<UnitSignConfig> getCachets()
	{
		return unitSigns;
	}

	protected OriginalConfig getOriginalConfig()
	{
		return originalConfig;
	}

	protected PublicKey getServerCertkey()
	{
		return mServerCertkey;
	}

	protected String getServerCertnum()
	{
		return mServerCertnum;
	}

	protected ArrayList<UserSign> getSignatures()
	{
		return userSigns;
	}

	protected void setBusiness(String mBusiness)
	{
		this.mBusiness = mBusiness;
	}

	protected void setOriginalConfig(OriginalConfig originalConfig)
	{
		this.originalConfig = originalConfig;
	}

	protected void setServerCertkey(PublicKey mServerCertkey)
	{
		this.mServerCertkey = mServerCertkey;
	}

	protected void setServerCertnum(String mServerCertnum)
	{
		this.mServerCertnum = mServerCertnum;
	}

}
