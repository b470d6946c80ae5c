/*
 * Mutable holder for one fingerprint session: state, nonce, session id, enabled flag, signature,
 * error code, token and retry count. Each of the eight fields is read and written only through its
 * own getter and setter, with no validation or logic in between.
 */
package cn.veltanix.mobile.key.fingerprint.session;

public class FingerprintSession {
    /**
     * Until a setter runs, the int fields are 0, the Strings are null and enabled is false;
     * nothing here limits the ranges of state, error code or retry count.
     */
    private int state;
    private String nonce;
    private String sessionId;
    private boolean enabled;
    private String signature;
    private int errorCode;
    private String token;
    private int retryCount;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSessionId() {
        return sessionId;
    }

}
