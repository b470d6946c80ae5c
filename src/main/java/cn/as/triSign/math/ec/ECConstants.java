/*
 * Shared BigInteger constants 0 to 4. ECFieldElement implements this interface, so FpFieldElement
 * uses ONE and TWO without qualification.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;

public interface ECConstants
{
    public static final BigInteger ZERO = BigInteger.valueOf(0L);

    public static final BigInteger ONE = BigInteger.valueOf(1L);

    public static final BigInteger TWO = BigInteger.valueOf(2L);

    public static final BigInteger THREE = BigInteger.valueOf(3L);

    public static final BigInteger FOUR = BigInteger.valueOf(4L);
}
