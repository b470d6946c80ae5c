/*
 * Holds the nullable list of FaceUserInfo entries inside a result.
 */
package com.baidu.aip.fl.model

import java.util.ArrayList

data class UserInfoList(val user_list:ArrayList<FaceUserInfo>?)
