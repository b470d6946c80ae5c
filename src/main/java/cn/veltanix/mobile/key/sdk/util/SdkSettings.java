/*
 * Reads SDK settings as Java properties from the asset mokeyConfigs: the server certificate,
 * keyboard and button background names per key type, flags for logging, HTTPS and certificate
 * checks, and other named values. Each getter opens and parses the asset again, so nothing is
 * cached between calls. The String getters pass IOException on to the caller, and each getter
 * returns null when its key is missing. The boolean flag methods return true when the asset cannot
 * be read, and otherwise return true only for the value "1". getDeviceSecret reads a different
 * asset, version.properties.
 */
package cn.veltanix.mobile.key.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SdkSettings {
    /**
     * Created on the first getInstance call; the constructor is also public, and instances hold no
     * state beyond the file name, so any instance behaves the same.
     */
    private static SdkSettings instance;
    private final String configFileName = "mokeyConfigs";

    public SdkSettings() {

    }

    public static SdkSettings getInstance() {
        if (instance == null)
            instance = new SdkSettings();
        return instance;
    }

    public String getServerCert(Context context) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        return properties.getProperty("serverCert");
    }

    public String getKeyboardBackground(Context context, int keyType) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        // Any keyType other than 0, 1 or 2 falls back to the grey key, the same as case 0; for
        // example, keyType 5 reads keyBoard_bg_grey.
        String keys = "keyBoard_bg_grey";
        switch (keyType) {
            case 0:
                keys = "keyBoard_bg_grey";
                break;
            case 1:
                keys = "keyBoard_bg_blue";
                break;
            case 2:
                keys = "keyBoard_bg_red";
                break;
        }
        return properties.getProperty(keys);
    }

    public String getProperty(Context context, String propertyName) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        return properties.getProperty(propertyName);
    }

    public String getScanSecret(Context context) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        return properties.getProperty("scanSecret");
    }

    public String getButtonBackground(Context context, int keyType) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        // Follows the same key-type rule as getKeyboardBackground, but uses the button_bg_* keys.
        String keys = "button_bg_grey";
        switch (keyType) {
            case 0:
                keys = "button_bg_grey";
                break;
            case 1:
                keys = "button_bg_blue";
                break;
            case 2:
                keys = "button_bg_red";
                break;
        }
        return properties.getProperty(keys);
    }

    public boolean isLogPrintEnabled(Context context) {
        boolean isDebug = true;
        try {
            InputStream is = context.getAssets().open(configFileName);
            Properties properties = new Properties();
            properties.load(is);
            String result = properties.getProperty("logPrint");

            // isDebug is always true here, so the result is true only when the value is exactly
            // "1"; "0" or "true" give false.
            return (!StringUtils.isEmpty(result) && result.equals("1")) ? isDebug : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so a missing or unreadable asset turns the flag on.
        return true;
    }

    public String getFingerStatus(Context context) throws IOException {
        InputStream is = context.getAssets().open(configFileName);
        Properties properties = new Properties();
        properties.load(is);
        return properties.getProperty("fingerStatus");
    }

    public boolean isHttpsOnly(Context context) {
        boolean isDebug = true;
        try {
            InputStream is = context.getAssets().open(configFileName);
            Properties properties = new Properties();
            properties.load(is);
            // Reads the checkHttpsIP key and applies the same "1"-only rule; if the asset cannot
            // be read, the method returns true.
            String result = properties.getProperty("checkHttpsIP");

            return (!StringUtils.isEmpty(result) && result.equals("1")) ? isDebug : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isCertCheckEnabled(Context context) {
        boolean isDebug = true;
        try {
            InputStream is = context.getAssets().open(configFileName);
            Properties properties = new Properties();
            properties.load(is);
            // Reads the checkHttpsCert key with the same rule, including true when the asset
            // cannot be read.
            String result = properties.getProperty("checkHttpsCert");

            return (!StringUtils.isEmpty(result) && result.equals("1")) ? isDebug : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean isShowContent(Context context) {
        boolean isDebug = true;
        try {
            InputStream is = context.getAssets().open(configFileName);
            Properties properties = new Properties();
            properties.load(is);
            // Reads the isShowShowInfo key with the same "1"-only rule and the same true fallback.
            String result = properties.getProperty("isShowShowInfo");
            return (!StringUtils.isEmpty(result) && result.equals("1")) ? isDebug : false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }
    public String getDeviceSecret(Context context) throws IOException {
        // Reads svn_revision from version.properties rather than mokeyConfigs, and throws
        // IOException if that asset is missing.
        InputStream is = context.getAssets().open("version.properties");
        Properties properties = new Properties();
        properties.load(is);
        return properties.getProperty("svn_revision");
    }
}
