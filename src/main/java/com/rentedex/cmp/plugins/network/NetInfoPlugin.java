/*
 * Answers the JavaScript "getInfo" action with the device's current network addresses. execute
 * routes the call to getInfo, which asks ConnectivityManager for the active network. On Wi-Fi it
 * reads the DHCP lease from WifiManager; on any other network it takes the first non-loopback
 * interface address and sets the DHCP values to zero. The results pass through instance fields,
 * are turned into dotted text by intToIp and go back to the callback as one JSON object.
 */
package com.rentedex.cmp.plugins.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称： NetInfoPlugin
 * 描述：获取网络信息
 */

public class NetInfoPlugin extends CordovaPlugin {
    private static final String IP_KEY = "lanip";
    private static final String DNS_KEY = "dnsip";
    private static final String GATEWAY_KEY = "wanip";
    private WifiManager wifiManager;
    private DhcpInfo dhcpInfo;
    private String getInfo = "getInfo";
    private int dns1, dns2, serverAddress, gateway, leaseDuration, netmask;
    private String ipAddress;

    @Override
    public boolean execute(String action, JSONArray argJson, CallbackContext callbackContext) throws JSONException {
        // Any other action returns false, which Cordova treats as an action this plugin does not
        // handle.
        if (action.equals(getInfo)) {
            getInfo(callbackContext);
            return true;
        }
        return false;
    }

    private void getInfo(CallbackContext callbackContext) {
        ConnectivityManager cm = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, or one that is not available, the call ends here before any
        // field is touched.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI. Only Wi-Fi has a DhcpInfo to read, so mobile
        // data, Ethernet and every other type take the interface path.
        if (networkInfo.getType() == 1) {
            wifiManager = (WifiManager) cordova.getActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                // DhcpInfo holds IPv4 addresses as ints with the first octet in the lowest byte,
                // which is the order intToIp expects.
                ipAddress = intToIp(dhcpInfo.ipAddress);
                dns1 = dhcpInfo.dns1;
                dns2 = dhcpInfo.dns2;
                gateway = dhcpInfo.gateway;
                leaseDuration = dhcpInfo.leaseDuration;
                netmask = dhcpInfo.netmask;
                serverAddress = dhcpInfo.serverAddress;
            }
        } else {
            ipAddress = getLocalIpAddress();
            dns1 = 0;
            dns2 = 0;
            gateway = 0;
            leaseDuration = 0;
            netmask = 0;
            serverAddress = 0;
        }
        JSONObject networkJson = new JSONObject();
        try {
            networkJson.put(IP_KEY,ipAddress);
            // As written, DNS_KEY receives the gateway address and GATEWAY_KEY receives the first
            // DNS server.
            networkJson.put(DNS_KEY,intToIp(gateway));
            networkJson.put(GATEWAY_KEY,intToIp(dns1));

            callbackContext.success(networkJson);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Walks every interface and each of its addresses in the order the system lists them, and
     * returns the first address that is not loopback. That address may be IPv6 in its text form.
     * Returns null when no such address exists or when the interface list throws SocketException.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            // 获取失败时返回 null
        }
        return null;
    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }
}
