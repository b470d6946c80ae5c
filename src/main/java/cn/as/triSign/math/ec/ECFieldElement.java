/*
 * Abstract finite-field element that carries the arithmetic used by the point formulas.
 * FpFieldElement implements each operation by returning a new element.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;

public abstract class ECFieldElement implements ECConstants
{
	public abstract BigInteger toBigInteger();

    public abstract ECFieldElement add2(ECFieldElement b);

    public abstract ECFieldElement subtract2(ECFieldElement b);

    public abstract ECFieldElement negate();

    public abstract ECFieldElement multiply2(ECFieldElement b);

    public abstract ECFieldElement divide(ECFieldElement b);

    public abstract ECFieldElement square();

	public abstract ECFieldElement sqrt() ;

	public String toString()
	{
		// Renders the value in base 2, so a value of 5 prints as "101".
		return toBigInteger().toString(2);
	}
}
