package cn.as.triSign.math.ec;

import java.math.BigInteger;

/**
 * Interface for classes encapsulating a point multiplication algorithm
 * for <code>ECPoint</code>s.
 */

interface PointMultiplier
{
	/**
	 * Returns k times p. ECPoint.multiply handles infinity and k = 0 before calling this.
	 */
	ECPoint multiply(ECPoint p, BigInteger k);
}
