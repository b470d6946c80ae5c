/*
 * An error code and a message, either of which may be null.
 */
package com.rentedex.cmp.speech.data.model

data class BaiduAppError(
    val code: Int?,
    val message: String?
)
