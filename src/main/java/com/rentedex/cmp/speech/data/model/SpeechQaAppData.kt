/*
 * Wraps a single non-null appId string for speech Q&A.
 */
package com.rentedex.cmp.speech.data.model

data class SpeechQaAppData(val appId: String)
