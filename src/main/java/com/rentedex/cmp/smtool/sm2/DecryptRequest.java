package com.rentedex.cmp.smtool.sm2;

/**
 * SM2解密请求：16进制密文（C1C3C2）与16进制私钥
 */
public class DecryptRequest {
    /**
     * Package-private, so SM2 in the same package reads them directly.
     */
    final String data;
    final String privateKey;

    public DecryptRequest(String data, String privateKey) {
        this.data = data;
        this.privateKey = privateKey;
    }
}
