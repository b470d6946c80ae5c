/*
 * Holds a leave send outcome: message, result data, status codes, template id.
 */
package com.rentedex.cmp.speech.data.model

data class LeaveSendData(
    var msg: String,
    var resultData: String,
    var success: Int,
    var errorType: Int,
    var templateId: String
)
