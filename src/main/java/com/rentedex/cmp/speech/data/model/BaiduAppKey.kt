/*
 * Bundles six nullable app settings, one per kind of service, so any one of them may be missing.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduAppKey(
    val baiduAndroidVoiceApp: BaiduAndroidVoiceApp?,
    val baiduIphoneVoiceApp: BaiduIphoneVoiceApp?,
    val baiduUnitApp: BaiduUnitApp?,
    val baiduFaceDetectApp: BaiduFaceDetectApp?,
    val baiduNlpApp: BaiduNlpApp?,
    val baiduImageClassifyApp: BaiduImageClassifyApp?
)
