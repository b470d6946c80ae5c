/*
 * Immutable, nullable ID, API key and secret key for image classification, plus an error field.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduImageClassifyApp(val imageClassifyAppID: String?,
                                 val imageClassifyAPIKey: String?,
                                 val imageClassifySecretKey: String?,
                                 val baiduAppError: BaiduAppError?)
