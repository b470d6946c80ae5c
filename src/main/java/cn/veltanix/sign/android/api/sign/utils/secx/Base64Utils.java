package cn.veltanix.sign.android.api.sign.utils.secx;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码（解码容忍换行）
 */
public class Base64Utils {

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static byte[] decode(byte[] data) {
        return decode(new String(data, StandardCharsets.US_ASCII));
    }

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
