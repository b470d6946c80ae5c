package com.rentedex.cmp.speech.data.model

/**
 * Describes one intent's tip sets, welcome text, preset flag and optional unit settings.
 */
data class SpeechQaTipData(
    val intentName: String,
    val intentId: String,
    val intentType: String?,
    val answerId: String?,
    val intentClarifyName: String,
    val tipsSet: ArrayList<SpeechQaTipsSet>?,
    val welcoming: String,
    val preset: Boolean,
    val unitSceneID: String?,
    val unitApiKey: String?,
    val unitSecretKey: String?
)
