/*
 * Wraps a LeaveData payload with a response code and message.
 */
package com.rentedex.cmp.speech.data.model

data class LeaveTime(
    var code: Int,
    var data: LeaveData,
    var message: String
)
