/*
 * Builds server URLs for the app. When the server version is at least NO_PROXY_SERVICE_VERSION,
 * legacy API paths are remapped to newer REST paths; paths are joined to the base URLs of the
 * stored ServerInfo; and avatar and group-image URLs get timestamps from CMPAppGlideModule.
 * getM3LocalUrl relies on getAppNameByUrl to split a host into server and org parts, then tags the
 * URL with a useNativebanner flag. With no stored server info, the path builders return null and
 * the image builders return URLs without a host.
 */
package com.rentedex.cmp.lib_http.utile;

import android.net.Uri;
import android.text.TextUtils;

import com.rentedex.cmp.lib_http.glide.CMPAppGlideModule;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerUrlKt;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.utils.FeatureSupportControl;

import java.util.HashMap;
import java.util.Set;

public class M3UrlUtile {
    public static final int C_iLocalUrl_Message = 1;//消息
    public static final int C_iLocalUrl_Shortcut = 2;//收藏
    public static final int C_iLocalUrl_Address = 3;//通讯录
    public static final int C_iLocalUrl_Speech = 4;//智能语音
    public static final int C_iLocalUrl_ZhiXin = 4;//智信

    /**
     * Lookups are exact-string matches, so only these exact paths are remapped. For example,
     * "/api/message/delete/" maps, but "/api/message/delete/5" is returned unchanged.
     */
    private static HashMap<String, String> versionedUrlMap = new HashMap<>();

    static {
        versionedUrlMap.put("/api/pns/device/register", "/rentedex/rest/pns/device/register");
        versionedUrlMap.put("/api/verification/logout", "/rentedex/rest/m3/login/logout");
        versionedUrlMap.put("/api/verification/login", "/rentedex/rest/m3/login/verification");
        versionedUrlMap.put("/api/mobile/app/list", "/seeyon/rest/m3/appManager/getCurrentUserAppList");
        versionedUrlMap.put("/api/mobile/app/download/", "/seeyon/rest/m3/appManager/download/");
        versionedUrlMap.put("/api/message/classification", "/rentedex/rest/m3/message/classification");
        versionedUrlMap.put("/api/message/delete/", "/rentedex/rest/m3/message/remove/");
        versionedUrlMap.put("/api/message/update/", "/rentedex/rest/m3/message/update/");
        versionedUrlMap.put("/api/bind/apply", "/rentedex/rest/m3/security/device/apply");
        versionedUrlMap.put("/api/contacts2/frequentContacts/", "/seeyon/rest/contacts2/frequentContacts/");
        versionedUrlMap.put("/m3/homeSkinController.do", "/rest/m3/theme/homeSkin");
        versionedUrlMap.put("/rentedex/fileUpload.do?method=showRTE&fileId=", "/rentedex/rest/commonImage/showImage?id=");
        versionedUrlMap.put("/m3/offlineDownload.do?file=", "/rest/m3/contacts/offline/download/");
    }

    /**
     * A non-static inner class, so creating one needs an M3UrlUtile instance. Both flags start
     * false.
     */
    public class LocalUrlPar {
        private boolean isOrientation = false;//是否横竖充屏
        private boolean isShowNav = false;//是否显示分格页导航条

        public boolean isOrientation() {
            return isOrientation;
        }

        public void setOrientation(boolean orientation) {
            isOrientation = orientation;
        }

        public boolean isShowNav() {
            return isShowNav;
        }

        public void setShowNav(boolean showNav) {
            isShowNav = showNav;
        }
    }

    public static String getM3LocalUrl(String url, int index) {
        if (!ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP1)) {
            return url;
        }
        boolean isLocal = false;
        String a[] = getAppNameByUrl(url);
        if (a != null && a.length == 2) {
            String server_id = a[0];
            String org_id = a[1];
            if (!TextUtils.isEmpty(server_id)
                    && !"m3".equals(server_id)
                    && !"fullsearch".equals(org_id)
                    && !"uc".equals(org_id)) {
                isLocal = true;
            }
        }
        String params = "";
        Uri uri = Uri.parse(url);
        String sUseanyway = uri.getQueryParameter("useNativebanner");
        if (TextUtils.isEmpty(sUseanyway)) {
            if (isLocal) {
                params = "useNativebanner=1";
            } else {
                params = "useNativebanner=0";
            }
        }

        if (TextUtils.isEmpty(params)) {
            return url;
        } else {
            Set<String> parameterNames = uri.getQueryParameterNames();
            // Uses "&" when the URL already has query parameters and "?" when it has none.
            if (parameterNames != null && parameterNames.size() != 0) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
        }
        return url;
    }

    /**
     * Joins path to the Rentedex base URL without versioned remapping, and returns null when no
     * server info is stored.
     */
    public static String getRequestV5Path(String path) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String serverUrl = null;
        if (null != serverInfo) {
            serverUrl = serverInfo.getServerurlForRentedex() + path;
        }
        return serverUrl;
    }

    public static String getRequestM3Path(String path) {
        return getRequestM3Path(ServerInfoManager.getServerInfo(), path);
    }

    public static String getRequestM3PathForRentedex(String path) {
        return getRequestM3PathForRentedex(ServerInfoManager.getServerInfo(), path);
    }

    /**
     * Base URL plus the version-mapped path, or null when serverInfo is null.
     */
    public static String getRequestM3Path(ServerInfo serverInfo, String path) {
        String serverUrl = null;
        if (null != serverInfo) {
            serverUrl = serverInfo.getServerurl() + getVersionedUrlPath(serverInfo, path);
        }
        return serverUrl;
    }

    /**
     * Unlike getRequestM3Path, joins to the Rentedex base URL and passes the mapped path through
     * ServerUrlKt.removeRentedex first.
     */
    public static String getRequestM3PathForRentedex(ServerInfo serverInfo, String path) {
        String serverUrl = null;
        if (null != serverInfo) {
            serverUrl = serverInfo.getServerurlForRentedex() + ServerUrlKt.removeRentedex(getVersionedUrlPath(serverInfo, path));
        }
        return serverUrl;
    }

    public static String getVersionedUrlPath(String srcPath) {
        return getVersionedUrlPath(ServerInfoManager.getServerInfo(), srcPath);
    }

    /**
     * serverInfo must not be null here. The version check compares the dotted parts
     * numerically.
     */
    public static String getVersionedUrlPath(ServerInfo serverInfo, String srcPath) {
        String result = srcPath;
        // Remapping applies only when the server reports a version at or above
        // NO_PROXY_SERVICE_VERSION. For example, "/api/verification/login" becomes
        // "/rentedex/rest/m3/login/verification", which with context path "/ctx" becomes
        // "/ctx/rest/m3/login/verification". Targets starting with "/seeyon" or "/rest" are kept
        // as they are.
        if (serverInfo.getServerVersion() != null &&
                ServerInfoManager.compareVersion(serverInfo.getServerVersion(), FeatureSupportControl.NO_PROXY_SERVICE_VERSION) >= 0) {
            if (versionedUrlMap.get(srcPath) != null) {
                result = versionedUrlMap.get(srcPath);
                if (result.startsWith("/rentedex")) {
                    // Replaces the fixed "/rentedex" prefix with the server's own context path, so
                    // deployments under another path resolve correctly.
                    result = result.replaceFirst("/rentedex", serverInfo.getContextPath());
                }
            }
        }
        return result;
    }

    public static String getUserAvatarUrl(String userId) {
        return getUserAvatarUrl(userId, true);
    }

    /**
     * The cache flag is passed straight to CMPAppGlideModule.getTimestampUrl. getLastUserAvatarUrl
     * uses getLastTimestampUrl on the same base URL instead.
     */
    public static String getUserAvatarUrl(String userId, boolean cache) {
        String sUrl = getUserAvatarUrlNoTimeStamp(userId);
        return CMPAppGlideModule.getTimestampUrl(sUrl, cache);
    }

    public static String getLastUserAvatarUrl(String userId) {
        String sUrl = getUserAvatarUrlNoTimeStamp(userId);
        return CMPAppGlideModule.getLastTimestampUrl(sUrl);
    }

    /**
     * userId is appended as given. Without server info the result has no host, for example
     * "/rest/orgMember/avatar/42?maxWidth=100".
     */
    public static String getUserAvatarUrlNoTimeStamp(String userId) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String url = "";
        if (null != serverInfo) {
            url = serverInfo.getServerurlForRentedex();
        }
        return (url + "/rest/orgMember/avatar/" + userId + "?maxWidth=100");
    }

    public static String getGroupImage(String groupId) {
        ServerInfo serverInfo = ServerInfoManager.getServerInfo();
        String url = "";
        if (null != serverInfo) {
            url = serverInfo.getServerurlForRentedex();
        }
        // Group images always request the cached timestamp form, with no flag for the caller to
        // change.
        return CMPAppGlideModule.getTimestampUrl(url + "/rest/orgMember/groupavatar?groupId=" + groupId + "&ucFlag=yes&maxWidth=100", true);
    }

    /**
     * Returns {server part, org part}, or null when no rule matches. The URL needs at least two
     * "/" so that ss[2], the host, exists. The cmp checks look at the whole URL, not only its
     * start or its host.
     */
    public static String[] getAppNameByUrl(String url) {
        String[] result = new String[2];
        String server_id = "";
        String org_id = "";
        String ss[] = url.split("\\/");
        String host = ss[2];
        if (url.contains("http://cmp") || url.contains("https://cmp")) {
            server_id = "";
            org_id = host;
            result = new String[]{server_id, org_id};
            return result;
        } else {
            if (url.startsWith("http://") && url.contains(".cmp")) {
                // A ".cmp" anywhere in the URL, not just in the host, reaches this split; a host
                // with no dot then has no server part.
                ss = host.split("\\.");
                org_id = ss[0];
                server_id = ss.length > 1 ? ss[1] : "";
                result = new String[]{server_id, org_id};
                return result;
            }
            // Same split as the http branch. Any other scheme, or a URL without ".cmp", returns
            // null.
            if (url.startsWith("https://") && url.contains(".cmp")) {
                ss = host.split("\\.");
                org_id = ss[0];
                server_id = ss.length > 1 ? ss[1] : "";
                result = new String[]{server_id, org_id};
                return result;
            } else {
                return null;
            }
        }
    }
}
