package cn.as.triSign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.as.triSign.kpart.ParameterException;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class TriSignHandleTest {
    private final TriSignHandle tri = TriSignHandle.getInstance();

    /** phone and cloud each hold a factor; their joint signature verifies with the joint public key */
    private byte[][] coSign(byte[] message) throws ParameterException {
        // The phone result is 96 bytes: d1 in bytes 0-31, then a 64-byte part that is passed to
        // the cloud.
        byte[] phone = tri.generatePhoneKeyPair();
        byte[] d1 = tri.subbytes(phone, 0, 32);
        // The cloud result is d2 in bytes 0-31, then the 64-byte joint public key.
        byte[] cloud = tri.generateCloudKeyPair(tri.subbytes(phone, 32, 64));
        byte[] d2 = tri.subbytes(cloud, 0, 32);
        byte[] publicKey = tri.subbytes(cloud, 32, 64);
        // The hash covers the public key as well as the message, so another key gives another
        // hash.
        byte[] hash = tri.sm3(publicKey, message);

        byte[] k1 = tri.generateRandom();
        // The cloud part is r in bytes 0-31, followed by two 32-byte values the phone needs to
        // finish s.
        byte[] part = tri.signInitCloud(tri.signInitPhone(k1), hash, d2);
        byte[] r = tri.subbytes(part, 0, 32);
        byte[] s = tri.signFinalPhone(tri.subbytes(part, 32, 32), tri.subbytes(part, 64, 32), r, d1, k1);
        // The signature is r followed by s, 32 bytes each, 64 in all.
        byte[] signature = new byte[64];
        System.arraycopy(r, 0, signature, 0, 32);
        System.arraycopy(s, 0, signature, 32, 32);
        return new byte[][]{publicKey, hash, signature};
    }

    @Test
    public void coSignatureVerifies() throws Exception {
        byte[][] sig = coSign("合同正文".getBytes(StandardCharsets.UTF_8));
        assertTrue(tri.verify(sig[0], sig[1], sig[2]));
        assertArrayEquals(sig[2], tri.hex2bytes(tri.bytes2hex(sig[2])));
    }

    @Test
    public void badSignatureOrOtherDataIsRejected() throws Exception {
        byte[][] sig = coSign("data".getBytes(StandardCharsets.UTF_8));
        byte[] tampered = sig[2].clone();
        // Flips one bit inside s, which occupies bytes 32-63.
        tampered[40] ^= 1;
        assertFalse(tri.verify(sig[0], sig[1], tampered));
        assertFalse(tri.verify(sig[0], tri.sm3(sig[0], "other".getBytes(StandardCharsets.UTF_8)), sig[2]));
        byte[][] other = coSign("data".getBytes(StandardCharsets.UTF_8));
        // A second run makes fresh keys, so the first signature fails under the other public key.
        assertFalse(tri.verify(other[0], sig[1], sig[2]));
    }

    @Test(expected = ParameterException.class)
    public void partialKeyOffTheCurveIsRefused() throws Exception {
        tri.generateCloudKeyPair(new byte[64]);
    }
}
