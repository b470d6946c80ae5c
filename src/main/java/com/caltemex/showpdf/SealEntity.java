/*
 * Abstract base for a signing seal. Subclasses implement sign, which returns a SealEntityRes, and
 * may override getCertPubKey. The string constants are the values for the file, signature and seal
 * type fields, which default to PDF, RSA and SEL. sealzoom defaults to 100.
 */
package com.caltemex.showpdf;

public abstract class SealEntity {
    public static final String FILETYPE_PDF = "FILETYPE_PDF";
    public static final String FILETYPE_AIP = "FILETYPE_AIP";
    public static final String FILETYPE_OFD = "FILETYPE_OFD";

    public static final String SIGNTYPE_RSA = "SIGNTYPE_RSA";
    public static final String SIGNTYPE_SM2 = "SIGNTYPE_SM2";

    public static final String SEALTYPE_SEL = "SEALTYPE_SEL";
    public static final String SEALTYPE_PNG = "SEALTYPE_PNG";

    private String fileType   = FILETYPE_PDF;
    private String signType   = SIGNTYPE_RSA;
    private String sealType   = SEALTYPE_SEL;
    private String sealData;
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    private int sealzoom = 100;

    public int getSealzoom() {
        return sealzoom;
    }

    public void setSealzoom(int sealzoom) {
        this.sealzoom = sealzoom;
    }

    public abstract SealEntityRes sign(byte[] data);

    /**
     * Unless overridden, returns a fixed text that starts with "fail_", which lets callers detect
     * a subclass that does not supply a public key.
     */
    public String getCertPubKey() {
        return "fail_未重写的获取证书公钥的方法";
    }
}
