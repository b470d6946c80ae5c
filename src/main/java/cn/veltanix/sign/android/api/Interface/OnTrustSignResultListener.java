package cn.veltanix.sign.android.api.Interface;

import cn.veltanix.sign.android.api.domain.SignResult;
import cn.veltanix.sign.android.api.domain.SignatureType;

/**
 * 回调接口<br>
 * cn.veltanix.sign.android.api.Activity.ParentActivity 的子类
 * 通过重载方法的方式，接收ParentActivity 各个状态的回调
 *
 */
public interface OnTrustSignResultListener {
    /**
     * 签名后回调结果，仅对{@link cn.veltanix.sign.android.api.domain.SignatureType.Sign }有意义
     * 该类型下，对于成功的回调，{@link  OnTrustSignResultListener#onSignResult(SignResult)}接收回调
     * @param requestCode 请求码
     * @param signatureType 签名类型
     */
    void onCancel(int requestCode, SignatureType signatureType);

    /**
     * 对于签名结果的回调，当{@link SignatureType = SignatureType.Sign}时，requestCode的的成功与失败，
     * 都在此接收回调
     * @param result 签名成功后的结果对象
     *
     */
    void onSignResult(SignResult result);

}
