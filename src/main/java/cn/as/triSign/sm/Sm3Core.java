package cn.as.triSign.sm;

final class Sm3Core {

	/**
	 * Initial vector of sm3
	 */
	public static final byte[] initialVector = CryptoUtil.hexToBytes("7380166f4914b2b9172442d7da8a0600a96f30bc163138aae38dee4db0fb0e4e");

	/**
	 * constants of sm3
	 */
    private static int[] roundConstants = new int[64];
	
	static {
		// Rounds 0 to 15 use the first constant, rounds 16 to 63 the second.
		for (int i = 0; i < 16; i++) {
			roundConstants[i] = 0x79cc4519;
		}
        for (int i = 16; i < 64; i++) {
        	roundConstants[i] = 0x7a879d8a;
		}
	}		

	private static int rotateLeft(int wordToBeRotated, int bits) {
	    // Shift counts of 32 or more still rotate correctly because Java uses only their low five
	    // bits. With bits 40 this gives << 8 and >>> 24.
	    return wordToBeRotated << bits | wordToBeRotated >>> (32 - bits);
	}
	
    /**
     * Extends the message to a multiple of 512 bits by padding with a '1', followed by zeros,
     * followed by a 64-bit number representing the length of the message to be hashed. 
     * 
     * @param msg
     *            The bytes representing the message to be hashed
     * @param blockIndex
     *            The number of blocks hashed so far
     * @return The message, padded to a multiple of 512 bits
     */
    public static byte[] pad(byte[] msg, int blockIndex) {
        
    	// Zero bits needed so that message bits + 1 + zeros ≡ 448 mod 512. For 3 bytes: 448 - 25 =
    	// 423.
    	int lengthK = 448 - (1 + (msg.length << 3)) % 512;
        // Negative when the tail leaves under 65 bits of room, so another 512 bits are added. For
        // 60 bytes: 960 - 481 = 479.
        if (lengthK < 0)
           lengthK = 448 + 512 - (1 + (msg.length << 3) % 512);
        
    	// The 1 bit plus the zeros fill whole bytes: 423 + 1 = 424 bits is 53 bytes, so 3 + 53 + 8
    	// = 64.
    	byte[] k = new byte[(lengthK + 1) >> 3];
        k[0] = (byte) 0x80;
        
        // Total length in bits is 512 per compressed block plus the tail. For 2 blocks and 3 bytes
        // this is 1048.
        long curBlockCount = ((long) blockIndex << 9) + (msg.length << 3);
        byte[] paddedmsg = new byte[msg.length + k.length + 8];
        
        int offset = 0;
        System.arraycopy(msg, 0, paddedmsg, offset, msg.length);
        offset += msg.length;
        System.arraycopy(k, 0, paddedmsg, offset, k.length);
        offset += k.length;
        System.arraycopy(CryptoUtil.longToBytes(curBlockCount), 0, paddedmsg, offset, 8);

        return paddedmsg;
    }

    /**
     * Compresses a 512-bit message block and the current state into another 256-bit state
     * 
     * @param a0
     *            The current hash value
     * @param bi0
     *            The 512-bit message block to compress
     * @return The next 256-bit state
     */
    public static byte[] compress(byte[] a0, byte[] bi0) {
        
        int[] a = toWords(a0);
        int[] bi = toWords(bi0);
        
        int a_a = a[0];
        int a_b = a[1];
        int a_c = a[2];
        int a_d = a[3];
        int a_e = a[4];
        int a_f = a[5];
        int a_g = a[6];
        int a_h = a[7];

        // message expansion
        int[] w = new int[67 + 1];
        // Each W' word is W[i] ^ W[i+4], so 64 W' words need 68 W words.
        int[] w1 = new int[63 + 1];
 
        // 16 words from original message
        for (int i = 0; i < bi.length; i++) {
            w[i] = bi[i];
        }

        // calculate 52 expansion words
        for (int i = 16; i <= 67; i++) {
            // The next line applies P1(x) = x ^ x<<<15 ^ x<<<23 to this value.
            int p1Param = w[i - 16] ^ w[i - 9] ^ rotateLeft(w[i - 3], 15);
            w[i] = (p1Param ^ rotateLeft(p1Param, 15) ^ rotateLeft(p1Param, 23))
                    ^ rotateLeft(w[i - 13], 7)
                    ^ w[i - 6];
        }

        // calculate expansion words
        for (int i = 0; i <= 63; i++) {
            w1[i] = w[i] ^ w[i + 4];
        }

        int[][] tmpWords = { w, w1 };
        int[] ww = tmpWords[0];
        int[] ww1 = tmpWords[1];

        int ssTmp = 0;
        int ttTmp1 = 0;
        int ttTmp2 = 0;
        //iteration
        for (int i = 0; i < 64; i++) { 
            // Int overflow gives the needed addition mod 2^32. The constant is rotated by the
            // round number.
            ssTmp = rotateLeft(rotateLeft(a_a, 12) + a_e + rotateLeft(roundConstants[i], i), 7);
            int ffResult;
            int ggResult;
 
            // Rounds 0 to 15 use XOR. Later rounds use majority for FF and choose for GG.
            if (i >= 0 && i <= 15)
            {
                ffResult = a_a ^ a_b ^ a_c;
            } else {
                ffResult = a_a & a_b | a_a & a_c | a_b & a_c;
            }
            ttTmp1 = ffResult + a_d + (ssTmp ^ rotateLeft(a_a, 12)) + ww1[i];
            if (i >= 0 && i <= 15)
            {
                ggResult = a_e ^ a_f ^ a_g;
            } else {
                ggResult = a_e & a_f | ~a_e & a_g;
            }
            ttTmp2 = ggResult + a_h + ssTmp + ww[i];
            a_d = a_c;
            a_c = rotateLeft(a_b, 9);
            a_b = a_a;
            a_a = ttTmp1;
            a_h = a_g;
            a_g = rotateLeft(a_f, 19);
            a_f = a_e;
            // P0 permutation: x ^ x<<<9 ^ x<<<17.
            a_e = ttTmp2 ^ rotateLeft(ttTmp2, 9) ^ rotateLeft(ttTmp2, 17);
        }
        // The new state is the old state XORed with the round result, not added to it.
        int[] tmp = { a[0] ^ a_a, a[1] ^ a_b, a[2] ^ a_c, a[3] ^ a_d, a[4] ^ a_e, a[5] ^ a_f, a[6] ^ a_g, a[7] ^ a_h };
 
        byte[] result = new byte[32];
        for (int i = 0; i < 8; i++) {
			System.arraycopy(CryptoUtil.intToBytes(tmp[i]), 0, result, i << 2, 4);
        }
        return result;
    }
    
    private static int[] toWords(byte[] input) {
       
        // Input length must be a multiple of 4. Words are read big-endian.
        int[] intArray = new int[input.length / 4];
        byte[] tmpArray = new byte[4];
        for (int i = 0; i < input.length; i += 4) {
            System.arraycopy(input, i, tmpArray, 0, 4);
            intArray[i / 4] = CryptoUtil.bytesToInt(tmpArray);
        }
        return intArray;
    }
}
