package com.rentedex.cmp.speech.data.model

/**
 * Wraps a status code and message around a list of SpeechQaIntent entries.
 */
data class SpeechQaPermission(
    val code: Int,
    val data: ArrayList<SpeechQaIntent>,
    val message: String
)
