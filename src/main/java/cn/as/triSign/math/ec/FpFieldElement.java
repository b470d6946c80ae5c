/*
 * Element of the integers mod q, stored as a BigInteger value below q. Each arithmetic method
 * combines the raw values with BigInteger and reduces the result mod q into a new element; none of
 * them modifies an existing element. sqrt uses a single exponentiation when q ≡ 3 mod 4. Otherwise
 * it runs a randomized search built on lucasSequence.
 */
package cn.as.triSign.math.ec;

import java.math.BigInteger;
import java.util.Random;

public final class FpFieldElement extends ECFieldElement {
    BigInteger value;
    BigInteger q;

    /**
     * @param Q the modulus
     * @param r the element value, must be smaller than Q
     */
    public FpFieldElement(BigInteger Q, BigInteger r) {
        this.value = r;
        // Only the upper bound is checked: an r equal to or above Q throws
        // IllegalArgumentException.
        if (r.compareTo(Q) >= 0) {
            throw new IllegalArgumentException("x value too large in field element");
        }
        this.q = Q;
    }

    /**
     * Returns {U_k, V_k} mod n of the Lucas sequences with parameters P and Q. It walks k's bits
     * from the top down to just above the lowest set bit, then applies that bit, then doubles once
     * per trailing zero. Example: k = 6 (binary 110) has bitLength 3 and lowest set bit 1, so the
     * first loop runs only for j = 2, the middle step applies bit 1 and the last loop doubles
     * once.
     */
    private static BigInteger[] lucasSequence(BigInteger n, BigInteger P, BigInteger Q, BigInteger k)
    {
        int s = k.bitLength();

        int s2 = k.getLowestSetBit();

        // Uh and Vh track U and V at the upper index of a ladder pair and Vl tracks V at the lower
        // index; Ql and Qh hold the matching powers of Q.
        BigInteger Uh = ONE;
        BigInteger Vl = TWO;
        BigInteger Vh = P;
        BigInteger Ql = ONE;
        BigInteger Qh = ONE;

        for (int j = s-1; j >= s2+1; --j) {
            Ql = Ql.multiply(Qh).mod(n);

            // A set bit moves the pair up from the upper index and a clear bit from the lower one;
            // each branch includes one doubling of the form V² − 2Q^m.
            if (k.testBit(j)) {
                Qh = Ql.multiply(Q).mod(n);
                Uh = Uh.multiply(Vh).mod(n);
                Vl = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                Vh = Vh.multiply(Vh).subtract(Qh.shiftLeft(1)).mod(n);
            }
            else {
                Qh = Ql;
                Uh = Uh.multiply(Vl).subtract(Ql).mod(n);
                Vh = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
                Vl = Vl.multiply(Vl).subtract(Ql.shiftLeft(1)).mod(n);
            }
        }

        // Applies the lowest set bit, which the loop stops short of because that bit is always 1.
        Ql = Ql.multiply(Qh).mod(n);
        Qh = Ql.multiply(Q).mod(n);
        Uh = Uh.multiply(Vl).subtract(Ql).mod(n);
        Vl = Vh.multiply(Vl).subtract(P.multiply(Ql)).mod(n);
        Ql = Ql.multiply(Qh).mod(n);

        // Each trailing zero bit doubles the index: U_2m = U_m·V_m and V_2m = V_m² − 2Q^m.
        for (int j = 1; j <= s2; ++j) {
            Uh = Uh.multiply(Vl).mod(n);
            Vl = Vl.multiply(Vl).subtract(Ql.shiftLeft(1)).mod(n);
            Ql = Ql.multiply(Ql).mod(n);
        }

        return new BigInteger[]{ Uh, Vl };
    }

    /**
     * b's own modulus is not consulted: its value is added and the sum is reduced mod this
     * element's q. BigInteger.mod returns a non-negative result, so sums, differences and
     * negations stay in [0, q).
     */
    public final ECFieldElement add2(ECFieldElement b) {
        // q is just a reference so we can copy it
        return new FpFieldElement(q, value.add(b.toBigInteger()).mod(q));
    }

    public final BigInteger toBigInteger() {
        return value;
    }

    public final ECFieldElement negate() {
        return new FpFieldElement(q, value.negate().mod(q));
    }

    public final ECFieldElement subtract2(ECFieldElement b) {
        // q is just a reference so we can copy it
        return new FpFieldElement(q, value.subtract(b.toBigInteger()).mod(q));
    }

    public final ECFieldElement multiply2(ECFieldElement b) {
        // q is just a reference so we can copy it
        return new FpFieldElement(q, value.multiply(b.toBigInteger()).mod(q));
    }

    /**
     * return a = x div b.
     */
    public final ECFieldElement divide(ECFieldElement b) {
        // Multiplies by the inverse of b mod q; BigInteger.modInverse throws ArithmeticException
        // when b is 0, which has no inverse.
        return new FpFieldElement(q, value.multiply(b.toBigInteger().modInverse(q)).mod(q));
    }

    public final ECFieldElement square() {
        // q is just a reference so we can copy it
        return new FpFieldElement(q, value.multiply(value).mod(q));
    }

    public final ECFieldElement sqrt() {
        // An even modulus throws a RuntimeException instead of returning a result.
        if (!q.testBit(0)) {
            throw new RuntimeException("not done yet");
        }

        // For odd q, a set second-lowest bit means q ≡ 3 mod 4. Example q = 7: the exponent is
        // (7>>2) + 1 = 2, so value 2 gives z = 4, and 4² = 16 ≡ 2 confirms it. Value 3 gives z =
        // 2, and 2² = 4 ≠ 3, so null is returned.
        if (q.testBit(1)) {
            // q = 4u + 3: z = value^(u+1) mod q
            ECFieldElement z = new FpFieldElement(q,
                value.modPow(q.shiftRight(2).add(ECConstants.ONE), q));
            return z.square().equals(this) ? z : null;
        }

        BigInteger qMinusOne = q.subtract(ECConstants.ONE);

        BigInteger legendreExponent = qMinusOne.shiftRight(1);
        // Euler's criterion: unless value^((q−1)/2) is 1, value has no square root and null is
        // returned; a value of 0 also returns null on this branch.
        if (!(value.modPow(legendreExponent, q).equals(ECConstants.ONE))) {
            return null;
        }

        BigInteger u = qMinusOne.shiftRight(2);
        // With q = 4u + 1, k = 2u + 1 = (q + 1)/2 is the Lucas index at which V squared is checked
        // against 4·value.
        BigInteger k = u.shiftLeft(1).add(ECConstants.ONE);

        BigInteger Q = this.value;
        BigInteger fourQ = Q.shiftLeft(2).mod(q);

        BigInteger U, V;
        // Each call makes a new java.util.Random, so the P values tried differ from run to run.
        Random rand = new Random();
        do {
            BigInteger P;
            do {
                P = new BigInteger(q.bitLength(), rand);
            }
            // Draws P below q until P² − 4·value is a non-residue, meaning its Euler power equals
            // q − 1.
            while (P.compareTo(q) >= 0
                || !(P.multiply(P).subtract(fourQ).modPow(legendreExponent, q).equals(qMinusOne)));

            BigInteger[] result = lucasSequence(q, P, Q, k);
            U = result[0];
            V = result[1];

            // A match means V/2 is a root; an odd V first gets the odd q added so it can be
            // halved. Example q = 13, V = 5: 5 + 13 = 18 halves to 9, and 2·9 = 18 ≡ 5 mod 13.
            if (V.multiply(V).mod(q).equals(fourQ)) {
                // Integer division by 2, mod q

                if (V.testBit(0)) {
                    V = V.add(q);
                }

                V = V.shiftRight(1);

                return new FpFieldElement(q, V);
            }
        }
        while (U.equals(ECConstants.ONE) || U.equals(qMinusOne));
        return null;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FpFieldElement)) {
            return false;
        }
        FpFieldElement o = (FpFieldElement) other;
        // Both modulus and value must match; hashCode XORs the same two values, which keeps it
        // consistent with equals.
        return q.equals(o.q) && value.equals(o.value);
    }

    public int hashCode() {
        return q.hashCode() ^ value.hashCode();
    }
}
