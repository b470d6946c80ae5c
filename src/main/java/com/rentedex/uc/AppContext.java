/*
 * Application subclass that, at startup, installs a TLS SSLContext with default trust and the
 * default hostname verifier into SSLUtils, and holds process-wide state: an XMPP manager supplied
 * through a setter, static caches and counters. Both connection methods check, in order, network
 * availability, a manager with a connection, the connected state and authentication. At the first
 * failed check one variant optionally posts a message and returns null, while the other throws. On
 * success both refresh packetListener from the manager. The memory cache is a static Hashtable
 * reached through instance methods, with an empty string standing for an absent key.
 */
package com.rentedex.uc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dkzn.cmp.R;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.uc.bean.ChatMessage;
import com.rentedex.uc.connection.UCXmppManager;
import com.rentedex.uc.ui.MyPacketListener;
import com.rentedex.uc.utils.UCJumpUtils;

import io.rong.common.utils.SSLUtils;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends SpeechApp {


    public static final String DEAFUALT_URL = "/apps_res/v3xmain/images/personal/pic.gif";
    /**
     * Static and synchronized per call, so every caller in the process shares one map.
     */
    public static final Hashtable<String, String> memCacheRegion = new Hashtable<String, String>();


    public static final String RESOURCE_NAME = "mobile";  //openFire resource
    public static final String serviceName = "localhost";
    public static String TOTAL_CONTACTS_NUMBER = "0";
    public static int TOTAL_CHAT_NUMBER = 0;

    public static String CHAT_ACTION = "";
    public static String JID = "";

    /**
     * Insertion order is kept; single calls are synchronized, but iterating over it still needs a
     * lock on the map.
     */
    public Map<String, ChatMessage> lastMessageMap = Collections.synchronizedMap(new LinkedHashMap<String, ChatMessage>());





    /**
     * A plain HashMap with no synchronization, shared statically.
     */
    public static   HashMap<String, String> memberidMap = new HashMap<String, String>();

    /**
     * Null until setUcXmppManager is called; the connection methods treat null as a failed
     * connection.
     */
    private UCXmppManager ucXmppManager;

    public  MyPacketListener packetListener;

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs once per process, after SpeechApp's own setup.
        setSSL();
    }

    public XMPPConnection connection() {
        return connection(true);
    }

    /**
     * With isShowErrorMessage false every failure returns null silently, so callers must
     * null-check the result.
     */
    public XMPPConnection connection(boolean isShowErrorMessage) {
        Context context = getApplicationContext();

        if (!isNetworkConnected()) {//非网络连接状态
            if (isShowErrorMessage) {
                UCJumpUtils.getInstance().sendCommonMessage(context,
                        getString(R.string.uc_error_network_interrupt));
            }
            return null;
        }
        UCXmppManager xmppManager = getUcXmppManager();

        if (xmppManager == null || xmppManager.getConnection() == null) {//连接为空
            if (isShowErrorMessage) {
                UCJumpUtils.getInstance().sendCommonMessage(context,
                        getString(R.string.uc_error_connect_fail));
            }
            return null;
        }
        if (!xmppManager.isConnected()) {//未正常连接上
            if (isShowErrorMessage) {
                UCJumpUtils.getInstance().sendCommonMessage(context,
                        getString(R.string.uc_error_connect_fail));
            }
            return null;
        }
        if (!xmppManager.isAuthenticated()) {//未正常登录
            if (isShowErrorMessage) {
                UCJumpUtils.getInstance().sendCommonMessage(context,
                        getString(R.string.uc_error_login_fail));
            }
            return null;
        }
        //连接成功返回
        XMPPConnection connection = xmppManager.getConnection();
        // packetListener changes only on this success path and keeps its previous value after any
        // failed check.
        packetListener = getUcXmppManager().getNotificationPacketListener();
        return connection;
    }

    /**
     * Applies the same checks as connection, but throws instead of returning null: a
     * NullPointerException when the manager or its connection is missing and a plain Exception
     * otherwise, each carrying the localized message.
     */
    public XMPPConnection connection2() throws Exception {
        if (!isNetworkConnected()) {//非网络连接状态
            throw new Exception(getString(R.string.uc_error_network_interrupt));
        }
        UCXmppManager xmppManager = getUcXmppManager();

        if (xmppManager == null || xmppManager.getConnection() == null) {//连接为空
            throw new NullPointerException(getString(R.string.uc_error_connect_fail));
        }
        if (!xmppManager.isConnected()) {//未正常连接上
           throw new Exception(getString(R.string.uc_error_connect_fail));
        }
        if (!xmppManager.isAuthenticated()) {//未正常登录
            throw new Exception(getString(R.string.uc_error_login_fail));
        }
        //连接成功返回
        XMPPConnection connection = xmppManager.getConnection();
        packetListener = getUcXmppManager().getNotificationPacketListener();
        return connection;
    }


    /**
     * @return the ucXmppManager
     */
    public UCXmppManager getUcXmppManager() {
        return ucXmppManager;
    }

    /**
     * @param ucXmppManager the ucXmppManager to set
     */
    public void setUcXmppManager(UCXmppManager ucXmppManager) {
        this.ucXmppManager = ucXmppManager;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, so the later connection checks
        // may still fail.
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Compares the running API level with the one given; on API 28, isMethodsCompat(29) returns
     * false.
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

    public void setMemCache(String key, String value) {
        this.memCacheRegion.put(key, value);
    }

    public String getMemCache(String key) {
        // Hashtable cannot hold null values, so an empty string here always means the key was
        // never set.
        return this.memCacheRegion.get(key) == null ? "" : this.memCacheRegion.get(key);
    }


    private void setSSL() {
        try {
            //获取TLS安全协议
            SSLContext sslContext = SSLContext.getInstance("TLS");
            //初始化SSLContext实例，使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            //设置给SSLUtils
            SSLUtils.setSSLContext(sslContext);

            // If getInstance or init throws, the empty catch leaves SSLUtils unchanged and startup
            // continues.
            SSLUtils.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
        }
    }
}
