/*
 * One chat card to render, with its texts, a load URL and goto parameters.
 */
package com.rentedex.cmp.speech.data.model

data class ChartMessage(
    val type:String,
    val title:String,
    val subTitle:String,
    val createDate:String?,//有些类型，没有时间
    val remarks:String,
    val loadUrl:String,
    val content:String,
    val gotoParams:Any
)
