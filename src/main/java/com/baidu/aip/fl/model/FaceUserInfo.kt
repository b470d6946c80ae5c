/*
 * Record of one user: its info string and group id.
 */
package com.baidu.aip.fl.model

data class FaceUserInfo(val user_info:String?, val group_id:String?)
