// Stand-in for RongCloud's io.rong.common.utils.SSLUtils: the TLS context and host-name check of the SDK's HTTPS
// connections.
package io.rong.common.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class SSLUtils {
    private static SSLContext sslContext;
    private static HostnameVerifier hostnameVerifier;

    public static void setSSLContext(SSLContext context) {
        sslContext = context;
    }

    public static void setHostnameVerifier(HostnameVerifier verifier) {
        hostnameVerifier = verifier;
    }

    /** Applies them to a connection of the SDK. */
    public static void apply(HttpsURLConnection connection) {
        if (sslContext != null) connection.setSSLSocketFactory(sslContext.getSocketFactory());
        if (hostnameVerifier != null) connection.setHostnameVerifier(hostnameVerifier);
    }
}
