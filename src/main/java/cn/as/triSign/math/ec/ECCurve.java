/*
 * Abstract curve that holds the coefficients a and b and creates field elements and points;
 * FpCurve fills coefA and coefB in its constructor.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;

public abstract class ECCurve{

	ECFieldElement coefA;
	ECFieldElement coefB;

	public ECCurve(){}

	public abstract ECFieldElement fromBigInteger(BigInteger x);
	public abstract ECPoint infinity();
	public abstract ECPoint createPoint(BigInteger x, BigInteger y, boolean k);
	public abstract ECPoint decodePoint(byte[] data);
}
