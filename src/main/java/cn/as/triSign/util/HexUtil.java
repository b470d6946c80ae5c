package cn.as.triSign.util;

/**
 * 十六进制与字节数组转换工具
 */
public final class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String bytes2hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension from negative bytes: (byte) 0xA5 >> 4 is -6, and &
            // 0x0F turns it into 0x0A. Output uses upper-case digits.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    public static byte[] hex2bytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Each byte takes two characters. parseInt accepts both letter cases.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * 截取字节数组：从 begin 起取 count 个字节
     */
    public static byte[] subbytes(byte[] src, int begin, int count) {
        byte[] out = new byte[count];
        // arraycopy throws when begin + count goes past the end of src.
        System.arraycopy(src, begin, out, 0, count);
        return out;
    }
}
