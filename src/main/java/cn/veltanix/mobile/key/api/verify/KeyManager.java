package cn.veltanix.mobile.key.api.verify;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;

import cn.veltanix.mobile.key.api.callback.KeyResultCallback;
import cn.veltanix.mobile.key.api.callback.VerifyListener;
import cn.veltanix.mobile.key.utils.Base64Util;
import cn.veltanix.mobile.key.utils.CryptoUtil;
import cn.veltanix.mobile.key.utils.SecureStore;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * 设备密钥管理。每个 alias 一对 RSA 密钥：公钥明文保存，私钥以口令导出的密钥加密保存；
 * 用户的签名私钥因子由该公钥包裹（wrapKey），只有输入正确口令才能取出。
 * <p>
 * 以 (Context, ServerConfig) 构造的是对上层的管理器，口令与指纹交互交给 VerifyController；
 * 以 (Context) 构造的是 VerifyController 使用的密钥运算部分，结果报告给 VerifyListener。
 * 错误码：135002 存储错误，135003 密钥不存在，135004 口令错误，135604 解密失败。
 */
public class KeyManager {
    /**
     * A store key is a prefix plus the alias, so each alias has one public entry and one private
     * entry.
     */
    private static final String PUB = "KM_PUB_";
    private static final String PRI = "KM_PRI_";

    private final SecureStore store;
    private VerifyController controller;
    private VerifyListener listener;

    public KeyManager(Context context, ServerConfig serverConfig) {
        // Only this constructor creates the controller, so the upper-level methods need it. The
        // (Context) constructor needs setListener before any key operation.
        store = SecureStore.getInstance(context);
        controller = new VerifyController(context, serverConfig);
    }

    public KeyManager(Context context) {
        store = SecureStore.getInstance(context);
    }

    public void setCallback(KeyResultCallback callback) {
        controller.setCallback(callback);
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    // ============ 上层接口：交给 VerifyController 验证口令 ============ //

    /** 设置口令并生成 alias 的密钥对；fingerprintMode 0-3，payload 为展示信息 */
    public void generateKey(String alias, int fingerprintMode, byte[] payload) {
        controller.startGenerate(alias, fingerprintMode, payload);
    }

    /** 验证口令后取出 wrapKey 包裹的数据，结果经 onAuthSignResult 返回 */
    public void authenticate(String alias, byte[] wrapped, byte[] payload) {
        controller.startDecrypt(alias, wrapped, payload);
    }

    /** 修改口令（先验证旧口令） */
    public void modifyPassword(String alias) {
        controller.startModify(alias);
    }

    public boolean hasKey(String alias) {
        return containsKey(alias);
    }

    /** 口令框是否正在显示 */
    public boolean isReady() {
        return controller.isPopupShowing();
    }

    /** 收起口令框 */
    public boolean isUsable() {
        return controller.handleBack();
    }

    public byte[] wrapKey(String alias, byte[] data) throws Exception {
        // encryptData returns null both when the alias has no public key and when encryption
        // fails; either case throws here.
        byte[] wrapped = encryptData(alias, data);
        if (wrapped == null) {
            throw new IllegalStateException("no key " + alias);
        }
        return wrapped;
    }

    // ============ 密钥运算 ============ //

    public void generateKey(String alias, String password, boolean fingerForced) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            store.put(PUB + alias, Base64Util.encode(pair.getPublic().getEncoded()));
            // The private key is stored as PKCS#8 encrypted with a key derived from the password.
            // If this step fails, the public entry remains, but containsKey still reports the
            // alias as absent because it needs both entries.
            store.put(PRI + alias, Base64Util.encode(CryptoUtil.encrypt(pair.getPrivate().getEncoded(), passwordKey(alias, password))));
            // Success is reported through onVerifyError with code 0 and a null message.
            listener.onVerifyError(0, null);
        } catch (Exception e) {
            listener.onVerifyError(135002, e.getMessage());
        }
    }

    public void sign(String alias, String password, byte[] data) {
        // A missing key is reported as 135003 before unlock, so it is never confused with a wrong
        // password.
        if (!containsKey(alias)) {
            listener.onVerifyResult(135003, null);
            return;
        }
        // A null key covers a wrong password and also any failure to decrypt or decode; all of
        // these give 135004.
        PrivateKey key = unlock(alias, password);
        if (key == null) {
            listener.onVerifyResult(135004, null);
            return;
        }
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(key);
            signer.update(data);
            listener.onVerifyResult(0, signer.sign());
        } catch (Exception e) {
            listener.onVerifyResult(135504, null);
        }
    }

    public void decrypt(String alias, String password, byte[] data) {
        if (!containsKey(alias)) {
            listener.onDecryptResult(135003, null);
            return;
        }
        PrivateKey key = unlock(alias, password);
        if (key == null) {
            listener.onDecryptResult(135004, null);
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            listener.onDecryptResult(0, cipher.doFinal(data));
        } catch (Exception e) {
            listener.onDecryptResult(135604, null);
        }
    }

    public void deleteKey(String alias, String password) {
        if (unlock(alias, password) == null) {
            // Deleting needs the password. The code then reports whether the key exists (135004)
            // or not (135003).
            listener.onDataResult(containsKey(alias) ? 135004 : 135003, null);
            return;
        }
        store.remove(PUB + alias);
        store.remove(PRI + alias);
        listener.onDataResult(0, null);
    }

    public boolean verifyPassword(String password, String alias) {
        return unlock(alias, password) != null;
    }

    public void modifyPassword(String alias, String oldPassword, String newPassword) {
        PrivateKey key = unlock(alias, oldPassword);
        if (key == null) {
            listener.onVerifyResultWithData(135004, null, null);
            return;
        }
        try {
            // Only the private entry is encrypted again. The key pair stays the same, so data
            // already wrapped with the public key still opens under the new password.
            store.put(PRI + alias, Base64Util.encode(CryptoUtil.encrypt(key.getEncoded(), passwordKey(alias, newPassword))));
            listener.onVerifyResultWithData(0, null, null);
        } catch (Exception e) {
            listener.onVerifyResultWithData(135002, null, null);
        }
    }

    public boolean containsKey(String alias) {
        return alias != null && store.contains(PUB + alias) && store.contains(PRI + alias);
    }

    /** X.509 编码的公钥 */
    public byte[] getPublicKey(String alias) {
        String pub = store.get(PUB + alias);
        return pub == null ? null : Base64Util.decode(pub);
    }

    /** 用 alias 的公钥加密 */
    public byte[] encryptData(String alias, byte[] data) {
        byte[] pub = getPublicKey(alias);
        if (pub == null) {
            return null;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pub));
            // With a 2048-bit key, PKCS#1 v1.5 takes at most 245 bytes (256 − 11). Longer data
            // throws, and the result is null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** 密钥不在系统密钥库中，不能与生物识别绑定 */
    public BiometricPrompt.CryptoObject getBiometricCryptoObject(String alias, int purpose) {
        return null;
    }

    public FingerprintManager.CryptoObject getFingerprintCryptoObject(String alias, int purpose) {
        return null;
    }

    private PrivateKey unlock(String alias, String password) {
        String sealed = store.get(PRI + alias);
        // A null password returns here, before passwordKey, which would throw on it.
        if (sealed == null || password == null) {
            return null;
        }
        try {
            byte[] pkcs8 = CryptoUtil.decrypt(Base64Util.decode(sealed), passwordKey(alias, password));
            if (pkcs8 == null) {
                return null;
            }
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] passwordKey(String alias, String password) throws Exception {
        // The alias is the salt, so one password gives different keys under different aliases.
        // Output is 256 bits (32 bytes) from 2000 iterations.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), alias.getBytes("UTF-8"), 2000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }
}
