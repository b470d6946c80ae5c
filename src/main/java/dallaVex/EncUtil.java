package dallaVex;

/**
 * Encodes licence request data for sending and decodes the server's answers: Base64.
 */
public class EncUtil {

    public String encDataBase64(byte[] data) {
        return Base64.encodeToString(data);
    }

    /**
     * Malformed Base64 throws IllegalArgumentException; output of encDataBase64 decodes back
     * unchanged.
     */
    public byte[] decData(String data) {
        return Base64.decode(data);
    }
}
