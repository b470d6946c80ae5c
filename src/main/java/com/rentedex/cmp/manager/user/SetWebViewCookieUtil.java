/*
 * Loads a login session into a Cordova web view's cookie store for the session's base URL. It
 * enables and clears cookies, then sets JSESSIONID and, if a token exists, ltoken. It turns each
 * header value into a cookie and finally flushes the store.
 */
package com.rentedex.cmp.manager.user;

import com.rentedex.cmp.lib_http.entity.SessionInfo;

import java.util.List;
import java.util.Map;

import org.apache.cordova.ICordovaCookieManager;

public class SetWebViewCookieUtil {

	public static void setCookieToWebView(ICordovaCookieManager cookieManager, SessionInfo sessionInfo
			, Map<String, List<String>> headers) {
		cookieManager.setCookiesEnabled(true);
		cookieManager.clearCookies();
		cookieManager.setCookie(sessionInfo.getBaseUrl()
				, "JSESSIONID=" + sessionInfo.getJsessionId()+"; Path=/; HttpOnly");
		if(sessionInfo.getToken() != null){
			cookieManager.setCookie(sessionInfo.getBaseUrl()
					, "ltoken=" + sessionInfo.getToken());
		}
		if (headers != null) {
			for (String key : headers.keySet()) {
				// The match is case-sensitive, so only a lowercase "set-cookie" key is passed on
				// raw; a header "x-a: 1" instead yields "x-a=1; Path=/; HttpOnly".
				boolean isSetCookie = key.equals("set-cookie");
				List<String> valueList = headers.get(key);
				if(valueList != null){
					for (String value : valueList) {
						if (isSetCookie) {
							cookieManager.setCookie(sessionInfo.getBaseUrl(), (value));
						} else {// other headers become a name=value cookie
							cookieManager.setCookie(sessionInfo.getBaseUrl(), (key + "=" + value+"; Path=/; HttpOnly"));
						}
					}
				}
			}
		}
		cookieManager.flush();
	}
}
