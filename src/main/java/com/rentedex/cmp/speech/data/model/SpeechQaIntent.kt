package com.rentedex.cmp.speech.data.model

/**
 * Pairs an intent's display name with its string identifier.
 */
data class SpeechQaIntent(
    val intentName: String,
    val intentId: String
)
