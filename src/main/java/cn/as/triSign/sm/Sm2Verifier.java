package cn.as.triSign.sm;

import cn.as.triSign.math.ec.ECCurve;
import cn.as.triSign.math.ec.ECPoint;
import cn.as.triSign.math.ec.FpCurve;

import java.math.BigInteger;

public final class Sm2Verifier {

	/**
	 * These values must equal the byte copies in CryptoUtil that are hashed into Z_A. If only one
	 * set changes, every signature fails to verify.
	 */
	public static final BigInteger prime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);

	public static final BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);

	public static final BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);

	public static final BigInteger order = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
	    	
	public static final BigInteger generatorX = new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7", 16);
		    	
	public static final BigInteger generatorY = new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0", 16);
	
    public static final BigInteger ZERO = BigInteger.valueOf(0L);
    
    public static final BigInteger ONE = BigInteger.valueOf(1L);

    private static ECPoint generator = null;
    private static ECCurve curve = null;

    static {
        // The curve must exist before the generator point is created on it.
        curve = new FpCurve(prime, curveA, curveB);
        generator = curve.createPoint(generatorX, generatorY, false);
    }
	
	/**
	 * 签名验证方法
	 * 
	 * <p>
	 * <b>算法流程：</b><br>
	 * Sm2(Msg, PK, Info, r, s) → Boolean :<br>
	 *    begin<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;if r∉[1, n-1],return False ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;if s∉[1, n-1],return False ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;t = r+s mod n ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;if t = 0,return False ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;Compute (x<sub>1</sub>,y<sub>1</sub>) = s*G+t*PK ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;E ←H(Msg,Info) ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;r’ ← (x<sub>1</sub> + E) mod n ;<br>
	 *    &nbsp;&nbsp;&nbsp;&nbsp;if r’ = r ,return True,else return False ;<br>
	 *    end<br>
	 * </p>
	 * 
	 * @param publicKey(PK) - 公钥
	 *        hash(E) - 经过摘要运算的消息
	 *        signature(r||s) - 消息签名
	 * @return boolean 是否成功
	 */
	public final boolean verify(byte[] publicKey, byte[] hash, byte[] signature) {
		
		if(publicKey == null) 
			throw new RuntimeException("Public key is null");
		// The key is raw x || y, 32 bytes each, with no prefix byte. The message gives the size in
		// bits, e.g. 65 bytes reports 520bits.
		if(publicKey.length != 64) 
			throw new RuntimeException("Public Key length: " + (publicKey.length << 3) + "bits");

		if(hash == null) 
			throw new RuntimeException("Hash is null");
		if(hash.length != 32) 
			throw new RuntimeException("Invalid Hash length: " + (hash.length << 3) + "bits");

		if(signature == null) 
			throw new RuntimeException("Signature is null");
		if(signature.length != 64) 
			throw new RuntimeException("Invalid Signature length: " + (signature.length << 3) + "bits");

		// Signum 1 reads the hash as unsigned, so a leading byte of 0x80 or more still gives a
		// positive value.
		BigInteger e = new BigInteger(1, hash);
	
		byte[] bytesRx = new byte[32];
		byte[] bytesSy = new byte[32];
		System.arraycopy(signature, 0, bytesRx, 0, 32);
		System.arraycopy(signature, 32, bytesSy, 0, 32);
		BigInteger r = new BigInteger(1, bytesRx);
		BigInteger s = new BigInteger(1, bytesSy);
		
		byte[] bytesPx = new byte[32];
		byte[] bytesPy = new byte[32];
		System.arraycopy(publicKey, 0, bytesPx, 0, 32);
		System.arraycopy(publicKey, 32, bytesPy, 0, 32);
		BigInteger x = new BigInteger(1, bytesPx);
		BigInteger y = new BigInteger(1, bytesPy);

		// if r∉[1, n-1],return False ;
		if( r.compareTo(ONE) < 0) return false;
		// These range checks run before any point multiplication, so out-of-range signatures are
		// rejected without curve arithmetic.
		if( r.compareTo(order) >= 0) return false;
		// if s∉[1, n-1],return False ;
		if( s.compareTo(ONE) < 0) return false;
		if( s.compareTo(order) >= 0) return false;
		
		// t = r+s mod n ;
		BigInteger t = r.add(s).mod(order);
		// if t = 0,return False ;
		if(t.equals(ZERO)) return false;

		// PK must be a point on the curve
		if(!isOnCurve(x, y)) return false;

		// Compute (x1,y1) = s*G+t*PK ;
		ECPoint pk = curve.createPoint(x, y, false);
		ECPoint p1 = generator.multiply(s);
		ECPoint p2 = pk.multiply(t);
		ECPoint p = p1.add(p2);
		BigInteger x1 = p.getX().toBigInteger();
		
		// r’ ← (x1 + E) mod n ;
		BigInteger r_ = e.add(x1).mod(order);
		
		// if r’ = r ,return True,else return False ;
		return r_.equals(r);
	}

	private static boolean isOnCurve(BigInteger x, BigInteger y) {
		// Coordinates must be below p. Otherwise x + p would satisfy the same equation mod p as x.
		if(x.compareTo(prime) >= 0 || y.compareTo(prime) >= 0) return false;
		BigInteger lhs = y.multiply(y).mod(prime);
		BigInteger rhs = x.multiply(x).multiply(x).add(curveA.multiply(x)).add(curveB).mod(prime);
		return lhs.equals(rhs);
	}
}
