/*
 * Holds the nullable ID, API key and secret key for face detection, plus an error.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduFaceDetectApp(val faceDetectAppID: String?,
                              val faceDetectAPIKey: String?,
                              val faceDetectSecretKey: String?,
                              val baiduAppError: BaiduAppError?)
