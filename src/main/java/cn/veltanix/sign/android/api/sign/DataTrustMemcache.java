/*
 * Holds the state of one signing session in memory: user signatures, unit cachets, business name,
 * server key and serial, and the original content. The list getters return the live lists, so
 * callers that remove entries change the cache itself. clearAll empties both lists and nulls the
 * business and certificate fields, but it leaves originalConfig as it was.
 */
package cn.veltanix.sign.android.api.sign;

import java.security.PublicKey;
import java.util.ArrayList;

/**
 * <strong>功能描述</strong>
 *
 * <ul>
 * <li>内存缓存
 * </ul>
 **/
class DataTrustMemcache {

	private ArrayList<UserSign> userSigns; // 用户签名的缓存
	private ArrayList<UnitSignConfig> unitSigns; // 印章的缓存
	
	private String mBusiness; // 业务名称
	private PublicKey mServerCertkey; // 服务器证书公钥
	private String mServerCertnum; // 服务器证书序列号
	private OriginalConfig originalConfig; // 原文
	
	public DataTrustMemcache() {
		this.userSigns = new ArrayList<UserSign>();
		this.unitSigns = new ArrayList<UnitSignConfig>();
	}
	
	protected void setOriginalConfig(byte[] oriConfByte) {
		// Each call wraps the bytes in a new OriginalConfig, replacing any earlier one.
		this.originalConfig = new OriginalConfig(oriConfByte);
	}
	
	protected OriginalConfig getOriginalConfig() {
		return originalConfig;
	}
	
	protected void setServerCertnum(String mServerCert) {
		this.mServerCertnum = mServerCert;
	}
	
	protected String getServerCertnum() {
		return this.mServerCertnum;
	}
	
	protected void setServerCertkey(PublicKey mServerCertkey) {
		this.mServerCertkey = mServerCertkey;
	}
	
	protected PublicKey getServerCertkey() {
		return this.mServerCertkey;
	}
	
	protected void setBusiness(String mBusiness) {
		this.mBusiness = mBusiness;
	}
	
	protected String getBusiness() {
		return mBusiness;
	}
	
	protected void clearAll() {
		this.userSigns.clear();
		this.unitSigns.clear();
		this.mBusiness = null;
		this.mServerCertkey = null;
		this.mServerCertnum = null;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	protected ArrayList<UserSign> getSignatures() {
		return userSigns;
	}
	
	protected ArrayList<UnitSignConfig> getCachets() {
		return unitSigns;
	}
}
