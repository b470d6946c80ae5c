package cn.veltanix.mobile.key.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 手机盾用到的摘要、对称加解密、请求签名、证书与签名值格式工具
 */
public class CryptoUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** AES-GCM 加密，密钥取 SHA-256(key) 的前 16 字节，输出 iv(12) || 密文 */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        byte[] iv = new byte[12];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(128, iv));
        return StreamUtils.concat(iv, cipher.doFinal(data));
    }

    /** encrypt 的逆运算；密钥不对或数据不完整时返回 null */
    public static byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || data.length < 13) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(128, data, 0, 12));
            return cipher.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }

    /** 把 Base64 的 r || s 签名值转为 ASN.1 (DER) 格式 */
    public static byte[] decrypt(String signValue) throws IOException {
        byte[] rs = Base64Util.decode(signValue);
        if (rs == null || rs.length != 64) {
            throw new IOException("signValue length");
        }
        return toAsn1(rs);
    }

    /** r(32) || s(32) 转 DER SEQUENCE { INTEGER r, INTEGER s } */
    public static byte[] toAsn1(byte[] rs) throws IOException {
        int half = rs.length / 2;
        byte[] r = new BigInteger(1, java.util.Arrays.copyOfRange(rs, 0, half)).toByteArray();
        byte[] s = new BigInteger(1, java.util.Arrays.copyOfRange(rs, half, rs.length)).toByteArray();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0x02);
        body.write(r.length);
        body.write(r);
        body.write(0x02);
        body.write(s.length);
        body.write(s);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x30);
        out.write(body.size());
        body.writeTo(out);
        return out.toByteArray();
    }

    /** 请求报文的完整性签名：报文（不含 sign 字段）的 SHA-256 十六进制值 */
    public static String sign(String json) {
        return hash(json);
    }

    public static String computeSign(String json) {
        return sign(json);
    }

    public static String hash(String text) {
        return hash(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] data) {
        return digestHex("SHA-256", data);
    }

    public static String md5(String text) {
        return digestHex("MD5", text.getBytes(StandardCharsets.UTF_8));
    }

    /** n 个随机字节的 Base64 */
    public static String random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return Base64Util.encode(b);
    }

    /** 是否为当前有效的 X.509 证书 */
    public static boolean isValidCertificate(InputStream in) {
        try {
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
            cert.checkValidity();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 用 X.509 编码的 RSA 公钥验证 SHA256withRSA 签名 */
    public static boolean verifySignature(byte[] publicKey, byte[] data, byte[] signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (Exception e) {
            return false;
        }
    }

    private static SecretKeySpec aesKey(byte[] key) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(key);
        return new SecretKeySpec(d, 0, 16, "AES");
    }

    private static String digestHex(String alg, byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance(alg).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
