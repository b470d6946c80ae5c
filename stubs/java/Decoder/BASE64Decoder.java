/*
 * Stand-in for Decoder.BASE64Decoder of the sun-style BASE64Encoder/Decoder jar (not served):
 * Base64 that may be broken into lines, over java.util.Base64.
 */
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
