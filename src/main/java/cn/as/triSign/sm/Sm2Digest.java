package cn.as.triSign.sm;

import cn.as.triSign.kpart.ParameterException;

/**
 * 计算 SM2 摘要值的类
 */
public final class Sm2Digest {

	/**
	 * One instance is shared by every call. Each call runs digestWithContext, update and doFinal
	 * in that order, and doFinal resets it for the next call.
	 */
	private static final Sm3Digest digest = new Sm3Digest();
	
    /**
     * 获取SM2摘要
     * <p>
     * <b>算法流程：</b><br>
     * 1)设置 ENTL<sub>A</sub> 为 Info 的比特位长度， LEN(Info)<br>
     *   设置 ENTL 为一个可以代表整数 Len<br> 
     *   &nbsp;&nbsp;其后紧跟着的两个字节， 高位字节在左<br>   
     *   &nbsp;&nbsp;例如， 如果 ID 为长度 128 比特， 则 ENTL = 00 80<br>
     * <br>
     * 2)设置 a 为 FFFFFFFE FFFFFFFF FFFFFFFF FFFFFFFF FFFFFFFF 00000000 FFFFFFFF FFFFFFFC<br>
     * 3)设置 b 为 28E9FA9E 9D9F5E34 4D5A9E4B CF6509A7 F39789F5 15AB8F92 DDBCBD41 4D940E93<br>
     * 4)设置 x<sub>G</sub> 为 32C4AE2C 1F198119 5F990446 6A39C994 8FE30BBF F2660BE1 715A4589 334C74C7<br>
     * 5)设置 y<sub>G</sub> 为 BC3736A2 F4F6779C 59BDCEE3 6B692153 D0A9877C C62A4740 02DF32E5 2139F0A0<br>
     * 6)设置 M 为消息 big-endian 格式二进制<br>
     * <br>
     * 7)计算 Z<sub>A</sub> = H<sub>256</sub>(ENTL<sub>A</sub> || ID<sub>A</sub> || a || b || x<sub>G</sub> || y<sub>G</sub> || x<sub>A</sub> || y<sub>A</sub>)<br>
     * 8)计算  e = H<sub>256</sub>(Z<sub>A</sub> || M)<br>
     * </p>
     * 
     * @param publicKey(PK)
     * 			64 字节公钥 (x || y)
     * @param ID
     * 			标识
     * @param data
     * 			数据（待处理摘要值的数据）
     * @return 
     * 			SM2 摘要值
     * @throws ParameterException 
     * 			参数无效时
     */
    public static byte[] computeSm2Digest(byte[] publicKey, byte[] ID, byte[] data) throws ParameterException {
    		
    		if(publicKey == null) throw new ParameterException("公钥参数[null]");
    		// Only a raw 64-byte x || y key is accepted. An empty ID or empty data passes, because
    		// only null is rejected.
    		if(publicKey.length != 64)
    			throw new ParameterException("公钥长度[ " + publicKey.length + " ]");
    		
    		if(ID == null) throw new ParameterException("ID参数[null]");
    		if(data == null) throw new ParameterException("数据参数[null]");
    		
    		// （1）（2）（3）（4）（5）
    		// 计算 Z<sub>A</sub>
    		byte[] x = new byte[32];
    		byte[] y = new byte[32];
    		System.arraycopy(publicKey, 0, x, 0, 32);
    		System.arraycopy(publicKey, 32, y, 0, 32);
    		
    		// （7）
    		synchronized (digest) {
    		digest.digestWithContext(x, y, ID);

    		// （8）
			// 计算  e = H<sub>256</sub>(Z<sub>A</sub> || M)
			digest.update(data, 0, data.length);
			
            // doFinal always writes 32 bytes here.
            byte[] rv = new byte[32];
            digest.doFinal(rv, 0);
    		return rv;
    		}
    }
}
