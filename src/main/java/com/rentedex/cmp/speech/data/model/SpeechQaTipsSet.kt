package com.rentedex.cmp.speech.data.model

/**
 * Groups tip strings under one named set, kept in list order.
 */
data class SpeechQaTipsSet(
    val tipsSetName: String,
    val tips: ArrayList<String>
)
