package com.rentedex.cmp.smtool.sm2;

/**
 * SM2密钥对：私钥为d的16进制，公钥为非压缩点04||x||y的16进制
 */
public class SM2KeyPair {
    /**
     * Both are hex in the form SM2.generateKeyPair writes: 64 characters private, 130 characters
     * public beginning with 04.
     */
    private final String privateKey;
    private final String publicKey;

    public SM2KeyPair(String privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
