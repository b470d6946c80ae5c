package com.rentedex.cmp.smtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.rentedex.cmp.smtool.sm2.DecryptRequest;
import com.rentedex.cmp.smtool.sm2.EncryptRequest;
import com.rentedex.cmp.smtool.sm2.SM2;
import com.rentedex.cmp.smtool.sm2.SM2KeyPair;
import com.rentedex.cmp.smtool.sm4.SM4Utils;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** SM2 and SM4 as the WeChat invoice plugin uses them: key pair, token sealed with SM4, invoice data with SM2. */
public class SmToolTest {

    @Test
    public void sm2DataEncryptedWithThePublicKeyOpensWithThePrivateKeyOnly() throws Exception {
        SM2 sm2 = new SM2();
        SM2KeyPair keys = sm2.generateKeyPair();
        // Decrypting with a fresh SM2 instance shows that nothing from the encrypting instance is
        // needed.
        String cipher = sm2.encrypt(new EncryptRequest("{\"invoice\":\"发票\"}", keys.getPublicKey()));
        assertEquals("{\"invoice\":\"发票\"}", new SM2().decrypt(new DecryptRequest(cipher, keys.getPrivateKey())));
        try {
            new SM2().decrypt(new DecryptRequest(cipher, sm2.generateKeyPair().getPrivateKey()));
            // fail throws an AssertionError, which the catch of Exception below does not swallow.
            fail("another private key opened it");
        } catch (Exception expected) {
        }
    }

    @Test
    public void sm4KeySurvivesTheLatin1StringItIsStoredAsAndOpensTheToken() throws Exception {
        byte[] key = SM4Utils.createSM4Key();
        // ISO-8859-1 maps every byte 0–255 to one char and back, so the stored string gives back
        // the same key bytes.
        byte[] stored = new String(key, StandardCharsets.ISO_8859_1).getBytes(StandardCharsets.ISO_8859_1);
        String token = SM4Utils.encryptECB("priv|app1|1700000000", key);
        assertEquals("priv|app1|1700000000", SM4Utils.decryptECB(token, stored));
        // The same plaintext under another key must give a different token.
        assertNotEquals(SM4Utils.encryptECB("priv|app1|1700000000", SM4Utils.createSM4Key()), token);
        try {
            SM4Utils.decryptECB(token, SM4Utils.createSM4Key());
            fail("another key opened the token");
        } catch (Exception expected) {
        }
    }
}
