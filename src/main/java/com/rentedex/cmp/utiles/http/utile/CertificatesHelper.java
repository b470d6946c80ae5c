package com.rentedex.cmp.utiles.http.utile;

import com.rentedex.cmp.lib_http.OkHttpUtil;

/**
 * HTTPS certificates of the current server.
 */
public class CertificatesHelper {

    /**
     * After the server changed: the shared HTTP client is made again on its next use, with the
     * certificate handling and cookies for the new server.
     */
    public static void reFreshCertificates() {
        OkHttpUtil.clientt = null;
    }
}
