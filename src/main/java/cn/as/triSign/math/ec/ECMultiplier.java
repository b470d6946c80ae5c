package cn.as.triSign.math.ec;

import java.math.BigInteger;

final class ECMultiplier implements PointMultiplier
{
    // Scans the bits of 3k against k, adding p or -p where they differ
    @Override
    public final ECPoint multiply(ECPoint p, BigInteger k) {
        BigInteger e = k.multiply(BigInteger.valueOf(3L));
        ECPoint neg = p.negate();
        ECPoint p2 = p;
        // p2 starts as p for the top bit of 3k. Bit 0 is skipped because 3k and k always share it,
        // since 3 is odd.
        for (int i = e.bitLength() - 2; i > 0; --i) {
            p2 = p2.twice();
            final boolean eBit = e.testBit(i);
            if (eBit != k.testBit(i)) {
                p2 = p2.add(eBit ? p : neg);
            }
        }
        return p2;
    }
}
