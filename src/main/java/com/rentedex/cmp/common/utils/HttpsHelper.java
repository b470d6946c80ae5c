package com.rentedex.cmp.common.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * HTTPS for servers whose certificates the device does not trust (self-signed, on an IP address).
 */
public class HttpsHelper {

    /**
     * Whether server certificates are checked; switched off while a server address is tried.
     */
    public static boolean checkSSL = true;

    /**
     * With handledCert, or while checkSSL is off, a client that accepts any certificate and host
     * name; else the client as it is.
     */
    public static OkHttpClient getHandledCertificatesClient(OkHttpClient client, boolean handledCert) {
        // The client comes back unchanged only when handledCert is false and checkSSL is true.
        if (!handledCert && checkSSL) {
            return client;
        }
        try {
            // Accepts every chain. getAcceptedIssuers must not return null, hence the empty array.
            X509TrustManager trustAll = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            // newBuilder keeps the client's pool and settings; only the certificate trust and the
            // host-name check change.
            return client.newBuilder()
                    .sslSocketFactory(context.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            // If the TLS context cannot be built, the original client, which checks certificates,
            // is returned.
            LogUtils.e("HttpsHelper", e);
            return client;
        }
    }
}
