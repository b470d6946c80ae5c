package cn.as.triSign.kpart;

import cn.as.triSign.sm.Sm2Verifier;
import cn.as.triSign.sm.Sm3Digest;
import cn.as.triSign.math.ec.ECCurve;
import cn.as.triSign.math.ec.ECPoint;
import cn.as.triSign.math.ec.FpCurve;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * SM2 协同签名的密钥与签名分量计算。
 * <p>
 * 各方各持一份私钥因子 d1、d2，公钥 P = (d1·d2)<sup>-1</sup>·G − G，对应的 SM2 私钥 d = (d1·d2)<sup>-1</sup> − 1。
 * 签名：手机端 k1、Q1 = k1·G（初签）；云端 k2、k3，(x1,y1) = k3·Q1 + k2·G，r = (e + x1) mod n，
 * s2 = d2·k3，s3 = d2·(r + k2)（云端初签）；终签 s = d1·k1·s2 + d1·s3 − r，签名为 r || s。
 * 点为 64 字节 x || y，标量为 32 字节大端。
 */
public final class KeyPairs {

    /**
     * All scalar arithmetic below is reduced modulo the group order n. Private factors, nonces and
     * signature parts are kept in [1, n-1].
     */
    private static final BigInteger N = Sm2Verifier.order;
    private static final ECCurve CURVE = new FpCurve(Sm2Verifier.prime, Sm2Verifier.curveA, Sm2Verifier.curveB);
    private static final ECPoint G = CURVE.createPoint(Sm2Verifier.generatorX, Sm2Verifier.generatorY, false);
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyPairs() {
    }

    /** 手机端随机生成私钥因子 d1 与 P1 = d1^-1·G，返回 d1(32) || P1(64) */
    public static byte[] generatePhoneKeyPair() {
        // d1 is invertible because randomScalar never returns 0 and n is prime.
        BigInteger d1 = randomScalar();
        return concat(toBytes32(d1), encode(G.multiply(d1.modInverse(N))));
    }

    /** 云端生成私钥因子 d2，由对方的 P1 得出公钥 P = d2^-1·P1 − G，返回 d2(32) || P(64) */
    public static byte[] generateCloudKeyPair(byte[] partPubKey) throws ParameterException {
        return partyKeyPair(partPubKey, randomScalar());
    }

    /** CA 端生成私钥因子，与云端同样由对方的部分公钥得出公钥，返回 d(32) || P(64) */
    public static byte[] generateCAKeyPair(byte[] partPubKey) throws ParameterException {
        return partyKeyPair(partPubKey, randomScalar());
    }

    /** 手机端由种子与时间因子导出私钥因子 d1，并由对方部分公钥 AP2 得出公钥，返回 d1(32) || P(64) */
    public static byte[] userKeyPair(byte[] AP2, byte[] userKeySeed, byte[] timesBytes) throws ParameterException {
        if (userKeySeed == null || timesBytes == null) {
            throw new ParameterException("密钥种子参数[null]");
        }
        // The same seed and time factor always give the same d1. A digest that reduces to 0 mod n
        // is replaced by 1, so the inverse taken in partyKeyPair exists.
        BigInteger d1 = new BigInteger(1, sm3(concat(userKeySeed, timesBytes))).mod(N);
        if (d1.signum() == 0) {
            d1 = BigInteger.ONE;
        }
        return partyKeyPair(AP2, d1);
    }

    /** 手机端初签：Q1 = k1·G */
    public static byte[] signInitPhone(byte[] k1) {
        if (k1 == null || k1.length == 0) {
            return null;
        }
        return encode(G.multiply(new BigInteger(1, k1).mod(N)));
    }

    /** 云端初签：由 Q1、摘要 e 与私钥因子 d2 得出 r(32) || s2(32) || s3(32) */
    public static byte[] signInitCloud(byte[] Q1, byte[] hash, byte[] d2Bytes) throws ParameterException {
        ECPoint q1 = decode(Q1);
        if (hash == null || hash.length != 32) {
            throw new ParameterException("摘要参数[" + (hash == null ? "null" : hash.length) + "]");
        }
        BigInteger d2 = scalar(d2Bytes);
        BigInteger e = new BigInteger(1, hash);
        // A fresh k2, k3 pair is drawn until r is non-zero. The point is k3·Q1 + k2·G = (k1·k3 +
        // k2)·G, so the effective SM2 nonce is k = k1·k3 + k2.
        while (true) {
            BigInteger k2 = randomScalar();
            BigInteger k3 = randomScalar();
            ECPoint p = q1.multiply(k3).add(G.multiply(k2));
            BigInteger r = e.add(p.getX().toBigInteger()).mod(N);
            if (r.signum() == 0) {
                continue;
            }
            BigInteger s2 = d2.multiply(k3).mod(N);
            BigInteger s3 = d2.multiply(r.add(k2)).mod(N);
            return concat(toBytes32(r), concat(toBytes32(s2), toBytes32(s3)));
        }
    }

    /** 手机端终签：s = d1·k1·s2 + d1·s3 − r，返回 s(32)；参数不全时返回 null */
    public static byte[] signFinalPhone(byte[] s2, byte[] s3, byte[] r, byte[] d1, byte[] k1) {
        try {
            return finalSign(s2, s3, r, d1, k1);
        } catch (ParameterException e) {
            return null;
        }
    }

    /** 云端终签（云端持终签私钥因子时），算法同手机端终签 */
    public static byte[] signFinalCloud(byte[] s2, byte[] s3, byte[] r, byte[] d, byte[] k) throws ParameterException {
        return finalSign(s2, s3, r, d, k);
    }

    /** CA 终签，算法同手机端终签 */
    public static byte[] signCA(byte[] s2, byte[] s3, byte[] r, byte[] d, byte[] k) throws ParameterException {
        return finalSign(s2, s3, r, d, k);
    }

    /** 32 字节随机数（取值于 [1, n-1]） */
    public static byte[] generateRandom() {
        return toBytes32(randomScalar());
    }

    private static byte[] finalSign(byte[] s2b, byte[] s3b, byte[] rb, byte[] d1b, byte[] k1b) throws ParameterException {
        BigInteger s2 = scalar(s2b);
        BigInteger s3 = scalar(s3b);
        BigInteger r = scalar(rb);
        BigInteger d1 = scalar(d1b);
        BigInteger k1 = scalar(k1b);
        // Expanding with s2 = d2·k3 and s3 = d2·(r + k2) gives s = d1·d2·(k + r) − r. Because 1 +
        // d = (d1·d2)^-1, this equals the SM2 value (1 + d)^-1·(k − r·d).
        BigInteger s = d1.multiply(k1).multiply(s2).add(d1.multiply(s3)).subtract(r).mod(N);
        // An SM2 verifier needs s non-zero and t = (r + s) mod n non-zero, so both cases are
        // refused here.
        if (s.signum() == 0 || s.add(r).mod(N).signum() == 0) {
            throw new ParameterException("签名值无效");
        }
        return toBytes32(s);
    }

    private static byte[] partyKeyPair(byte[] partPubKey, BigInteger d) throws ParameterException {
        // The result is the point at infinity exactly when d^-1·P1 equals G. Such a public key is
        // refused.
        ECPoint p = decode(partPubKey).multiply(d.modInverse(N)).subtract(G);
        if (p.isInfinity()) {
            throw new ParameterException("公钥无效");
        }
        return concat(toBytes32(d), encode(p));
    }

    private static BigInteger scalar(byte[] b) throws ParameterException {
        // Accepts 1 to 32 bytes read as unsigned big-endian. The value must lie in [1, n-1].
        if (b == null || b.length == 0 || b.length > 32) {
            throw new ParameterException("数值参数[" + (b == null ? "null" : b.length) + "]");
        }
        BigInteger v = new BigInteger(1, b);
        if (v.signum() == 0 || v.compareTo(N) >= 0) {
            throw new ParameterException("数值超出范围");
        }
        return v;
    }

    private static ECPoint decode(byte[] point) throws ParameterException {
        if (point == null) {
            throw new ParameterException("公钥参数[null]");
        }
        if (point.length != 64) {
            throw new ParameterException("公钥长度[ " + point.length + " ]");
        }
        BigInteger x = new BigInteger(1, sub(point, 0));
        BigInteger y = new BigInteger(1, sub(point, 32));
        BigInteger p = Sm2Verifier.prime;
        // Checks y² ≡ x³ + a·x + b (mod p) before the point is used, so an off-curve input fails
        // with an exception instead of producing a point.
        if (!y.multiply(y).subtract(x.pow(3).add(Sm2Verifier.curveA.multiply(x)).add(Sm2Verifier.curveB)).mod(p).equals(BigInteger.ZERO)) {
            throw new ParameterException("公钥不在曲线上");
        }
        return CURVE.createPoint(x, y, false);
    }

    private static byte[] encode(ECPoint p) {
        return concat(toBytes32(p.getX().toBigInteger()), toBytes32(p.getY().toBigInteger()));
    }

    private static BigInteger randomScalar() {
        BigInteger k;
        do {
            // Drawing 256 bits and discarding 0 and values ≥ n keeps the result uniform over [1,
            // n-1].
            k = new BigInteger(256, RANDOM);
        } while (k.signum() == 0 || k.compareTo(N) >= 0);
        return k;
    }

    private static byte[] sm3(byte[] data) {
        Sm3Digest digest = new Sm3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        return out;
    }

    private static byte[] sub(byte[] b, int off) {
        byte[] out = new byte[32];
        System.arraycopy(b, off, out, 0, 32);
        return out;
    }

    private static byte[] toBytes32(BigInteger v) {
        // toByteArray is signed. A value with its top bit set comes back as 33 bytes with a
        // leading 0x00, which the first branch drops. Shorter values are left-padded with zeros;
        // for example, a 31-byte value gains one leading zero byte.
        byte[] raw = v.toByteArray();
        byte[] out = new byte[32];
        if (raw.length > 32) {
            System.arraycopy(raw, raw.length - 32, out, 0, 32);
        } else {
            System.arraycopy(raw, 0, out, 32 - raw.length, raw.length);
        }
        return out;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
