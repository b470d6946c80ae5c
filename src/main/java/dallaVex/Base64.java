package dallaVex;

/**
 * Standard Base64 (RFC 4648) without line breaks.
 */
public class Base64 {

    public static String encodeToString(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** decodes, ignoring whitespace */
    public static byte[] decode(String text) {
        // The MIME decoder also skips line breaks and any character outside the Base64 alphabet.
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
