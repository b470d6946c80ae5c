/*
 * Holds the Android voice app ID and key strings plus an error; every field is nullable.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduAndroidVoiceApp(
    val androidAppID: String?,
    val androidAPIKey: String?,
    val androidSecretKey: String?,
    val baiduAppError: BaiduAppError?
)
