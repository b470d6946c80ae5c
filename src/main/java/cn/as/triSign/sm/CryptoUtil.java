package cn.as.triSign.sm;

/**
 * Utilities for cryptography
 */
final class CryptoUtil {
	
	/**
	 * Byte forms of the values in Sm2Verifier. coeffA, coeffB and the generator go into Z_A and
	 * must match them.
	 */
	public static final byte[] primeP = hexToBytes("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF");
	
	public static final byte[] coeffA = hexToBytes("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC");
	
	public static final byte[] coeffB = hexToBytes("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93");
	
    public static final byte[] orderN = hexToBytes("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123");
    
    public static final byte[] generatorXBytes = hexToBytes("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7");
    
    public static final byte[] generatorYBytes = hexToBytes("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0");
    
	/**
	 * Upper-case hexadecimal digits
	 */
	public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
	        '6', '7', '8', '9', 'A', 'B',
	        'C', 'D', 'E', 'F' };
	
	/**
	 * Converts 4 bytes from a byte array representing a big-endian integer to a native integer
	 * representation (one word).
	 * 
	 * @param b
	 *            A byte array from which to get the first 4 bytes in big-endian format to
	 *            construct the result integer
	 * @return An integer whose value is equal to the first four bytes of the byte array,
	 *         interpreting the byte array as a big-endian representation of an integer
	 */
	public static int bytesToInt(byte[] b) {

	    int result = 0;
	    for (int i = 0; i < 4; i++) {
	        // Only b[0..3] are read, big-endian, and & 0xFF stops sign extension. {0x12, 0x34,
	        // 0x56, 0x78} gives 0x12345678.
	        result += (b[3 - i] & 0xFF) << (i << 3);
	    }
		return result;
	}
    
	/**
	 * Converts an integer to 4 bytes, the bits of which represent the same integer
	 * interpreted as a big-endian representation of a signed 32-bit integer.
	 * 
	 * @param i
	 *            The input integer to convert to a byte array
	 * @return A byte array with size 4, representing a big-endian encoded integer equal to
	 *         the input integer
	 */
	public static byte[] intToBytes(int i) {
	    byte[] bytes = new byte[4];
	    for (int j = 0; j < 4; j++) {
	        // & 0xFF drops the sign bits that >> copies in. 128 gives 00 00 00 80.
	        bytes[3 - j] = (byte) ((i >> (j << 3)) & 0xFF);
	    }
		return bytes;
	}
   
    /**
     * Converts a long (a native data type representing a signed 64-bit integer) to a byte
     * array representing the same integer interpreted as an unsigned 64-bit integer in
     * big-endian format.
     * 
     * @param i
     *            A long to be converted to a byte array
     * @return A byte array of size 8 containing the representation of the long integer as
     *         an unsigned 64-bit integer in big-endian format
     */
    public static byte[] longToBytes(long i) {
        byte[] bytes = new byte[8];
        for(int idx = 0; idx < 8; idx++) {
            // Same big-endian layout over 8 bytes. 1048 gives 00 00 00 00 00 00 04 18.
            bytes[7 - idx] = (byte) ((i >> (idx << 3)) & 0xFF);
        }
        return bytes;
    }
    
    /**
     * Convert hex string to byte array.
     * 
     * @param input
     *            The hex string to convert
     * @return byte[]
     */
    public static byte[] hexToBytes(final String input) {

    	final String hexString = input.toLowerCase();
        // An odd final character is ignored, because only pairs are converted.
        final int byteLength = hexString.length() / 2;
        final byte[] result = new byte[byteLength];
        for (int i = 0; i < byteLength; i++) {
            int index = i * 2;
            int high = hexString.charAt(index);
            int low = hexString.charAt(index + 1);
            // convert hex to nibble.
            byte highNibble , lowNibble;
            if (high >= 'a' && high <= 'f') {
            	high = high - 'a' + 10;
            } else {
            	high = high - '0';
            }
            
            if (low >= 'a' && low <= 'f') {
            	low = low - 'a' + 10;
            } else {
            	low = low - '0';
            }            	
            
            highNibble = (byte) (high << 4);
            lowNibble = (byte) low;
            // Byte arithmetic wraps. For "fc", (byte) 240 is -16, and -16 plus 12 is -4, which is
            // 0xFC.
            result[i] = (byte) (highNibble + lowNibble);
        }

        return result;
    }
}
