/*
 * Holds a leave request's day count, begin, end, category and reason.
 */
package com.rentedex.cmp.speech.data.model

data class LeaveData(
    var days: Float,
    var end: String,
    var begin: String,
    var category: String,
    var reason: String
)
