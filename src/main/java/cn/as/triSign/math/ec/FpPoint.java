package cn.as.triSign.math.ec;

import java.math.BigInteger;

/**
 * Elliptic curve points over Fp
 */
public final class FpPoint extends ECPoint
{
	/**
	 * Create a point with the normalized flag unset.
	 * 
	 * @param curve
	 *            the curve to use
	 * @param x
	 *            affine x co-ordinate
	 * @param y
	 *            affine y co-ordinate
	 */
	public FpPoint(ECCurve curve, ECFieldElement x, ECFieldElement y)
	{
		this(curve, x, y, false);
	}

	/**
	 * Create a point with the given normalized flag.
	 * 
	 * @param curve
	 *            the curve to use
	 * @param x
	 *            affine x co-ordinate
	 * @param y
	 *            affine y co-ordinate
	 * @param normalized
	 *            the flag to keep with the point
	 */
	public FpPoint(ECCurve curve, ECFieldElement x, ECFieldElement y, boolean normalized)
	{
		super(curve, x, y);

		// Both coordinates null means infinity. Exactly one null is rejected.
		if (x != null && y == null || x == null && y != null)
		{
			throw new IllegalArgumentException("Exactly one of the field elements is null");
		}

		this.normalized = normalized;
	}

	public final ECPoint add(ECPoint b)
	{
		if (this.isInfinity())
			return b;
		if (b.isInfinity())
			return this;

		// Equal x means either the same point, which is doubled, or its negation, which sums to
		// infinity. The chord slope below would divide by zero in that case.
		if (x.equals(b.x))
		{
			if (y.equals(b.y))
			{
				return this.twice();
			}

			return this.curve.infinity();
		}

		// Chord slope (y2 - y1)/(x2 - x1). The resulting point has normalized = false.
		ECFieldElement gamma = b.y.subtract2(this.y).divide(b.x.subtract2(this.x));

		ECFieldElement x3 = gamma.square().subtract2(this.x).subtract2(b.x);
		ECFieldElement y3 = gamma.multiply2(this.x.subtract2(x3)).subtract2(this.y);

		return new FpPoint(curve, x3, y3);
	}
	public final ECPoint subtract(ECPoint b)
	{
		if (b.isInfinity())
			return this;

		return this.add(b.negate());
	}

	public final ECPoint negate()
	{
		// Keeps x and the normalized flag. y must not be null, which is why subtract checks for
		// infinity first.
		return new FpPoint(curve, x, y.negate(), normalized);
	}

	public final ECPoint twice()
	{
		if (this.isInfinity())
			return this;
		// A point with y = 0 doubles to infinity. This also avoids dividing by 2y = 0.
		if (this.y.toBigInteger().signum() == 0)
			return this.curve.infinity();

		ECFieldElement TWO = curve.fromBigInteger(BigInteger.valueOf(2));
		ECFieldElement THREE = curve.fromBigInteger(BigInteger.valueOf(3));
		// Tangent slope (3x^2 + a)/(2y).
		ECFieldElement gamma = (this.x.square().multiply2(THREE)).add2(curve.coefA).divide(
				this.y.multiply2(TWO));

		ECFieldElement x3 = gamma.square().subtract2(this.x.multiply2(TWO));
		ECFieldElement y3 = gamma.multiply2(this.x.subtract2(x3)).subtract2(this.y);

		return new FpPoint(this.curve, x3, y3, this.normalized);
	}
}
