/*
 * Holds one session's base URL, session id, token and token start time. getJsessionId validates
 * the id once: a control character other than tab, or any character of 127 or above, shows a toast
 * and replaces the id with an empty string. checkSession records that the check has run. isEqual
 * compares the four values through their getters, while equals(SessionInfo) compares the raw
 * fields plus checkSession.
 */
package com.rentedex.cmp.lib_http.entity;

import com.rentedex.cmp.common.extentions.AndroidUtil;
import com.rentedex.cmp.common.utils.StringUtils;

public class SessionInfo {
    private String baseUrl;
    private String jsessionId;
    private String token;
    private long tokenValidTime;
    private boolean checkSession;


    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The check runs only on the first call with a non-null id. setJsessionId does not reset
     * checkSession, so an id set afterwards is returned unchecked. For example, an id containing a
     * newline (char 10) becomes an empty string.
     */
    public String getJsessionId() {
        if (!checkSession && jsessionId != null) {
            //检查session中是否含特殊字符,含有则清空session
            for (int i = 0, length = jsessionId.length(); i < length; i++) {
                char tempChar = jsessionId.charAt(i);
                if ((tempChar <= 31 && tempChar != 9) || tempChar >= 127) {
                    AndroidUtil.toastShort("session 包含特殊字符，暂无法支持，请修改");
                    jsessionId = "";
                    break;
                }
            }
            checkSession = true;
        }
        return jsessionId;
    }

    public void setJsessionId(String jsessionId) {
        this.jsessionId = jsessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTokenValidTime() {
        return tokenValidTime;
    }

    public void setTokenValidTime(long tokenValidTime) {
        this.tokenValidTime = tokenValidTime;
    }

    /**
     * Going through getJsessionId may run the id check on both objects. The times are compared as
     * decimal strings, which matches numeric equality. A null argument gives false.
     */
    public boolean isEqual(SessionInfo sessionInfo) {
        if (sessionInfo == null)
            return false;
        return AndroidUtil.isStringEqual(getBaseUrl(), sessionInfo.getBaseUrl())
                && AndroidUtil.isStringEqual(getJsessionId(), sessionInfo.getJsessionId())
                && AndroidUtil.isStringEqual(getToken(), sessionInfo.getToken())
                && AndroidUtil.isStringEqual("" + getTokenValidTime(), "" + sessionInfo.getTokenValidTime());
    }
    /**
     * Overloads rather than overrides Object.equals, and expects a non-null argument. It reads the
     * fields directly, so it skips the id check.
     */
    public boolean equals(SessionInfo sessionInfo) {
        return StringUtils.isEquals(jsessionId,sessionInfo.jsessionId)
                &&StringUtils.isEquals(baseUrl,sessionInfo.baseUrl)
                &&StringUtils.isEquals(token,sessionInfo.token)
                &&tokenValidTime==sessionInfo.tokenValidTime
                &&checkSession==sessionInfo.checkSession;
    }
}
