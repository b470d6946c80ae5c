package com.rentedex.cmp.smtool.sm2;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * 国密SM2（sm2p256v1曲线）：生成密钥对，公钥加密，私钥解密；密文为C1C3C2的16进制
 */
public class SM2 {
    private static final X9ECParameters CURVE = GMNamedCurves.getByName("sm2p256v1");
    /**
     * Built once from the named curve; key generation and every key parameter use this same
     * domain.
     */
    private static final ECDomainParameters DOMAIN = new ECDomainParameters(CURVE.getCurve(), CURVE.getG(), CURVE.getN(), CURVE.getH());

    /**
     * One SecureRandom per instance, shared by key generation and encryption.
     */
    private final SecureRandom random = new SecureRandom();

    public SM2KeyPair generateKeyPair() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(DOMAIN, random));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        BigInteger d = ((ECPrivateKeyParameters) pair.getPrivate()).getD();
        // Uncompressed encoding: 65 bytes, 0x04 then x then y, so the public key is 130 hex
        // characters.
        byte[] q = ((ECPublicKeyParameters) pair.getPublic()).getQ().getEncoded(false);
        // d is padded to 32 bytes, so the private key is always 64 hex characters.
        return new SM2KeyPair(Hex.toHexString(toFixed(d)), Hex.toHexString(q));
    }

    /** Encryption cannot fail on the data (callers catch no checked exception). */
    public String encrypt(EncryptRequest request) {
        // The public key must be an encoded point in hex, such as generateKeyPair emits.
        ECPublicKeyParameters key = new ECPublicKeyParameters(CURVE.getCurve().decodePoint(Hex.decode(request.publicKey)), DOMAIN);
        // Both sides must use C1C3C2; ciphertext laid out in another order fails the check on
        // decrypt.
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(key, random));
        // UTF-8 here matches decrypt, so any string round-trips.
        byte[] in = request.data.getBytes(StandardCharsets.UTF_8);
        try {
            return Hex.toHexString(engine.processBlock(in, 0, in.length));
        } catch (InvalidCipherTextException e) {
            // Wrapped unchecked so encrypt keeps no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(DecryptRequest request) throws InvalidCipherTextException {
        // Read as an unsigned base-16 number, so the padded 64-character form and a shorter one
        // give the same d.
        ECPrivateKeyParameters key = new ECPrivateKeyParameters(new BigInteger(request.privateKey, 16), DOMAIN);
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, key);
        byte[] in = Hex.decode(request.data);
        // A wrong key or altered ciphertext fails the C3 hash check and throws
        // InvalidCipherTextException.
        return new String(engine.processBlock(in, 0, in.length), StandardCharsets.UTF_8);
    }

    /**
     * BigInteger.toByteArray may add a leading sign byte (33 bytes) or be shorter than 32. The low
     * bytes are copied right-aligned, so a 31-byte d gets one leading zero.
     */
    private static byte[] toFixed(BigInteger d) {
        byte[] raw = d.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }
}
