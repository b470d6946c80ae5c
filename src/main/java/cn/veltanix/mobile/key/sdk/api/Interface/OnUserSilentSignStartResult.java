/*
 * Makes onUserSilenSignStartResult abstract, so subclasses must handle the start code and info
 * string.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

public abstract class OnUserSilentSignStartResult extends OnResult{

    /**
     *  开始静默签批
     **/
    @Override
    public abstract void onUserSilenSignStartResult(int errcode,String info);


}
