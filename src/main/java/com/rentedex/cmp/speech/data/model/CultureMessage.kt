/*
 * One culture message's display data. Only the creation date and goto parameters may be null.
 */
package com.rentedex.cmp.speech.data.model

data class CultureMessage(
        val type: String,
        val title: String,
        val subTitle: String,
        val createDate: String?,
        val remarks: String,
        val imgUrl: String,
        val content: String,
        val gotoParams: String?
)
