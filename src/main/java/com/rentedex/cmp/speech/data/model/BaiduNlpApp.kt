/*
 * Holds the NLP app ID, API key and secret key, each nullable, plus an error.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduNlpApp(val nlpAppId: String?,
                       val nlpAPIKey: String?,
                       val nlpSecretKey: String?,
                       val baiduAppError: BaiduAppError?)
