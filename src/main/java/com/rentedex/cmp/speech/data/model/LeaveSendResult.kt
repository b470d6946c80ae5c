/*
 * Wraps a LeaveSendData payload with a response code and message.
 */
package com.rentedex.cmp.speech.data.model

data class LeaveSendResult(
    var code: Int,
    var data: LeaveSendData,
    var message: String
)
