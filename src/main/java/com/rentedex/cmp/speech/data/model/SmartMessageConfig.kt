/*
 * Holds non-null service start time, end time and remindStep, all strings.
 */
package com.rentedex.cmp.speech.data.model

data class SmartMessageConfig(
    val serviceStartTime: String, val serviceEndTime: String, val remindStep: String
)
