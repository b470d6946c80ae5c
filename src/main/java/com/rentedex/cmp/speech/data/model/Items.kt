/*
 * Immutable record pairing content and a goto URL with untyped gotoParams and an ExtData.
 */
package com.rentedex.cmp.speech.data.model

data class Items(
    val content: String,
    val gotoParams: Any,
    val gotoUrl: String,
    val extData: ExtData
)
