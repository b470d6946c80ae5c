/*
 * Short Weierstrass curve y² = x³ + ax + b over the integers mod q. It turns integers into field
 * elements, keeps one shared infinity point and decodes encoded points. Compressed forms recover y
 * through FpFieldElement.sqrt and the low bit of the prefix. Uncompressed forms split the
 * remaining bytes into x and y halves.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;

public final class FpCurve extends ECCurve
{
	BigInteger q;
	FpPoint infinity;

	public FpCurve(BigInteger fq, BigInteger fa, BigInteger fb)
	{
		// q must be set before fromBigInteger runs, because that method builds elements with q; an
		// a or b not below q makes the constructor throw.
		q = fq;
		coefA = fromBigInteger(fa);
		coefB = fromBigInteger(fb);
		// Single infinity point returned by infinity(), with both coordinates null.
		infinity = new FpPoint(this, null, null);
	}

	public final ECFieldElement fromBigInteger(BigInteger x)
	{
		return new FpFieldElement(q, x);
	}

	public final ECPoint infinity()
	{
		return infinity;
	}

	public final ECPoint createPoint(BigInteger x, BigInteger y, boolean normalized)
	{
		return new FpPoint(this, fromBigInteger(x), fromBigInteger(y), normalized);
	}

	/**
	 * Decode a point on a finite field elliptic curve
	 * @param data the value to decode
	 * @return the decoded point
	 * @throws RuntimeException if the encoding is invalid
	 */
	public final ECPoint decodePoint(byte[] data)
	{
		ECPoint p = null;
		// An empty array throws ArrayIndexOutOfBoundsException when the prefix byte is read.
		switch (data[0])
		{
			case 0x00: // infinity
				{
					p = infinity;
					break;
				}
			case 0x02: // compressed
			case 0x03: // compressed
				{
					// Compressed
					int yTilde = data[0] & 1;
					// All bytes after the prefix are read as an unsigned big-endian x.
					byte[] X1 = new byte[data.length - 1];
					System.arraycopy(data, 1, X1, 0, X1.length);
					ECFieldElement X = new FpFieldElement(q, new BigInteger(1, X1));

					// Computes x³ + ax + b as x·(x² + a) + b; beta is its square root, or null
					// when none exists.
					ECFieldElement alpha = X.multiply2(X.square().add2(coefA)).add2(coefB);
					ECFieldElement beta = alpha.sqrt();
					if (beta == null)
						throw new RuntimeException("Invalid point compression");

					// y = beta if its lowest bit matches yTilde, otherwise y = q - beta
					boolean qIsSet = (beta.toBigInteger().testBit(0) == (yTilde == 1));

					// Example: prefix 0x03 gives yTilde 1; if beta is even, y becomes q − beta,
					// which is odd because sqrt has already rejected an even q.
					ECFieldElement y = qIsSet ? beta : new FpFieldElement(q, q.subtract(beta.toBigInteger()));
					p = new FpPoint(this, X, y, true);
					break;
				}
			case 0x04: // uncompressed
			case 0x06: // uncompressed
			case 0x07: // uncompressed
				{
					// Uncompressed
					byte[] X1 = new byte[(data.length - 1) / 2];
					// The bytes after the prefix are halved between x and y, so a 65-byte input
					// yields 32 and 32; with an even total length the last byte is ignored.
					byte[] Y1 = new byte[(data.length - 1) / 2];
					System.arraycopy(data, 1, X1, 0, X1.length);
					System.arraycopy(data, X1.length + 1, Y1, 0, Y1.length);
					p = new FpPoint(this, new FpFieldElement(q, new BigInteger(1, X1)),
							new FpFieldElement(q, new BigInteger(1, Y1)));
					break;
				}
			default:
				// Integer.toString prints the signed byte with a minus sign, so prefix 0x85 is
				// reported as "0x-7b".
				throw new RuntimeException("Invalid point encoding 0x"
						+ Integer.toString(data[0], 16));
		}
		return p;
	}

	public final BigInteger getQ()
	{
		return q;
	}

	public final boolean equals(Object obj)
	{
		if (obj == this)
			return true;
		if (!(obj instanceof FpCurve)) return false;
		FpCurve curve = (FpCurve) obj;
		// Curves are equal when the modulus and both coefficients match; hashCode XORs the same
		// three values, so equal curves hash alike.
		return q.equals(curve.q) && coefA.equals(curve.coefA)
				&& coefB.equals(curve.coefB);
	}

	public final int hashCode()
	{
		return coefA.hashCode() ^ coefB.hashCode() ^ q.hashCode();
	}
}
