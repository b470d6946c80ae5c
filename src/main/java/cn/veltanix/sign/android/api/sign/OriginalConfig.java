/*
 * Holds a document's content for signing as Base64 text in one of three exposed fields chosen by
 * the constructor, along with a type code and a digest of the raw bytes. The public constructor
 * handles HTML and PDF, and HTML text must contain a match for an embedded case-insensitive
 * pattern. The protected constructor stores generic data with type code 4. The digest is kept out
 * of the exposed fields and read through getOriginalHash.
 */
package cn.veltanix.sign.android.api.sign;

import android.util.Base64;

import cn.veltanix.sign.android.api.domain.OriginalType;
import cn.veltanix.sign.android.api.sign.utils.secx.Base64Utils;
import cn.veltanix.sign.android.api.sign.utils.secx.TrustdoSecUtil;
import cn.veltanix.sign.android.gson.annotations.Expose;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OriginalConfig {
	
	@Expose
	private String Data;
	
	@Expose
	private String HtmlData;
	
	@Expose
	private String PDFData;
	
	@Expose
	private XMLNode XMLNode;
	
	/**
	 * Type code: taken from OriginalType for HTML or PDF, 4 for generic data, and left at 0 when
	 * the public constructor gets any other type.
	 */
	@Expose
	private int OriginalType_2;
	
	private String originalHash;
	/**
	 * 
	 * <b>说明:</b><br>
	 * 构造函数
	 * <b>注意:</b><br>
	 * @param type html or pdf
	 */
	public OriginalConfig(OriginalType type, byte[] datas) {
		if (datas == null || datas.length == 0) {
			throw new IllegalArgumentException(
					"OriginalConfig constructor parameter invalid");
		}
		// The digest covers the raw bytes, not the Base64 text stored below.
		originalHash = TrustdoSecUtil.getInstance().sha1DigestHexStr(datas);
		if(type == OriginalType.ORIGINAL_TYPE_HTML){
			// Converts with the platform default charset before the pattern check.
			String html = new String(datas);
			if (!checkNr(html)) {
				throw new IllegalArgumentException(
						"OriginalConfig constructor parameter invalid");
			}
			this.OriginalType_2 = type.getOriginalType();
			this.HtmlData = Base64.encodeToString(datas,Base64.NO_WRAP);
		} else if (type == OriginalType.ORIGINAL_TYPE_PDF){
			this.OriginalType_2 = type.getOriginalType();
			this.PDFData = Base64.encodeToString(datas,Base64.NO_WRAP);
		}
	}

	/**
	 * 
	 * <b>说明:</b><br>
	 * 构造方法，原文类型为4
	 */
	protected OriginalConfig(byte[] datas) {
		if (datas == null || datas.length == 0) {
			throw new IllegalArgumentException(
					"OriginalConfig constructor parameter invalid");
		}
		this.OriginalType_2 = 4;
		originalHash = TrustdoSecUtil.getInstance().sha1DigestHexStr(datas);
		this.Data = Base64.encodeToString(datas,Base64.NO_WRAP);
	}
	
	private boolean checkNr(String html) {
		// The pattern is kept Base64-encoded and decoded again on each call.
		byte[] data = Base64Utils.decode("PC8/XHcrKChccytcdysoXHMqPVxzKig/OiIuKj8ifCcuKj8nfFtcXiciPlxzXSspKT8pK1xzKnxccyopLz8+");
		return startCheck(new String(data), html);
	}
	
	private boolean startCheck(String regex, String html) {
		Pattern p = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(html);
		// find() succeeds on a match anywhere in the text, so the whole document need not match.
		return m.find();
	}

	protected String getOriginalHash(){
		return this.originalHash;
	} 
	
	private class XMLNode implements Serializable {
		private static final long serialVersionUID = -1031136544507814433L;
		
		@Expose
		public String Data;
		
		@Expose
		public String DocConvertTid;

		public XMLNode(String data, String docConvertTid) {
			this.Data = data;
			this.DocConvertTid = docConvertTid;
		}
	}

}
