/*
 * Maps virtual app URLs to real addresses: the form http(s)://name.type.product.cmp/version/path,
 * a base-server form and debug-mapped forms. Each non-debug result is cached in a static map keyed
 * by the original URL. shouldRepalceLoadUrl applies the same host tests to decide whether a URL
 * belongs to ReplaceLoadUrl. ReplaceLoadUrl swaps the scheme, host and version prefix for the
 * latest local version path, then may switch to a product-suffixed file through
 * replaceForGovVersion. The cache and the parsed product type are shared by all callers until
 * clear() resets them.
 */
package com.rentedex.cmp.m3_base.utils;

import com.rentedex.cmp.common.utils.CMPDebugUtil;
import com.rentedex.cmp.common.utils.GsonUtil;
import com.rentedex.cmp.common.utils.StringUtils;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.m3_base.manager.MAppManager;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlInterceptParserUtil {
	/**
	 * This is the Gson target for the stored "v5ProductType" preference; only suffix and
	 * g6ProductLine are read in this class.
	 */
	public static class V5Product {
		String productLine;
		String value;
		String suffix;
		String g6ProductLine;
		public String screenshotEnable;
		public String canUseSMS;
		public String checkSSL;
	}


	public static boolean shouldRepalceLoadUrl(String url) {
        if (url == null) {
            return false;
        }

        if (replaceUrlMaps.containsKey(url)) {
            return true ;
        } else if (url.contains("http://cmp") || url.contains("https://cmp")) {
            return true;
        } else if (url.contains("seeyonbase.v5.cmp")) {
            return true;
        } else if (url.startsWith("http://") && url.contains(".cmp")) {
            return true;
        } else if (url.startsWith("https://") && url.contains(".cmp")) {
            return true;
        } else if (CMPDebugUtil.isMapping()) {
            for (Map.Entry<String, String> s : CMPDebugUtil.getMap().entrySet()) {
                if (url.contains(s.getKey()))
                    return true;
            }
        }

        return false;
    }

    /**
     * Holds a V5Product, a String, or the fallback "none" once replaceForGovVersion has run; null
     * means the preference has not been loaded yet.
     */
    private static Object v5ProductType;
	/**
	 * Maps each original URL to its result. ConcurrentHashMap lets threads read and fill it
	 * without external locking.
	 */
	private static ConcurrentHashMap<String, String> replaceUrlMaps = new ConcurrentHashMap<>(200);


    /*根据版本号解析url*/
	public static String ReplaceLoadUrl( String url) throws Exception {

        // A cache hit skips all parsing, including the debug mapping below, so a mapping added
        // later does not affect URLs that are already cached.
        if (replaceUrlMaps.containsKey(url)) {
            return replaceUrlMaps.get(url);
        }
        // Debug mapping applies only to URLs without ".html", and its results are never cached.
        if (CMPDebugUtil.isMapping() && !url.contains(".html")) {// 调试地址设置
            for (Map.Entry<String, String> s : CMPDebugUtil.getMap().entrySet()) {
                if (url.contains(s.getKey())) {
                    String subUrl = url.substring(s.getKey().length() + 1, url.length());
                    subUrl = subUrl.substring(subUrl.indexOf('/'), subUrl.length());//截取掉 (模块名称.应用名称)
                    String curUrl = s.getValue() + subUrl;
                    if (curUrl.contains("__CMPSHELL_PLATFORM__")) {
                        curUrl = curUrl.replace("__CMPSHELL_PLATFORM__" , "android");
                    }
                    // Adds the current time in milliseconds as buildversion, using '&' when a
                    // query string already exists, so each load gets a distinct URL.
                    return curUrl + (curUrl.contains("?") ? "&" : "?") + "buildversion=" + (new Date().getTime());
                }
            }
        }

        /**通过url获取相关资源信息*/
        String appType ="";
        String version = UrlInterceptParserUtil.getVersion(url);//v
        String[] urlArr = url.split("\\/");
        String appName = urlArr[2];//commons.m3.cmp.js

        if (!url.contains("http://cmp") && !url.contains("https://cmp")) {
            //处理 http://seeyonbase.v5.cmp/mobile/mobilelogin2.do?method=getLoginInfo 的形式
            if (url.contains("seeyonbase.v5.cmp")) {
                // An empty base URL throws instead of being cached, so a later call can try again.
                String baseUrl = getBaseUrl();
                if (baseUrl == null || baseUrl.equals("")) {
                    throw new Exception("获取baseUrl为空");
                }
                String replacedUrl = url.replace("http://seeyonbase.v5.cmp", baseUrl);
                replaceUrlMaps.put(url, replacedUrl);
                return replacedUrl;
            } else if ((url.startsWith("http://") && url.contains(".cmp")) || (url.startsWith("https://") && url.contains(".cmp"))) {//处理 http(s)://应用名.类型.产品.cmp/ 的形式
                // The host "commons.m3.cmp" gives appName "commons" and appType "m3". A host with
                // fewer than three dot-separated parts throws ArrayIndexOutOfBoundsException.
                appType = appName.split("\\.")[1];
                String productName = appName.split("\\.")[2];
                appName = appName.split("\\.")[0];
            } else {
                // Any other URL maps to itself and is cached, so later calls return at the first
                // check.
                replaceUrlMaps.put(url, url);
                return url;
            }
        }

        String releaseVersion = MAppManager.getLatestVersion(appName,appType);
        if (releaseVersion == null) {
            throw new Exception("未正确加载资源文件" + appType +"_"+ appName);
        }


        String[] str = url.split("\\/");
        // At least five segments are required: the scheme, an empty segment, the host, the version
        // and one path part.
        if (str.length <= 4) {
            throw new Exception("url 格式不对：ex：http://commons.m3.cmp/v1.0.0/-----替换地址" + url);
        }
        // 将 协议://应用标识/版本号 部分替换为本地最新版本路径
        int prefixLength = str[0].length() + str[1].length() + str[2].length() + str[3].length() + 3;
        String resultUrl = url.replace(url.substring(0, prefixLength), releaseVersion);

	    if (resultUrl.contains("__CMPSHELL_PLATFORM__")) {
			resultUrl = resultUrl.replace("__CMPSHELL_PLATFORM__" , "android");
        }

        resultUrl = replaceForGovVersion(resultUrl);

        // The cached value already includes the product suffix step, so a change of product type
        // takes effect for this URL only after clear().
        replaceUrlMaps.put(url, resultUrl);

        return resultUrl;
    }


    /*
     * 根据 v5ProductType（V5Product 或 String）判断产品线，
     * 若存在带产品后缀的资源文件，则替换为该文件地址
     */
    public static String replaceForGovVersion(String url) {
        String curUrl = url;

        // The product type is read from preferences once and kept until clear(). The JSON is tried
        // first as a V5Product, then as a plain string, and finally falls back to "none".
        if (v5ProductType == null) {

            String v5ProductTypeJson = CMPSharedPreferenceUtil.getStringValue("v5ProductType", true, false);
            v5ProductType = GsonUtil.fromJson(v5ProductTypeJson, V5Product.class);
            if (v5ProductType == null) {
                v5ProductType = GsonUtil.fromJson(v5ProductTypeJson, String.class);
            }
            if (v5ProductType == null) {
                v5ProductType = "none";
            }
        }

        // Returns the URL unchanged when a V5Product has no suffix, or when the string value is
        // anything other than "gov", including the "none" fallback.
        if ((v5ProductType instanceof V5Product && StringUtils.isEmpty(((V5Product) v5ProductType).suffix))
                || (v5ProductType instanceof String && !"gov".equals((String)v5ProductType))) {
            return curUrl;
        }

        try {
            // A string without a URL scheme makes new URL throw, and the catch below then returns
            // the input unchanged.
            String fileName = new URL(url).getPath();//+后面的参数都去掉了
            String suffix = "";
            if (v5ProductType instanceof V5Product) {
                suffix = ((V5Product) v5ProductType).suffix;
            } else if (v5ProductType instanceof String) {
                suffix = "-gov";
            }
            // Inserts the suffix before the last dot, so "/a/b.png" with "-gov" becomes
            // "/a/b-gov.png". A path with no dot makes substring throw, which again leaves the URL
            // unchanged.
            String newFileName = fileName.substring(0, fileName.lastIndexOf(".")) + suffix + fileName.substring(fileName.lastIndexOf("."));
            /*https://cmp.v5.cmp/v1.3.0/m3-5.4-6.1-common/img/icon/wxlogin/wxlogin-bottom.png
            https://cmp.v5.cmp/v1.3.0/m3-5.4-6.1-common/img/icon/wxlogin/wxlogin-bottom-supervision.png*/

            curUrl = url.replace(fileName, newFileName);
            // The suffixed URL is kept only if a local file exists at the new path.
            File file = new File(newFileName);
            if (!file.exists()) {
                curUrl = url;
            }
        } catch (Exception e) {
            curUrl = url;
        }
        return curUrl;
    }

    /*是否是 supervision 产品线*/
    public static boolean isSupervision() {
        // Re-reads and parses the preference on every call instead of using the cached
        // v5ProductType, so it reflects the stored value even before clear().
        String v5ProductTypeJson = CMPSharedPreferenceUtil.getStringValue("v5ProductType",true,false);
        Object v5ProductType                               = GsonUtil.fromJson(v5ProductTypeJson,V5Product.class);
        if (v5ProductType instanceof V5Product)
        {
            if("supervision".equals(((V5Product)v5ProductType).g6ProductLine))
            {
                return true;
            }
        }
        return false;
    }
	private static String getBaseUrl() {
		ServerInfo info = ServerInfoManager.getServerInfo();
		// Missing server info yields "", which ReplaceLoadUrl treats as an error.
		if(info==null)
			return "";
		return info.getServerurlForRentedex();

	}

	/**
	 * Returns the fourth '/'-separated segment without its first char, so "v1.0.0" becomes
	 * "1.0.0". With fewer than four segments it returns "v".
	 */
	public static String getVersion(String url) {
		String[] str = url.split("\\/");
		String version = "v";
		if(str.length>=4){
			version = str[3];//v1.0.0
		}
		return  !version.equals("v")? version.substring(1, version.length()) : version;
	}



    /**
     * Resets both static caches, so the next calls re-read the product type and recompute every
     * URL.
     */
    public static void clear() {
        v5ProductType = null ;
        replaceUrlMaps.clear();
    }
}
