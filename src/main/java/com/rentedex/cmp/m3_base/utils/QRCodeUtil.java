/*
 * Returns the scan page URL. When the URL interceptor handles it, the URL is mapped to a local
 * file, and the bundled asset page is the fallback.
 */
package com.rentedex.cmp.m3_base.utils;

import java.io.File;

public class QRCodeUtil {

    public static String getScanUrl() {
        String result = "http://commons.m3.cmp/v1.0.0/m3-scan-page.html";

        if (UrlInterceptParserUtil.shouldRepalceLoadUrl(result)) {
            try {
                result = UrlInterceptParserUtil.ReplaceLoadUrl(result);
                // Drops the first seven characters of the mapped URL to get a file path. If the
                // file is missing or the mapping throws, the asset page is used; a URL that isn't
                // intercepted is returned unchanged.
                String loginPath = result.substring(7);
                File loginFile = new File(loginPath);
                if (!loginFile.exists())
                    result = "file:///android_asset/m3-scan-page.html";
            } catch (Exception e) {
                result = "file:///android_asset/m3-scan-page.html";
            }
        }
        return result;
    }

}
