/*
 * Holds one statistics entry as immutable strings; the counts are kept as text, and only
 * createDate and gotoParams may be null.
 */
package com.rentedex.cmp.speech.data.model

data class StatisticsMessage(
    val type: String,
    val title: String,
    val subTitle: String,
    val createDate: String?,
    val remarks: String,
    val sendNum: String,
    val handNum: String,
    val shareNum: String,
    val avgHandleTime: String,
    val processRank: String,
    val gotoParams: String?
)
