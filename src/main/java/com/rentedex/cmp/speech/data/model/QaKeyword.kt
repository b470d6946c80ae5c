/*
 * Read-only record that pairs a numeric id with its keyword text.
 */
package com.rentedex.cmp.speech.data.model

data class QaKeyword(
    val id: Long,
    val keywordText: String
)
