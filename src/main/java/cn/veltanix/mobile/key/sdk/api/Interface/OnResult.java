/*
 * Base type for every result callback in this SDK: it gives each event an empty handler, and the
 * @SuppressWarnings annotation silences the empty-method inspection. Most On*Result subclasses
 * redeclare one of these handlers as abstract. An implementer must then supply that one handler,
 * while every other event falls through to a no-op. Because of this, one callback object can be
 * passed wherever an OnResult is expected, and the caller invokes the handler that matches the
 * event.
 */
package cn.veltanix.mobile.key.sdk.api.Interface;

/**
 * 消息回调函数，所有的消息事件都包含在这个接口中
 */
@SuppressWarnings("EmptyMethod")
public abstract class OnResult {

    /**
     * Does nothing; each subclass's implicit constructor chains to it.
     */
    public OnResult(){
       //nothing to do
   }
    //***************************用户签名接口*****************************
    public void onUserBatchP7Stamp(int errorCode, String checkValue) {
    }

    /**
     * Like every handler here, the default ignores its arguments, so an event that a subclass does
     * not override is silently dropped.
     */
    public void onUserBatchP1Stamp(int errorCode, String checkValue) {
    }

    public void onUserPDFStampResult(int errorCode, String checkValue) {
    }

    public void onUserPDFStampP7Result(int errorCode, String info) {
    }

    public void onUserStampResult(int errorCode, String checkValue) {
    }


    /**
     * 用户签名结果
     **/
    public void onUserSignResult(int errorCode, String certId){}


    //*****************************公司签名接口******************************
    //***********************************************************************

    public void onCompanyBatchP1Stamp(int errorCode, String checkValue){}

    public void onCompanyBatchP7Stamp(int errorCode, String checkValue){}

    public void onCompanyPDFStampResult(int errorCode, String checkValue){}

    public void onCompanyStampResult(int errorCode, String info){}

    /**
     * OnCompanyDecryptResult declares onCompanyDecryptResult instead of overriding this, so this
     * default stays a no-op in that subclass.
     */
    public void onCompanyDecrypt(int errorCode, byte[] data){}


    //*******************************修改结果接口*******************************
    public void onModifyResult(int errorCode){}


    //***********************用户KEY状态查询接口***********************
    public void onUserStateResult(int errorCode,int state){}

    /**
     * Carries only a code, unlike onUserStateResult, which also passes a state value.
     */
    public void onGetKeyStateResult(int errorCode){}


    //***********************用户获取设备ID接口***********************
    public void onGetDeviceIDResult(int errorCode ,String info){}


    //***********************获取印章图片接口***********************
    public void onGetStampImgResult(int errorCode ,byte[] pBuffer)  {}


    //***********************设置印章图片接口***********************
    public void onSetStampImgResult(int errorCode ,byte[] pBuffer){}

    //***********************更换印章图片接口***********************
    public void onGenChangeImgResult(int errorCode ,byte[] pBuffer){}

    /**
     * 主体PDF盖章P7返回结果
     **/
    public void onCompanyPDFStampP7Result(int errorCode ,String certId){}


    /**
     * 主体签名返回值
     **/
    public void onCompanySignResult(int errorCode ,String certId){}


    //*******************************用户静默接口*******************************
    /**
     * 静默认证结果
     **/
    public void OnUserAuthSilent(int errorCode,byte[] signedData){}


    /**
     * 静默签名开始结果
     **/
    public void onUserSilenSignStartResult(int errorCode ,String certId){}


    /**
     * 静默登录返回结果
     **/
    public void onUserSilenLoginResult(int errorCode ,String certId){}

    /**
     * 静默签名结果
     **/
    public void OnUserSilentSign(int errorCode ,String info){}

    /**
     * 静默签名停止结果
     **/
    public void OnUserSilentStop(int errorCode){}


    //****************************服务端认证接口********************************

    /**
     * 主体认证返回接口
     **/
    public void onCompanyLoginResult(int errorCode ,String certId){}


    /**
     * 用户批注结果
     **/
    public void onUserCommentResult(int errorCode ,String certId){}

    //*****************************客户端签名接口******************************
    //***********************************************************************

    /**
     * 激活结果
     */
    public void onActivateResult(int errorCode){}


    /**
     * 用户登录结果
     */

    public void onUserLoginResult(int errorCode ,String  certID){}



    /**
     * 用户重置结果
     */
    public void onUserResetResult(int errorCode){}


    /**
     * 用户口令修改结果
     **/
    public void onUserUpdateResult(int errorCode){}

    /**
     * 用户更换结果
     **/
    public void onUserChangeResult(int errorCode){}



    /**
     * 用户口令快速重置结果
     **/
    public void onUserFastResetResult(int errorCode){}


}
