package com.rentedex.cmp.speech.data.model

//小致请求
data class XzRequest(
    var url:String,
    val params:String

)
