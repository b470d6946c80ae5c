/*
 * Result of SealEntity.sign: a code that is SUCCESS (0) or FAIL (-1), the signature text, the
 * certificate and a message. The no-argument constructor leaves code at 0, which equals SUCCESS,
 * so failures must set the code explicitly.
 */
package com.caltemex.showpdf;

public class SealEntityRes {
    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    private int code;
    private String signRes;
    private String cert;
    private String msg;

    public SealEntityRes() {
    }

    public SealEntityRes(int code, String signRes, String cert, String msg) {
        this.code = code;
        this.signRes = signRes;
        this.cert = cert;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getSignRes() {
        return signRes;
    }

    public void setSignRes(String signRes) {
        this.signRes = signRes;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
