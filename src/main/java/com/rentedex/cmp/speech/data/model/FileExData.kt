/*
 * Immutable wrapper holding lastModified as a string, not a parsed time.
 */
package com.rentedex.cmp.speech.data.model

data class FileExData(
    val lastModified: String
)
