/*
 * Pairs a FaqOpenResponse with an option string.
 */
package com.rentedex.cmp.speech.data.model

data class ListGuideData(
    var faqOpenResponse: FaqOpenResponse,
    var option: String
)
