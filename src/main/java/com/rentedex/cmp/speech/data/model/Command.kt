/*
 * Carries an intent name, its text and a nullable integer display value.
 */
package com.rentedex.cmp.speech.data.model

data class Command(
    val intentName: String?,
    val text: String?,
    val display: Int?
)
