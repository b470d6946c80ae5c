/*
 * Makes onUserCommentResult abstract, so implementers must handle the code and result string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 用户批注返回接口
 */
public abstract class OnUserCommentResult extends OnResult{



    @Override
    public abstract void onUserCommentResult(int nCode, String updateResult);

}
