/*
 * Holds one file's name, text-form size, id, type and FileExData.
 */
package com.rentedex.cmp.speech.data.model

data class SpeechQaFileData(
    val filename: String,
    val fileSize: String,
    val fileId: String,
    val type: String,
    val extData: FileExData
)
