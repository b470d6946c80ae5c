/*
 * Describes one server a user can connect to: its address, context path, linked sub-configurations
 * and display flags. It is also the object written to Realm as JSON. The URL helpers all start
 * from serverurl: getServerurlForRentedex appends the context path, while getBaseUrl, getScheme,
 * getHost and getPort pull parts out with android.net.Uri. getHost and getPort first check for a
 * bracketed IPv6 literal. getRealmObj packs the whole object into a ServerInfoRealmObject keyed by
 * pKey, so pKey must be set before saving.
 */
package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

import android.net.Uri;

import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.db.object.ServerInfoRealmObject;

/**
 * <p>
 * 用户服务器地址对应的信息<p/>
 */
public class ServerInfo {

    /**
     * Context path used whenever the stored one is null or empty; getContextPath substitutes it.
     */
    public static final String DEF_RENTEDEX = "/rentedex";
    private String serverurl;
    private String pKey; //服务器地址
    private String contextPath;
    private String orgCode;
    private String phoneNumber;  //如果是云端帐号的话，会有用户的手机号；
    private PushMsgAppInfo handlePushMsgAppInfo;
    private PresetAppsInfo preSetAppsInfo;
    private UCServerInfo ucServerInfo;
    private String serverVersion;
    private String hint;
    private DesktopAppInfo handleDesktopAppInfo;
    private String serverResult;
    private UpdateServer updateServer;
    private String privacyViewType;
    private String privacyUri;
    /**
     * Marks the server currently in use; getRealmObj copies it to the Realm record's current-use
     * flag.
     */
    private boolean isUse = false;
    private String serverID;
    public boolean forceSystemWebview; //强制使用系统的webview
    /**
     * Defaults to true, so rotation stays allowed unless a setter or deserialized data turns it
     * off.
     */
    private boolean allowRotation = true;
    private boolean isFromCloud;
    private String cloudId;
    private boolean isFromAssAccount;
    private String languageTag;
    private String supportLanguageTags;



    public String getpKey() {
        return pKey;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }

    public String getServerurlForRentedex(){
        return serverurl + getContextPath();
    }



    public String getServerurl() {
        return serverurl;
    }

    public void setServerurl(String serverurl) {
        this.serverurl = serverurl;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }


    public PresetAppsInfo getPreSetAppsInfo() {
        return preSetAppsInfo;
    }

    public void setPreSetAppsInfo(PresetAppsInfo preSetAppsInfo) {
        this.preSetAppsInfo = preSetAppsInfo;
    }


    public UCServerInfo getUcServerInfo() {
        return ucServerInfo;
    }

    public void setUcServerInfo(UCServerInfo ucServerInfo) {
        this.ucServerInfo = ucServerInfo;
    }


    public PushMsgAppInfo getHandlePushMsgAppInfo() {
        return handlePushMsgAppInfo;
    }

    public void setHandlePushMsgAppInfo(PushMsgAppInfo handlePushMsgAppInfo) {
        this.handlePushMsgAppInfo = handlePushMsgAppInfo;
    }

    public DesktopAppInfo getHandleDesktopAppInfo() {
        return handleDesktopAppInfo;
    }

    public void setHandleDesktopAppInfo(DesktopAppInfo handleDesktopAppInfo) {
        this.handleDesktopAppInfo = handleDesktopAppInfo;
    }

    public UpdateServer getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(UpdateServer updateServer) {
        this.updateServer = updateServer;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public String getServerResult() {
        return serverResult;
    }

    public void setServerResult(String serverResult) {
        this.serverResult = serverResult;
    }

    public String getBaseUrl() {
        try {
            Uri parse = Uri.parse(getServerurl());
            StringBuilder parent = new StringBuilder();
            parent.append(parse.getScheme()).append("://").append(parse.getAuthority());
            return parent.toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Lower-cases the scheme so callers can compare it with lower-case literals. For a URL without
     * a scheme, Uri.getScheme() returns null, the toLowerCase call throws, and null is returned.
     */
    public String getScheme() {
        try {
            Uri parse = Uri.parse(getServerurl());
            return parse.getScheme().toLowerCase();
        } catch (Exception e) {
        }
        return null;

    }

    public String getHost() {
        int start = getServerurl().indexOf("[");
        int last = getServerurl().indexOf("]") + 1;
        if (start > 0 && last > 0 && start < last) {
            String hostIpv6 = getServerurl().substring(start, last);        //如果剪切下来是空 不是ipv6
            // The colon check tells an IPv6 literal apart from other bracketed text, which falls
            // through to the plain Uri host.
            if (!hostIpv6.isEmpty() && hostIpv6.contains(":")) {
                return hostIpv6;
            }
        }
        try {
            Uri parse = Uri.parse(getServerurl());
            return parse.getHost();
        } catch (Exception e) {
        }
        return null;
    }

    public String getPort() {
        int start = getServerurl().indexOf("[") + 1;
        int last = getServerurl().indexOf("]");
        if (start > 0 && last > 0 && start < last && getServerurl().startsWith(":", last + 1)) {
            String hostIpv6 = getServerurl().substring(last + 2, getServerurl().length());
            if (hostIpv6 != null && hostIpv6.contains("/")) {
                hostIpv6 = hostIpv6.substring(0, hostIpv6.indexOf("/"));
            }
            return hostIpv6;
        }

        // Without an explicit port, Uri.getPort() returns -1, so the result is the string "-1"
        // rather than null; null comes only from an exception.
        try {
            Uri parse = Uri.parse(getServerurl());
            return parse.getPort() + "";
        } catch (Exception e) {
        }
        return null;

    }

    public boolean isFromAssAccount() {
        return isFromAssAccount;
    }

    public void setFromAssAccount(boolean fromAssAccount) {
        isFromAssAccount = fromAssAccount;
    }

    public boolean isAllowRotation() {
        return allowRotation;
    }

    public void setAllowRotation(boolean allowRotation) {
        this.allowRotation = allowRotation;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        isFromCloud = fromCloud;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(String languageTag) {
        this.languageTag = languageTag;
    }

    public String getSupportLanguageTags() {
        return supportLanguageTags;
    }

    public void setSupportLanguageTags(String supportLanguageTags) {
        this.supportLanguageTags = supportLanguageTags;
    }

    /**
     * Serializes this whole object with GsonUtil into the record's JSON string, so every field
     * travels in the JSON. The record's server id comes from pKey, not from the serverID field.
     */
    public ServerInfoRealmObject getRealmObj() {
        ServerInfoRealmObject info = new ServerInfoRealmObject();
        info.setServerID(this.pKey);
        info.setJsonString(GsonUtil.toJson(this));
        info.setCurrUse(this.isUse);
        return info;
    }

    public void setPrivacyViewType(String privacyViewType) {
        this.privacyViewType = privacyViewType;
    }

    /**
     * An empty or null context path is read as "/rentedex".
     */
    public String getContextPath() {
        if (StringUtils.isEmpty(contextPath)){
            return DEF_RENTEDEX;
        }
        return contextPath;
    }

    public void setContextPath(String contextPath) {
        this.contextPath = contextPath;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPrivacyUri() {
        return privacyUri;
    }

    public void setPrivacyUri(String privacyUri) {
        this.privacyUri = privacyUri;
    }

    public String getPrivacyViewType() {
        return "0";
    }
}
