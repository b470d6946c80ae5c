/*
 * Base for curve points, holding the curve and affine coordinates; both coordinates null stands
 * for the point at infinity. Scalar multiplication goes to a multiplier created lazily on first
 * use. Equality and hashing look only at the coordinates.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;

/**
 * base class for points on elliptic curves.
 */
public abstract class ECPoint
{
	protected boolean normalized;

	ECCurve curve;
	ECFieldElement x;
	ECFieldElement y;
	/**
	 * Created by initMultiplier on the first nonzero multiply of a finite point and then reused.
	 */
	protected PointMultiplier multiplier = null;
	protected ECOperations precompute = null;

	private static ECParams params = new ECParams();

	protected ECPoint(ECCurve curve, ECFieldElement x, ECFieldElement y)
	{
		this.curve = curve;
		this.x = x;
		this.y = y;
	}

	private synchronized void initMultiplier()
	{
		// The method is synchronized, so two threads that first multiply the same point create
		// only one multiplier.
		if (multiplier == null)
		{
			multiplier = new ECMultiplier();
		}
	}

	public final ECFieldElement getX()
	{
		return x;
	}

	public abstract ECPoint add(ECPoint b);
	public final ECPoint multiply(BigInteger k)
	{
		// Infinity times any k is infinity, so the point itself is returned; k = 0 returns the
		// curve's shared infinity point without creating a multiplier.
		if (this.isInfinity())
			return this;

		if (k.signum() == 0)
			return curve.infinity();

		initMultiplier();
		return multiplier.multiply(this, k);

	}
	public final ECFieldElement getY()
	{
		return y;
	}
	public abstract ECPoint subtract(ECPoint b);
	public final boolean isInfinity()
	{
		return x == null && y == null;
	}

	public abstract ECPoint negate();

	public abstract ECPoint twice();

	public boolean equals(Object other)
	{
		if (other == this)
		{
			return true;
		}

		if (!(other instanceof ECPoint))
		{
			return false;
		}

		ECPoint o = (ECPoint) other;
		if (this.isInfinity())
		{
			return o.isInfinity();
		}

		// Curves are not compared, only coordinates; a finite point never equals infinity because
		// x.equals(null) is false.
		return x.equals(o.x) && y.equals(o.y);
	}

	public int hashCode()
	{
		// Infinity hashes to 0, which matches equals treating all infinity points as equal.
		if (this.isInfinity()) return 0;

		return x.hashCode() ^ y.hashCode();
	}

}
