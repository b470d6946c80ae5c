package cn.veltanix.mobile.key.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * 本地安全存储：值经 AES-GCM 加密后存于应用私有的 SharedPreferences，密钥为本机随机生成
 */
public class SecureStore {
    private static SecureStore instance;
    private final Context appContext;
    private final SharedPreferences prefs;
    private final byte[] storeKey;

    private SecureStore(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("mokey_secure_store", Context.MODE_PRIVATE);
        String key = prefs.getString("__store_key", null);
        if (key == null) {
            byte[] b = new byte[32];
            new SecureRandom().nextBytes(b);
            key = Base64Util.encode(b);
            prefs.edit().putString("__store_key", key).commit();
        }
        storeKey = Base64Util.decode(key);
    }

    public static synchronized SecureStore getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SecureStore(context);
        }
        return instance;
    }

    public String get(String name) {
        String value = prefs.getString(name, null);
        return value == null ? null : decrypt(value);
    }

    public void put(String name, String value) throws Exception {
        if (value == null) {
            remove(name);
            return;
        }
        prefs.edit().putString(name, encrypt(value)).commit();
    }

    public boolean remove(String name) {
        if (!prefs.contains(name)) {
            return false;
        }
        return prefs.edit().remove(name).commit();
    }

    public boolean contains(String name) {
        return prefs.contains(name);
    }

    public String encrypt(String value) throws Exception {
        return Base64Util.encode(CryptoUtil.encrypt(value.getBytes(StandardCharsets.UTF_8), storeKey));
    }

    public String decrypt(String value) {
        byte[] plain = CryptoUtil.decrypt(Base64Util.decode(value), storeKey);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }
}
