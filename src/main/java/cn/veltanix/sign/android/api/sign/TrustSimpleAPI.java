/*
 * Wraps a TrustCore with one fixed signature slot, so a caller can collect a handwritten signature
 * image in two steps: construct, then call collectSignImg. Both constructors set the server
 * certificate and the business string on the core. They then build a UserSignConfig at index 0
 * that places the signature by a keyword rule, and register it with addTUserSign. collectSignImg
 * attaches the result listener and opens the board for index 0, so it depends on that registration
 * having been made by the constructor.
 */
package cn.veltanix.sign.android.api.sign;

import android.content.Context;
import android.graphics.Color;

import cn.veltanix.sign.android.api.Interface.OnTrustSignResultListener;
import cn.veltanix.sign.android.api.domain.SignCardType;

public class TrustSimpleAPI {
	private int apiResult;
	TrustCore core;

	public TrustSimpleAPI(Context context) {
		core = new TrustCore(context);
		core.setServerCert("MIIDPTCCAiWgAwIBAgIBATANBgkqhkiG9w0BAQUFADBrMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEPMA0GA1UEBwwGYmVpaW5nMRAwDgYDVQQKDAdUcnVzdERvMRAwDgYDVQQLDAdUcnVzdERvMRUwEwYDVQQDDAxUcnVzdERPIFJPT1QwHhcNMTYwODEyMDIwNDMzWhcNMTcwODEyMDIwNDMzWjBgMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEQMA4GA1UECgwHVHJ1c3REbzEQMA4GA1UECwwHVHJ1c3REbzEbMBkGA1UEAwwSVHJ1c3REbyBEZXZpY2VDZXJ0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvY06/bBoUAf/wF1P//5x5C1dKP+PEHMw3ZH2I9TiSoM/8nU2TiG6zI9/CRQLczcQxej1qxcuZxtKf0DFO86xCg1KCp/weyqlPfKX2qiZETH6rEvEnweX+6ynEnDfAr+BJPRtzQU6GIDwmGnAImkkh0q8pirJP+Hv9sGRpvhcbUwIDAQABo3sweTAJBgNVHRMEAjAAMCwGCWCGSAGG+EIBDQQfFh1PcGVuU1NMIEdlbmVyYXRlZCBDZXJ0aWZpY2F0ZTAdBgNVHQ4EFgQUylrIxRKknfc9nsNBGrFdX6O8I/UwHwYDVR0jBBgwFoAUDZCX1OEhZOcCtXGFnoDToWkWnqwwDQYJKoZIhvcNAQEFBQADggEBAAEpb1CZh+OmFNx1lRLyXzed/9U1KSOd+SON4KVl0VEPDR1zoQYyXC93dfn1ApDqQMenh1vgwM46yOXyL7Hqe7zpKJfPJITOhdMS2AFRnbGEr7o6bcbm5HmbVOtvhf99kcfMUpGIcoumhcfah4UcHgG8DliLgxOkErnxBPmgDtNF9IrsfYR2hT5XkPIs7e4tCh6TpXV8/P4zjwTqCPe+QS+O1i/Q20F/ZI8MnY6ZZTcywuh2mtLxDAyjmYqgGuO4JmJQNIF02QJdWxyM2k6D9BfzAm9sNn9GUqmK7lETF/RhfunKfWVjQgahb3jDkgO8WPXnZPFVWxy01MPVCsIz0qg=");
		core.setTBusiness("9999999999999999");
		// Keyword placement rule; its text and the three numbers pass to KWRule unchanged.
		SignRule.KWRule kwRule = new SignRule.KWRule("申请人/经办人",10,10,1);
		Signer signer = new Signer("张三","123456", SignCardType.TYPE_IDENTITY_CARD);
		// Index 0 is the index collectSignImg later opens; this constructor sets sign type 1 and
		// rejects a null rule or signer.
		UserSignConfig userSignConfig = new UserSignConfig(0, kwRule, signer);
		// Export area 400 by 400 replaces the UserSignConfig defaults of 150 by 120, while the
		// board size set next equals its defaults of 1280 by 800.
		userSignConfig.setSignAreaHeight(400);
		userSignConfig.setSignAreaWidth(400);
		userSignConfig.setSignBoardHeight(800);
		userSignConfig.setSignBoardWidth(1280);
		userSignConfig.setSignBoardTitle("请李白签名");
		// Registered only after every setter has run, so the core receives a complete config.
		core.addTUserSign(userSignConfig);

	}

	/**
	 * 
	 * @param height 签名板高度
	 * @param width 签名板宽度
	 * @param color 笔迹颜色字符串，由 Color.parseColor 解析
	 */
	public TrustSimpleAPI(Context context, int height, int width, String color) {
		// Same setup as the no-argument constructor, except that board size, pen colour and title
		// come from the caller.
		core = new TrustCore(context);
		core.setServerCert("MIIDPTCCAiWgAwIBAgIBATANBgkqhkiG9w0BAQUFADBrMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEPMA0GA1UEBwwGYmVpaW5nMRAwDgYDVQQKDAdUcnVzdERvMRAwDgYDVQQLDAdUcnVzdERvMRUwEwYDVQQDDAxUcnVzdERPIFJPT1QwHhcNMTYwODEyMDIwNDMzWhcNMTcwODEyMDIwNDMzWjBgMQswCQYDVQQGEwJjbjEQMA4GA1UECAwHYmVpamluZzEQMA4GA1UECgwHVHJ1c3REbzEQMA4GA1UECwwHVHJ1c3REbzEbMBkGA1UEAwwSVHJ1c3REbyBEZXZpY2VDZXJ0MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvY06/bBoUAf/wF1P//5x5C1dKP+PEHMw3ZH2I9TiSoM/8nU2TiG6zI9/CRQLczcQxej1qxcuZxtKf0DFO86xCg1KCp/weyqlPfKX2qiZETH6rEvEnweX+6ynEnDfAr+BJPRtzQU6GIDwmGnAImkkh0q8pirJP+Hv9sGRpvhcbUwIDAQABo3sweTAJBgNVHRMEAjAAMCwGCWCGSAGG+EIBDQQfFh1PcGVuU1NMIEdlbmVyYXRlZCBDZXJ0aWZpY2F0ZTAdBgNVHQ4EFgQUylrIxRKknfc9nsNBGrFdX6O8I/UwHwYDVR0jBBgwFoAUDZCX1OEhZOcCtXGFnoDToWkWnqwwDQYJKoZIhvcNAQEFBQADggEBAAEpb1CZh+OmFNx1lRLyXzed/9U1KSOd+SON4KVl0VEPDR1zoQYyXC93dfn1ApDqQMenh1vgwM46yOXyL7Hqe7zpKJfPJITOhdMS2AFRnbGEr7o6bcbm5HmbVOtvhf99kcfMUpGIcoumhcfah4UcHgG8DliLgxOkErnxBPmgDtNF9IrsfYR2hT5XkPIs7e4tCh6TpXV8/P4zjwTqCPe+QS+O1i/Q20F/ZI8MnY6ZZTcywuh2mtLxDAyjmYqgGuO4JmJQNIF02QJdWxyM2k6D9BfzAm9sNn9GUqmK7lETF/RhfunKfWVjQgahb3jDkgO8WPXnZPFVWxy01MPVCsIz0qg=");
		core.setTBusiness("9999999999999999");
		SignRule.KWRule kwRule = new SignRule.KWRule("申请人/经办人",10,10,1);
		Signer signer = new Signer("张三","123456", SignCardType.TYPE_IDENTITY_CARD);
		UserSignConfig userSignConfig = new UserSignConfig(0, kwRule, signer);
		userSignConfig.setSignAreaHeight(400);
		userSignConfig.setSignAreaWidth(400);
		userSignConfig.setSignBoardHeight(height);
		userSignConfig.setSignBoardWidth(width);
		// Color.parseColor throws IllegalArgumentException on an unparseable string, so
		// construction stops before addTUserSign; for example "#FF0000" gives 0xFFFF0000.
		userSignConfig.setPenColor(Color.parseColor(color));
		userSignConfig.setSignBoardTitle("请签名");
		core.addTUserSign(userSignConfig);
	}

	public void collectSignImg(OnTrustSignResultListener callback) {
		core.setOnTrustSignResultListener(callback);
		// 0 matches the index given to the UserSignConfig in both constructors; the listener is
		// set first so it is in place when the board opens.
		core.showTSignBoard(0);

	}

}
