package com.rentedex.cmp.smtool.sm2;

/**
 * SM2加密请求：明文与16进制公钥
 */
public class EncryptRequest {
    /**
     * Package-private, so SM2 in the same package reads them directly.
     */
    final String data;
    final String publicKey;

    public EncryptRequest(String data, String publicKey) {
        this.data = data;
        this.publicKey = publicKey;
    }
}
