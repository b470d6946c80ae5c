/*
 * Mutable holder where only openType is non-null, and params accepts any value or null.
 */
package com.rentedex.cmp.speech.data.model

data class FaqOpenResponse(
    var intentName: String?,
    var appId: String?,
    var openType: String,
    var openApi: String?,
    var epilogue: String?,
    var params: Any?
)
