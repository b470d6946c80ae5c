/*
 * Stand-in for Decoder.BASE64Encoder of the sun-style BASE64Encoder/Decoder jar (not served):
 * Base64 in lines of 76 characters, over java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    private static final int LINE = 76;

    /**
     * Lines joined by "\n", with no "\n" after the last.
     */
    public String encode(byte[] bytes) {
        String all = Base64.getEncoder().encodeToString(bytes);
        StringBuilder sb = new StringBuilder(all.length() + all.length() / LINE);
        for (int i = 0; i < all.length(); i += LINE) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(all, i, Math.min(all.length(), i + LINE));
        }
        return sb.toString();
    }

    /**
     * Every line ended by "\n".
     */
    public String encodeBuffer(byte[] bytes) {
        String lines = encode(bytes);
        return lines.isEmpty() ? lines : lines + "\n";
    }
}
