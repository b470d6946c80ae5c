/*
 * Immutable value with a nullable meetingRoom and non-null start and end time strings.
 */
package com.rentedex.cmp.speech.data.model

data class ExtData(
    val meetingRoom: String?,
    val startTime: String,
    val endTime: String
)
