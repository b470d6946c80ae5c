/*
 * Response shape: error fields, log id, cached value and a UserInfoList result.
 */
package com.baidu.aip.fl.model

data class ObtainUserResult(
    val error_code:Int?,
    val error_message:String?,
    val log_id:Long?,
    val cached:Int?,
    val result:UserInfoList?
)
