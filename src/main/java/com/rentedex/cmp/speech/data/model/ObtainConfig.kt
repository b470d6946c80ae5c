package com.rentedex.cmp.speech.data.model

/**
 * obtainUrlType:01(普通链接)，02(待办页面跳转,url参数问obtainType)，03(普通链接，点击调用该url和参数)，04(基座协议跳转,url为协议)
 * obtainExtData:02类型url带的参数没有写在obtainParam里的
 */
data class ObtainConfig(var obtainUrl: String?, var obtainUrlType: String?, var obtainParams: ArrayList<ObtainParam>?, var obtainLoadUrl: String?, var obtainRenderType: String?, var obtainExtData: Any?)
