package com.almetix.iapppdf.company.signature;

import com.longmai.mtoken.k5.sof.SOF_K5AppLib;

/**
 * PKCS#7 signing and verification of a document's byte ranges. The keys and the verifying
 * certificate chain live on hardware tokens (mToken K5), which are not present here: no signature
 * is made (null) and none can be verified (-1).
 */
public class SignTask {
    /** bytes reserved in the document for the signature */
    private static final int SIGNATURE_LENGTH = 8192;

    private byte[] fileData;
    private byte[] signatureData;

    public int getLength() {
        // Callers reserve this many bytes for the signature; the value is fixed.
        return SIGNATURE_LENGTH;
    }

    public byte[] getP7SignatureData(byte[] data) {
        // Always null, so callers must cope with having no signature bytes.
        return null;
    }

    public byte[] getP7SignatureDataByKey(SOF_K5AppLib token, String pin, byte[] data) {
        // Always null, whatever token, pin or data is given.
        return null;
    }

    public void setFileData(byte[] fileData) {
        this.fileData = fileData;
    }

    public void setSignatureData(byte[] signatureData) {
        this.signatureData = signatureData;
    }

    public int verifyP7SignData() {
        // Always -1, so no signature ever verifies.
        return -1;
    }
}
