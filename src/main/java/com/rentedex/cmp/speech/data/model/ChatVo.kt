/*
 * One chat exchange: what was said, the matched intent, and the answer.
 */
package com.rentedex.cmp.speech.data.model

data class ChatVo(
    var peopleSay: String?,
    var intentName: String?,
    var sessionId: String,
    var unit: UnitVo?,
    var qa: Any?,
    var qaRenderType: String?
)
