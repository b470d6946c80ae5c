/*
 * Mutable pair of nullable strings, filename and intentName.
 */
package com.rentedex.cmp.speech.data.model

data class FaqFillBlanksResponse(
    var filename: String?,
    var intentName: String?
)
