package com.rentedex.cmp.common.utils.network;

public class WifiUtils {

    /**
     * Whether a proxy is set for the network in use.
     */
    public static boolean isWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // A missing host, or a port of "-1", counts as no proxy.
        return host != null && !host.isEmpty() && port != null && !"-1".equals(port);
    }
}
