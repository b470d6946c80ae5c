/*
 * Carries the voice app's ID, API key and secret key, all nullable, plus an error.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduIphoneVoiceApp(val iphoneAppID: String?,
                               val iphoneAPIKey: String?,
                               val iphoneSecretKey: String?,
                               val baiduAppError: BaiduAppError?)
