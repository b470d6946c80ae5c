/*
 * Computes SM3 hashes incrementally. update collects input in a 64-byte buffer and compresses each
 * full block into a 32-byte state through Sm3Core. doFinal pads whatever is left with the total
 * bit length, compresses it, writes the state and resets the object for reuse. digestWithContext
 * first hashes the SM2 identity record Z, then starts a fresh run with Z, so the following update
 * calls append the message. Each instance holds mutable state and does no locking itself.
 */
package cn.as.triSign.sm;

public final class Sm3Digest {

    /**
     * Buffer for storing the uncompressed message
     */
    private byte[] buffer;

    /**
     * The current length of the buffer
     */
    private int bufferLength;

    /**
     * The current state
     */
    private byte[] state;

    /**
     * The number of blocks that have been compressed
     */
    private int blockCount;

    public Sm3Digest() {
        buffer = new byte[64];
        state = Sm3Core.initialVector.clone();
        blockCount = 0;
    }

    /**
     * Reset buffer length, block count and state
     */
    private void reset() {
        bufferLength = 0;
        blockCount = 0;
        // The initial vector is cloned because compressBlock overwrites state in place; sharing
        // the array would alter the initial vector itself.
        state = Sm3Core.initialVector.clone();
    }

    /**
     * Updates the state of the digest with a new message block
     * 
     * @param compressedBlock
     *            The 64-byte message block to compress
     */
    private void compressBlock(final byte[] compressedBlock) {
        byte[] result = Sm3Core.compress(state, compressedBlock);
        System.arraycopy(result, 0, state, 0, state.length);
        blockCount++;
    }

    private void flushBuffer() {
        byte[] currentBlock = new byte[64];
        // buffer.length is 64, so this compresses exactly one block. It is only called once the
        // buffer is full.
        for (int offset = 0; offset < buffer.length; offset += 64) {
            System.arraycopy(buffer, offset, currentBlock, 0, 64);
            compressBlock(currentBlock);
        }
        bufferLength = 0;
    }   

    private static byte[] computeZ(byte[] xBytes, byte[] yBytes, byte[] ID) {
    	
    	// （1）
    	byte[] Z;
		// Only the low two bytes of the ID bit length are kept. For example, a 16-byte ID gives
		// 128, stored as 00 80.
		byte[] entla = CryptoUtil.intToBytes(ID.length << 3);
		// The length is the 2 ENTL bytes plus six 32-byte fields (a, b, gx, gy, public x, public
		// y); a 16-byte ID gives 210 bytes.
		int len = ID.length + 2 + 6 * 32;
		Z = new byte[len];

 		// ENTL_A
		Z[0] = entla[2];
		Z[1] = entla[3];
		
		byte[] a = CryptoUtil.coeffA;
		byte[] b = CryptoUtil.coeffB;
		byte[] gx = CryptoUtil.generatorXBytes;
		byte[] gy = CryptoUtil.generatorYBytes;
		
		int offset = 0;
		System.arraycopy(ID, 0, Z, 2, ID.length);
		offset = 2 + ID.length;
		System.arraycopy(a, 0, Z, offset, 32);
		offset += 32;
		System.arraycopy(b, 0, Z, offset, 32);
		offset += 32;
		System.arraycopy(gx, 0, Z, offset, 32);
		offset += 32;
		System.arraycopy(gy, 0, Z, offset, 32);
		offset += 32;
		// xBytes and yBytes must each hold at least 32 bytes.
		System.arraycopy(xBytes, 0, Z, offset, 32);
		offset += 32;
		System.arraycopy(yBytes, 0, Z, offset, 32);
	
        // （2）
		Sm3Digest digest = new Sm3Digest();
        digest.update(Z, 0, Z.length);
        byte[] rv = new byte[32];
        digest.doFinal(rv, 0);
		return rv;
    }

    public final int doFinal(byte[] out, int outOff) {
        byte[] finalBlock = new byte[64];
        byte[] bufferCurrent = new byte[bufferLength];
        System.arraycopy(buffer, 0, bufferCurrent, 0, bufferCurrent.length);

        // The padded length field is blockCount*512 plus the buffered bits. For example, 1
        // compressed block and 10 buffered bytes give 592.
        byte[] paddedFinalBlock = Sm3Core.pad(bufferCurrent, blockCount);

        int offset = 0;
        // Padding yields one block when 55 or fewer bytes are buffered, and two blocks for 56 to
        // 64 bytes.
        for (int i = 1; i <= paddedFinalBlock.length / 64; i++) {
            System.arraycopy(paddedFinalBlock, offset, finalBlock, 0, 64);
            offset += 64;
            compressBlock(finalBlock);
        }
        System.arraycopy(state, 0, out, outOff, 32);
        this.reset();

        return 32;
    }

    /**
     * Up to a full 64 bytes stay buffered. For example, with 60 bytes buffered, adding 10 fills 4,
     * flushes, then buffers 6.
     */
    public final void update(byte[] inbuf, int inoff, int length) {
        // input is read starting at inoff
        int readOffset = inoff;
        // Empty the buffer
        if (64 - bufferLength < length) {
            System.arraycopy(inbuf, readOffset, buffer, bufferLength, 64 - bufferLength);
            readOffset += 64 - bufferLength;
 
            length -= 64 - bufferLength;

            do {
                flushBuffer();
                if (length <= 64) {
                    break;
                }
                System.arraycopy(inbuf, readOffset, buffer, 0,64);
                length -= 64;
                readOffset += 64;
            } while (true);
        }
        System.arraycopy(inbuf, readOffset, buffer, bufferLength, length);
        bufferLength = bufferLength + length;
    }

    public final void digestWithContext(byte[] xBytes, byte[] yBytes, byte[] ID) {
		
		if(ID == null)
			throw new RuntimeException("参数有误");
		    	
   		byte[] Z = computeZ(xBytes, yBytes, ID);
		// Reset discards earlier input, so Z becomes the first data of the new run.
		reset();
		update(Z, 0, Z.length);
	}
}
