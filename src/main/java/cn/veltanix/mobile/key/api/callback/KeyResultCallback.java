package cn.veltanix.mobile.key.api.callback;

/**
 * 密钥操作对上层的回调。验证控制器报告 onGenerated/onSigned/onDecrypted/onModified/onDeleted，
 * 上层实现 onAuth* 方法：生成 → onAuthGenerateResult，签名与解密（取出用户密钥）→ onAuthSignResult，
 * 修改口令 → onAuthModifyResult，删除 → onAuthStateResult。
 */
public abstract class KeyResultCallback {

    public abstract void onAuthGenerateResult(int errorCode);

    public abstract void onAuthGenerateData(int errorCode, byte[] data);

    public abstract void onAuthModifyResult(int errorCode);

    public abstract void onAuthSignResult(int errorCode, byte[] bytes);

    public abstract void onAuthStateResult(int errorCode);

    /**
     * Each controller event goes to exactly one onAuth* method, so subclasses implement only the
     * abstract methods.
     */
    public void onGenerated(int errorCode) {
        onAuthGenerateResult(errorCode);
    }

    public void onSigned(int errorCode, byte[] signature) {
        onAuthSignResult(errorCode, signature);
    }

    public void onDecrypted(int errorCode, byte[] data) {
        // Decryption results share onAuthSignResult with signatures, so the receiver cannot tell
        // them apart by method.
        onAuthSignResult(errorCode, data);
    }

    public void onModified(int errorCode) {
        onAuthModifyResult(errorCode);
    }

    public void onDeleted(int errorCode) {
        onAuthStateResult(errorCode);
    }
}
